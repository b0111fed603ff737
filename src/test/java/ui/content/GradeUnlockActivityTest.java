/*
 * Exercises manual bike-number entry on the number pad and QR scanning from camera preview frames.
 * KEYS maps digits to pad keys, cells joins the texts of the plate row's children, and the scan
 * test feeds NV21 buffers to the shadow camera's preview callback. The pad test opens the scan
 * screen first so that both screens can be checked for closing.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.widget.*;

import base.component.GApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppTest;

public class GradeUnlockActivityTest extends AppTest {

    /**
     * The index equals the digit, so KEYS[c - '0'] gives the key for a typed character.
     */
    private static final int[] KEYS = {R.id.gradeunlock_zero, R.id.gradeunlock_one, R.id.gradeunlock_two,
            R.id.gradeunlock_three, R.id.gradeunlock_four, R.id.gradeunlock_five, R.id.gradeunlock_six,
            R.id.gradeunlock_seven, R.id.gradeunlock_eight, R.id.gradeunlock_nine};

    private String cells(GradeUnlockActivity a) {
        LinearLayout plate = (LinearLayout) a.findViewById(R.id.gradeunlock_input_plate_number);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < plate.getChildCount(); i++) {
            s.append(((TextView) plate.getChildAt(i)).getText());
        }
        return s.toString();
    }

    @Test
    public void thirteenDigitsStoreTheNumberAndCloseBothScreens() {
        SweepLockActivity sweep = Robolectric.buildActivity(SweepLockActivity.class).setup().get();
        GradeUnlockActivity a = Robolectric.buildActivity(GradeUnlockActivity.class).setup().get();
        String number = "1234567890123";
        for (char c : number.toCharArray()) {
            a.findViewById(KEYS[c - '0']).performClick();
        }
        assertEquals(number, cells(a));
        a.findViewById(R.id.gradeunlock_determine).performClick();
        // A full 13-digit number is left in the app statics with order 0, and both the pad and the
        // scan screen opened before it close.
        assertEquals("0", GApplication.UNLOCK_ORDER);
        assertEquals(number, GApplication.INPUT_BIKENUMBER);
        assertTrue(a.isFinishing());
        assertTrue(sweep.isFinishing());
    }

    @Test
    public void deleteShortNumberAndFlashlight() {
        GradeUnlockActivity a = Robolectric.buildActivity(GradeUnlockActivity.class).setup().get();
        // Typing 1, 2, 3, deleting and then typing 4 gives 124, so delete removes only the last
        // digit.
        for (int k : new int[]{1, 2, 3}) {
            a.findViewById(KEYS[k]).performClick();
        }
        a.findViewById(R.id.gradeunlock_delete).performClick();
        a.findViewById(KEYS[4]).performClick();
        assertEquals("124", cells(a));
        a.findViewById(R.id.gradeunlock_determine).performClick();
        // Three digits are too few, so confirming shows the bike-number message instead of storing
        // anything.
        assertEquals(a.getString(R.string.bikenumber_not_conformity_txt), ShadowToast.getTextOfLatestToast());
        ImageView light = (ImageView) a.findViewById(R.id.gradeunlock_open_light);
        light.performClick();
        // The camera is read from the private camera field; the first tap sets torch mode and the
        // highlight icon, the second tap sets off and the plain icon.
        Camera camera = ReflectionHelpers.getField(a, "camera");
        assertEquals("torch " + R.mipmap.xiaoshoudian_highlight, camera.getParameters().getFlashMode() + " "
                + shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals("off " + R.mipmap.xiaoshoudian, camera.getParameters().getFlashMode() + " "
                + shadowOf(light.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void scanReturnsQrCodeOfPreviewFrame() throws Exception {
        // Camera permission is granted first so the scan screen opens the camera on setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SweepLockActivity a = Robolectric.buildActivity(SweepLockActivity.class).setup().get();
        a.findViewById(R.id.sweepLock_manualInput_button).performClick();
        assertEquals(GradeUnlockActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Camera camera = ReflectionHelpers.getField(a, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        com.google.zxing.common.BitMatrix qr = new QRCodeWriter().encode("1234567890123", BarcodeFormat.QR_CODE, w, h);
        // NV21 holds w×h luma bytes followed by w×h/2 chroma bytes; this all-zero frame holds no
        // code, so the screen stays open.
        byte[] nv21 = new byte[w * h * 3 / 2];
        shadowOf(camera).invokePreviewCallback(nv21);
        assertFalse(a.isFinishing());
        for (int i = 0; i < nv21.length; i++) {
            // Luma bytes become 0 for dark QR modules and 255 otherwise, read row by row as x = i
            // % w and y = i / w; chroma bytes are set to the neutral 128.
            nv21[i] = (byte) (i >= w * h ? 128 : qr.get(i % w, i / w) ? 0 : 255);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        // Decoding the painted frame finishes the screen and returns the encoded number in the
        // result extra.
        assertTrue(a.isFinishing());
        assertEquals("1234567890123", shadowOf(a).getResultIntent().getStringExtra("result"));
    }
}
