/*
 * Tests the change-phone flow. The phone number screen shows the bound number, and its confirm
 * button either opens the change screen at once or, when a deposit is held, first asks for a
 * refund. The change screen requests a code for a valid number, fills it in, and on confirm saves
 * the number on the server and starts the profile screen. The text helper comes from the profile
 * tests.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ui.content.PersonalInformationActivityTest.text;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import testsupport.AppTest;

public class PhoneNumberActivityTest extends AppTest {

    private static boolean opened(PhoneNumberActivity a) {
        // Peeks without removing, so waitFor can poll it; true only when the next started activity
        // is the change screen.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && next.getComponent().getShortClassName().equals("ui.content.ChangePhoneNumberActivity");
    }

    @Test
    public void noDepositOpensChangeScreen() throws Exception {
        BackendServer.User u = login("4915200000001");
        PhoneNumberActivity a = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        assertEquals(u.phone, text(a, R.id.phonenumber_number_txt));
        // With no deposit, the confirm click opens the change screen without waiting.
        a.findViewById(R.id.phonenumber_confirm_button).performClick();
        assertTrue(opened(a));
    }

    @Test
    public void depositIsRolledBackFirst() throws Exception {
        BackendServer.User u = server.user("4915200000002");
        u.cash = 99;
        login(u.phone);
        PhoneNumberActivity a = Robolectric.buildActivity(PhoneNumberActivity.class).setup().get();
        // With a deposit of 99 the click shows the refund dialog instead; nothing is started and
        // the deposit stays.
        a.findViewById(R.id.phonenumber_confirm_button).performClick();
        assertFalse(opened(a));
        assertEquals(99, u.cash);
        // Confirming the refund zeroes the server deposit, opens the change screen and shows a
        // refund toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.deposit_refund_dialog_confirm_btn).performClick();
        waitFor(() -> opened(a));
        assertEquals(0, u.cash);
        waitForToast("Deposit refunded");
    }

    @Test
    public void validNumberGetsCodeAndIsSaved() throws Exception {
        BackendServer.User u = login("4915200000003");
        ChangePhoneNumberActivity a = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.changephonenumber_newnumber_edt)).setText("4915200000033");
        a.findViewById(R.id.changephonenumber_code_button).performClick();
        waitFor(() -> text(a, R.id.changephonenumber_code_edt).matches("\\d{4}"));
        assertTrue(text(a, R.id.changephonenumber_code_button).startsWith("Resend("));
        // Confirm saves the number on the server user and starts the profile screen, which shows
        // the new number once its reload completes.
        a.findViewById(R.id.chengephonenumber_confirm_button).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("4915200000033", u.phone);
        PersonalInformationActivity p = Robolectric.buildActivity(PersonalInformationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> text(p, R.id.personalInformation_bindPhone_txt).equals(u.phone));
    }

    @Test
    public void invalidNumbersAreRefused() throws Exception {
        // checkPhone accepts both sample numbers, one with a leading plus, and rejects a short
        // number, a letter among digits and the empty string.
        assertTrue(Util.checkPhone("4915200000004") && Util.checkPhone("+8613800138000"));
        assertFalse(Util.checkPhone("12345") || Util.checkPhone("49152000000x4") || Util.checkPhone(""));
        login("4915200000004");
        ChangePhoneNumberActivity a = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.changephonenumber_newnumber_edt)).setText("030-1234");
        a.findViewById(R.id.changephonenumber_code_button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Get code", text(a, R.id.changephonenumber_code_button));
        assertEquals("", text(a, R.id.changephonenumber_code_edt));
        // Confirm with the invalid number only shows a toast asking for a valid one.
        a.findViewById(R.id.chengephonenumber_confirm_button).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
    }
}
