/*
 * Robolectric tests of the login/register screen, covering phone login with a verification code
 * and QQ or WeChat sign-in through UMShareAPI with an account the test sets. getCode() requests a
 * code and waits for it to appear in its field. loggedIn() waits for the screen to finish, then
 * checks the stored login against the server's user for that phone. next() reads which screen was
 * started. The signed-in third-party account is static state set inside a test, so the @After step
 * clears it.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.UMShareAPI;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class RegisterActivityTest extends AppTest {

    private static String text(RegisterActivity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types the phone, taps the code button, then waits until the code field is non-empty. The
     * code appears there without being typed, and callers read it back from the field.
     */
    private static void getCode(final RegisterActivity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.register_phoneNumber_editText)).setText(phone);
        a.findViewById(R.id.register_verificationCode_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(a, R.id.register_verificationCode_editText).isEmpty();
            }
        });
    }

    /**
     * Finishing the screen is the sign that login completed. The stored login's user id must then
     * match the server's record for that phone.
     */
    private static void loggedIn(final RegisterActivity a, String phone) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertEquals(server.user(phone).userid, UserManager.getInstance().getUserLoginInfo().getUserid());
    }

    /**
     * Robolectric removes the intent it returns, so a repeat call sees the next start, not the
     * same one. Callers use this only where a start is expected, because a null intent has no
     * component.
     */
    private static String next(RegisterActivity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void noAccount() {
        // Clears the account the WeChat test signs in, so a QQ login in another test still finds
        // no account.
        UMShareAPI.setSignedInAccount(null);
    }

    @Test
    public void phoneLoginOfNewUserGoesToDeposit() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The checks trip in order: a bad phone number first, then a missing code, then the
        // unchecked agreement. Each click below meets the next check.
        a.findViewById(R.id.register_clickRegister_button).performClick();
        assertEquals(a.getString(R.string.phonenumber_not_conformity_txt), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.register_phoneNumber_editText)).setText("5550101");
        a.findViewById(R.id.register_clickRegister_button).performClick();
        assertEquals(a.getString(R.string.pleas_input_code_txt), ShadowToast.getTextOfLatestToast());
        // The agreement link opens the shared web view by action, with the page path in the
        // pageUrl extra.
        a.findViewById(R.id.register_user_agreement).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityManager.BASE_WEBVIEW_ACTIVITY, page.getAction());
        assertEquals("/userAgreement.html", page.getStringExtra("pageUrl"));
        getCode(a, "5550101");
        EditText code = (EditText) a.findViewById(R.id.register_verificationCode_editText);
        String sent = code.getText().toString();
        CheckBox agree = (CheckBox) a.findViewById(R.id.register_agreement_checkBox);
        agree.setChecked(false);   // the agreement must be accepted
        a.findViewById(R.id.register_clickRegister_button).performClick();
        assertEquals(a.getString(R.string.agree_agreement_txt), ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        // Prefixing 0 gives a code that can never equal the one sent, so the server must refuse
        // it.
        code.setText("0" + sent);
        a.findViewById(R.id.register_clickRegister_button).performClick();
        waitForToast("Wrong verification code");   // the server's reason
        code.setText(sent);
        a.findViewById(R.id.register_clickRegister_button).performClick();
        loggedIn(a, "5550101");
        // A new phone user is sent to the deposit screen after login.
        assertEquals(DepositSupplementActivity.class.getName(), next(a));
    }

    @Test
    public void thirdPartyLoginWithoutAppReportsError() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No third-party account is signed in here, so QQ login fails with a toast naming QQ and
        // no login is stored.
        a.findViewById(R.id.register_qqlogin_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
        assertNull(UserManager.getInstance().getUserLoginInfo());
    }

    @Test
    public void unboundThirdPartyAccountBindsPhoneThenLogsInDirectly() throws Exception {
        // openid wx-77 is not yet bound to a phone, so WeChat login switches the screen into
        // bind-phone mode instead of logging in.
        UMShareAPI.setSignedInAccount(Collections.singletonMap("openid", "wx-77"));
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.register_wxlogin_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a, R.id.register_clickRegister_button).equals(a.getString(R.string.bind_phonenumber_txt));
            }
        });
        // In bind mode the third-party login layout is gone.
        assertEquals(View.GONE, a.findViewById(R.id.register_third_layout).getVisibility());
        getCode(a, "5550102");
        a.findViewById(R.id.register_clickRegister_button).performClick();
        loggedIn(a, "5550102");
        assertEquals(DepositSupplementActivity.class.getName(), next(a));
        // The bound user now has cash set and the session is cleared. The same WeChat account,
        // still signed in, must log in directly, and no further screen such as the deposit one is
        // started.
        server.user("5550102").cash = 99;
        clearSession();
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        again.findViewById(R.id.register_wxlogin_btn).performClick();
        loggedIn(again, "5550102");
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
