/*
 * Opens the credit score screen for a user whose backend credit is 85. It checks the gauge value,
 * the three rows that open web pages, and the five share targets in the share dialog. Each click's
 * started intent is read back from the activity shadow before the next click, so one click's
 * intent is never taken for another's.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import baseframe.manager.ActivityManager;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;

public class CreditScoreActivityTest extends AppTest {

    @Test
    public void gaugeRowsAndShare() throws Exception {
        // The credit is set on the backend user before login, so the screen loads 85 when it
        // starts.
        server.user("4915300000001").credit = 85;
        login("4915300000001");
        CreditScoreActivity a = Robolectric.buildActivity(CreditScoreActivity.class).setup().get();
        // Idles the main looper for two seconds so the gauge holds its value before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The gauge keeps the score in its private mMinNum field, read through reflection.
        assertEquals(85, (int) ReflectionHelpers.getField(a.findViewById(R.id.creditScore_creditValue_myProgressView), "mMinNum"));
        int[] rows = {R.id.creditScore_historicalCreditRecord_linearLayout,
                R.id.creditScore_personalNegativeRecords_linearLayout, R.id.creditScore_reputation_rule};
        String[] pages = {"/creditHistory.html", "/negativeRecord.html", "/creditrules.html"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(ActivityManager.BASE_WEBVIEW_ACTIVITY, page.getAction());
            assertEquals(pages[i], page.getStringExtra("pageUrl"));
        }
        int[] entries = {R.id.itinerarydetailsDialog_shareWX_linearLayout,
                R.id.itinerarydetailsDialog_sharePengYouQuan_linearLayout, R.id.itinerarydetailsDialog_shareQQ_linearLayout,
                R.id.itinerarydetailsDialog_shareQQKongJian_linearLayout, R.id.itinerarydetailsDialog_shareWB_linearLayout};
        // The share entries follow the order of the SHARE_MEDIA constants, so entry i must title
        // its chooser with the i-th constant's name.
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.creditScore_rask_in_character).performClick();
            ShadowDialog.getLatestDialog().findViewById(entries[i]).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(SHARE_MEDIA.values()[i].name(), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // Every target shares text ending in the credit share page, wrapped as a send intent
            // inside the chooser.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/creditShare.html"));
        }
    }
}
