/*
 * Checks that the invite screen shows the logged-in user's invitation code and that each of its
 * five share buttons starts a chooser whose wrapped send intent carries the share page link. The
 * code comes from the user that login returns, and the view is polled because it fills in after
 * start-up.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class InviteFriendsActivityTest extends AppTest {

    @Test
    public void showsTheCodeAndSharesThePageToFivePlatforms() throws Exception {
        String code = login("730001").invitationCode;
        InviteFriendsActivity a = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TextView codeView = (TextView) a.findViewById(R.id.inviteFriends_inviteCode_textView);
        waitFor(() -> code.equals(codeView.getText().toString()));
        int[] buttons = {R.id.invite_wechar_share_btn, R.id.invite_wxfriend_share_btn, R.id.invite_qq_share_btn,
                R.id.invite_qqzone_share_btn, R.id.invite_weibo_share_btn};
        String platforms = "";
        for (int id : buttons) {
            a.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the chooser
            // started by its own click.
            Intent chooser = shadowOf(a).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/shareToFriends.html"));
            platforms += chooser.getStringExtra(Intent.EXTRA_TITLE) + " ";
        }
        // Each chooser title is appended with a trailing space, so the expected string follows
        // button order and ends in a space.
        assertEquals("WEIXIN WEIXIN_CIRCLE QQ QZONE SINA ", platforms);
    }
}
