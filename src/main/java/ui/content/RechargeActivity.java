/*
 * Shows a top-up screen that loads the selectable amounts from the server, lays them out two per
 * row and charges a card through Stripe for the chosen amount. onCreate reads the user id and
 * session token once, and every server call reuses them. Clicking an amount stores its type in
 * rechargeType, which stripeRecharge later sends together with the Stripe token id. The recharge
 * button reads the card widget, goStripeRecharge turns the card into a token, stripeRecharge posts
 * the charge, and on success requestPersonalInfo refreshes the stored balance while the screen
 * finishes. goPayment holds a separate prepay flow that builds a JSON parameter string for the
 * WXPay helper.
 */
package ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import baseframe.base.NetException;
import baseframe.core.BaseActivity;
import baseframe.core.custom.ProgressHUD;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Log;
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
import java.util.Timer;
import java.util.TimerTask;

import ui.modes.BaseData;
import ui.modes.BaseDataObject;
import ui.modes.PersonalInfo;
import ui.modes.RechargeAmountWX;
import ui.modes.RechargeWXPrepayid;
import ui.modes.ResetRechargeAmount;

/**
 * The activity itself handles clicks on the back key, both pay-option rows and the recharge
 * button; each amount slot gets its own anonymous listener in setRechargeTypeView instead.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private Button recharge_recharge_button;
    private LinearLayout recharge_rechargeAmount_linearLayout;
    private ImageView backKeyImageView;
    private RelativeLayout selectWeChatPayRelativeLayout;
    private RelativeLayout selectAliPayRelativeLayout;
    private ImageView selectWeChatImageView;
    private ImageView selectAliPayImageView;
    /**
     * Starts true so the first pay option counts as selected before any click; onClick always sets
     * it and isAlipayPay to opposite values, and goPayment acts only while it is true.
     */
    private boolean isWeChatPay = true;
    private boolean isAlipayPay;
    /**
     * Copied from the login info in onCreate and passed to every service call; the token field is
     * the session token, not the Stripe token id handled in goStripeRecharge.
     */
    private int userid;
    private String token;
    private TextView myWallet_balance_textView;
    /**
     * Index into rechargeAmountWXs that goPayment reads; at 1 it picks the second amount in server
     * order, so that flow needs the list loaded with at least two entries.
     */
    private int position = 1;
    /**
     * Stays null until the amount request in requestRechargw delivers its response.
     */
    private ArrayList<RechargeAmountWX> rechargeAmountWXs;
    /**
     * One inflated row view per pair of amounts, indexed like the rows built in requestRechargw,
     * so a later call can take an existing view instead of inflating a new one.
     */
    private ArrayList<View> rechargeViews = new ArrayList<>();
    /**
     * Type of the selected amount: set to the first row's left amount when that row is inflated,
     * replaced on each amount click, and sent to balancePay by stripeRecharge.
     */
    private int rechargeType;
    private CardInputWidget recharge_cardInputWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.activity_recharge_layout);
        userid = UserManager.getInstance().getUserLoginInfo().getUserid();
        token = UserManager.getInstance().getUserLoginInfo().getToken();
        // initView runs before requestRechargw because the amount callback adds rows to the
        // container that initView looks up.
        initView();
        requestRechargw();
        initClick();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }


    /**
     * Fetches the selectable amounts and hands them, paired into rows, to setRechargeTypeView; the
     * progress dialog stays up until the response or the error arrives.
     */
    private void requestRechargw() {
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.please_wait_txt), true, true, null);
        UserServiceImpl.getInstance().getRealBalance(userid, token, new Observer<BaseDataObject<ArrayList<RechargeAmountWX>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<RechargeAmountWX>> rechargeAmountWXBaseDataObjects) {
                // The response can arrive after the activity is destroyed; then no views are
                // touched.
                if (!isDestroy) {
                    rechargeAmountWXs = rechargeAmountWXBaseDataObjects.getInfo();
                    boolean isBoth = false;
                    // isBoth is true for an even count, meaning every row has both a left and a
                    // right amount.
                    if (rechargeAmountWXs.size() % 2 == 0) {
                        isBoth = true;
                    }
                    ArrayList<ResetRechargeAmount> resetRechargeAmounts = new ArrayList<>();
                    // Steps two amounts per row. With 5 amounts, i takes 0, 2 and 4: rows (0,1)
                    // and (2,3), then i == 4 equals size - 1, so the last row has only a left
                    // amount. With 4 amounts, i never reaches index 3, so each row gets two.
                    for (int i = 0; i < rechargeAmountWXs.size(); i += 2) {
                        if (i == rechargeAmountWXs.size() - 1) {
                            ResetRechargeAmount resetRechargeAmount = new ResetRechargeAmount();
                            resetRechargeAmount.setLeft(rechargeAmountWXs.get(i));
                            resetRechargeAmounts.add(resetRechargeAmount);
                            Log.d("rechargeAmountWXs", "---------------------单");
                        } else {
                            ResetRechargeAmount resetRechargeAmount = new ResetRechargeAmount();
                            resetRechargeAmount.setLeft(rechargeAmountWXs.get(i));
                            resetRechargeAmount.setRight(rechargeAmountWXs.get(i + 1));
                            resetRechargeAmounts.add(resetRechargeAmount);
                            Log.d("rechargeAmountWXs", "---------------------双");
                        }
                    }
                    setRechargeTypeView(resetRechargeAmounts, isBoth);
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the dialog and shows the error as a toast; no rows are built.
                if (!isDestroy) {
                    progressHUD.dismiss();
                    Util.toastErr(RechargeActivity.this, e);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Turns each pair into one row view with a left and right amount slot, tags each slot with its
     * amount for the click listeners, and marks the first row's left slot as selected.
     */
    private void setRechargeTypeView(ArrayList<ResetRechargeAmount> resetRechargeAmounts, boolean isBoth) {
        // rightRecharge is declared once outside the loop and not reset per row, so it is null
        // only until a row assigns it; with a single amount it is never assigned.
        RechargeAmountWX leftRecharge, rightRecharge = null;
        for (int i = 0; i < resetRechargeAmounts.size(); i++) {
            ResetRechargeAmount resetRechargeAmount = resetRechargeAmounts.get(i);

            // For an odd count the last row reads only its left amount, since requestRechargw
            // never set a right one there.
            if (!isBoth) {
                if (i == resetRechargeAmounts.size() - 1) {
                    leftRecharge = (RechargeAmountWX) resetRechargeAmount.getLeft();
                } else {
                    leftRecharge = (RechargeAmountWX) resetRechargeAmount.getLeft();
                    rightRecharge = (RechargeAmountWX) resetRechargeAmount.getRight();
                }
            } else {
                leftRecharge = (RechargeAmountWX) resetRechargeAmount.getLeft();
                rightRecharge = (RechargeAmountWX) resetRechargeAmount.getRight();
            }

            View view;
            // A row already in rechargeViews is taken as it is; listeners, tags, texts and
            // attaching below happen only for a newly inflated row.
            if (i < rechargeViews.size()) {
                view = rechargeViews.get(i);

            } else {
                // Inflated with attachToRoot false, so the parent layout params apply but the view
                // is attached later by addView, which the getParent check relies on.
                view = LayoutInflater.from(this).inflate(R.layout.recharge_type_view, recharge_rechargeAmount_linearLayout, false);
                final LinearLayout left_recharge_rechargeAmount_layout = (LinearLayout) view.findViewById(R.id.left_recharge_rechargeAmount_layout);
                // The listener reads the amount from the clicked view's tag, so it depends on the
                // setTag calls further down.
                left_recharge_rechargeAmount_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickRechargeType((RechargeAmountWX) view.getTag(), (LinearLayout) view);
                    }
                });

                final LinearLayout right_recharge_rechargeAmount_layout = (LinearLayout) view.findViewById(R.id.right_recharge_rechargeAmount_layout);
                right_recharge_rechargeAmount_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickRechargeType((RechargeAmountWX) view.getTag(), (LinearLayout) view);
                    }
                });
                rechargeViews.add(view);
                // The first row's left slot becomes the default selection: highlighted background,
                // white text, and its type stored so a charge can run without any amount click.
                if (i == 0) {
                    left_recharge_rechargeAmount_layout.setBackgroundResource(R.drawable.register_registerbutton_shape);
                    TextView textView = (TextView) left_recharge_rechargeAmount_layout.getChildAt(0);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    rechargeType = leftRecharge.getType();
                } else {
                    TextView textView = (TextView) left_recharge_rechargeAmount_layout.getChildAt(0);
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
                // On the odd last row the right slot is hidden; INVISIBLE, unlike GONE, still
                // reserves its space so the left slot keeps its place in the row.
                if (!isBoth) {
                    if (i == resetRechargeAmounts.size() - 1) {
                        right_recharge_rechargeAmount_layout.setVisibility(View.INVISIBLE);
                    }
                }
                left_recharge_rechargeAmount_layout.setTag(leftRecharge);
                right_recharge_rechargeAmount_layout.setTag(rightRecharge);
                TextView left_recharge_rechargeAmount_textView = (TextView) view.findViewById(R.id.left_recharge_rechargeAmount_textView);
                // Shows the money_type string, the amount's string form and a literal ".0"
                // appended after it.
                left_recharge_rechargeAmount_textView.setText(getString(R.string.money_type) + leftRecharge.getMoney() + ".0");
                TextView right_recharge_rechargeAmount_textView = (TextView) view.findViewById(R.id.right_recharge_rechargeAmount_textView);
                // a single amount leaves no right-hand entry
                if (rightRecharge != null) {
                    right_recharge_rechargeAmount_textView.setText(getString(R.string.money_type) + rightRecharge.getMoney() + ".0");
                }

                // Attaches the row only if it has no parent yet, because addView on a view that
                // already has a parent throws.
                if (view.getParent() == null) {
                    recharge_rechargeAmount_linearLayout.addView(view);
                }

                // Detaches stored rows beyond the current row count; with 2 rows and 3 stored
                // views, index 2 is removed from its parent but stays in rechargeViews.
                if (rechargeViews.size() > resetRechargeAmounts.size()) {
                    for (int m = resetRechargeAmounts.size(); m < rechargeViews.size(); m++) {
                        Util.removeFromParent(rechargeViews.get(m));
                    }
                }
            }
        }
    }

    /**
     * Resets every slot in every row to the unselected look, then highlights the clicked slot and
     * records its amount type as rechargeType.
     */
    private void clickRechargeType(RechargeAmountWX tag, LinearLayout button) {
        LinearLayout childAt = (LinearLayout) recharge_rechargeAmount_linearLayout.getChildAt(0);
        /*价格按钮初始为未选中*/
        for (int i = 0; i < recharge_rechargeAmount_linearLayout.getChildCount(); i++) {
            // Walks the row's inner layout by position: child 0 of the row holds the slots, child
            // 1 is the left slot and child 3 the right slot, so reordering recharge_type_view
            // breaks these casts.
            LinearLayout lin = (LinearLayout) recharge_rechargeAmount_linearLayout.getChildAt(i);
            LinearLayout linChild = (LinearLayout) lin.getChildAt(0);
            LinearLayout lBtn = (LinearLayout) linChild.getChildAt(1);
            lBtn.setBackgroundResource(R.drawable.register_verificationbutton_shape);
            TextView lTxt = (TextView) lBtn.getChildAt(0);
            lTxt.setTextColor(getResources().getColor(R.color.black));

            LinearLayout rBtn = (LinearLayout) linChild.getChildAt(3);
            rBtn.setBackgroundResource(R.drawable.register_verificationbutton_shape);
            TextView rTxt = (TextView) rBtn.getChildAt(0);
            rTxt.setTextColor(getResources().getColor(R.color.black));

        }
        /*是否选中显示为白色*/
        button.setBackgroundResource(R.drawable.register_registerbutton_shape);
        TextView button_price = (TextView) button.getChildAt(0);
        button_price.setTextColor(getResources().getColor(R.color.white));
        // The type stored here replaces the default from the first row and is what stripeRecharge
        // sends.
        rechargeType = tag.getType();
    }

    /**
     * Must run after initView, because it calls setOnClickListener on the views that initView
     * assigns.
     */
    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        selectWeChatPayRelativeLayout.setOnClickListener(this);
        selectAliPayRelativeLayout.setOnClickListener(this);
        recharge_recharge_button.setOnClickListener(this);
    }

    private void initView() {
        recharge_cardInputWidget = (CardInputWidget) findViewById(R.id.recharge_cardInputWidget);
        backKeyImageView = (ImageView) findViewById(R.id.recharge_backKey_imageView);
        recharge_rechargeAmount_linearLayout = (LinearLayout) findViewById(R.id.recharge_rechargeAmount_linearLayout);
        recharge_recharge_button = (Button) findViewById(R.id.recharge_recharge_button);
        selectWeChatPayRelativeLayout = (RelativeLayout) findViewById(R.id.recharge_weChatPay_relativeLayout);
        selectAliPayRelativeLayout = (RelativeLayout) findViewById(R.id.recharge_aliPay_relativeLayout);
        selectWeChatImageView = (ImageView) findViewById(R.id.recharge_weChatPaySelect_imageView);
        selectAliPayImageView = (ImageView) findViewById(R.id.recharge_aliPaySelect_imageView);

        myWallet_balance_textView = (TextView) findViewById(R.id.myWallet_balance_textView);
        // Concatenating with "" turns the stored wallet balance into text; requestPersonalInfo
        // later overwrites it with the refreshed value.
        myWallet_balance_textView.setText("" + UserManager.getInstance().getUserWallet().getBalance());
    }


    /**
     * Asks Stripe to turn the widget's card into a token and, on success, hands the token id to
     * stripeRecharge; if the widget yields no card, nothing happens.
     */
    private void goStripeRecharge() {
        Card card = recharge_cardInputWidget.getCard();
        if (card != null) {
            final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.verify_card), true, true, null);
            // createToken works asynchronously; the dialog shown above is dismissed in whichever
            // callback fires.
            Stripe stripe = new Stripe(this);
            stripe.createToken(
                    card,
                    "YOUR_STRIPE_PUBLISHABLE_KEY",
                    new TokenCallback() {
                        public void onSuccess(Token token) {
                            progressHUD.dismiss();
                            String tokenId = token.getId();
                            // Only the token id goes to the server; the card details themselves
                            // are not passed on.
                            stripeRecharge(tokenId);
                        }

                        public void onError(Exception error) {
                            progressHUD.dismiss();
                            // The Stripe error text is shown to the user and also written to the
                            // platform log.
                            Toast.makeText(RechargeActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            android.util.Log.e("error", error.getLocalizedMessage());
                        }
                    }
            );
        }
    }

    /**
     * Posts the charge with the session token, user id, selected amount type and Stripe token id;
     * the server's retCode decides between finishing the screen and showing its message.
     */
    private void stripeRecharge(String tokenId) {
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.recharge_now), true, true, null);
        UserServiceImpl.getInstance().balancePay(token, userid, rechargeType, tokenId, new Observer<BaseData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData baseData) {
                // retCode 1 counts as success; any other value keeps the screen open and shows
                // retDesc for a moment.
                if (baseData.getRetCode() == 1) {
                    progressHUD.setMessage(baseData.getRetDesc());
                    // The refresh is started before finish; its callback checks isDestroy, so once
                    // the activity is gone neither the stored info nor the balance text is
                    // updated.
                    requestPersonalInfo();
                    finish();
                    progressHUD.dismiss();
                } else {
                    progressHUD.setMessage(baseData.getRetDesc());
                    // The Timer runs its task on its own background thread, so the task cancels
                    // the timer to end that thread and posts the dismiss to the UI thread, which
                    // owns the dialog.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressHUD.dismiss();
                                }
                            });
                        }
                    }, 1500);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The network error message is set and the dialog is dismissed immediately, so the
                // message is not held on screen.
                progressHUD.setMessage(NetException.getException(e, context).getErrorMsg());
                progressHUD.dismiss();
                Log.e("onError", "" + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initClick by view id.
        switch (v.getId()) {
            case R.id.recharge_weChatPay_relativeLayout:
                // Selecting a pay option flips both flags and swaps the highlighted circle image
                // between the two rows.
                isWeChatPay = true;
                isAlipayPay = false;
                selectWeChatImageView.setImageResource(R.mipmap.yuankaung_highlight);
                selectAliPayImageView.setImageResource(R.mipmap.yuankuang);

                break;
            case R.id.recharge_aliPay_relativeLayout:
                isAlipayPay = true;
                isWeChatPay = false;
                selectWeChatImageView.setImageResource(R.mipmap.yuankuang);
                selectAliPayImageView.setImageResource(R.mipmap.yuankaung_highlight);
                break;
            case R.id.recharge_recharge_button:
                try {
                    // getCard gives null when the widget cannot form a card from its fields; then
                    // only the toast appears.
                    Card cardToSave = recharge_cardInputWidget.getCard();
                    if (cardToSave != null) {
                        cardToSave.validateNumber();
                        cardToSave.validateCVC();
                        // goStripeRecharge reads the card from the widget again instead of
                        // receiving cardToSave.
                        goStripeRecharge();
                    } else {
                        Util.toToastAnimation(this, "The card number is incorrect!");
                    }
                } catch (Exception e) {


                }
                break;
            case R.id.recharge_backKey_imageView:
                finish();
                break;
        }
    }

    /**
     * Requests a prepay order for the amount at position and, if the server returns one, passes
     * its fields to WXPay as a JSON string; nothing happens while the other pay option is
     * selected.
     */
    private void goPayment() {
        if (isWeChatPay) {
            // The amount type comes from rechargeAmountWXs at position, not from rechargeType, so
            // the amount selected on screen does not affect this request.
            UserServiceImpl.getInstance().getBalanceRecharge(userid, rechargeAmountWXs.get(position).getType(), 3, token, new Observer<BaseDataObject<RechargeWXPrepayid>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseDataObject<RechargeWXPrepayid> rechargeWXPrepayidBaseDataObject) {
                    if (!isDestroy) {
                        RechargeWXPrepayid prepayid = rechargeWXPrepayidBaseDataObject.getInfo();
                        // A response without prepay info ends the flow silently.
                        if (prepayid != null) {
                            String wx_appid = "YOUR_WECHAT_APP_ID";
                            String appid = "\"appid\":\"" + prepayid.getAppid() + "\",";
                            String partnerid = "\"partnerid\":\"" + prepayid.getPartnerid() + "\",";
                            String prepayid1 = "\"prepayid\":\"" + prepayid.getPrepayid() + "\",";
                            String noncestr = "\"noncestr\":\"" + prepayid.getNoncestr() + "\",";
                            String timestamp = "\"timestamp\":\"" + prepayid.getTimestamp() + "\",";
                            String sign = "\"sign\":\"" + prepayid.getSign() + "\"";
                            // Joins the pieces into one JSON object: appid, partnerid, prepayid,
                            // the fixed "package":"Sign=WXPay", noncestr, timestamp and sign;
                            // every other piece ends with a comma, while sign has none because it
                            // comes last.
                            String pay_param = "{" + appid + partnerid + prepayid1 + "\"package\":\"Sign=WXPay\"," + noncestr + timestamp + sign + "}";
                            WXPay.init(getApplicationContext(), wx_appid);  //要在支付前调用
                            WXPay.getInstance().doPay(pay_param, new WXPay.WXPayResultCallBack() {
                                @Override
                                public void onSuccess() {    //支付成功回调
                                    Toast.makeText(getApplication(), getResources().getString(R.string.pay_success_txt), Toast.LENGTH_SHORT).show();
                                    // As in the card flow, the balance refresh starts before the
                                    // screen finishes.
                                    requestPersonalInfo();
                                    finish();
                                }

                                @Override
                                public void onError(int error_code) {   //支付失败回调
                                    // Error codes other than 1, 2 and 3 show no toast.
                                    switch (error_code) {
                                        case 1:    //未安装微信或微信版本过低
                                            Toast.makeText(getApplication(), getResources().getString(R.string.not_wechat_txt), Toast.LENGTH_SHORT).show();
                                            break;

                                        case 2: //参数错误
                                            Toast.makeText(getApplication(), getResources().getString(R.string.parameter_error_txt), Toast.LENGTH_SHORT).show();
                                            break;

                                        case 3:   //支付失败
                                            Toast.makeText(getApplication(), getResources().getString(R.string.pay_failure_txt), Toast.LENGTH_SHORT).show();
                                            break;
                                    }
                                }

                                @Override
                                public void onCancel() {    //支付取消回调
                                    Toast.makeText(getApplication(), getResources().getString(R.string.pay_cancle_txt), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                // A failed prepay request is ignored: no toast or log.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Reloads the user's personal info, stores it in UserManager and shows its balance;
     * stripeRecharge and the goPayment success callback call it.
     */
    private void requestPersonalInfo() {
        UserServiceImpl.getInstance().getPersonalInfo(userid, token, new Observer<BaseDataObject<PersonalInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<PersonalInfo> personalInfoBaseData) {
                // Both the stored info and the balance text are updated only while the activity is
                // alive.
                if (!isDestroy) {
                    PersonalInfo personalInfo = personalInfoBaseData.getInfo();
                    UserManager.getInstance().setPersonalInfo(personalInfo);
                    myWallet_balance_textView.setText("" + personalInfo.getBalance());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the old balance stays on screen and in UserManager.
                Log.d(TAG, "onError: -----" + e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
