/*
 * Loads the user's current deposit and two deposit options from the server, shows the options as
 * selectable amounts, and picks explanatory text by comparing them with the current deposit.
 * onCreate binds the views, starts the deposit query and wires the clicks. The query's result
 * fills money1, money2, cash and deposits, which the recharge button and the payment calls read
 * later. With no deposit held (cash "0"), the recharge button turns the entered card into a Stripe
 * token and sends it to the server. With a deposit held, it offers to roll that deposit back and
 * then reloads. A WeChat Pay path builds payment parameters from a server prepay id and refreshes
 * personal info when the payment succeeds.
 */
package ui.content;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import baseframe.core.BaseActivity;
import baseframe.core.custom.DepositRefundDialog;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;
import com.kaopudian.rdbike.wx_pay.WXPay;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.modes.BaseData;
import ui.modes.BaseDataObject;
import ui.modes.DepositBalance;
import ui.modes.PersonalInfo;
import ui.modes.RechargeWXPrepayid;

public class DepositSupplementActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout selectWeChatPayRelativeLayout;//微信选择布局
    private RelativeLayout selectAliPayRelativeLayout;//支付宝选择布局
    private ImageView selectWeChatImageView;//微信选择圆圈
    private ImageView selectAliPayImageView;//支付宝选择圆圈
    private LinearLayout depositSupplement_replace_selectMoneyOne_linearLayout;//金额布局
    private LinearLayout depositSupplement_replace_selectMoneyTwo_linearLayout;//金额布局第二个
    private TextView explainTitleTextView;//说明标题
    private TextView explainTextView;//说明信息
    private Button depositSupplement_reCharge_button;
    private ImageView backKeyImageView;
    /**
     * 0 selects the first payment layout and 1 the second. It defaults to 0, so the first option
     * is in effect before any tap, and only 0 lets the recharge button act.
     */
    private int payMode;
    private TextView depositSupplement_explain_textView;//下方说明
    private CardInputWidget depositSupplement_cardInputWidget;//卡的输入
    /**
     * Replaced by the server list in initCash. Entries 0 and 1 back the two amount layouts, and
     * moneyType is later used as an index into this list.
     */
    private ArrayList<DepositBalance> deposits;//押金
    /**
     * Stays null until a deposit query succeeds, and the recharge button does nothing while it is
     * null.
     */
    private String cash;//当前押金
    /**
     * Kept as the server's string because cash is compared with it by exact string equality.
     */
    private String money1;//金额
    private String money2;//金额
    /**
     * Integer copies of money1 and money2, used for the difference shown in setSizeAndColor.
     */
    private int intMoney1;//金额
    private int intMoney2;//金额

    /**
     * Read once when the activity object is constructed, so login info must already exist then.
     * Every later request in this class reuses these final values.
     */
    final int userid = UserManager.getInstance().getUserLoginInfo().getUserid();
    final String token = UserManager.getInstance().getUserLoginInfo().getToken();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initCash and initClick, because both dereference the view
        // fields it assigns.
        setContentView(R.layout.activity_depositsupplement_layout);
        initView();
        initCash();
        initClick();
    }
    private void setView(){
        ((TextView)depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(0)).setText(getResources().getString(R.string.money_type)+money1);
        ((TextView)depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(0)).setText(getResources().getString(R.string.money_type)+money2);
        // Prefers the cached wallet's cash string and otherwise converts the login info's cash
        // with String.valueOf. The checks below are exact string matches, so the format must equal
        // the deposit amounts'. For example "99" matches "99", but "99.0" does not.
        cash = UserManager.getInstance().getUserWallet() != null   //钱包已加载时用钱包的押金
                ? UserManager.getInstance().getUserWallet().getCash()
                : String.valueOf(UserManager.getInstance().getUserLoginInfo().getCash());
        // Throws NumberFormatException if the server sends an amount that is not an integer, such
        // as "99.5".
        intMoney1 = Integer.parseInt(money1);
        intMoney2 = Integer.parseInt(money2);
        //当前金额等于押金1
        if(cash.equals(money1)){
            explainTextView.setText(getResources().getString(R.string.paydeposit1_txt));
        }//当前金额等于押金2
        else if(cash.equals(money2)){
            explainTextView.setText(getResources().getString(R.string.paydeposit2_txt));
        }else{
            explainTextView.setText(getResources().getString(R.string.paydepositno_txt));
        }
    }
    /**
     * Index into deposits of the chosen amount: 0 for the first layout and 1 for the second. It
     * defaults to 0 until the user taps.
     */
    private int moneyType = 0;
    /**
     * 查询当前押金
     */
    private void initCash() {
        // The progress dialog is dismissed on both success and error, so it never outlives the
        // request.
        final ProgressHUD progressHUD = ProgressHUD.show(this,getResources().getString(R.string.please_wait_txt), true, true, null);
        final int userid = UserManager.getInstance().getUserLoginInfo().getUserid();
        final String token = UserManager.getInstance().getUserLoginInfo().getToken();
        UserServiceImpl.getInstance().getDeposit(userid, token, new Observer<BaseDataObject<ArrayList<DepositBalance>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<DepositBalance>> arrayListBaseDataObject) {
                deposits = arrayListBaseDataObject.getInfo();
                // Requires the server list to hold at least two entries. Otherwise get throws
                // IndexOutOfBoundsException before setView runs.
                money1 = deposits.get(0).getMoney();
                money2 = deposits.get(1).getMoney();
                // Called only after both amounts are set, because setView parses both of them.
                setView();

                progressHUD.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // On failure cash keeps its previous value, which is null on the first load, so
                // the recharge button stays inert.
                progressHUD.dismiss();
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    /**
     * Styles the title and colours the amounts inside the explanation text using fixed character
     * offsets, so any change to the string resources' wording shifts the spans. It reads cash,
     * money1, money2, intMoney1 and intMoney2, so it can run only after setView.
     */
    private void setSizeAndColor() {
        SpannableString explainStyledText = new SpannableString(getResources().getString(R.string.depositSupplement_explainTitle_textView));
        // Characters 0 to 2 of the title get the first style and 4 to 7 the second; the character
        // at index 3 keeps the default.
        explainStyledText.setSpan(new TextAppearanceSpan(this, R.style.explainTextStyle0), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        explainStyledText.setSpan(new TextAppearanceSpan(this, R.style.explainTextStyle1), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        explainTitleTextView.setText(explainStyledText, TextView.BufferType.SPANNABLE);
        //变色
        SpannableStringBuilder style = new SpannableStringBuilder(depositSupplement_explain_textView.getText());

        // explainTextView and depositSupplement_explain_textView are bound to the same view id, so
        // the spans below are applied to that view's current text.
        int cashLength = cash.length();
        int cash1Length = money1.length();
        int cash2Length = money2.length();
        if(cash.equals(money1)){
            // Example: money1 "99", money2 "199", cash "99" gives payAgain "100". The span runs
            // from 25+2=27 to 30 and colours the three digits of the top-up.
            String payAgain = String.valueOf(intMoney2 - intMoney1);
            int payAgainLength = payAgain.length();
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_line)), 25 + cashLength, 25 + cashLength + payAgainLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(cash.equals(money2)){
            // Colours the current deposit amount, which the text is assumed to start at index 7.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_line)), 7, cashLength + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            // With neither amount matched, this colours both option amounts. The second span's
            // start moves right by money1's length, e.g. 32+2=34 for "99".
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_line)), 13, cash1Length + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_line)), 32 + cash1Length, 32 + cash1Length + cash2Length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        explainTextView.setText(style);
    }

    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        selectWeChatPayRelativeLayout.setOnClickListener(this);
        selectAliPayRelativeLayout.setOnClickListener(this);
        depositSupplement_reCharge_button.setOnClickListener(this);
        depositSupplement_replace_selectMoneyOne_linearLayout.setOnClickListener(this);
        depositSupplement_replace_selectMoneyTwo_linearLayout.setOnClickListener(this);
    }

    private void initView() {
        depositSupplement_cardInputWidget = (CardInputWidget) findViewById(R.id.depositSupplement_cardInputWidget);
        deposits = new ArrayList<>();
        depositSupplement_reCharge_button = (Button) findViewById(R.id.depositSupplement_reCharge_button);//确认按钮
        backKeyImageView = (ImageView) findViewById(R.id.depositSupplement_backKey_imageView);//返回键
        explainTitleTextView = (TextView) findViewById(R.id.depositSupplement_explainTitle_textView);//说明标题
        explainTextView = (TextView) findViewById(R.id.depositSupplement_explain_textView);//说明信息
        selectWeChatPayRelativeLayout = (RelativeLayout) findViewById(R.id.depositSupplement_weChatPay_relativeLayout);//微信选择布局
        selectAliPayRelativeLayout = (RelativeLayout) findViewById(R.id.depositSupplement_aliPay_relativeLayout);//支付宝选择布局
        selectWeChatImageView = (ImageView) findViewById(R.id.depositSupplement_weChatPaySelect_imageView);//微信按按钮
        selectAliPayImageView = (ImageView) findViewById(R.id.depositSupplement_aliPaySelect_imageView);//支付宝按按钮
        depositSupplement_replace_selectMoneyOne_linearLayout = (LinearLayout) findViewById(R.id.depositSupplement_replace_selectMoneyOne_linearLayout);
        depositSupplement_replace_selectMoneyTwo_linearLayout = (LinearLayout) findViewById(R.id.depositSupplement_replace_selectMoneyTwo_linearLayout);
        depositSupplement_explain_textView = (TextView) findViewById(R.id.depositSupplement_explain_textView);//说明语句
    }

    @Override
    public void onClick(View v) {
        // Each amount layout must have at least three TextView children, because the selection
        // branches recolour children 0 to 2.
        switch (v.getId()) {
            case R.id.depositSupplement_backKey_imageView:

                finish();
                break;
            case R.id.depositSupplement_replace_selectMoneyOne_linearLayout:
                // Highlights the chosen layout with white text and resets the other to black, so
                // exactly one amount looks selected.
                moneyType = 0;
                depositSupplement_replace_selectMoneyOne_linearLayout.setBackgroundResource(R.drawable.perfectinfomation_selectmonytrue_shape);
                depositSupplement_replace_selectMoneyTwo_linearLayout.setBackgroundResource(R.drawable.perfectinfomation_selectmonyfalse_shape);
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.white));

                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.depositSupplement_replace_selectMoneyTwo_linearLayout:
                moneyType = 1;
                depositSupplement_replace_selectMoneyOne_linearLayout.setBackgroundResource(R.drawable.perfectinfomation_selectmonyfalse_shape);
                depositSupplement_replace_selectMoneyTwo_linearLayout.setBackgroundResource(R.drawable.perfectinfomation_selectmonytrue_shape);
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.black));
                ((TextView) depositSupplement_replace_selectMoneyOne_linearLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.black));

                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
                ((TextView) depositSupplement_replace_selectMoneyTwo_linearLayout.getChildAt(2)).setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.depositSupplement_weChatPay_relativeLayout:
                // Only updates the state and the radio icons. No payment starts until the recharge
                // button is tapped.
                payMode = 0;
                selectWeChatImageView.setImageResource(R.mipmap.yuankaung_highlight);
                selectAliPayImageView.setImageResource(R.mipmap.yuankuang);
                break;
            case R.id.depositSupplement_aliPay_relativeLayout:
                payMode = 1;
                selectWeChatImageView.setImageResource(R.mipmap.yuankuang);
                selectAliPayImageView.setImageResource(R.mipmap.yuankaung_highlight);
                break;
            case R.id.depositSupplement_reCharge_button:
                // With payMode 1, or before the deposit has loaded, the tap has no effect.
                if (payMode == 0 && cash != null) {//微信支付（押金已查到）
                    // A cash of "0" means no deposit is held, so the card is charged for the
                    // amount picked by moneyType (0 or 1). Both branches make the same call.
                    if(cash.equals("0")){
                        if(moneyType == 0){
                            goStripeRecharge(moneyType);
                        }else if(moneyType == 1){
                            goStripeRecharge(moneyType);
                        }

                    }else{
                        // A deposit is already held, so the user is asked to roll it back instead
                        // of paying again.
                        showDialog();
                    }
                }
                break;
        }
    }

    private void goStripeRecharge(final int position) {
        // When the widget returns no card, nothing happens: no progress dialog and no message.
        final Card card = depositSupplement_cardInputWidget.getCard();
        if (card != null) {
            final ProgressHUD progressHUD = ProgressHUD.show(this, getString(R.string.verify_card), true, true, null);
            Stripe stripe = new Stripe(DepositSupplementActivity.this);
            // Token creation runs asynchronously. Only the token id is forwarded to the server,
            // which performs the actual charge in stripePay.
            stripe.createToken(card, "YOUR_STRIPE_PUBLISHABLE_KEY", new TokenCallback() {
                public void onSuccess(Token token) {
                    progressHUD.dismiss();
                    // This toast appears as soon as the token is created, before the server has
                    // charged anything.
                    Toast.makeText(DepositSupplementActivity.this, "Pay for success！", Toast.LENGTH_SHORT).show();
                    String tokenId = token.getId();
                    stripePay(tokenId, position);
                }

                // Shows the library's message and logs it. No server call is made.
                public void onError(Exception error) {
                    progressHUD.dismiss();
                    Toast.makeText(DepositSupplementActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    Log.e("error", error.getLocalizedMessage());
                }
            });
        }
    }

    private void stripePay(String tokenId, int position) {
        final ProgressHUD progressHUD = ProgressHUD.show(this, getString(R.string.recharge_now), true, true, null);
        // The server identifies the chosen option by its type string, parsed here as an integer. A
        // non-numeric type throws NumberFormatException.
        int type = Integer.parseInt(deposits.get(position).getType());
        // Sends the charge in euros with the construction-time user id and session token.
        UserServiceImpl.getInstance().depositPay(token, userid, type, tokenId, "eur", new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                progressHUD.dismiss();
                // The server's retDesc is shown whatever the outcome, and the deposit is not
                // reloaded here.
                Util.toToastAnimation(DepositSupplementActivity.this, baseData.getRetDesc());

            }

            @Override
            public void onError(Throwable e) {
                progressHUD.dismiss();
                Util.toastErr(context, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    private void showDialog(){
        DepositRefundDialog.Builder builder = new DepositRefundDialog.Builder(DepositSupplementActivity.this);
        builder.setMessage(getResources().getString(R.string.deposit_supplement_dialog_message));

        // Confirming closes the dialog and then starts the rollback. Cancelling only closes it.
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
    }

    /**
     * 红冲押金
     */
    private void strieDepositRefund() {
        // No progress dialog is shown while this request runs.
        UserServiceImpl.getInstance().depositRollBack(token, userid, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                // Reloads the deposit after a successful rollback, so cash becomes the new value
                // and the labels and explanation are rebuilt.
                initCash();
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
     * Builds WeChat Pay parameters for deposits entry position from a prepay order issued by the
     * server. style 3 is sent as given, just as in depositRefund.
     */
    private void goWeCharRecharge(final int position) {
        final int userid = UserManager.getInstance().getUserLoginInfo().getUserid();
        int type = Integer.parseInt(deposits.get(position).getType());
        int style = 3;
        UserServiceImpl.getInstance().getPrepayid(userid, token, type, style, new Observer<BaseDataObject<RechargeWXPrepayid>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataObject<RechargeWXPrepayid> prepayidBaseDataObject) {
                // Drops the response if the activity was destroyed while the request was in
                // flight.
                if (isDestroy) return;

                RechargeWXPrepayid prepayid = prepayidBaseDataObject.getInfo();
                if (prepayid != null) {
                    String wx_appid = "YOUR_WECHAT_APP_ID";//微信的App ID
                    String pay_param;
                    String appid = "\"appid\":\"" + prepayid.getAppid() + "\",";
                    String partnerid = "\"partnerid\":\"" + prepayid.getPartnerid() + "\",";
                    String prepayid1 = "\"prepayid\":\"" + prepayid.getPrepayid() + "\",";
                    String packageX = "\"package\":\"Sign=WXPay\",";
                    String noncestr = "\"noncestr\":\"" + prepayid.getNoncestr() + "\",";
                    String timestamp = "\"timestamp\":\"" + prepayid.getTimestamp() + "\",";
                    String sign = "\"sign\":\"" + prepayid.getSign() + "\"";
                    // The JSON is assembled by concatenation with each server value inserted
                    // verbatim between quotes, e.g. {"appid":"A","partnerid":"P",...,"sign":"S"}.
                    // WXPay.init must run before doPay.
                    pay_param = "{" + appid + partnerid + prepayid1 + packageX + noncestr + timestamp + sign + "}";
                    /***
                     * 拼接好 用于吊起支付的参数之后 开始初始化支付平台
                     */

                    WXPay.init(getApplicationContext(), wx_appid);//要在支付前调用

                    /****
                     * 拼接好支付参数之后，调用WXPay的doPay方法吊起支付
                     * 支持传入WXPayResultCallBack以处理支付完成后的业务逻辑
                     */
                    WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {//支付成功回调
                            // On success the profile is reloaded. requestPersonalInfo then closes
                            // this screen.
                            Util.toToastAnimation(getApplication(), getResources().getString(R.string.pay_success_txt));
                            requestPersonalInfo();

                        }

                        @Override
                        public void onError(int error_code) {//支付失败回调
                            // Codes 1 to 3 each map to a message string; any other code shows
                            // nothing.
                            switch (error_code) {
                                case 1:
                                    Toast.makeText(getApplication(), getResources().getString(R.string.not_wechat_txt), Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    Toast.makeText(getApplication(), getResources().getString(R.string.parameter_error_txt), Toast.LENGTH_SHORT).show();
                                    break;
                                case 3:
                                    Toast.makeText(getApplication(), getResources().getString(R.string.pay_failure_txt), Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {//支付取消回调
                            // After a cancel the screen stays open and the deposit is not
                            // reloaded.
                            Toast.makeText(getApplication(), getResources().getString(R.string.pay_cancle_txt), Toast.LENGTH_SHORT).show();
                        }
                    });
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
     * Stores the fresh personal info in UserManager and then closes the activity, which is how a
     * successful WeChat payment leaves this screen.
     */
    private void requestPersonalInfo() {

        UserServiceImpl.getInstance().getPersonalInfo(userid, token, new Observer<BaseDataObject<PersonalInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseDataObject<PersonalInfo> personalInfoBaseData) {
                if (isDestroy) return;
                PersonalInfo personalInfo = personalInfoBaseData.getInfo();
                UserManager.getInstance().setPersonalInfo(personalInfo);

                finish();

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, so the activity stays open and the stored profile is
                // unchanged.
                baseframe.tools.Log.d(TAG, "onError: -----" + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }


    private void depositRefund(int moneyType) {
        int style = 3;
        // Sends the user id, style 3 and token. The moneyType argument is not passed on.
        UserServiceImpl.getInstance().depositRefund(userid, style, token, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseData baseData) {
                // Beyond the destroy check nothing is done with the result; only errors give the
                // user feedback.
                if (isDestroy) return;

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

    @Override
    protected void onRestart() {
        // Reloads the deposit whenever the activity comes back from the stopped state, for example
        // after an external payment screen, so the amounts and texts reflect any change.
        initCash();
        super.onRestart();
    }
}
