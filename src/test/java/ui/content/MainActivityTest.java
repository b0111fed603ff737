/*
 * Drives the main screen through three session states: none, a saved user id and token, and a
 * saved pair the backend refuses. Each test builds the activity, then either waits for the user
 * name view to show an expected name or checks that the next started activity is the registration
 * screen. UserManager holds the session that login, the screen and log-out share.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;
import testsupport.AppTest;

public class MainActivityTest extends AppTest {

    /**
     * Builds a poll condition for waitFor that is true once the name view shows the given text; it
     * reads the view on every call, so later updates are seen.
     */
    private static Callable<Boolean> shows(final MainActivity a, final String name) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(((TextView) a.findViewById(R.id.main_userName_textView)).getText().toString());
            }
        };
    }

    /**
     * Pops the next started intent and returns its target class name; if nothing was started,
     * getComponent is called on null and throws.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSessionOpensLoginAndLoadsProfileAfterIt() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(RegisterActivity.class.getName(), next(c.get()));
        // Stopping before login and restarting after it means the profile shows only once the
        // screen comes back with a session.
        c.pause().stop();
        login("5550001");
        c.restart().start().resume();
        waitFor(shows(c.get(), "5550001"));
    }

    @Test
    public void savedSessionLogsInAgainAndLogOutReturnsToLogin() throws Exception {
        BackendServer.User u = login("5550002");
        u.nickname = "Ann";
        UserManager m = UserManager.getInstance();
        // The pair is stored before clearSession, and the later asserts check that the token and
        // user id are rebuilt from it.
        m.saveLocalUserIdAndToken(Robolectric.buildActivity(Activity.class).get(), u.userid, u.token);
        clearSession();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(shows(a, "Ann"));
        assertEquals(u.token, m.getUserLoginInfo().getToken());
        assertEquals(u.userid, m.getPersonalInfo().getUserid());
        a.findViewById(R.id.main_loginOut_textView).performClick();
        assertFalse(m.isAlreadyLogin(a));
        assertEquals(RegisterActivity.class.getName(), next(a));
    }

    @Test
    public void refusedSessionOpensLogin() throws Exception {
        // Writes an id and token the backend does not know straight into default preferences under
        // UserManager's keys, so start-up tries a login that is refused.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(UserManager.USER_ID, 42).putString(UserManager.USER_TOKEN, "x").commit();
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The refusal arrives after start-up, so the test peeks without consuming until some
        // activity has started, then checks it is the registration screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        assertEquals(RegisterActivity.class.getName(), next(a));
    }
}
