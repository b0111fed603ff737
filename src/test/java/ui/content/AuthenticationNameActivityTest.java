/*
 * Drives the real-name verification screen through Robolectric. It fills the name and ID fields,
 * clicks submit, and checks the validation toasts, the fields stored on the backend user, the
 * loaded animation and the success screen that opens. The shared test base's login supplies the
 * backend user that the activity updates.
 */
package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.kaopudian.rdbike.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import testsupport.AppTest;

public class AuthenticationNameActivityTest extends AppTest {

    /**
     * Fills both fields before clicking, so every submission carries a name and an ID together.
     */
    private static void submit(AuthenticationNameActivity a, String name, String id) {
        ((EditText) a.findViewById(R.id.authenticationName_importRealName_editText)).setText(name);
        ((EditText) a.findViewById(R.id.authenticationName_importIdNumber_editText)).setText(id);
        a.findViewById(R.id.authenticationName_authentication_button).performClick();
    }

    @Test
    public void validNameAndIdPlayTheAnimationAndOpenSuccess() throws Exception {
        final BackendServer.User u = login("5550201");
        final AuthenticationNameActivity a = Robolectric.buildActivity(AuthenticationNameActivity.class).setup().get();
        // This submission fails on the name alone: the same 18-character ID is accepted later
        // together with the name Wei.
        submit(a, "Zhang Wei", "110101199003074518");
        assertEquals(a.getString(R.string.name_not_conformity_txt), ShadowToast.getTextOfLatestToast());
        // A 17-character ID is refused with the ID message even with a name that passes.
        submit(a, "Wei", "11010119900307451");
        assertEquals(a.getString(R.string.id_number_not_conformity_txt), ShadowToast.getTextOfLatestToast());
        submit(a, "Wei", "110101199003074518");
        // Success is reached asynchronously, so the test polls until the activity finishes instead
        // of asserting right after the click.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();   //计时器先启动成功页, 再关闭本页
            }
        });
        assertEquals(1, u.authentication);
        assertEquals("Wei", u.username);
        // The cast fails if the image view holds any drawable other than a GIF, and the GIF must
        // have exactly 2 frames.
        GifDrawable gif = (GifDrawable) ((ImageView) a.findViewById(R.id.authenticationName_authenticationGif_imageView)).getDrawable();
        assertEquals(2, gif.getFrameCount());
        assertEquals(RegisterSuccessfulActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Both the back icon and the use-now button on the success screen must close it, and a
        // fresh activity is built for each click.
        for (int id : new int[]{R.id.registerSuccessful_backKey_imageView, R.id.registerSuccessful_immediateUse_button}) {
            RegisterSuccessfulActivity s = Robolectric.buildActivity(RegisterSuccessfulActivity.class).setup().get();
            s.findViewById(id).performClick();
            assertTrue(s.isFinishing());
        }
    }
}
