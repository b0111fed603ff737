/*
 * Lets the user change their phone number in two steps: request a verification code for the new
 * number, then submit the number and the code. Requesting a code starts a 60-second
 * MyCountDownTimer that keeps the code button disabled and shows the seconds left. The code
 * returned by the service is written straight into the code field. Confirming sends the number and
 * code through updatePersonInfo with the user id and token, shows the server's message, and
 * returns to PersonalInformationActivity; onDestroy cancels the timer.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ui.modes.BaseData;
import ui.modes.VerificationCode;

/**
 * 更改手机号界面
 */

public class ChangePhoneNumberActivity extends BaseActivity {

    private ImageView chengephonenumber_backKey_imageView;       //返回键ImageView
    private EditText changephonenumber_newnumber_edt;            //输入新了手机号EditText
    private EditText changephonenumber_code_edt;                 //输入验证码EditText
    private Button changephonenumber_code_button;                //获取验证的Button
    private Button chengephonenumber_confirm_button;             //确认Button
    /**
     * Counts 60 seconds in 1-second ticks; one instance is reused, so each start restarts the same
     * countdown.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000, 1000);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephonenumber_layout);
        initView();
        initClick();

    }





    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private void initView() {
        chengephonenumber_backKey_imageView = (ImageView) findViewById(R.id.chengephonenumber_backKey_imageView);
        changephonenumber_newnumber_edt = (EditText) findViewById(R.id.changephonenumber_newnumber_edt);
        changephonenumber_code_edt = (EditText) findViewById(R.id.changephonenumber_code_edt);
        changephonenumber_code_button = (Button) findViewById(R.id.changephonenumber_code_button);
        chengephonenumber_confirm_button = (Button) findViewById(R.id.chengephonenumber_confirm_button);


    }
    private void initClick(){
        // Each view gets its own MyClickListener instance, but they all dispatch on the clicked
        // view's id in the same switch.
        changephonenumber_code_button.setOnClickListener(new MyClickListener());
        chengephonenumber_confirm_button.setOnClickListener(new MyClickListener());
        chengephonenumber_backKey_imageView.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.chengephonenumber_backKey_imageView:   //返回键
                    finish();
                    break;
                case R.id.changephonenumber_code_button:   //获取验证码
                    String newPhoneNumber = changephonenumber_newnumber_edt.getText().toString();
                    // An invalid number neither starts the countdown nor sends a request, and no
                    // message is shown.
                    if (Util.checkPhone(newPhoneNumber)){
                        // The countdown starts before the request completes and keeps running even
                        // if getCode fails.
                        myCountDownTimer.start();
                        getCode(newPhoneNumber);
                    }
                    break;
                case R.id.chengephonenumber_confirm_button:  //更换手机
                    changePhoneNumber();
                    break;
            }

        }
    }


    private void changePhoneNumber() {
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        String code = changephonenumber_code_edt.getText().toString();
        String newPhoneNumber = changephonenumber_newnumber_edt.getText().toString();
        // The number is checked again on confirm because it may have been edited after the code
        // was sent; the code itself is not checked locally and goes to the server as typed.
        if (newPhoneNumber.equals("") || !Util.checkPhone(newPhoneNumber)){
            Util.toToastAnimation(this,getResources().getString(R.string.phonenumber_not_conformity_txt));
            return;
        }

        // Empty strings are passed for the fields this screen does not change, so only the phone
        // number and the code carry values.
        UserServiceImpl.getInstance().updatePersonInfo(userid, "", newPhoneNumber, code,"","", token, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                // Responses that arrive after the activity is destroyed are dropped, so its views
                // are not touched and no navigation starts.
                if (isDestroy){return;}
                // Whatever description the server returns is shown, and navigation follows without
                // looking at a return code.
                Util.toToastAnimation(ChangePhoneNumberActivity.this,baseData.getRetDesc());
                final Intent intent = new Intent(ChangePhoneNumberActivity.this,PersonalInformationActivity.class);
                // If PersonalInformationActivity is already in the task, the activities above it,
                // this one included, are closed and it is brought to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(context,e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getCode(String newPhoneNumber) {
        UserServiceImpl.getInstance().getVerificationCode(newPhoneNumber, new Observer<VerificationCode>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VerificationCode verificationCode) {
                String code = verificationCode.getCode();
                // The returned code fills the input, so the user does not have to type it.
                changephonenumber_code_edt.setText(code);
            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(ChangePhoneNumberActivity.this,e);

            }

            @Override
            public void onComplete() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops the pending ticks, so onTick and onFinish never update the button after
        // the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    //设置一个倒计时类
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时期间按钮不可点击，并显示剩余秒数
            changephonenumber_code_button.setClickable(false);
            // The seconds left use integer division: 59999 ms remaining shows 59s, so the label
            // counts down from 59 rather than 60.
            changephonenumber_code_button.setText(getResources() .getString(R.string.resend_txt)+"("+millisUntilFinished / 1000 + "s)");
        }
        @Override
        public void onFinish() {
            changephonenumber_code_button.setText(getResources().getString(R.string.changephonenumber_code_button));
            // The button becomes clickable again only after the full minute, once its text has
            // been reset.
            changephonenumber_code_button.setClickable(true);
        }
    }

}
