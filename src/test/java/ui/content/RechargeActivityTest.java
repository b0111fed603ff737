/*
 * Robolectric tests of the recharge screen, reached as a user reaches it: log in, open the wallet,
 * then tap its recharge button. The screen works against the three amounts seeded on the test
 * server. open() returns a RechargeActivity whose amount rows have loaded. pay() supplies a card
 * and the token that Stripe.setTestTokenId hands out, and cell() reaches one view inside one row.
 * The recorded pay requests and the Stripe test token outlive a single test, so the @After step
 * resets both.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class RechargeActivityTest extends AppTest {

    /**
     * Seeded once for the whole class. The second argument is the value the tests later read back
     * as the request's type: picking 20 sends 2, and the default first amount sends 1. Three
     * amounts make two rows, the second holding only 50.
     */
    @BeforeClass
    public static void amounts() {
        server.addRechargeAmount(10, 1);
        server.addRechargeAmount(20, 2);
        server.addRechargeAmount(50, 3);
    }

    /**
     * Without this, a token or a recorded request left by one test would skew a later test's count
     * of payRequests and the token its payment uses.
     */
    @After
    public void unpaid() {
        Stripe.setTestTokenId(null);
        server.payRequests.clear();
    }

    // wallet first (it stores the wallet the screen reads), then recharge from it
    private RechargeActivity open(String phone) throws Exception {
        login(phone);
        // Cleared so the wait below ends only when the wallet screen has stored a fresh wallet,
        // not one left by an earlier test.
        UserManager.getInstance().setUserWallet(null);
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> UserManager.getInstance().getUserWallet() != null);
        w.findViewById(R.id.myWallet_recharge_button).performClick();
        // Built from the intent the wallet screen actually started, so the recharge screen gets
        // whatever that intent carries.
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        final LinearLayout rows = (LinearLayout) a.findViewById(R.id.recharge_rechargeAmount_linearLayout);
        // The amount rows fill in asynchronously, and callers rely on at least one row existing.
        waitFor(() -> rows.getChildCount() > 0);
        return a;
    }

    /**
     * A null token leaves no token issued, which the screen reports without sending any request.
     * The number is Stripe's well-known test Visa card.
     */
    private static void pay(RechargeActivity a, String token) {
        Stripe.setTestTokenId(token);
        typeCard(a.findViewById(R.id.recharge_cardInputWidget), "4242424242424242");
        a.findViewById(R.id.recharge_recharge_button).performClick();
    }

    /**
     * row is the child index in the amounts layout. id is looked up inside that row only, because
     * every row repeats the same left and right ids.
     */
    private static View cell(RechargeActivity a, int row, int id) {
        return ((LinearLayout) a.findViewById(R.id.recharge_rechargeAmount_linearLayout)).getChildAt(row).findViewById(id);
    }

    @Test
    public void amountsInRowsOfTwoPickOneAndPayByCard() throws Exception {
        RechargeActivity a = open("600200001");
        // Three amounts in rows of two give two rows: (10, 20) and (50).
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.recharge_rechargeAmount_linearLayout)).getChildCount());
        TextView ten = (TextView) cell(a, 0, R.id.left_recharge_rechargeAmount_textView);
        TextView twenty = (TextView) cell(a, 0, R.id.right_recharge_rechargeAmount_textView);
        // Amounts show as the euro sign plus the number in double form, so 10 reads €10.0.
        assertEquals("€10.0", ten.getText().toString());
        assertEquals("€20.0", twenty.getText().toString());
        // The first amount starts selected, with white text. Tapping the right cell's layout, not
        // its text, moves the white to 20 and turns 10 black.
        assertEquals(0xFFFFFFFF, ten.getCurrentTextColor());
        cell(a, 0, R.id.right_recharge_rechargeAmount_layout).performClick();
        assertEquals(0xFFFFFFFF, twenty.getCurrentTextColor());
        assertEquals(0xFF000000, ten.getCurrentTextColor());

        // With no card typed, the click is stopped by the card-number check and shows a toast.
        a.findViewById(R.id.recharge_recharge_button).performClick();
        assertEquals("The card number is incorrect!", ShadowToast.getTextOfLatestToast());
        pay(a, null);
        // After a missing token the wait dialog must be dismissed, and no request may reach the
        // server.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Card payment is unavailable: no token was issued.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.payRequests.isEmpty());

        pay(a, "tok_recharge");
        waitFor(() -> server.payRequests.size() == 1);
        JsonObject pay = server.payRequests.get(0);
        assertEquals("/rest/stripe/balancePay", pay.get("path").getAsString());
        // 2 is the type seeded with the amount 20, which was picked above.
        assertEquals(2, pay.get("type").getAsInt());
        assertEquals("tok_recharge", pay.get("tokenID").getAsString());
        // On success the screen closes itself. A new wallet screen then loads the balance, which
        // must read 20.0, the amount just paid.
        waitFor(a::isFinishing);
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> ((TextView) w.findViewById(R.id.myWallet_balance_textView)).getText().toString().equals("20.0"));
    }

    @Test
    public void refusedAmountsSayWhyAndLeaveNoWaitDialog() throws Exception {
        RechargeActivity a = open("600200003");
        // The session expires only after the first screen has loaded. Only the second screen,
        // built below from the same intent, meets the refusal.
        expire("600200003");
        Robolectric.buildActivity(RechargeActivity.class, a.getIntent()).setup();
        waitForToast(EXPIRED);
        // The refusal must also dismiss the wait dialog, not only show the EXPIRED message.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void oddLastAmountLeavesRightCellHiddenAndFirstIsTheChoice() throws Exception {
        RechargeActivity a = open("600200002");
        assertEquals("€50.0", ((TextView) cell(a, 1, R.id.left_recharge_rechargeAmount_textView)).getText().toString());
        // The odd third amount leaves row 1's right cell INVISIBLE, so it keeps its space, while
        // the full row 0 shows both cells.
        assertEquals(View.INVISIBLE, cell(a, 1, R.id.right_recharge_rechargeAmount_layout).getVisibility());
        assertEquals(View.VISIBLE, cell(a, 0, R.id.right_recharge_rechargeAmount_layout).getVisibility());
        // No amount is tapped, so the payment carries type 1, the type of the first amount, which
        // is the default choice.
        pay(a, "tok_first");
        waitFor(() -> server.payRequests.size() == 1);
        assertEquals(1, server.payRequests.get(0).get("type").getAsInt());
    }
}
