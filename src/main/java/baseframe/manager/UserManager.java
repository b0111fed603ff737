/*
 * Process-wide holder of the signed-in user's state. Login info, personal info and wallet are kept
 * in memory, while the user id, token and location search history are persisted in the default
 * SharedPreferences. Login state survives restarts through saveLocalUserIdAndToken and
 * isAlreadyLogin, and loginOut removes both the stored keys and the in-memory login and personal
 * info, which SocketManager checks before reconnecting. Search history is written and read as a
 * Gson JSON array under SEARCH_DATA_LIST.
 */
package baseframe.manager;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ui.modes.LocationInfo;
import ui.modes.PersonalInfo;
import ui.modes.UserLoginInfo;
import ui.modes.UserWallet;

public class UserManager {

    public static final String USER_ID = "userid";
    public static final String USER_TOKEN = "token";

    // 存放搜索历史的key值
    public static final String SEARCH_DATA_LIST = "SearchDataList";

    private static UserManager mInstance;
    // 存放搜索历史，从本地缓存中获取
    private ArrayList<LocationInfo> locationList = new ArrayList<>();

    /**
     * Double-checked lazy creation locked on UserManager.class.
     */
    public static UserManager getInstance() {
        if (mInstance == null)
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        return mInstance;
    }

    private String locationTitle;

    private String locationSnippet;

    private String locationLatitude;

    private String locationLongitude;



    private PersonalInfo personalInfo;

    private UserLoginInfo userLoginInfo;

    private SharedPreferences locationPreferences;

    private UserWallet userWallet;

    public UserWallet getUserWallet() {
        return userWallet;
    }

    public void setUserWallet(UserWallet userWallet) {
        this.userWallet = userWallet;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }


    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo userLoginInfo) {
        this.userLoginInfo = userLoginInfo;
    }

    /**
     * Stores the id and token of the current login info, so setUserLoginInfo must have been called
     * first; commit writes synchronously.
     */
    public void saveLocalUserIdAndToken(Activity context, int userid, String token) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());

        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(USER_ID,getUserLoginInfo().getUserid());
        edit.putString(USER_TOKEN,getUserLoginInfo().getToken());
        edit.commit();

    }

    /**
     * Loads the saved id and token into the fields behind getLocalUserId and getLocalToken, then
     * reports true only for an id above 0 and a non-empty token; with nothing saved the defaults 0
     * and empty give false.
     */
    public boolean isAlreadyLogin(Activity context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
        userid = preferences.getInt(USER_ID, 0);
        token = preferences.getString(USER_TOKEN, "");
        return userid > 0&&!"".equals(token);
    }

    /**
     * Needs login info set, since the user id and token are read into the query.
     */
    public String h5Url(String pagerName){
        return "https://h5.example"+pagerName+"?user="+userLoginInfo.getUserid()+"&token="+userLoginInfo.getToken()+"&type=android&lang=en";
    }
    public String h5UrlWithoutUser(String pagerName){
        return "http://h5.example"+pagerName+"?type=android&lang=en";
    }

    private  int userid;
    private  String token;
    private SharedPreferences preferences;
    /**
     * Returns 0 until isAlreadyLogin has loaded a saved id.
     */
    public int getLocalUserId(){
        return userid;
    }
    public String getLocalToken(){
        return token;
    }

    /**
     * Removes only the two login keys; the search history under its own key is kept.
     */
    public void loginOut(Activity context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context.getApplicationContext());

        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(USER_ID);
        edit.remove(USER_TOKEN);
        edit.commit();

        setPersonalInfo(null);

        setUserLoginInfo(null);
    }

    // 将搜索结果缓存起来
    public void saveSearchDataList(Activity activity, ArrayList<LocationInfo> locationList) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());

        SharedPreferences.Editor edit = preferences.edit();
        Gson gson = new Gson();
        // An empty list is saved as the JSON text [].
        edit.putString(SEARCH_DATA_LIST,gson.toJson(locationList));
        edit.commit();
    }

    // 从SharedPreferences取出搜索词数组
    public ArrayList<LocationInfo> getSearchDataList(Activity activity) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(activity.getApplicationContext());
        String locationSearchList = preferences.getString(SEARCH_DATA_LIST, null);
        // With nothing saved the cached list, initially empty, is returned unchanged; otherwise it
        // is replaced by the parsed list, and that same list object is handed to callers.
        if (locationSearchList != null) {
            Gson gson = new Gson();
            locationList = gson.fromJson(locationSearchList, new TypeToken<ArrayList<LocationInfo>>() {
            }.getType());
        }
        return locationList;
    }
}
