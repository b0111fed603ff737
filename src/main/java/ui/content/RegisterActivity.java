/*
 * Signs a user in with a phone number and SMS verification code, or through WEIXIN or QQ
 * authorization from the UMeng share SDK, and stores the login info the server returns in
 * UserManager. The register button's label selects its action. In normal mode it validates the
 * form and calls login. After a third-party login reports that no phone is bound, the label
 * switches to the bind text and the same button calls thirdBindPhone with the saved thirdid and
 * loginType. loginType, thirdid, phone and code are fields shared between these steps, so the
 * third-party callback must run before binding can. Successful responses go to saveUserInfo, which
 * either opens the deposit screen or hands bike info back to the caller and finishes.
 */
package ui.content;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Log;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import ui.modes.BaseDataObject;
import ui.modes.BikeInfo;
import ui.modes.UserLoginInfo;
import ui.modes.VerificationCode;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView register_cancel_imageView;
    private TextView register_user_agreement;
    private Button registerVerificationCodeButton;
    /**
     * Drives the resend lockout: 60000 ms in total with a tick each 1000 ms, so the
     * verification-code button stays disabled for about 60 seconds after the server answers. It is
     * started in getVerifi's onNext and cancelled in onDestroy.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);
    private EditText register_phoneNumber_editText;
    private EditText register_verificationCode_editText;
    private CheckBox register_agreement_checkBox;
    private Button clickRegisterButton;
    private InputMethodManager imm;
    /**
     * Filled by registerJudge and read by bindPhoneNumber; toRegister reads the edit texts into
     * locals instead.
     */
    private String phone;
    private String code;
    private RelativeLayout register_wxlogin_btn;
    private RelativeLayout register_qqlogin_btn;
    private BikeInfo bikeInfo;
    /**
     * null marks a plain phone-code login, "0" is set by wxLogin and "1" by qqLogin. The value is
     * sent to thirdLogin and thirdBindPhone, and loginSuccess saves only when it is null.
     */
    private String loginType = null;
    /**
     * Set from the thirdLogin response and needed later by bindPhoneNumber.
     */
    private String thirdid;
    private LinearLayout register_third_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setContentView(R.layout.activity_register_layout);
        // Kept so that getVerifi can hide the soft keyboard.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initView must run before initClick, which dereferences the views it looks up.
        initView();
        initClick();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void initClick() {
        clickRegisterButton.setOnClickListener(this);
        register_user_agreement.setOnClickListener(this);
        registerVerificationCodeButton.setOnClickListener(this);
        register_cancel_imageView.setOnClickListener(this);
        register_wxlogin_btn.setOnClickListener(this);
        register_qqlogin_btn.setOnClickListener(this);
    }

    private void initView() {
        register_cancel_imageView = (ImageView) findViewById(R.id.register_cancel_imageView);
        register_user_agreement = (TextView) findViewById(R.id.register_user_agreement);
        register_wxlogin_btn = (RelativeLayout) findViewById(R.id.register_wxlogin_btn);
        register_qqlogin_btn = (RelativeLayout) findViewById(R.id.register_qqlogin_btn);
        register_phoneNumber_editText = (EditText) findViewById(R.id.register_phoneNumber_editText);
        register_verificationCode_editText = (EditText) findViewById(R.id.register_verificationCode_editText);
        register_agreement_checkBox = (CheckBox) findViewById(R.id.register_agreement_checkBox);
        register_third_layout = (LinearLayout) findViewById(R.id.register_third_layout);

        clickRegisterButton = (Button) findViewById(R.id.register_clickRegister_button);
        registerVerificationCodeButton = (Button) findViewById(R.id.register_verificationCode_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_cancel_imageView:
                finish();
                break;
            case R.id.register_verificationCode_button:
                getVerifi();
                break;
            case R.id.register_user_agreement:
                Intent intent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                intent.putExtra("pageUrl", "/userAgreement.html");
                startActivity(intent);
                break;
            case R.id.register_clickRegister_button:
                // The label decides the mode: thirdLogin switches it to the bind text when the
                // account has no phone bound. Resetting loginType to null here makes loginSuccess
                // accept the response even after an earlier third-party attempt set it.
                if(clickRegisterButton.getText().toString().equals(getResources().getString(R.string.register_btn))){
                    loginType = null;
                    toRegister();
                }else if(clickRegisterButton.getText().toString().equals(getResources().getString(R.string.bind_phonenumber_txt))){
                    bindPhoneNumber();
                }
                break;
            case R.id.register_qqlogin_btn://QQ
                qqLogin();
                break;
            case R.id.register_wxlogin_btn://微信
                wxLogin();
                break;
            default:
                break;
        }
    }

    private void qqLogin() {
        loginType = "1";
        // login_medias[1] is SHARE_MEDIA.QQ. The result arrives in authListener, which relies on
        // loginType already being set.
        UMShareAPI.get(RegisterActivity.this).getPlatformInfo(RegisterActivity.this, login_medias[1], authListener);
    }

    private void wxLogin() {
        loginType = "0";
        UMShareAPI.get(RegisterActivity.this).getPlatformInfo(RegisterActivity.this, login_medias[0], authListener);
    }

    /**
     * Only checks that the number is non-empty, not its format.
     */
    public void getVerifi() {
        String phone = register_phoneNumber_editText.getText().toString();
        View view = getWindow().peekDecorView();
        if (!phone.equals("")) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            registerVerificationCodeButton.setClickable(false);   //等服务器回复前不能再点
            UserServiceImpl.getInstance().getVerificationCode(phone, new Observer<VerificationCode>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(VerificationCode verificationCode) {
                    if (isDestroy)
                        return;
                    // The countdown starts only once the server answers, and its ticks keep the
                    // button disabled.
                    myCountDownTimer.start();
                    String verifiCode = verificationCode.getCode();
                    // If the response carries the code itself, it is filled in so the user need
                    // not type it.
                    if (verifiCode != null && !verifiCode.equals("")) {
                        register_verificationCode_editText.setText(verifiCode);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Re-enabled on failure so the user can retry without waiting for a countdown.
                    registerVerificationCodeButton.setClickable(true);
                    Util.toToastAnimation(RegisterActivity.this, getResources().getString(R.string.getcode_fail_txt));
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            Util.toToastAnimation(this, getResources().getString(R.string.phonenumber_not_conformity_txt));
        }
    }

    private void toRegister() {
        String phone = register_phoneNumber_editText.getText().toString();
        String code = register_verificationCode_editText.getText().toString();
        // The if has no braces and guards only the login call; when a check fails, registerJudge
        // has already shown the reason.
        if(registerJudge())
        UserServiceImpl.getInstance().login(phone, code, new Observer<BaseDataObject<UserLoginInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
                if (isDestroy)
                    return;
                // loginType was reset to null in onClick, so loginSuccess goes on to saveUserInfo.
                loginSuccess(userLoginInfoBaseDataObject);

            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(context, e);

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Checks run in the order phone, code, agreement box, and only the first failing one is
     * reported by a toast. The result is true only when all three pass. It also copies the inputs
     * into the phone and code fields that bindPhoneNumber uses.
     */
    private boolean registerJudge() {
        phone = register_phoneNumber_editText.getText().toString();
        code = register_verificationCode_editText.getText().toString();
        if (!phone.equals("")) {
            if (!code.equals("")) {
                if (register_agreement_checkBox.isChecked()) {
                    return true;
                } else {
                    Util.toToastAnimation(this, getResources().getString(R.string.agree_agreement_txt));
                }
            } else {
                Util.toToastAnimation(this, getResources().getString(R.string.pleas_input_code_txt));
            }
        } else {
            Util.toToastAnimation(this, getResources().getString(R.string.phonenumber_not_conformity_txt));
        }
        return false;
    }

    private void loginSuccess(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
        // A non-null loginType means a third-party flow is running, and the response is then
        // ignored here.
        if (loginType == null) {
            if (userLoginInfoBaseDataObject.getBikeInfo() != null) {//有绑定的车辆
                // Kept in the field so saveUserInfo can return it to the caller.
                bikeInfo = userLoginInfoBaseDataObject.getBikeInfo();
            }
            saveUserInfo(userLoginInfoBaseDataObject);
        }
    }

    private void saveUserInfo(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
        UserLoginInfo userLoginInfo = userLoginInfoBaseDataObject.getInfo();
        UserManager.getInstance().setUserLoginInfo(userLoginInfo);
        // Stores the session in memory and persists the user id and token through UserManager
        // before any navigation.
        UserManager.getInstance().saveLocalUserIdAndToken(this, userLoginInfo.getUserid(), userLoginInfo.getToken());
        // Zero cash sends the user to DepositSupplementActivity and finishes without setting a
        // result, so the caller gets no bike info on this path.
        if (userLoginInfo.getCash() == 0) {//表示押金为零需要补充押金
            Intent intent = new Intent(RegisterActivity.this, DepositSupplementActivity.class);
            startActivity(intent);
            finish();
        } else {
            // A result is set only when bikeInfo was filled, which happens only in loginSuccess;
            // otherwise the activity finishes with no result set.
            if (bikeInfo != null) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelable("bikeInfo", bikeInfo);
                // usetype travels with the bike so the caller receives both in one bundle.
                bundle.putInt("usetype",userLoginInfo.getUsetype());
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
            }
            finish();
        }
    }

    //绑定手机
    private void bindPhoneNumber() {
        // Reached only after thirdLogin has stored thirdid and loginType. registerJudge refills
        // phone and code first so the call sends the current input.
        if(registerJudge())
        UserServiceImpl.getInstance().thirdBindPhone(phone, code, thirdid, loginType, new Observer<BaseDataObject<UserLoginInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
                if (isDestroy)
                    return;
                // Unlike toRegister, this path skips loginSuccess, so bikeInfo is not taken from
                // this response.
                saveUserInfo(userLoginInfoBaseDataObject);
            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    //第三方登录
    private void thirdLogin(String openid) {
        // loginType is whatever wxLogin or qqLogin set before authorization.
        UserServiceImpl.getInstance().thirdLogin(openid, loginType, "0", new Observer<BaseDataObject<UserLoginInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<UserLoginInfo> userLoginInfoBaseDataObject) {
                if (isDestroy)
                    return;
                // Saved before the retCode check so the bind flow can use it if login fails.
                thirdid = userLoginInfoBaseDataObject.getThirdid();
                if (userLoginInfoBaseDataObject.getRetCode() == 1) {//登陆成功
                    saveUserInfo(userLoginInfoBaseDataObject);
                } else {//登陆失败  没有绑定手机
                    // Hides the third-party buttons and turns the register button into the bind
                    // button, which onClick then routes to bindPhoneNumber.
                    register_third_layout.setVisibility(View.GONE);
                    clickRegisterButton.setText(getResources().getString(R.string.bind_phonenumber_txt));
                    Util.toToastAnimation(RegisterActivity.this, getResources().getString(R.string.please_bindphone_txt));
                }
            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Indexed by wxLogin (0) and qqLogin (1).
     */
    private SHARE_MEDIA[] login_medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
           // The platform's openid from the authorization data is the key sent to thirdLogin.
           String openid = data.get("openid");
            thirdLogin(openid);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, "onError: " + t.getMessage());
            Util.toToastAnimation(RegisterActivity.this, t.toString());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish the authorization it started and call
        // authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer no longer updates the button once the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept disabled on every tick, which covers the whole time after onNext starts the
            // timer.
            registerVerificationCodeButton.setClickable(false);
            // Shows whole seconds left. For example, 42500 ms remaining gives 42500 / 1000 = 42,
            // shown as 42s in parentheses after the resend text.
            registerVerificationCodeButton.setText(getResources().getString(R.string.resend_txt)+"(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button when the 60 seconds elapse.
            registerVerificationCodeButton.setText(getResources().getString(R.string.changephonenumber_code_button));
            registerVerificationCodeButton.setClickable(true);
        }
    }
}
