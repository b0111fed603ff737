/*
 * Checks how the web-view host activity builds page URLs, passes scan results and typed bike
 * numbers back into the page, and handles back presses. It also covers the customer-service dialog
 * that opens such pages or dials. open starts the activity from an action intent carrying the
 * pageUrl extra, and web returns the WebView shadow, which records loaded URLs, evaluated scripts
 * and goBack calls.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import base.component.GApplication;
import baseframe.base.MyJavascriptInterface;
import baseframe.manager.ActivityManager;

import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import standin.BackendServer;
import testsupport.AppTest;

public class BaseWebViewActivityTest extends AppTest {

    static ActivityController<BaseWebViewActivity> open(String page) {
        Intent i = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY).putExtra("pageUrl", page);
        return Robolectric.buildActivity(BaseWebViewActivity.class, i).setup();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.base_webview));
    }

    @Test
    public void userPageScanTypedNumberBackKey() throws Exception {
        BackendServer.User u = login("6011");
        ActivityController<BaseWebViewActivity> c = open("/trip.html");
        BaseWebViewActivity a = c.get();
        ShadowWebView w = web(a);
        // Pages for a logged-in user load over https with user id, token, type and lang appended;
        // the public pages below use http with only type and lang.
        assertEquals("https://h5.example/trip.html?user=" + u.userid + "&token=" + u.token + "&type=android&lang=en",
                w.getLastLoadedUrl());
        ((MyJavascriptInterface) w.getJavascriptInterface("back")).scan();
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActivityManager.SWEEP_LOCK + " 0", scan.intent.getAction() + " " + scan.requestCode);
        // The result extra reaches the page as a quoted argument to setCode, but only once the
        // main looper has run.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "RD-0012345"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setCode(\"RD-0012345\")", w.getLastEvaluatedJavascript());   // the scanned text as a string
        GApplication.UNLOCK_ORDER = "0";   // as GradeUnlockActivity leaves a typed number
        GApplication.INPUT_BIKENUMBER = "9876543210987";
        // A full pause-to-resume cycle makes the activity read the number left in the app statics
        // and push it into the page.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setCode(\"9876543210987\")", w.getLastEvaluatedJavascript());
        // With two history entries the first back press calls goBack and keeps the activity; the
        // second finds no earlier entry and finishes it.
        w.pushEntryToHistory("a");
        w.pushEntryToHistory("b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals(1, w.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void publicPagesNeedNoSession() {
        // No login is done here, so each of these pages must load without session parameters.
        for (String p : new String[]{"/userAgreement.html", "/other.html", "/mainTenance.html", "/report.html"}) {
            assertEquals("http://h5.example" + p + "?type=android&lang=en", web(open(p).get()).getLastLoadedUrl());
        }
    }

    @Test
    public void customerServiceCallAndPages() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the intent MainActivity starts on creation, so the loop only sees intents started
        // from the dialog rows.
        shadowOf(a).getNextStartedActivity();
        String got = "";
        // The phone row is clicked twice: without CALL_PHONE a permission request is started, and
        // once the permission is granted the next click dials directly.
        for (int row : new int[]{R.id.customerDialog_phone_layout, R.id.customerDialog_phone_layout,
                R.id.customerDialog_report_linearLayout, R.id.customerDialog_mainTenance_linearLayout,
                R.id.customerDialog_otherQuestion_linearLayout}) {
            a.findViewById(R.id.main_customerService_textView).performClick();
            ShadowDialog.getLatestDialog().findViewById(row).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Keeps only the text after the action's last dot, plus the data URI for calls or the
            // pageUrl extra for pages.
            got += next.getAction().replaceAll(".*\\.", "") + " "
                    + (next.getData() != null ? next.getData() : next.getStringExtra("pageUrl")) + ";";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        }
        assertEquals("REQUEST_PERMISSIONS null;CALL tel:100-100-1001;BaseWebViewActivity /report.html;"
                + "BaseWebViewActivity /mainTenance.html;BaseWebViewActivity /other.html;", got);
    }
}
