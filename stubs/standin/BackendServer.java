// Stand-in for the bike-sharing REST backend (http://api.bikeshare.example): a loopback HTTP server with in-memory state.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the /rest/... calls of UserServiceImpl. Success is retCode 1; a refused request (wrong code, wrong token,
 * unknown user or address) is HTTP 400 with {"retCode":0,"retDesc":...}, so the app's observers get onError.
 * A third-party login with an unbound openid is HTTP 200 with retCode 0 and the openid as thirdid.
 */
public class BackendServer {
    public static final String HOST = "http://api.bikeshare.example";

    public static class User {
        public final int userid;
        public String token, phone, nickname, username, trade, company, headportrait, invitationCode;
        public int authentication, credit = 100, cash;
        public double balance;
        public final List<Trip> trips = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<JsonObject> addresses = new ArrayList<>();
        byte[] headimg;

        User(int userid, String token, String phone, String invitationCode) {
            this.userid = userid;
            this.token = token;
            this.phone = phone;
            this.invitationCode = invitationCode;
        }
    }

    public static class Trip {
        public final String id;
        public String bikenumber, fee;
        public long starttime, endtime;   // ms
        public int distance;              // m
        public final List<double[]> points = new ArrayList<>();

        Trip(String id) {
            this.id = id;
        }

        public Trip point(double lat, double lon) {
            points.add(new double[]{lat, lon});
            return this;
        }
    }

    public static class Coupon {
        public String money;
        public long starttime, endtime;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> thirdBindings = new HashMap<>();   // type + ":" + openid
    private final Map<String, String> codes = new HashMap<>();          // phone -> SMS code
    private final List<JsonObject> deposits = new ArrayList<>();
    private final List<JsonObject> rechargeAmounts = new ArrayList<>();
    /** depositPay/balancePay requests received (with their "path"), for tests to inspect. */
    public final List<JsonObject> payRequests = Collections.synchronizedList(new ArrayList<JsonObject>());
    private int nextUserId = 1000, nextId = 1;
    private HttpServer server;

    // ---- seeding ----

    /** The user registered with this phone, created (cash 0, deposit 0) if there is none yet. */
    public synchronized User user(String phone) {
        for (User u : users)
            if (phone.equals(u.phone)) return u;
        User u = new User(++nextUserId, randomString(32), phone, randomString(6).toUpperCase());
        users.add(u);
        return u;
    }

    public synchronized Trip addTrip(User u, String bikenumber, String fee, long starttime, long endtime, int distance) {
        Trip t = new Trip("T" + nextId++);
        t.bikenumber = bikenumber;
        t.fee = fee;
        t.starttime = starttime;
        t.endtime = endtime;
        t.distance = distance;
        u.trips.add(t);
        return t;
    }

    public synchronized void addCoupon(User u, String money, long starttime, long endtime) {
        Coupon c = new Coupon();
        c.money = money;
        c.starttime = starttime;
        c.endtime = endtime;
        u.coupons.add(c);
    }

    /** A deposit option of getDeposit, e.g. ("99", "1"). */
    public synchronized void addDeposit(String money, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("money", money);
        o.addProperty("type", type);
        deposits.add(o);
    }

    /** A recharge amount of selectRealBalance, e.g. (10, 1). */
    public synchronized void addRechargeAmount(int money, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("money", money);
        o.addProperty("type", type);
        rechargeAmounts.add(o);
    }

    // ---- server ----

    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Routes http:// requests of this JVM (so the app's fixed address) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private static class Refused extends Exception {
        Refused(String desc) {
            super(desc);
        }
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/headimg/")) {
                out = headImage(path);
                type = "image/jpeg";
            } else {
                JsonElement body = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                JsonObject res = dispatch(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
                if (res == null) {
                    status = 404;
                    res = result(0, "Unknown path " + path);
                }
                out = gson.toJson(res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused e) {
            status = 400;
            out = gson.toJson(result(0, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String path, JsonObject q) throws Refused {
        switch (path) {
            case "/rest/userlogin/setVerificationCode": return sendCode(q);
            case "/rest/userlogin/getUserLoginInfo": return login(q);
            case "/rest/userlogin/LoginSelf": return loginInfo(auth(q));
            case "/rest/userlogin/ThirdPartyLogin": return thirdLogin(q);
            case "/rest/userlogin/ThirdPartyLoginBind": return thirdBind(q);
            case "/rest/userinfo/getPersonalInfo": return withInfo(personalInfo(auth(q)));
            case "/rest/personalInfo/getUpdatePersonInfo": return updatePersonInfo(q);
            case "/rest/personalInfo/setRealName": return setRealName(q);
            case "/rest/personalInfo/setHeadImg": return setHeadImg(q);
            case "/rest/personalInfo/getInvitationcode": return invitationCode(q);
            case "/rest/address/addCommonAddress": return addAddress(q);
            case "/rest/address/selectCommonAddress": return withInfo(copy(auth(q).addresses));
            case "/rest/address/updateCommonAddress": return updateAddress(q);
            case "/rest/userinfo/getUserWallet": return wallet(q);
            case "/rest/depositBalance/getDeposit": auth(q); return withInfo(copy(deposits));
            case "/rest/personalInfo/selectRealBalance": auth(q); return withInfo(copy(rechargeAmounts));
            case "/rest/stripe/depositRollBack":
            case "/rest/depositWX/refundWX": auth(q).cash = 0; return result(1, "Deposit refunded");
            case "/rest/stripe/depositPay": auth(q).cash = Integer.parseInt(option(deposits, q)); return paid(path, q);
            case "/rest/stripe/balancePay": auth(q).balance += Double.parseDouble(option(rechargeAmounts, q)); return paid(path, q);
            case "/rest/userinfo/getmytrip": return myTrips(q);
            case "/rest/userinfo/getTrajectory": return trajectory(q);
            case "/rest/personalInfo/GetCouponList": return coupons(q);
            default: return null;
        }
    }

    // ---- handlers ----

    private JsonObject sendCode(JsonObject q) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        codes.put(str(q, "phone"), code);
        JsonObject r = result(1, "Verification code sent");
        r.addProperty("code", code);
        return r;
    }

    private void checkCode(String phone, String code) throws Refused {
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone)))
            throw new Refused("Wrong verification code");
        codes.remove(phone);
    }

    private JsonObject login(JsonObject q) throws Refused {
        checkCode(str(q, "phone"), str(q, "code"));
        return loginInfo(user(str(q, "phone")));
    }

    private JsonObject loginInfo(User u) {
        JsonObject info = new JsonObject();
        info.addProperty("userid", u.userid);
        info.addProperty("token", u.token);
        info.addProperty("cash", u.cash);
        info.addProperty("usetype", 0);
        return withInfo(info);
    }

    private JsonObject thirdLogin(JsonObject q) {
        User u = thirdBindings.get(str(q, "type") + ":" + str(q, "openid"));
        JsonObject r = u != null ? loginInfo(u) : result(0, "Account not bound to a phone number");
        r.addProperty("thirdid", str(q, "openid"));
        return r;
    }

    private JsonObject thirdBind(JsonObject q) throws Refused {
        checkCode(str(q, "phone"), str(q, "code"));
        User u = user(str(q, "phone"));
        thirdBindings.put(str(q, "type") + ":" + str(q, "thirdid"), u);
        JsonObject r = loginInfo(u);
        r.addProperty("thirdid", str(q, "thirdid"));
        return r;
    }

    private JsonObject personalInfo(User u) {
        long minutes = 0, meters = 0;
        for (Trip t : u.trips) {
            meters += t.distance;
            minutes += (t.endtime - t.starttime) / 60000;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("token", u.token);
        o.addProperty("headportrait", u.headportrait);
        o.addProperty("nickname", u.nickname);
        o.addProperty("username", u.username);
        o.addProperty("phonenumber", u.phone);
        o.addProperty("trade", u.trade);
        o.addProperty("company", u.company);
        o.addProperty("authentication", u.authentication);
        o.addProperty("credit", u.credit);
        o.addProperty("distance", String.valueOf(meters));
        o.addProperty("totaltime", String.valueOf(minutes));
        o.addProperty("cash", u.cash);
        o.addProperty("balance", String.valueOf(u.balance));
        return o;
    }

    private JsonObject updatePersonInfo(JsonObject q) throws Refused {
        User u = auth(q);
        String phone = str(q, "phoneNumber");
        if (!phone.isEmpty()) {
            checkCode(phone, str(q, "code"));
            for (User other : users)
                if (other != u && phone.equals(other.phone)) throw new Refused("Phone number already in use");
            u.phone = phone;
        }
        if (!str(q, "nickname").isEmpty()) u.nickname = str(q, "nickname");
        if (!str(q, "company").isEmpty()) u.company = str(q, "company");
        if (!str(q, "trade").isEmpty()) u.trade = str(q, "trade");
        return result(1, "Updated successfully");
    }

    private JsonObject setRealName(JsonObject q) throws Refused {
        User u = auth(q);
        u.username = str(q, "username");
        u.authentication = 1;
        return result(1, "Real-name authentication passed");
    }

    private JsonObject setHeadImg(JsonObject q) throws Refused {
        User u = auth(q);
        u.headimg = Base64.getMimeDecoder().decode(str(q, "headimg"));
        u.headportrait = HOST + "/headimg/" + u.userid + ".jpg?v=" + nextId++;
        JsonObject info = new JsonObject();
        info.addProperty("headportrait", u.headportrait);
        return withInfo(info);
    }

    private byte[] headImage(String path) throws Refused {
        String id = path.substring("/headimg/".length()).replace(".jpg", "");
        for (User u : users)
            if (String.valueOf(u.userid).equals(id) && u.headimg != null) return u.headimg;
        throw new Refused("No such image");
    }

    private JsonObject invitationCode(JsonObject q) throws Refused {
        JsonObject r = result(1, "Success");
        r.addProperty("invitationCode", auth(q).invitationCode);
        return r;
    }

    private JsonObject addAddress(JsonObject q) throws Refused {
        User u = auth(q);
        int type = q.get("addresstype").getAsInt();
        for (int i = u.addresses.size() - 1; i >= 0; i--)   // one address per type (1 company, 2 home)
            if (u.addresses.get(i).get("addresstype").getAsInt() == type) u.addresses.remove(i);
        JsonObject a = new JsonObject();
        a.addProperty("addressid", String.valueOf(nextId++));
        a.addProperty("addresstype", type);
        fillAddress(a, q);
        u.addresses.add(a);
        return result(1, "Address added");
    }

    private void fillAddress(JsonObject a, JsonObject q) {
        a.addProperty("addresstitle", str(q, "addresstitle"));
        a.addProperty("address", str(q, "address"));
        a.addProperty("lon", q.get("lon").getAsDouble());
        a.addProperty("lat", q.get("lat").getAsDouble());
    }

    private JsonObject updateAddress(JsonObject q) throws Refused {
        for (JsonObject a : auth(q).addresses)
            if (a.get("addressid").getAsString().equals(str(q, "addressid"))) {
                fillAddress(a, q);
                return result(1, "Address updated");
            }
        throw new Refused("No such address");
    }

    private JsonObject wallet(JsonObject q) throws Refused {
        User u = auth(q);
        JsonObject info = new JsonObject();
        info.addProperty("balance", String.valueOf(u.balance));
        info.addProperty("cash", String.valueOf(u.cash));
        return withInfo(info);
    }

    /** The money of the deposit option or recharge amount whose type the request names. */
    private static String option(List<JsonObject> options, JsonObject q) throws Refused {
        for (JsonObject o : options)
            if (o.get("type").getAsString().equals(str(q, "type"))) return o.get("money").getAsString();
        throw new Refused("Unknown payment type " + str(q, "type"));
    }

    private JsonObject paid(String path, JsonObject q) {
        q.addProperty("path", path);
        payRequests.add(q);
        return result(1, "Payment successful");
    }

    private List<Trip> newestFirst(User u) {
        List<Trip> trips = new ArrayList<>(u.trips);
        trips.sort(Comparator.comparingLong((Trip t) -> t.starttime).reversed());
        return trips;
    }

    private JsonObject myTrips(JsonObject q) throws Refused {
        List<Trip> trips = newestFirst(auth(q));
        int rows = q.get("rows").getAsInt(), page = q.get("page").getAsInt();   // page counts from 1
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * rows; i >= 0 && i < trips.size() && i < page * rows; i++) {
            Trip t = trips.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("bikenumber", t.bikenumber);
            o.addProperty("fee", t.fee);
            o.addProperty("starttime", String.valueOf(t.starttime));
            o.addProperty("endtime", String.valueOf(t.endtime));
            o.addProperty("distance", String.valueOf(t.distance));
            list.add(o);
        }
        return withInfo(list);
    }

    private JsonObject trajectory(JsonObject q) throws Refused {
        JsonArray list = new JsonArray();
        for (Trip t : auth(q).trips)
            if (t.id.equals(str(q, "useid")))
                for (double[] p : t.points) {
                    JsonObject o = new JsonObject();
                    o.addProperty("lat", p[0]);
                    o.addProperty("lon", p[1]);
                    list.add(o);
                }
        return withInfo(list);
    }

    /** Coupons starting after `starttime` (a cursor, "0" = from the first), oldest first, at most `pagesize`. */
    private JsonObject coupons(JsonObject q) throws Refused {
        List<Coupon> all = new ArrayList<>(auth(q).coupons);
        all.sort(Comparator.comparingLong((Coupon c) -> c.starttime));
        long after = Long.parseLong(str(q, "starttime"));
        int size = q.get("pagesize").getAsInt();
        JsonArray list = new JsonArray();
        for (Coupon c : all) {
            if (c.starttime <= after || list.size() >= size) continue;
            JsonObject o = new JsonObject();
            o.addProperty("money", c.money);
            o.addProperty("starttime", String.valueOf(c.starttime));
            o.addProperty("endtime", String.valueOf(c.endtime));
            list.add(o);
        }
        return withInfo(list);
    }

    // ---- helpers ----

    /** The user named by userid, if the token is his. */
    private User auth(JsonObject q) throws Refused {
        int id = q.has("userid") ? q.get("userid").getAsInt() : 0;
        for (User u : users)
            if (u.userid == id) {
                if (!u.token.equals(str(q, "token"))) throw new Refused("Login expired, please log in again");
                return u;
            }
        throw new Refused("Unknown user");
    }

    private static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(int retCode, String retDesc) {
        JsonObject r = new JsonObject();
        r.addProperty("retCode", retCode);
        r.addProperty("retDesc", retDesc);
        return r;
    }

    private static JsonObject withInfo(JsonElement info) {
        JsonObject r = result(1, "Success");
        r.add("info", info);
        return r;
    }

    private static JsonArray copy(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
