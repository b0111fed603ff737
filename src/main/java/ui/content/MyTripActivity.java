/*
 * Shows the user's trips and can switch the same screen into a help mode. initData loads one page
 * of up to 20 trips behind a progress HUD, then shows either the list or the no-data layout. The
 * title text, kept in step with isTripListState, decides the mode. In list mode, tapping a row
 * opens ItineraryDetailsActivity with that trip's fields; in help mode, it opens the web view
 * activity on the help page. Both the back button and the hardware back key leave help mode first,
 * and only close the activity from list mode.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.adapter.MyTripAdapter;
import ui.modes.BaseDataObject;
import ui.modes.Mytrip;

public class MyTripActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView myTrip_topActionBarTitle_textView, myTrip_tripQuestion_textView, myTrip_detail_textView;
    private ImageView backKeyImageView;
    private ListView myTrip_tripInformation_listView;
    /**
     * True in list mode. onClick and onKeyDown keep it in step with the title text, and the title
     * text is what back handling checks.
     */
    private boolean isTripListState = true;
    private MyTripAdapter myTripAdapter;
    private ArrayList<Mytrip> mytripArrayList;//我的行程集合
    private LinearLayout mytrip_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytrip_layout);
        initView();
        initData();
        initClick();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // A cancelable HUD that stays up until onNext or onError dismisses it while the activity
        // is alive.
        final ProgressHUD progressHUD = ProgressHUD.show(MyTripActivity.this, getResources().getString(R.string.please_wait_txt), true, true, null);
        final int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        final String token = UserManager.getInstance().getPersonalInfo().getToken();
        // Only page 1 with 20 rows is requested; this screen has no further paging.
        int rows = 20;
        int page = 1;

        UserServiceImpl.getInstance().getmytrip(userid, token, rows, page, new Observer<BaseDataObject<ArrayList<Mytrip>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<Mytrip>> arrayListBaseDataObject) {
                if (!isDestroy){
                    mytripArrayList = arrayListBaseDataObject.getInfo();
                    // A non-empty result gets a new adapter. An empty one leaves the list without
                    // an adapter and shows mytrip_no_data instead.
                    if (mytripArrayList.size()>0){
                        myTripAdapter = new MyTripAdapter(mytripArrayList, MyTripActivity.this);
                        myTripAdapter.notifyDataSetChanged();
                        myTrip_tripInformation_listView.setAdapter(myTripAdapter);
                    }else {
                        mytrip_no_data.setVisibility(View.VISIBLE);
                    }

                    progressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    progressHUD.dismiss();
                    Util.toastErr(MyTripActivity.this, e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 初始化点击监听
     */
    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        myTrip_detail_textView.setOnClickListener(this);
        myTrip_tripInformation_listView.setOnItemClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        myTrip_topActionBarTitle_textView = (TextView) findViewById(R.id.myTrip_topActionBarTitle_textView);
        myTrip_tripQuestion_textView = (TextView) findViewById(R.id.myTrip_tripQuestion_textView);
        backKeyImageView = (ImageView) findViewById(R.id.myTrip_backKey_imageView);
        myTrip_detail_textView = (TextView) findViewById(R.id.myTrip_detail_textView);
        myTrip_tripInformation_listView = (ListView) findViewById(R.id.myTrip_tripInformation_listView);
        mytrip_no_data = (LinearLayout) findViewById(R.id.mytrip_no_data);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myTrip_backKey_imageView:
                // Help mode is detected by comparing the title with the help string. A match
                // switches back to list mode; any other title closes the activity.
                if (myTrip_topActionBarTitle_textView.getText().equals(getResources().getString(R.string.scan_help_text))) {
                    isTripListState = true;
                    myTrip_tripQuestion_textView.setVisibility(View.GONE);
                    myTrip_detail_textView.setVisibility(View.VISIBLE);
                    myTrip_topActionBarTitle_textView.setText(getResources().getString(R.string.my_trip_txt));
                } else {
                    finish();
                }

                break;
            case R.id.myTrip_detail_textView:
                // Enters help mode: hides the detail link, shows the question text and swaps the
                // title, which back handling later tests.
                isTripListState = false;
                myTrip_detail_textView.setVisibility(View.GONE);
                myTrip_tripQuestion_textView.setVisibility(View.VISIBLE);
                myTrip_topActionBarTitle_textView.setText(getResources().getString(R.string.scan_help_text));
                break;

            default:
                break;
        }

    }

    /**
     * listView的点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In list mode, position indexes mytripArrayList, which matches the rows the adapter
        // shows. ItineraryDetailsActivity reads these extras by key, and the trip id travels under
        // "useid".
        if (isTripListState) {
            Intent tripInformationIntent = new Intent(this, ItineraryDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("useid", mytripArrayList.get(position).getId());
            bundle.putString("bikenumber", mytripArrayList.get(position).getBikenumber());
            bundle.putString("fee", mytripArrayList.get(position).getFee());
            bundle.putString("starttime", mytripArrayList.get(position).getStarttime());
            bundle.putString("distance", mytripArrayList.get(position).getDistance());
            bundle.putString("endtime", mytripArrayList.get(position).getEndtime());
            tripInformationIntent.putExtras(bundle);
            startActivity(tripInformationIntent);

        } else {
            // Starts the web view activity by its action string and passes a path relative to the
            // page base.
            Intent helpInformationIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
            helpInformationIntent.putExtra("pageUrl", "/help.html");
            startActivity(helpInformationIntent);
        }
    }

    /**
     * 监听物理键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back in help mode restores list mode and returns false without calling super, so the
        // activity stays open. Any other key, or back in list mode, gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && myTrip_topActionBarTitle_textView.getText().equals(getResources().getString(R.string.scan_help_text))) {
            isTripListState = true;
            myTrip_tripQuestion_textView.setVisibility(View.GONE);
            myTrip_detail_textView.setVisibility(View.VISIBLE);
            myTrip_topActionBarTitle_textView.setText(getResources().getString(R.string.my_trip_txt));
        } else {
            flag =  super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
