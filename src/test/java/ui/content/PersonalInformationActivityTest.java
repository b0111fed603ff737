/*
 * Checks the profile screen and its edit screens against users seeded on the test server. open
 * waits for the credit score text as the sign that the profile load is done; the text helper is
 * also imported by the phone number tests. Seeded trips feed the cumulative distance and time
 * figures, and edits are checked by reading the server user's fields afterwards. The avatar test
 * writes a real image file into a temporary folder and feeds it back as the image picker's result.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;
import com.yancy.imageselector.ImageSelector;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;
import testsupport.AppTest;

public class PersonalInformationActivityTest extends AppTest {

    /**
     * Each test gets a fresh temporary folder, removed after the test, for the avatar image.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PersonalInformationActivity open() throws Exception {
        PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        waitFor(() -> text(a, R.id.personalInformation_creditScore_txt).length() > 0);
        return a;
    }

    @Test
    public void showsProfileAndOpensEntries() throws Exception {
        BackendServer.User u = server.user("4915100000001");
        u.nickname = "Ann";
        u.username = "Ann Lee";
        u.authentication = 1;
        u.trade = "Law";
        u.company = "Acme";
        u.credit = 90;
        // One trip of 90 minutes and 12340 m, shown as 12.34 km and 1.5 h.
        server.addTrip(u, "B1", "1", 0, 90 * 60000, 12340);
        login(u.phone);
        PersonalInformationActivity a = open();
        int[] ids = {R.id.personalInformation_cumulativeDistance_txt, R.id.personalInformation_cumulativeTime_txt,
                R.id.personalInformation_creditScore_txt, R.id.personalInformation_nickname_txt,
                R.id.personalInformation_realName_txt, R.id.personalInformation_bindPhone_txt,
                R.id.personalInformation_industry_txt, R.id.personalInformation_companyOrschool_txt,
                R.id.personalInformation_realNameAuthentication_txt};
        // Expected texts pair with ids by index; the time keeps a trailing space and
        // authentication 1 shows as Verified.
        String[] shown = {"12.34 km", "1.5 h ", "90", "Ann", "Ann Lee", u.phone, "Law", "Acme", "Verified"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(a, ids[i]));
        }
        int[] entries = {R.id.personalInformation_nickname_txt, R.id.personalInformation_cumulativeDistance_linearLayout,
                R.id.personalInformation_cumulativeTime_linearLayout, R.id.personalInformation_creditScore_linearLayout,
                R.id.personalInformation_industry_relativeLayout, R.id.personalInformation_companyOrschool_relativeLayout};
        // Distance and time both open the totals screen; each click is checked by the short class
        // name of the intent it starts.
        String[] screens = {"UpdataNickName", "TotalStroke", "TotalStroke", "CreditScore", "SubordinateIndustry", "CompanyOrSchool"};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            assertEquals("ui.content." + screens[i] + "Activity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The bound phone row has no click listener, so tapping it opens nothing.
        assertFalse(a.findViewById(R.id.personalInformation_bindPhone_relativeLayout).hasOnClickListeners());
    }

    @Test
    public void avatarIsScaledShownUploaded() throws Exception {
        BackendServer.User u = login("4915100000002");
        File png = tmp.newFile("head.png");
        // A 400x200 image is written so that the 140x70 display shows it was scaled down with its
        // 2:1 ratio kept.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        PersonalInformationActivity a = open();
        a.findViewById(R.id.personalInformation_picture_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker must be started with request code 1002, and the picked path comes back as the
        // result for that request.
        assertEquals(1002, pick.requestCode);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, ImageSelector.result(Collections.singletonList(png.getPath())));
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.personalInformation_picture_upload)).getDrawable()).getBitmap();
        assertEquals("140x70", shown.getWidth() + "x" + shown.getHeight());
        // The upload finishes later; it is done once the server's avatar is set and equals the one
        // UserManager holds.
        waitFor(() -> u.headportrait != null && u.headportrait.equals(UserManager.getInstance().getPersonalInfo().getHeadportrait()));
    }

    @Test
    public void freshProfileFormats() throws Exception {
        login("4915100000003");
        PersonalInformationActivity a = open();
        // A user with no trips and no profile data shows zero totals, a nickname prompt and Not
        // verified.
        assertEquals("0 km", text(a, R.id.personalInformation_cumulativeDistance_txt));
        assertEquals("0 h ", text(a, R.id.personalInformation_cumulativeTime_txt));
        assertEquals("Set a nickname", text(a, R.id.personalInformation_nickname_txt));
        assertEquals("Not verified", text(a, R.id.personalInformation_realNameAuthentication_txt));
    }

    @Test
    public void totals() throws Exception {
        BackendServer.User u = server.user("4915100000004");
        // Distances 800 + 2730 = 3530 m show as 3.53 km; times 50 + 75 = 125 minutes, 125/60 =
        // 2.083, show as 2.08 h.
        server.addTrip(u, "B1", "1", 0, 50 * 60000, 800);
        server.addTrip(u, "B2", "1", 0, 75 * 60000, 2730);
        login(u.phone);
        TotalStrokeActivity a = Robolectric.buildActivity(TotalStrokeActivity.class).setup().get();
        assertEquals("3.53 km", text(a, R.id.totalStroke_distance_txt));
        assertEquals("2.08 h ", text(a, R.id.totalStroke_time_txt));
    }

    // empty: nothing sent, screen stays; a name: saved, closed with RESULT_OK
    private static void edit(Class<? extends Activity> c, int field, int submit, String hint, String value) throws Exception {
        Activity a = Robolectric.buildActivity(c).setup().get();
        EditText edit = (EditText) a.findViewById(field);
        assertEquals(hint, edit.getHint().toString());
        a.findViewById(submit).performClick();
        // After the empty submit the test sleeps and idles the looper to let any request run, then
        // checks that the screen is still open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        edit.setText(value);
        a.findViewById(submit).performClick();
        // A non-empty value is accepted, and the screen finishes with RESULT_OK.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void nicknameAndCompanyAreSaved() throws Exception {
        BackendServer.User u = server.user("4915100000005");
        u.nickname = "Old";
        u.company = "Acme";
        login(u.phone);
        // The hints carry the server user's current values, so the edit screens start from Old and
        // Acme.
        edit(UpdataNickNameActivity.class, R.id.updataNickName_nickName_edt, R.id.updataNickName_submit_button, "Old", "Rider");
        edit(CompanyOrSchoolActivity.class, R.id.companyOrSchool_companyName_edt, R.id.companyOrSchool_submit_button, "Acme", "TU Berlin");
        assertEquals("Rider", u.nickname);
        assertEquals("TU Berlin", u.company);
    }

    @Test
    public void industryMarkedAndSaved() throws Exception {
        server.user("4915100000007").trade = "Law";
        BackendServer.User u = login("4915100000007");
        SubordinateIndustryActivity a = Robolectric.buildActivity(SubordinateIndustryActivity.class).setup().get();
        LinearLayout list = (LinearLayout) a.findViewById(R.id.subordinateIndustry_list);
        // Thirteen industry rows; only row 6, for the current trade Law, shows the check mark, and
        // clicking row 11 saves Student and finishes the screen.
        assertEquals(13, list.getChildCount());
        for (int i = 0; i < 13; i++) {
            assertEquals(i == 6, list.getChildAt(i).findViewById(R.id.subordinateIndustry_item_imageView).getVisibility() == View.VISIBLE);
        }
        list.getChildAt(11).performClick();
        waitFor(a::isFinishing);
        assertEquals("Student", u.trade);
    }
}
