package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import ui.modes.BaseDataObject;
import ui.modes.PersonalInfo;
import ui.modes.UserLoginInfo;
import ui.modes.VerificationCode;

/** Base of the app's tests: the backend stand-in on loopback as the JVM's HTTP proxy, and a logged-in session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer();
        server.start();
        server.useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearSession() {
        // The in-memory session from an earlier test would otherwise leak into this one. Stored
        // userid and token are not touched.
        UserManager.getInstance().setUserLoginInfo(null);
        UserManager.getInstance().setPersonalInfo(null);
    }

    /** Runs the main looper until the condition holds (Rx answers arrive from an io thread). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second limit. Each poll sleeps 5 ms, then idles the main looper so posted callbacks
        // run.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The server's reason when it refuses a session whose token it no longer knows. */
    public static final String EXPIRED = "Login expired, please log in again";

    /** The user's login expires on the server: the app's token is refused from now on. */
    public static void expire(String phone) {
        // Any value other than the app's token makes the server refuse it.
        server.user(phone).token = "expired";
    }

    /** Runs the main looper until this text is the latest toast. */
    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types a card into Stripe's card entry as a user does: number, expiry, CVC. */
    public static void typeCard(View cardInput, String number) {
        // Assumes the card entry's first three children are number, expiry and CVC in that order;
        // expiry and CVC are fixed.
        ViewGroup fields = (ViewGroup) cardInput;
        ((EditText) fields.getChildAt(0)).setText(number);
        ((EditText) fields.getChildAt(1)).setText("12/30");
        ((EditText) fields.getChildAt(2)).setText("123");
    }

    /** Logs in with a phone and its SMS code through UserServiceImpl and loads the profile, as the launcher does. */
    public static BackendServer.User login(String phone) throws Exception {
        // One slot shared with Result. It is cleared before each request so done waits for the new
        // answer.
        final Object[] got = new Object[1];
        UserServiceImpl.getInstance().getVerificationCode(phone, new Result<VerificationCode>(got));
        waitFor(done(got));
        String code = ((VerificationCode) got[0]).getCode();
        got[0] = null;
        UserServiceImpl.getInstance().login(phone, code, new Result<BaseDataObject<UserLoginInfo>>(got));
        waitFor(done(got));
        // An error in the slot would already have failed done, so this holds an answer.
        UserLoginInfo info = ((BaseDataObject<UserLoginInfo>) got[0]).getInfo();
        UserManager.getInstance().setUserLoginInfo(info);
        got[0] = null;
        UserServiceImpl.getInstance().getPersonalInfo(info.getUserid(), info.getToken(), new Result<BaseDataObject<PersonalInfo>>(got));
        waitFor(done(got));
        UserManager.getInstance().setPersonalInfo(((BaseDataObject<PersonalInfo>) got[0]).getInfo());
        return server.user(phone);
    }

    private static Callable<Boolean> done(final Object[] got) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An error fails the test at once rather than waiting out the timeout.
                if (got[0] instanceof Throwable) {
                    throw new AssertionError((Throwable) got[0]);
                }
                return got[0] != null;
            }
        };
    }

    /**
     * Puts the latest onNext value or the error into slot 0.
     */
    private static class Result<T> implements Observer<T> {
        private final Object[] got;

        Result(Object[] got) {
            this.got = got;
        }

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(T t) {
            got[0] = t;
        }

        @Override
        public void onError(Throwable e) {
            got[0] = e;
        }

        @Override
        public void onComplete() {
        }
    }
}
