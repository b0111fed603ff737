/*
 * Shows one finished ride's details, taken from the launching intent's extras, and draws the
 * ride's recorded route on an AMap map. onCreate sets up the MapView first, then initView fills
 * the text views and stores the ride id, then initData requests the track points with that id. On
 * a non-empty reply, drawTrajectory turns the points into one polyline. The activity's lifecycle
 * calls are forwarded to the MapView, and the inherited isDestroy flag is checked before any
 * network callback touches the screen.
 */
package ui.content;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.modes.BaseDataObject;
import ui.modes.Trajectory;

/**
 * 行程详情：行程数据和轨迹回放
 */
public class ItineraryDetailsActivity extends BaseActivity {

    /**
     * Kept as a field so every activity lifecycle callback below can forward to it.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Ride id from the "useid" extra; it is set in initView and read by initData, so initView must
     * run first.
     */
    private String useid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itinerarydetails_layout);
        mapView = (MapView) findViewById(R.id.itineraryDetails_mapView);
        // The MapView must receive onCreate, with the saved state, before getMap is called and the
        // map is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initView();
        initData();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void initView() {
        // The intent must carry extras, with useid, bikenumber, fee, starttime, endtime and
        // distance as strings; starttime and endtime go through Util.formatTime with the pattern
        // yyyy-MM-dd HH:mm.
        Bundle bundle = getIntent().getExtras();
        useid = bundle.getString("useid");
        ((TextView) findViewById(R.id.itineraryDetails_bikeNumber_textView)).setText(bundle.getString("bikenumber"));
        ((TextView) findViewById(R.id.itineraryDetails_fee_textView)).setText(getResources().getString(R.string.money_type) + bundle.getString("fee"));
        ((TextView) findViewById(R.id.itineraryDetails_startTime_textView)).setText(Util.formatTime(bundle.getString("starttime"), "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.itineraryDetails_endTime_textView)).setText(Util.formatTime(bundle.getString("endtime"), "yyyy-MM-dd HH:mm"));
        ((TextView) findViewById(R.id.itineraryDetails_distance_textView)).setText(bundle.getString("distance") + getResources().getString(R.string.meter_txt));
        ((ImageView) findViewById(R.id.itineraryDetails_backKey_imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 请求行程轨迹
     */
    private void initData() {
        // The request uses the user id and token from UserManager's login info, not from
        // PersonalInfo.
        int userid = UserManager.getInstance().getUserLoginInfo().getUserid();
        String token = UserManager.getInstance().getUserLoginInfo().getToken();
        UserServiceImpl.getInstance().getTrajectory(userid, useid, token, new Observer<BaseDataObject<ArrayList<Trajectory>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<Trajectory>> trajectoryBaseDataObject) {
                // The reply can arrive after the screen has closed; the flag stops drawing onto a
                // map that has already been destroyed.
                if (!isDestroy) {
                    ArrayList<Trajectory> trajectories = trajectoryBaseDataObject.getInfo();
                    // A null or empty list draws nothing and shows no message, so only the text
                    // details remain.
                    if (trajectories != null && trajectories.size() > 0) {
                        drawTrajectory(trajectories);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are shown as a toast only while the activity is still alive.
                if (!isDestroy)
                    Util.toastErr(ItineraryDetailsActivity.this, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 在地图上画出轨迹
     */
    private void drawTrajectory(ArrayList<Trajectory> trajectories) {
        // The points keep the server's order, so the line joins them in sequence; for example,
        // three points give two segments.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (Trajectory t : trajectories) {
            latLngs.add(new LatLng(t.getLat(), t.getLon()));
        }
        // The whole route is added as a single polyline of width 10, drawn in the title colour.
        aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(10f).color(getResources().getColor(R.color.color_title)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call goes to the MapView after super, so the map resumes, pauses, saves
        // state and frees its resources along with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
