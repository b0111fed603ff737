/*
 * Robolectric tests for the shared activity and fragment base classes. They cover
 * annotation-driven view binding with a click method named by a string, the activity stack that
 * BaseActivity fills, the permission-result handler, and the network-change callbacks. Screen is a
 * minimal BaseActivity that only counts how often each callback runs, so every test checks
 * behaviour through those counters. Panel builds its own button in code, with the id that its
 * annotation names.
 */
package baseframe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import baseframe.manager.ActivityManager;
import baseframe.tools.NetUtil;

import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.AppTest;

public class BaseFrameworkTest extends AppTest {

    public static class Screen extends BaseActivity {
        /**
         * Counters raised by the three callbacks; the tests compare them before and after an
         * event.
         */
        int haveNet, noNet, camera;

        @Override
        public void doPhonesWindowContaces() {
            camera++;
        }

        @Override
        public void haveNet() {
            haveNet++;
        }

        @Override
        public void noNet() {
            noNet++;
        }
    }

    public static class Panel extends GFragment {
        /**
         * The field is bound to the view with this id, and a click on that view is expected to
         * call the public method named confirm with the clicked view.
         */
        @GInject(id = R.id.gradeunlock_determine, click = "confirm")
        Button button;
        View clicked;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            Button b = new Button(getActivity());
            // The id must match the annotation, because the binding looks the view up by this id
            // in the fragment's view.
            b.setId(R.id.gradeunlock_determine);
            return b;
        }

        public void confirm(View v) {
            clicked = v;
        }
    }

    @Test
    public void gInjectFieldClickCallsNamedMethod() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Panel p = new Panel();
        // executePendingTransactions makes the fragment's view exist now, before getView is read.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, p).commit();
        a.getSupportFragmentManager().executePendingTransactions();
        View b = p.getView().findViewById(R.id.gradeunlock_determine);
        b.performClick();
        assertSame(b, p.clicked);
    }

    @Test
    public void activityStackKeepsOpenScreensAndClosesAll() {
        ActivityManager am = ActivityManager.get_instance();   // the stack BaseActivity fills
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        // The newest screen that was set up is the top of the stack; destroying it must remove it
        // so that the earlier screen is the top again.
        assertSame(second.get(), am.getTop());
        second.pause().stop().destroy();
        assertSame(first, am.getTop());
        // AppExit is expected to finish every stacked screen and empty the stack, so getTop then
        // returns null.
        am.AppExit();
        assertTrue(first.isFinishing());
        assertNull(am.getTop());
    }

    @Test
    public void permissionHandlerRunsOnlyWhenGranted() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        String[] cam = {Manifest.permission.CAMERA};
        // Request code 40 is the one the scanning screen uses for the camera. Both a denial and an
        // empty result, which is what a cancelled request delivers, must leave the handler
        // uncalled.
        s.onRequestPermissionsResult(40, cam, new int[]{PackageManager.PERMISSION_DENIED});
        s.onRequestPermissionsResult(40, cam, new int[0]);   // the request was cancelled
        assertEquals(0, s.camera);
        // The permission is granted to the application as well as reported in the result, and the
        // handler is then expected to run exactly once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        s.onRequestPermissionsResult(40, cam, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, s.camera);
    }

    // NetUtil: none -1, mobile 0, wifi 1; the receiver passes each change on as noNet/haveNet.
    @Test
    public void networkStatesReachHaveNetAndNoNet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        // With no active network the state is -1, and setup has already delivered one noNet call.
        assertEquals(-1, NetUtil.getNetWorkState(s));
        assertEquals(1, s.noNet);
        // Each row holds the network type, 1 if connected, the expected state, and 1 if noNet
        // rather than haveNet is expected. For example, mobile while disconnected gives state -1,
        // adds one to noNet and leaves haveNet unchanged.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1, 1, 0}, {ConnectivityManager.TYPE_MOBILE, 1, 0, 0},
                {ConnectivityManager.TYPE_MOBILE, 0, -1, 1}};
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], 0, true, c[1] == 1 ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
            int have = s.haveNet, no = s.noNet;
            // The receiver runs on the main looper, so idling it delivers the broadcast before the
            // counters are read.
            s.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], NetUtil.getNetWorkState(s));
            // Exactly one counter grows by one for each broadcast: haveNet when c[3] is 0, noNet
            // when it is 1.
            assertEquals(have + 1 - c[3], s.haveNet);
            assertEquals(no + c[3], s.noNet);
        }
    }
}
