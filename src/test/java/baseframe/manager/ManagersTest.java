/*
 * Tests two managers against local servers: SocketManager's lock connection end to end, and
 * UserManager's saved session, search history and logout. Both tests start from a user logged in
 * through the test backend, and that user's id and token are saved as the app's session.
 */
package baseframe.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.LockServer;
import testsupport.AppTest;
import ui.modes.LocationInfo;

public class ManagersTest extends AppTest {

    /**
     * Counts non-overlapping occurrences of part in s. The limit -1 keeps trailing empty pieces,
     * so a match at the very end still counts: "6@42x6@42" splits into three pieces, which gives
     * 2.
     */
    private static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    // A refused first connection is tried again; connect, authenticate, heartbeats, broadcasts;
    // an answered unlock is not resent, an unanswered lock is resent thrice then fails.
    @Test
    public void lockChannel() throws Exception {
        int port;
        // Port 0 lets the system choose a free port. The socket closes at once, so nothing listens
        // on that port until LockServer takes it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        System.setProperty("rdbike.lock.host", "127.0.0.1"); // before SocketManager is first loaded
        System.setProperty("rdbike.lock.port", String.valueOf(port));
        BackendServer.User u = login("13800000009");
        Activity a = Robolectric.setupActivity(Activity.class);
        UserManager.getInstance().saveLocalUserIdAndToken(a, u.userid, u.token);
        // Reads the saved session back so that UserManager holds the saved id and token as well.
        UserManager.getInstance().isAlreadyLogin(a);
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        Context app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("socketMsg"));
            }
        }, new IntentFilter("com.kaopudian.socket.ACTION_SOCKET_MESSAGE"));
        SocketManager sm = SocketManager.get_instaance();
        sm.setContext(app);
        sm.createNetWork();   // nothing listens yet: refused
        Thread.sleep(1000);
        final LockServer lock = new LockServer(port);
        // Starts reading from the connection. The next loop calls createNetWork again until the
        // server has received the authentication text 11@id,token.
        sm.receiveNetWork();
        final String auth = "11@" + u.userid + "," + u.token;
        waitFor(() -> {
            sm.createNetWork();
            return lock.received().contains(auth);
        });
        lock.send("8@1");
        waitFor(() -> got.contains("8@1"));
        sm.sendMsgToServer("9@42");
        waitFor(() -> lock.received().contains("9@42"));
        lock.send("9@1");
        waitFor(() -> got.contains("9@1"));
        Thread.sleep(3500);
        sm.sendMsgToServer("6@42");
        // Sent after a 3.5 second pause in which heartbeats go out. The lock server never answers
        // 6@42, so the loop idles the main looper for up to 40 seconds until the failure message
        // 00@0 is broadcast.
        for (long end = System.currentTimeMillis() + 40000; !got.contains("00@0"); Thread.sleep(100)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One send and three resends make four copies.
        waitFor(() -> count(lock.received(), "6@42") == 4);
        String sent = lock.received();
        // 9@42 was answered by 9@1, so it went out only once; the authentication text also went
        // out once, despite the repeated createNetWork calls.
        assertEquals(1, count(sent, "9@42"));
        assertEquals(1, count(sent, auth));
        // Removing every known message leaves only heartbeats, each one the bare user id, and at
        // least three must have been sent.
        String beats = sent.replace(auth, "").replace("9@42", "").replace("6@42", "");
        assertTrue(beats, beats.matches("(" + u.userid + "){3,}"));
        // Only these three broadcasts arrive, in this order, so heartbeats and resends produce no
        // broadcast.
        assertEquals("[8@1, 9@1, 00@0]", got.toString());
    }

    @Test
    public void sessionAndSearchHistoryAreKeptAndLogoutClearsSession() throws Exception {
        BackendServer.User u = login("13800000010");
        UserManager um = UserManager.getInstance();
        Activity a = Robolectric.setupActivity(Activity.class);
        // Nothing has been saved yet, so no login is found.
        assertFalse(um.isAlreadyLogin(a));
        um.saveLocalUserIdAndToken(a, u.userid, u.token);
        LocationInfo place = new LocationInfo();
        place.setLocationTitle("Station");
        place.setLocationLatitude(22.5);
        um.saveSearchDataList(a, new ArrayList<>(Collections.singletonList(place)));
        // A second activity reads the same saved data, which shows that the data outlives the
        // activity that wrote it.
        Activity b = Robolectric.setupActivity(Activity.class);
        assertTrue(um.isAlreadyLogin(b));
        assertEquals(u.userid, um.getLocalUserId());
        assertEquals(u.token, um.getLocalToken());
        LocationInfo back = um.getSearchDataList(b).get(0);
        assertEquals("Station", back.getLocationTitle());
        // A delta of 0 means the latitude must come back exactly.
        assertEquals(22.5, back.getLocationLatitude(), 0);
        // Logout must clear the saved session and both in-memory objects that login() filled.
        um.loginOut(b);
        assertFalse(um.isAlreadyLogin(b));
        assertNull(um.getUserLoginInfo());
        assertNull(um.getPersonalInfo());
    }
}
