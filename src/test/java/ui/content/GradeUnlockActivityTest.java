package ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import base.component.GApplication;

import com.kaopudian.rdbike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

public class GradeUnlockActivityTest extends AppTest {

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
        assertEquals("0", GApplication.UNLOCK_ORDER);
        assertEquals(number, GApplication.INPUT_BIKENUMBER);
        assertTrue(a.isFinishing());
        assertTrue(sweep.isFinishing());
    }
}
