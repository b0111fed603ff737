/*
 * Checks the ride-summary screen: its cost, distance and duration text, the maintenance, share and
 * details actions, and how opening details waits for the trip loaded from the backend. endRide
 * stores a trip on the fake server, logs in, and returns an unstarted controller whose intent
 * carries a UserSettlement for the same ride, so each test decides how far to run the lifecycle.
 * RxJava's IO scheduler is replaced by a trampoline, and resetRx restores the plugins after each
 * test.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import baseframe.manager.ActivityManager;

import com.google.gson.Gson;
import com.kaopudian.rdbike.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import testsupport.AppTest;
import ui.modes.UserSettlement;

public class EndUseActivityTest extends AppTest {

    static final long T = MyTripActivityTest.T;
    /**
     * The trip created by the latest endRide call, used to check the id the details screen
     * receives.
     */
    private BackendServer.Trip trip;

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private ActivityController<EndUseActivity> endRide(String phone, int minutes) throws Exception {
        // The ride ends the given minutes after T; for 25 minutes that is 1,500,000 ms later.
        trip = server.addTrip(server.user(phone), "E" + minutes, "3.5", T, T + minutes * 60000L, 4200);
        login(phone);
        // Runs IO work on the calling thread, so backend calls complete within the test's own
        // steps.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        UserSettlement s = new Gson().fromJson("{price:'3.5',distance:'4200',starttime:" + T + ",endtime:" + trip.endtime + "}",
                UserSettlement.class);
        return Robolectric.buildActivity(EndUseActivity.class, new Intent().putExtra("userSettlement", s));
    }

    private static String text(EndUseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRideOpensDetailsMaintenanceAndSharesAScreenshot() throws Exception {
        EndUseActivity a = endRide("710011", 25).setup().get();
        // €3.5 comes from the price, 4200 m from the distance, and 25 min from end time minus
        // start time.
        assertEquals("€3.5 4200 m 25 min", text(a, R.id.endUse_totalCostInfo_textView) + " "
                + text(a, R.id.endUse_useDistance_textView) + " " + text(a, R.id.endUse_useTime_textView));
        a.findViewById(R.id.endUse_mainTenance_linearLayout).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityManager.BASE_WEBVIEW_ACTIVITY + " /mainTenance.html", page.getAction() + " " + page.getStringExtra("pageUrl"));
        a.findViewById(R.id.endUse_share_linearLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.itinerarydetailsDialog_shareQQ_linearLayout).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER + " QQ", chooser.getAction() + " " + chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must point to a file that is not empty.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        a.findViewById(R.id.endUse_goDetails_relativeLayout).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        // Details open with the backend trip's id as useid, and the summary screen closes.
        assertEquals(ItineraryDetailsActivity.class.getName() + trip.id, details.getComponent().getClassName() + details.getStringExtra("useid"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailsWaitForTheTripAndARefusedTripSaysWhy() throws Exception {
        ActivityController<EndUseActivity> c = endRide("710021", 5);
        expire("710021");
        // Only create is run, with the session already expired, so the trip request is refused and
        // reported in a toast.
        EndUseActivity a = c.create().get();
        a.findViewById(R.id.endUse_goDetails_relativeLayout).performClick();   // before the trip arrives
        waitForToast(EXPIRED);
        a.findViewById(R.id.endUse_goDetails_relativeLayout).performClick();   // after it was refused
        // With the trip refused there is nothing to show, so the second click starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void durationIsMinutesUpToAnHourThenHoursAndMinutes() throws Exception {
        // Exactly 60 stays in minutes, 61 becomes 1 h 1 min, and 125 becomes 2 h 5 min since 125 =
        // 2 × 60 + 5.
        String[] expected = {"60 min", "1 h 1 min", "2 h 5 min"};
        int[] minutes = {60, 61, 125};
        for (int i = 0; i < 3; i++) {
            ActivityController<EndUseActivity> c = endRide("71000" + i, minutes[i]);
            assertEquals(expected[i], text(c.create().get(), R.id.endUse_useTime_textView));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[i], text(c.get(), R.id.endUse_useTime_textView));   // extra, then latest trip
        }
    }
}
