/*
 * Tests the coupon list's paging and refresh. pullUps seeds coupons on the test server, logs in,
 * opens the list and records the visible row count after the first load and after each pull-up.
 * The tests compare those counts, the first row's texts and the toasts shown after pull-up and
 * pull-down, including a pull-down after the session has expired.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopudian.rdbike.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import testsupport.AppTest;

public class MyCouponActivityTest extends AppTest {

    /**
     * T is the trip tests' fixed start time; DAY is one day in milliseconds.
     */
    static final long T = MyTripActivityTest.T, DAY = 86400000L;
    private PullToRefreshListView view;

    private int shown() {
        ListView list = view.getRefreshableView();
        // Footer views are subtracted so only coupon rows count; with no adapter yet the list
        // counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String pullUps(String phone, int coupons, int times) throws Exception {
        BackendServer.User u = server.user(phone);
        for (int i = 0; i < coupons; i++) {
            // Coupon i is named i+1, starts i days after T and ends 30 days after its start, so
            // coupon 0 runs from T to T+30 days.
            server.addCoupon(u, String.valueOf(i + 1), T + i * DAY, T + (i + 30) * DAY);
        }
        login(phone);
        view = (PullToRefreshListView) Robolectric.buildActivity(MyCouponActivity.class).setup().get().findViewById(R.id.myCoupon_listView);
        waitFor(() -> shown() > 0);
        String counts = "" + shown();
        for (int i = 0; i < times; i++) {
            view.pullUp();
            // Advances the main looper clock by one second so work posted up to then runs before
            // the count is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            counts += " " + shown();
        }
        return counts;
    }

    @Test
    public void showsTenPullUpAddsTheNextPullDownReloads() throws Exception {
        // With 25 coupons the first page shows 10, one pull-up adds the next 10, and the second
        // adds the remaining 5.
        assertEquals("10 20 25", pullUps("720001", 25, 2));
        assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
        ViewGroup row = (ViewGroup) view.getRefreshableView().getAdapter().getView(0, null, null);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("€1", ((TextView) row.getChildAt(0)).getText().toString());
        // The first row is the first seeded coupon: value 1 and a validity span from T to T+30
        // days, formatted as dates.
        assertEquals("Valid " + f.format(new Date(T)) + " – " + f.format(new Date(T + 30 * DAY)), ((TextView) row.getChildAt(1)).getText().toString());
        view.pullDown();
        waitFor(() -> shown() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
        expire("720001");   // a refused reload says why, and never "Refreshed"
        view.pullDown();
        waitForToast(EXPIRED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesOfTenUntilTheRest() throws Exception {
        // With exactly 10 coupons a pull-up adds nothing; with 15 the second pull-up still shows
        // 15.
        assertEquals("10 10", pullUps("720002", 10, 1));
        assertEquals("10 15 15", pullUps("720003", 15, 2));
    }
}
