/*
 * Checks the take-bike dialog end to end on Robolectric's main looper. The dialog must show the
 * given picture, count down the seconds in its text while its progress bar fills, and close on a
 * key press. A 40 by 30 solid red bitmap lets the test compare the shown image with the given one
 * pixel for pixel.
 */
package baseframe.core.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.kaopudian.rdbike.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.AppTest;

public class TakeCarDialogTest extends AppTest {

    @Test
    public void showsPictureCountsDownTenSecondsFillsBarAndClosesOnKey() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        final TakeCarDialog d = new TakeCarDialog(a, picture);
        d.show();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) ((ClipImageView) d.findViewById(R.id.takeCar_front_image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(picture));
        TextView text = (TextView) d.findViewById(R.id.takecar_explain_textView);
        final SaundProgressBar bar = (SaundProgressBar) d.findViewById(R.id.takecar_cutLine_view);
        assertEquals("Please take your bike within 9s", text.getText().toString()); // show() took one frame
        // waitFor keeps idling the looper until the bar has started to fill, before the clock is
        // moved on.
        waitFor(() -> bar.getProgress() > 0);
        // Four more seconds take the text from 9s to 5s, one step each second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Please take your bike within 5s", text.getText().toString());
        // Six more seconds, ten in all, end the countdown, and the number drops out of the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Please take your bike", text.getText().toString());
        // A key press, here Enter, dismisses the dialog.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(d.isShowing());
    }
}
