/*
 * Tests searching, picking and saving common addresses (home, company and search history) against
 * a stub geocoder installed as a Robolectric shadow. Geo returns fixed places, or an error while
 * down is set, and each test that sets down clears it again before going on. seed puts addresses
 * straight onto the fake backend user. start opens the add screen in plain or update mode, and
 * picked checks that the screen finished with RESULT_OK before reading back the coordinates it
 * returned.
 */
package ui.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import baseframe.manager.UserManager;

import com.google.gson.*;
import com.kaopudian.rdbike.R;

import java.util.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import testsupport.AppTest;
import ui.modes.LocationInfo;

@Config(shadows = CommonAddressActivityTest.Geo.class)
public class CommonAddressActivityTest extends AppTest {
    /**
     * Title views of the home and company rows, compared by their text.
     */
    static final int HOME = R.id.addCommonAdd_addAddressHomeTitle_textViw, COMPANY = R.id.addCommonAdd_addAddressCompanyTitle_textViw;

    /**
     * Replaces Geocoder's listener-based name lookup so no network call is made.
     */
    @Implements(Geocoder.class)
    public static class Geo {
        static boolean down;   // no network: the geocoder reports an error

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener l) {
            if (down) {
                l.onError("network unavailable");
                return;
            }
            List<Address> found = new ArrayList<>();
            // Each place gets its name length as latitude and its negative as longitude, so
            // Central Station (15 characters) sits at 15.0,-15.0 and City Park at 9.0,-9.0; a
            // place is returned only if its name contains the query.
            for (String p : new String[]{"Central Station", "City Park"}) {
                Address a = new Address(Locale.UK);
                a.setFeatureName(p);
                a.setAddressLine(0, p + " Road");
                a.setLatitude(p.length());
                a.setLongitude(-p.length());
                if (p.contains(name)) found.add(a);
            }
            // The listener is called even when nothing matched, so an unmatched query yields an
            // empty list and not an error.
            l.onGeocode(found);
        }
    }

    /**
     * The title also serves as the address id, lon is the type and lat ten times the type, so
     * seed(u, 2, "Flat") gives lon 2 and lat 20.
     */
    static void seed(BackendServer.User u, int type, String title) {
        u.addresses.add(new Gson().fromJson("{addressid:" + title + ",addresstype:" + type + ",addresstitle:" + title
                + ",lon:" + type + ",lat:" + type * 10 + "}", JsonObject.class));
    }

    /**
     * isSerch selects update mode, and addressId names the stored address that a pick then
     * updates.
     */
    static AddCommonAddActivity start(boolean isSerch, String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddCommonAddActivity.class).putExtra("isLogin", true)
                .putExtra("isSerch", isSerch).putExtra("addressId", id);
        return Robolectric.buildActivity(AddCommonAddActivity.class, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Joins the titles of the saved search history with semicolons, giving an empty string when
     * the history is empty.
     */
    static String history(Activity a) {
        String s = "";
        for (LocationInfo i : UserManager.getInstance().getSearchDataList(a)) s += i.getLocationTitle() + ";";
        return s;
    }

    static String picked(Activity a) {
        Intent r = shadowOf(a).getResultIntent();
        assertTrue(a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK);
        return r.getDoubleExtra("latitude", 0) + "," + r.getDoubleExtra("longitude", 0);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.addCommonAdd_address_listView);
    }

    /**
     * Throws if row 0 is not a LocationInfo, so callers first check that a real result is present.
     */
    static String first(ListView l) {
        return ((LocationInfo) l.getItemAtPosition(0)).getLocationTitle();
    }

    @Test
    public void poiSearchAndPickAddsAddress() throws Exception {
        BackendServer.User u = login("6001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommonAddressActivity.class).putExtra("type", 2);
        CommonAddressActivity a = Robolectric.buildActivity(CommonAddressActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.commonAddress_address_listView);
        // With nothing typed, clicking search leaves the list without an adapter.
        a.findViewById(R.id.commonAddress_search_button).performClick();   // nothing typed: no search
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.getAdapter());
        Geo.down = true;   // the search fails: a message, no rows
        ((EditText) a.findViewById(R.id.commonAddress_inputAddress_editText)).setText("Park");
        a.findViewById(R.id.commonAddress_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Geo.down = false;
        // The geocoder's own error text is not shown; the screen shows a generic failure message.
        assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
        for (String k : new String[]{"Park", "Station"}) {
            ((EditText) a.findViewById(R.id.commonAddress_inputAddress_editText)).setText(k);
            a.findViewById(R.id.commonAddress_search_button).performClick();
            // Each keyword matches exactly one stub place, so the previous search's row must have
            // been replaced.
            waitFor(() -> list.getAdapter() != null && first(list).contains(k));
            assertEquals(1, list.getCount());   // replaces the old rows
        }
        // The token is kept so that restoring it after the expiry lets the second add succeed.
        String token = u.token;
        expire("6001");   // the add is refused: its reason, no wait dialog left
        list.performItemClick(null, 0, 0);
        waitForToast(EXPIRED);
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || a.isFinishing());
        u.token = token;
        list.performItemClick(null, 0, 0);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The last search returned Central Station, and the screen was opened with type 2, which
        // becomes the stored addresstype.
        assertEquals("Central Station 2", u.addresses.get(0).get("addresstitle").getAsString() + " "
                + u.addresses.get(0).get("addresstype"));
    }

    @Test
    public void homeAndCompanyRowsInEitherOrder() throws Exception {
        BackendServer.User u = login("6002");
        seed(u, 2, "Flat");
        AddCommonAddActivity a = start(false, null);
        waitFor(() -> text(a, HOME).equals("Flat"));
        a.findViewById(R.id.addCommonAdd_addAddressCompany_relativeLayout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Clicking the company row opens the search screen with type 1, so type 1 is company and
        // type 2 is home.
        assertEquals(CommonAddressActivity.class.getName() + 1, next.getComponent().getClassName() + next.getIntExtra("type", 0));
        seed(u, 1, "Office");   // after home
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> text(a, COMPANY).equals("Office") && text(a, HOME).equals("Flat"));
        // Reseeding with company before home checks that rows are filled by type, not by list
        // order.
        u.addresses.clear();
        seed(u, 1, "Work");
        seed(u, 2, "Home");
        shadowOf(a).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> text(a, COMPANY).equals("Work") && text(a, HOME).equals("Home"));
        a.findViewById(R.id.addCommonAdd_addAddressHome_relativeLayout).performClick();
        // Home now holds the seeded type-2 address, so clicking it returns lat 20 and lon 2.
        assertEquals("20.0,2.0", picked(a));
    }

    /**
     * Waits until the first row is a search result containing the keyword, not an older row.
     */
    static void type(AddCommonAddActivity a, String k) throws Exception {
        ((EditText) a.findViewById(R.id.addCommonAdd_inputAddress_editText)).setText(k);
        waitFor(() -> list(a).getItemAtPosition(0) instanceof LocationInfo && first(list(a)).contains(k));
    }

    @Test
    public void typedSearchPickHistoryUpdateAndClear() throws Exception {
        BackendServer.User u = login("6004");
        seed(u, 2, "Flat");
        AddCommonAddActivity a = start(false, null);
        type(a, "Station");
        list(a).performItemClick(null, 0, 0);
        // Central Station has 15 characters, so the stub placed it at 15.0,-15.0.
        assertEquals("15.0,-15.0", picked(a));
        assertEquals("Central Station;", history(a));
        AddCommonAddActivity b = start(true, "Flat");   // isSerch: the pick updates it
        type(b, "Station");
        list(b).performItemClick(null, 0, 0);
        waitFor(b::isFinishing);
        // In update mode the pick writes the geocoder's address line onto the seeded Flat entry.
        assertEquals("Central Station Road", u.addresses.get(0).get("address").getAsString());
        assertEquals("Central Station;", history(b));   // saved once
        AddCommonAddActivity c = start(false, null);
        View rows = c.findViewById(R.id.addCommonAdd_addAddress_linearLayout);
        Geo.down = true;   // a failed search leaves home and company
        ((EditText) c.findViewById(R.id.addCommonAdd_inputAddress_editText)).setText("Park");
        shadowOf(Looper.getMainLooper()).idle();
        Geo.down = false;
        // After the failed search the home and company rows stay visible.
        assertEquals(View.VISIBLE, rows.getVisibility());
        type(c, "Park");
        assertEquals(View.GONE, rows.getVisibility());
        ((EditText) c.findViewById(R.id.addCommonAdd_inputAddress_editText)).setText("");
        waitFor(() -> rows.getVisibility() == View.VISIBLE);   // cleared: home and company again
        // Clicking the foot row clears the history; the adapter then holds a single row.
        c.findViewById(R.id.addCommonAddress_footView_relativeLayout).performClick();
        assertEquals(1, list(c).getAdapter().getCount());
        assertEquals("", history(c));
    }

    @Test
    public void autocompleteAndPlaceById() throws Exception {
        login("6006");
        // Typing into the autocomplete field fills its suggestions from the stub geocoder; only
        // Central Station matches Central.
        AutoCompleteTextView in = start(false, null).findViewById(R.id.addCommonAdd_inputAddress_editText);
        in.setText("Central");
        waitFor(() -> in.getAdapter().getCount() == 1);
        assertEquals("Central Station, Central Station Road", in.getAdapter().getItem(0).toString());
        // Choosing the first suggestion must lead to a place-details lookup, found by polling the
        // Robolectric log for its message.
        in.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("Place details received: Central Station")));
    }
}
