/*
 * Shows the bound phone number from UserManager's cached profile and controls entry to the
 * number-change screen by the user's cash value. When cash is 0, confirming opens
 * ChangePhoneNumberActivity directly. Otherwise a dialog explains the condition, and confirming it
 * sends a deposit rollback request; its response opens the change screen and shows the server's
 * message 1.5 seconds later.
 */
package ui.content;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.DepositRefundDialog;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import ui.modes.BaseData;

/**
 * 更改绑定手机页面
 */
public class PhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    //返回
    private ImageView phonenumber_backKey_imageView;
    //绑定电话
    private TextView phonenumber_number_txt;
    //确认更改
    private Button phonenumber_confirm_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumber_layout);
        initView();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    /**
     * 找控件并设置数据
     */
    private void initView() {
        phonenumber_backKey_imageView = findViewById(R.id.phonenumber_backKey_imageView);
        phonenumber_number_txt = findViewById(R.id.phonenumber_number_txt);
        phonenumber_confirm_button = findViewById(R.id.phonenumber_confirm_button);
        // The number is taken from the cached profile without a new request, so it shows whatever
        // PersonalInformationActivity last stored.
        phonenumber_number_txt.setText(UserManager.getInstance().getPersonalInfo().getPhonenumber());
        phonenumber_confirm_button.setOnClickListener(this);
        phonenumber_backKey_imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phonenumber_backKey_imageView://返回
                finish();
                break;
            case R.id.phonenumber_confirm_button://确定

                // Only a cash value of exactly 0 skips the dialog; any other value makes the user
                // confirm the deposit step first.
                if (UserManager.getInstance().getPersonalInfo().getCash() == 0) {
                    Intent intent = new Intent(this, ChangePhoneNumberActivity.class);
                    startActivity(intent);
                } else {
                    DepositRefundDialog.Builder builder = new DepositRefundDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.change_number_condition_txt));
                    builder.setConfirmButton(getResources().getString(R.string.determine_txt), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is closed before the rollback request starts, so nothing
                            // on screen shows that the request is in progress.
                            dialog.dismiss();
                            //退还押金
                            strieDepositRefund();
                        }
                    });
                    // Cancelling only closes the dialog and leaves the user on this screen.
                    builder.setCancelButton(getResources().getString(R.string.deposit_refund_dialog_cancel_btn), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }

    }

    /**
     * 撤销押金退款
     */
    private void strieDepositRefund() {
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        // Note the argument order here: token comes before userid, unlike the other service calls
        // in these screens.
        UserServiceImpl.getInstance().depositRollBack(token, userid, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final BaseData baseData) {
                // Any onNext response is treated as success without checking its return code, so
                // the change screen opens whatever the server replied.
                if (!isDestroy) {
                    // The Timer's task runs off the main thread, so the toast is posted through
                    // runOnUiThread. Cancelling inside run stops the timer after its single
                    // execution.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Util.toToastAnimation(PhoneNumberActivity.this, baseData.getRetDesc());
                                }
                            });
                        }
                    }, 1500);//1.5秒后

                    // The change screen starts at once, before the delayed toast, so the message
                    // appears while the new screen is showing.
                    Intent intent = new Intent(PhoneNumberActivity.this, ChangePhoneNumberActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are reported through the context field inherited from BaseActivity,
                // without the isDestroy check used in onNext.
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 申请押金退款
     */
    private void depositRefund() {
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        // Sends userid, the fixed argument 3 and token to the refund service.
        UserServiceImpl.getInstance().depositRefund(userid, 3, token, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                // On any response while the activity is alive, the server's message is shown at
                // once and the change screen opens.
                if (!isDestroy) {
                    Util.toToastAnimation(PhoneNumberActivity.this, baseData.getRetDesc());
                    Intent intent = new Intent(PhoneNumberActivity.this, ChangePhoneNumberActivity.class);
                    startActivity(intent);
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
}
