/*
 * Covers the trip list and the trip details screen against trips seeded on the test server. open
 * waits for the list adapter, and clickFirstTrip clicks row 0 and pops the intent that started,
 * which the tests use both to read the details extras and to build ItineraryDetailsActivity. One
 * test toggles a help mode in which the same row click opens a web page, and checks how back
 * leaves it. The last test forces RxJava's io scheduler onto the calling thread for the details
 * load.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import baseframe.manager.ActivityManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.kaopudian.rdbike.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import testsupport.AppTest;

public class MyTripActivityTest extends AppTest {

    /**
     * T is a fixed epoch time in milliseconds, the base of every seeded trip and also read by the
     * coupon tests; MIN is one minute in milliseconds.
     */
    static final long T = 1700000000000L, MIN = 60000;

    private MyTripActivity open() throws Exception {
        MyTripActivity a = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(MyTripActivity a) {
        return (ListView) a.findViewById(R.id.myTrip_tripInformation_listView);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent clickFirstTrip(MyTripActivity a) {
        // performItemClick with a null view fires the list's item listener for position 0.
        list(a).performItemClick(null, 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void listsTripsNewestFirstAndOpensTheDetails() throws Exception {
        BackendServer.User u = server.user("700001");
        server.addTrip(u, "B1", "1.5", T, T + 25 * MIN, 3200);
        // The second trip starts a day (1440 min) later and lasts 1530-1440 = 90 minutes over 8000
        // m, so newest-first puts it in row 0.
        BackendServer.Trip t = server.addTrip(u, "B2", "2.0", T + 1440 * MIN, T + 1530 * MIN, 8000);
        login("700001");
        MyTripActivity a = open();
        ListView list = list(a);
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        String shown = "";
        for (int i = 0; i < 4; i++) {
            shown += ((TextView) row.getChildAt(i)).getText() + "|";
        }
        // Row 0 shows bike number, start time, 90 min with 8000 m, and the fee, each text followed
        // by a bar.
        assertEquals("Bike No. B2|" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t.starttime)) + "|90 min   8000 m|€2.0|", shown);
        Intent i = clickFirstTrip(a);
        // Class name and six extras are joined so one assert checks them all; fee 2.0 and distance
        // 8000 run together as 2.08000.
        assertEquals("ui.content.ItineraryDetailsActivity" + t.id + "B22.08000" + t.starttime + t.endtime, i.getComponent().getClassName()
                + i.getStringExtra("useid") + i.getStringExtra("bikenumber")
                + i.getStringExtra("fee") + i.getStringExtra("distance") + i.getStringExtra("starttime") + i.getStringExtra("endtime"));
    }

    @Test
    public void helpModeOpensTheHelpPageAndBackLeavesItFirst() throws Exception {
        server.addTrip(server.user("700002"), "B3", "1.0", T, T + MIN, 100);
        login("700002");
        MyTripActivity a = open();
        // Tapping the detail text switches into help mode, which the title change shows.
        a.findViewById(R.id.myTrip_detail_textView).performClick();
        assertEquals("Trip help", text(a, R.id.myTrip_topActionBarTitle_textView));
        Intent help = clickFirstTrip(a);
        assertEquals(ActivityManager.BASE_WEBVIEW_ACTIVITY + "/help.html", help.getAction() + help.getStringExtra("pageUrl"));
        // In help mode the back key only leaves the mode and restores the title; a row click then
        // starts an intent with no action, unlike the help page intent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("My trips", text(a, R.id.myTrip_topActionBarTitle_textView));
        assertEquals(null, clickFirstTrip(a).getAction());
        a.findViewById(R.id.myTrip_detail_textView).performClick();
        // The back image acts the same way: the first press in help mode only restores the title,
        // the second finishes the activity.
        a.findViewById(R.id.myTrip_backKey_imageView).performClick();
        assertEquals("My trips", text(a, R.id.myTrip_topActionBarTitle_textView));
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.myTrip_backKey_imageView).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedTripListSaysWhyAndLeavesNoWaitDialog() throws Exception {
        login("700005");
        // The session is expired before the screen opens, so its first trip load is refused; the
        // toast must appear and the wait dialog must be closed.
        expire("700005");
        Robolectric.buildActivity(MyTripActivity.class).setup();
        waitForToast(EXPIRED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsShowTheFiguresAndDrawTheTrackAsOneLine() throws Exception {
        // point appends track coordinates, so this trip has three points, which must be drawn as
        // one polyline of three points.
        server.addTrip(server.user("700003"), "B4", "0.5", T, T + 12 * MIN, 1500)
                .point(52.52, 13.40).point(52.53, 13.41).point(52.54, 13.43);
        login("700003");
        // The details screen is built from the intent the list row started, so it gets the list's
        // extras.
        ItineraryDetailsActivity d = Robolectric.buildActivity(ItineraryDetailsActivity.class, clickFirstTrip(open())).setup().get();
        AMap map = ((MapView) d.findViewById(R.id.itineraryDetails_mapView)).getMap();
        waitFor(() -> map.getPolylines().size() > 0);
        assertEquals("1 3", map.getPolylines().size() + " " + map.getPolylines().get(0).getPoints().size());
        assertEquals("B4 €0.5 1500 m", text(d, R.id.itineraryDetails_bikeNumber_textView) + " "
                + text(d, R.id.itineraryDetails_fee_textView) + " " + text(d, R.id.itineraryDetails_distance_textView));
    }

    @Test
    public void noTripsNoCouponsAndNoTrackShowNothing() throws Exception {
        BackendServer.User u = login("700004");
        // Both screens are built first, then one wait checks both empty views.
        View noTrips = Robolectric.buildActivity(MyTripActivity.class).setup().get().findViewById(R.id.mytrip_no_data);
        View noCoupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get()
                .findViewById(R.id.myCoupon_emptyView_relativeLayout);
        waitFor(() -> noTrips.getVisibility() == View.VISIBLE && noCoupons.getVisibility() == View.VISIBLE);
        // A trip without track points is added afterwards, so the details screen has a trip to
        // open but no track to draw.
        server.addTrip(u, "B5", "1.0", T, T + MIN, 100);
        Intent i = clickFirstTrip(open());
        // With the trampoline io scheduler the track load runs on the calling thread, so after
        // idling the main looper zero polylines is a final result; reset restores the default
        // schedulers.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ItineraryDetailsActivity d = Robolectric.buildActivity(ItineraryDetailsActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
        assertEquals(0, ((MapView) d.findViewById(R.id.itineraryDetails_mapView)).getMap().getPolylines().size());
    }
}
