/*
 * Tests the deposit payment screen: the deposit options loaded from the backend, option selection
 * styling, card payment through the Stripe test token, and the refund path for users who already
 * paid. The two deposits are added once for the whole class, while unpaid clears the test token
 * and recorded pay requests after each test so no test sees another's payment. open logs in with
 * the profile and wallet cleared and waits until the first option has text.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframe.core.custom.DepositRefundDialog;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.UserManager;

import com.google.gson.JsonObject;
import com.kaopudian.rdbike.R;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class DepositSupplementActivityTest extends AppTest {
    /**
     * Containers of the two deposit options; child 0 of each holds the price text.
     */
    private static final int ONE = R.id.depositSupplement_replace_selectMoneyOne_linearLayout;
    private static final int TWO = R.id.depositSupplement_replace_selectMoneyTwo_linearLayout;

    @BeforeClass
    public static void deposits() {
        server.addDeposit("99", "1");
        server.addDeposit("199", "2");
    }

    @After
    public void unpaid() {
        Stripe.setTestTokenId(null);
        server.payRequests.clear();
    }

    // as after a first login: login info only, no profile or wallet loaded
    private DepositSupplementActivity open(String phone) throws Exception {
        login(phone);
        UserManager.getInstance().setPersonalInfo(null);
        UserManager.getInstance().setUserWallet(null);
        DepositSupplementActivity a = Robolectric.buildActivity(DepositSupplementActivity.class).setup().get();
        final TextView first = option(a, ONE, 0);
        // A non-empty first option means the deposit list has arrived from the backend.
        waitFor(() -> first.length() > 0);
        return a;
    }

    private static TextView option(DepositSupplementActivity a, int id, int child) {
        return (TextView) ((LinearLayout) a.findViewById(id)).getChildAt(child);
    }

    /**
     * Reads which drawable resource the option's background was created from, to check the
     * selected state.
     */
    private static int bg(DepositSupplementActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Types a card number into the Stripe widget, then clicks pay.
     */
    private static void pay(DepositSupplementActivity a, String number) {
        typeCard(a.findViewById(R.id.depositSupplement_cardInputWidget), number);
        a.findViewById(R.id.depositSupplement_reCharge_button).performClick();
    }

    @Test
    public void freshLoginShowsOptionsPicksOneAndPaysByCard() throws Exception {
        DepositSupplementActivity a = open("600300001");
        // The deposits 99 and 199 show in euros, in the order they were added.
        assertEquals("€99", option(a, ONE, 0).getText().toString());
        assertEquals("€199", option(a, TWO, 0).getText().toString());
        a.findViewById(TWO).performClick();
        // Selecting TWO gives it the selected background and white text in all three children,
        // while ONE keeps the unselected background and black text.
        assertEquals(R.drawable.perfectinfomation_selectmonytrue_shape, bg(a, TWO));
        assertEquals(R.drawable.perfectinfomation_selectmonyfalse_shape, bg(a, ONE));
        for (int i = 0; i < 3; i++) {
            assertEquals(0xFFFFFFFF, option(a, TWO, i).getCurrentTextColor());
            assertEquals(0xFF000000, option(a, ONE, i).getCurrentTextColor());
        }
        Stripe.setTestTokenId("tok_deposit");
        pay(a, "4242424242424242");
        waitFor(() -> server.payRequests.size() == 1);
        JsonObject req = server.payRequests.get(0);
        assertEquals("/rest/stripe/depositPay", req.get("path").getAsString());
        // type 2 is the value added together with the €199 deposit, so the request names the
        // chosen option.
        assertEquals(2, req.get("type").getAsInt());
        assertEquals("eur", req.get("currency").getAsString());
        assertEquals("tok_deposit", req.get("tokenID").getAsString());
    }

    @Test
    public void paidDepositOffersRollBackInsteadOfCard() throws Exception {
        // A user with 99 in cash is offered a refund dialog instead of a card payment.
        server.user("600300002").cash = 99;
        DepositSupplementActivity a = open("600300002");
        Stripe.setTestTokenId("tok_deposit");
        pay(a, "4242424242424242");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DepositRefundDialog);
        dialog.findViewById(R.id.deposit_refund_dialog_confirm_btn).performClick();
        // Confirming the refund empties the backend cash, the wait dialog closes, and no card
        // payment is ever requested.
        waitFor(() -> server.user("600300002").cash == 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressHUD && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.payRequests.isEmpty());
    }

    @Test
    public void refusedPaymentOrDepositsSayWhyAndPayNothing() throws Exception {
        DepositSupplementActivity a = open("600300004");
        // The session expires after the options have loaded, so only the payment itself is
        // refused.
        expire("600300004");
        Stripe.setTestTokenId("tok_deposit");
        pay(a, "4242424242424242");   // the payment is refused
        waitForToast(EXPIRED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Counts toasts so the wait below can tell when a second screen's deposit request has been
        // refused.
        int toasts = ShadowToast.shownToastCount();
        DepositSupplementActivity b = Robolectric.buildActivity(DepositSupplementActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);   // the deposit options are refused
        pay(b, "4242424242424242");   // nothing to pay yet
        assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
        assertTrue(server.payRequests.isEmpty());
    }

    @Test
    public void unpaidCardSendsNothing() throws Exception {
        DepositSupplementActivity a = open("600300003");
        Dialog loading = ShadowDialog.getLatestDialog();
        // With no card entered, clicking pay opens no new dialog.
        a.findViewById(R.id.depositSupplement_reCharge_button).performClick();
        assertSame(loading, ShadowDialog.getLatestDialog());
        // This number fails the card checksum, so the card widget rejects it before any token is
        // requested.
        pay(a, "4242424242424241");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your card's number or security code is invalid.", ShadowToast.getTextOfLatestToast());
        // The number is valid but no test token is set, so payment stops before any request
        // reaches the server.
        pay(a, "4242424242424242");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Card payment is unavailable: no token was issued.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.payRequests.isEmpty());
    }
}
