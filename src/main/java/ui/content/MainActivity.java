/*
 * Entry screen that, at start, either opens the sign-in screen or logs in again quietly with the
 * id and token saved on the device, then fetches the profile and shows the user's name. fastLogin
 * and loadPersonalInfo are chained through UserManager: a successful quick login stores the new
 * login info, and loadPersonalInfo reads it back, so it may run only after a login has been
 * stored. Every network callback checks isDestroy before it touches the screen. Coming back from
 * sign-in without a stored login closes this screen, and the menu entries open other screens or a
 * dialog.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.ShowDialogShare;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ui.modes.BaseDataObject;
import ui.modes.PersonalInfo;
import ui.modes.UserLoginInfo;

/**
 * 启动页：没有登录记录时去登录，有则快速登录并加载个人信息；提供各页面入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to tell a return from the sign-in screen apart
     * from other results.
     */
    private static final int REQUEST_LOGIN = 1;
    private TextView main_userName_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        main_userName_textView = (TextView) findViewById(R.id.main_userName_textView);
        // Every id here gets this activity as its click listener, so onClick needs a case for each
        // one; the switch has no default, so an id without a case does nothing when tapped.
        int[] entries = {R.id.main_personalInformation_textView, R.id.main_myTrip_textView, R.id.main_myWallet_textView,
                R.id.main_myCoupon_textView, R.id.main_inviteFriends_textView, R.id.main_creditScore_textView,
                R.id.main_authentication_textView, R.id.main_commonAddress_textView,
                R.id.main_customerService_textView, R.id.main_loginOut_textView};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // When UserManager reports a saved login, the saved token is checked with the server;
        // otherwise the sign-in screen opens at once.
        if (UserManager.getInstance().isAlreadyLogin(this)) {
            fastLogin();
        } else {
            toLogin();
        }
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void toLogin() {
        // Started for a result so that onActivityResult can close this screen if the user leaves
        // sign-in without logging in.
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_LOGIN);
    }

    /**
     * 用本地保存的userid和token快速登录
     */
    private void fastLogin() {
        int userid = UserManager.getInstance().getLocalUserId();
        String token = UserManager.getInstance().getLocalToken();
        UserServiceImpl.getInstance().fastLogin(userid, token, new Observer<BaseDataObject<UserLoginInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
                // The reply can arrive after the screen is gone, and then nothing is shown or
                // started.
                if (isDestroy)
                    return;
                // Return code 1 means the saved token was accepted. The returned id and token
                // replace both the in-memory and the saved ones, and only then is the profile
                // loaded, because loadPersonalInfo reads them from UserManager. Any other code
                // sends the user to sign-in.
                if (userLoginInfoBaseDataObject.getRetCode() == 1) {
                    UserLoginInfo userLoginInfo = userLoginInfoBaseDataObject.getInfo();
                    UserManager.getInstance().setUserLoginInfo(userLoginInfo);
                    UserManager.getInstance().saveLocalUserIdAndToken(MainActivity.this, userLoginInfo.getUserid(), userLoginInfo.getToken());
                    loadPersonalInfo();
                } else {//登录已失效，重新登录
                    toLogin();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {//服务器拒绝（登录已失效）或网络错误，重新登录
                    Util.toastErr(MainActivity.this, e);
                    toLogin();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载个人信息
     */
    private void loadPersonalInfo() {
        // Needs login info already stored by setUserLoginInfo: fastLogin calls this only after
        // storing it, and onRestart checks for it first.
        int userid = UserManager.getInstance().getUserLoginInfo().getUserid();
        String token = UserManager.getInstance().getUserLoginInfo().getToken();
        UserServiceImpl.getInstance().getPersonalInfo(userid, token, new Observer<BaseDataObject<PersonalInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<PersonalInfo> personalInfoBaseDataObject) {
                // A refused request only shows the server's reason, and the stored profile and the
                // shown name keep their earlier values.
                if (!isDestroy && personalInfoBaseDataObject.getRetCode() != 1) {//服务器拒绝, 没有个人信息
                    Util.toToastAnimation(MainActivity.this, personalInfoBaseDataObject.getRetDesc());
                } else if (!isDestroy) {
                    PersonalInfo personalInfo = personalInfoBaseDataObject.getInfo();
                    UserManager.getInstance().setPersonalInfo(personalInfo);
                    // Shows the nickname, or the phone number when the nickname is null; an empty
                    // nickname is shown as empty text.
                    main_userName_textView.setText(personalInfo.getNickname() == null ? personalInfo.getPhonenumber() : personalInfo.getNickname());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy)
                    Util.toastErr(MainActivity.this, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 从登录页（或登录后的押金页）及其他页面回来时重新加载个人信息
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Without login info in memory nothing reloads, for example while the first quick login is
        // still waiting for its reply.
        if (UserManager.getInstance().getUserLoginInfo() != null) {
            loadPersonalInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //没有登录就离开了登录页
        if (requestCode == REQUEST_LOGIN && UserManager.getInstance().getUserLoginInfo() == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_personalInformation_textView:
                // The entries up to credit score open screens by the action strings held in
                // ActivityManager, not by class, so the system resolves which activity runs.
                startActivity(new Intent(ActivityManager.PERSONAL_INFORMATION_ACTIVITY));
                break;
            case R.id.main_myTrip_textView:
                startActivity(new Intent(ActivityManager.MY_TRIP_ACTIVITY));
                break;
            case R.id.main_myWallet_textView:
                startActivity(new Intent(ActivityManager.MY_WALLET_ACTIVITY));
                break;
            case R.id.main_myCoupon_textView:
                startActivity(new Intent(ActivityManager.MY_COUPON_ACTIVITY));
                break;
            case R.id.main_inviteFriends_textView:
                startActivity(new Intent(ActivityManager.INVITE_FRIENDS_ACTIVITY));
                break;
            case R.id.main_creditScore_textView:
                startActivity(new Intent(ActivityManager.CREDIT_SCORE_ACTIVITY));
                break;
            case R.id.main_authentication_textView:
                startActivity(new Intent(this, AuthenticationNameActivity.class));
                break;
            case R.id.main_commonAddress_textView:
                Intent addressIntent = new Intent(this, AddCommonAddActivity.class);
                addressIntent.putExtra("isLogin", true);
                startActivity(addressIntent);
                break;
            case R.id.main_customerService_textView:
                ShowDialogShare.getInstance().ShowDialog(this, this);
                break;
            case R.id.main_loginOut_textView:
                // Logout clears the stored session first, so the sign-in screen it opens starts
                // with no login. If the user backs out of that screen, onActivityResult finds no
                // login and closes this screen.
                UserManager.getInstance().loginOut(this);
                main_userName_textView.setText("");
                toLogin();
                break;
        }
    }
}
