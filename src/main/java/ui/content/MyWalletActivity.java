/*
 * Shows the signed-in user's wallet balance and deposit, and links to recharge, deposit top-up,
 * deposit refund and a detail page. onCreate binds the views, makes this activity the click
 * listener for all five controls, then fetches the wallet. The fetch runs again on onRestart and
 * after a refund call succeeds. Each wallet response is stored in UserManager and decides whether
 * the deposit top-up link is shown. Both refund methods read the user id and token from
 * UserManager at call time, so a user must already be signed in.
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
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ui.modes.BaseData;
import ui.modes.BaseDataObject;
import ui.modes.UserWallet;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backKeyImageView;//返回按钮
    private Button rechargeButton;//充值按钮
    private TextView depositSupplementTextView;//押金补缴
    private TextView detailTextView;//详情
    private TextView myWallet_deposit_textView;
    private TextView myWallet_balance_textView;//余额
    private TextView myWallet_depositRefund_textView;//押金退还

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet_layout);
        initView();
        initClick();
        initData();
    }


    private void initData() {
        requestWallet();
    }


    /**
     * 获取数据(获得我的钱包)
     */
    private void requestWallet() {
        // The HUD is shown before the request and is only dismissed from onNext or onError. If the
        // activity is already destroyed when a callback arrives, it is left as is.
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.please_wait_txt),
                true, true, null);
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        UserServiceImpl.getInstance().getUserWallet(userid, token, new Observer<BaseDataObject<UserWallet>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<UserWallet> userWalletBaseDataObject) {
                // isDestroy comes from BaseActivity. It stops a late network reply from writing to
                // views of an activity that has gone away.
                if (!isDestroy) {
                    UserWallet userWallet = userWalletBaseDataObject.getInfo();
                    UserManager.getInstance().setUserWallet(userWallet);

                    // The balance arrives as a string and goes through Float.parseFloat, so
                    // "12.50" is shown as "12.5". A non-numeric string throws inside onNext before
                    // the HUD is dismissed.
                    myWallet_balance_textView.setText("" + Float.parseFloat(userWalletBaseDataObject.getInfo().getBalance()));
                    myWallet_deposit_textView.setText(getResources().getString(R.string.deposit_txt) + " " + userWalletBaseDataObject.getInfo().getCash() + " " + getResources().getString(R.string.money_txt));
                    // The deposit must be a whole-number string. Any non-zero deposit, such as
                    // "299", hides the top-up link, and "0" shows it. A value like "299.0" makes
                    // Integer.parseInt throw.
                    if (Integer.parseInt(userWalletBaseDataObject.getInfo().getCash()) != 0) {
                        depositSupplementTextView.setVisibility(View.GONE);
                    } else {
                        depositSupplementTextView.setVisibility(View.VISIBLE);
                    }
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy) {
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * This must run after initView, because it attaches listeners to the fields that initView
     * assigns. Called earlier, every field would still be null.
     */
    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        depositSupplementTextView.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        detailTextView.setOnClickListener(this);
        myWallet_depositRefund_textView.setOnClickListener(this);
    }

    private void initView() {
        backKeyImageView = (ImageView) findViewById(R.id.myWallet_backKey_imageView);
        rechargeButton = (Button) findViewById(R.id.myWallet_recharge_button);
        depositSupplementTextView = (TextView) findViewById(R.id.myWallet_depositSupplement_textView);
        detailTextView = (TextView) findViewById(R.id.myWallet_detail_textView);
        myWallet_deposit_textView = (TextView) findViewById(R.id.myWallet_deposit_textView);
        myWallet_balance_textView = (TextView) findViewById(R.id.myWallet_balance_textView);
        myWallet_depositRefund_textView = (TextView) findViewById(R.id.myWallet_depositRefund_textView);

    }


    @Override
    public void onClick(View v) {
        // Every id handled here belongs to a control registered in initClick. A click on any other
        // view falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.myWallet_recharge_button:
                Intent intentRecharge = new Intent(MyWalletActivity.this, RechargeActivity.class);
                startActivity(intentRecharge);
                break;
            case R.id.myWallet_depositRefund_textView:
                // Confirming closes the dialog and then starts the refund request. Cancelling only
                // closes it, so no request is sent.
                DepositRefundDialog.Builder builder = new DepositRefundDialog.Builder(MyWalletActivity.this);
                builder.setMessage(getResources().getString(R.string.deposit_refund_dialog_message));
                builder.setConfirmButton(getResources().getString(R.string.determine_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        strieDepositRefund();
                    }
                });
                builder.setCancelButton(getResources().getString(R.string.deposit_refund_dialog_cancel_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.myWallet_depositSupplement_textView:
                Intent intentDepositSupplement = new Intent(MyWalletActivity.this, DepositSupplementActivity.class);
                startActivity(intentDepositSupplement);
                break;
            case R.id.myWallet_backKey_imageView:
                finish();
                break;
            case R.id.myWallet_detail_textView:
                // The target is chosen by an action string from ActivityManager, not a class. The
                // "pageUrl" extra is a relative path passed to whichever activity handles that
                // action.
                Intent intentDetail = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                intentDetail.putExtra("pageUrl", "/structure.html");
                startActivity(intentDetail);
                break;
        }
    }

    /**
     * 用户原路退还押金（serverMode）
     */
    private void strieDepositRefund() {
        // On success, the server's retDesc is shown as a toast and the wallet is fetched again, so
        // the deposit and balance refresh. This request shows no HUD and does not check isDestroy.
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        // depositRollBack takes the token before the user id, the reverse of the order used by
        // depositRefund below.
        UserServiceImpl.getInstance().depositRollBack(token, userid,new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                Util.toToastAnimation(MyWalletActivity.this,baseData.getRetDesc());
                requestWallet();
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


    /**
     * 用户转入余额（服务器模式）
     */
    private void depositRefund() {
        // Sends the user id, the fixed value 3 and the token. On success it shows the server
        // message and refetches the wallet, the same as strieDepositRefund.
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance(). getPersonalInfo().getToken();
        UserServiceImpl.getInstance().depositRefund(userid, 3, token, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                Util.toToastAnimation(MyWalletActivity.this,baseData.getRetDesc());
                requestWallet();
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
    /**
     * Returning to this screen, for example after recharging, refetches the wallet so the balance
     * and deposit are not stale.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        requestWallet();
    }

    /**
     * Both connectivity hooks are empty, so going offline or back online changes nothing on this
     * screen.
     */
    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

}
