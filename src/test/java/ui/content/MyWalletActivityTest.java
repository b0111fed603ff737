/*
 * Walks one user's wallet from showing balance and deposit, through a cancelled and a confirmed
 * deposit refund, to paying a deposit again by card and checking the new amount on a fresh wallet
 * screen. The server's user object is read directly to prove each step changed or kept the stored
 * deposit. The first activity stays in use to the end for the detail page and recharge buttons.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import testsupport.AppTest;

public class MyWalletActivityTest extends AppTest {

    @Test
    public void showsWalletAndRefundRollsTheDepositBack() throws Exception {
        final BackendServer.User u = server.user("600100001");
        // cash is the deposit and balance the wallet balance, as the display asserts below show.
        u.cash = 99;
        u.balance = 12.5;
        login("600100001");
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final TextView deposit = (TextView) a.findViewById(R.id.myWallet_deposit_textView);
        View supplement = a.findViewById(R.id.myWallet_depositSupplement_textView);
        // The deposit text is empty until the wallet load completes, so its length marks the end
        // of the load.
        waitFor(() -> deposit.length() > 0);
        assertEquals("12.5", ((TextView) a.findViewById(R.id.myWallet_balance_textView)).getText().toString());
        assertEquals("Deposit 99 EUR", deposit.getText().toString());
        assertEquals(View.GONE, supplement.getVisibility());
        // The loaded wallet is also held by UserManager, with the deposit as a string.
        assertEquals("99", UserManager.getInstance().getUserWallet().getCash());

        a.findViewById(R.id.myWallet_depositRefund_textView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog once the looper idles and leaves the server deposit at 99.
        dialog.findViewById(R.id.deposit_refund_dialog_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(99, u.cash);
        a.findViewById(R.id.myWallet_depositRefund_textView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deposit_refund_dialog_confirm_btn).performClick();
        // Confirm refunds: the text turns to 0 EUR, the server deposit becomes 0 and the pay-again
        // entry becomes visible.
        waitFor(() -> deposit.getText().toString().equals("Deposit 0 EUR"));
        assertEquals(0, u.cash);
        assertEquals(View.VISIBLE, supplement.getVisibility());

        // Two deposit options are seeded; the second option's first child text fills once the
        // options load.
        server.addDeposit("99", "1");
        server.addDeposit("199", "2");
        supplement.performClick();   // the refunded deposit can be paid again
        DepositSupplementActivity d = Robolectric.buildActivity(DepositSupplementActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) ((ViewGroup) d.findViewById(R.id.depositSupplement_replace_selectMoneyTwo_linearLayout))
                .getChildAt(0)).length() > 0);
        d.findViewById(R.id.depositSupplement_replace_selectMoneyTwo_linearLayout).performClick();
        // The test token is set only around the pay click and cleared right after it.
        Stripe.setTestTokenId("tok_deposit");
        typeCard(d.findViewById(R.id.depositSupplement_cardInputWidget), "4242424242424242");
        d.findViewById(R.id.depositSupplement_reCharge_button).performClick();
        Stripe.setTestTokenId(null);
        // Choosing the second option, 199, and paying sets the server deposit to 199, which a
        // newly built wallet screen then shows.
        waitFor(() -> u.cash == 199);
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.myWallet_deposit_textView)).getText().toString().equals("Deposit 199 EUR"));
        a.findViewById(R.id.myWallet_detail_textView).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityManager.BASE_WEBVIEW_ACTIVITY, web.getAction());
        assertEquals("/structure.html", web.getStringExtra("pageUrl"));
        a.findViewById(R.id.myWallet_recharge_button).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
