/*
 * Runs the app's sign-in flow on Robolectric and prints each screen's visible text. The output
 * covers the launcher before login, the sign-in screen filled in and submitted, the launcher once
 * its name field fills, and the profile screen opened from it. Each screen is driven by hand
 * through an ActivityController, so every started intent is taken from the shadow and used to
 * build the next activity.
 */
package ui.content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kaopudian.rdbike.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/** Not a test: the app as it runs here (README "Run"). Prints the texts of the launcher, again after a login, then the profile. */
public class AppRun extends AppTest {

    /**
     * Walks the view tree depth first and prints each non-empty text indented. A view that is not
     * visible is skipped together with all of its children.
     */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println("  " + ((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    private static void print(String title, Activity a) {
        System.out.println("== " + title);
        print(a.getWindow().getDecorView());
    }

    private static Callable<Boolean> nonEmpty(final TextView v) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.length() > 0;
            }
        };
    }

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        print("Launcher", main);
        // With no saved login, MainActivity has started the sign-in screen, and its intent is
        // reused to build that screen.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        c.pause().stop();
        final RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.register_phoneNumber_editText)).setText("5551234");
        login.findViewById(R.id.register_verificationCode_button).performClick();
        // Tapping the code button fills the code field once the server replies.
        waitFor(nonEmpty((TextView) login.findViewById(R.id.register_verificationCode_editText)));
        login.findViewById(R.id.register_clickRegister_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        shadowOf(main).getNextStartedActivity();   // the deposit screen a new user is sent on to
        // A cancel result still keeps the launcher open, because the launcher checks for a stored
        // login and not the result code.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        // Restarting the launcher runs onRestart, which loads the profile and fills the name
        // field.
        c.restart().start().resume();
        waitFor(nonEmpty((TextView) main.findViewById(R.id.main_userName_textView)));
        print("Launcher after logging in", main);
        main.findViewById(R.id.main_personalInformation_textView).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The action intent is resolved through the package manager to find which activity class
        // to build.
        Class<?> cls = Class.forName(main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Activity info = Robolectric.buildActivity(cls.asSubclass(Activity.class), open).setup().get();
        waitFor(nonEmpty((TextView) info.findViewById(R.id.personalInformation_bindPhone_txt)));
        print("Personal information", info);
    }
}
