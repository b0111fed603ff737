/*
 * Shows the cost, duration and distance of a just-finished ride, and lets the user open the trip
 * details, open a maintenance web page, or share a screenshot. The figures come from two sources,
 * and both use the same millisecond-to-minutes/hours formatting. One is a UserSettlement passed in
 * the intent extra "userSettlement". The other is the newest trip fetched by initData, whose list
 * in info also backs the details button. Sharing takes a screenshot in initMedia, opens a platform
 * picker, and hands the chosen index into share_medias to a Umeng ShareAction, with shareListener
 * opening and closing the progress dialog.
 */
package ui.content;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.modes.BaseDataObject;
import ui.modes.Mytrip;
import ui.modes.UserSettlement;

public class EndUseActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout endUse_share_linearLayout;//结束使用共享单车之后跳转到唤起分享的页面
    private LinearLayout endUse_mainTenance_linearLayout;//跳转到报修维护页面
    private RelativeLayout endUse_goDetails_relativeLayout;//跳转到订单详情页面
    private ImageView endUse_backKey_imageView;//返回键

    /**
     * These three views are written both by setView from the intent data and by the trip request
     * callback.
     */
    private TextView endUse_totalCostInfo_textView;
    private TextView endUse_useTime_textView;
    private TextView endUse_useDistance_textView;

    private ImageView itinerarydetailsDialog_cannel_imageView;
    private LinearLayout itinerarydetailsDialog_shareWX_linearLayout;
    private LinearLayout itinerarydetailsDialog_sharePengYouQuan_linearLayout;
    private LinearLayout itinerarydetailsDialog_shareQQ_linearLayout;
    private LinearLayout itinerarydetailsDialog_shareQQKongJian_linearLayout;
    private LinearLayout itinerarydetailsDialog_shareWB_linearLayout;

    /**
     * Trips returned by the server. It is created empty in initData, so it is non-null after
     * onCreate, and it stays empty until a response with at least one trip arrives; onClick checks
     * isEmpty before reading index 0.
     */
    private ArrayList<Mytrip> info;
    /**
     * Null when the caller passed no "userSettlement" extra; then only the fetched trip fills the
     * views.
     */
    private UserSettlement userSettlement;

    /**
     * Order matters because showShareDialog passes fixed indices to share(): 0 WeChat, 1 WeChat
     * Moments, 2 QQ, 3 Qzone, 4 Sina Weibo. Reordering this array changes which button shares
     * where.
     */
    private SHARE_MEDIA[] share_medias = {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA};

    private ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    private UMImage image;//分享图片
    /**
     * Opened in shareListener.onStart and closed by each of the other three callbacks (result,
     * error, cancel).
     */
    private ProgressDialog dialog;
    /**
     * Screenshot captured at share time and wrapped into image.
     */
    private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_use);
        // Created first because shareListener uses it for every share.
        dialog = new ProgressDialog(this);
        // initView must run before initClick and initData, since both read the view fields it
        // assigns.
        initView();
        initClick();
        initData();
        // Read after the trip request has been started; setView runs only when the extra is
        // present.
        userSettlement = (UserSettlement) getIntent().getSerializableExtra("userSettlement");
        if (userSettlement != null) {
            setView();
        }
    }

    /**
     * Fills the views from the intent's settlement. The price gets the currency string as a prefix
     * and the distance gets the meter string as a suffix. The duration is endtime minus starttime,
     * in milliseconds.
     */
    private void setView() {
        endUse_totalCostInfo_textView.setText(getResources().getString(R.string.money_type) + userSettlement.getPrice());
        endUse_useDistance_textView.setText(userSettlement.getDistance() + getResources().getString(R.string.meter_txt));
        long transporTime = userSettlement.getEndtime() - userSettlement.getStarttime();
        // Durations up to and including 60 whole minutes show as minutes only: 59.9 minutes
        // truncates to 59, and exactly 60 shows as 60 minutes.
        if (transporTime / 1000 / 60 <= 60) {
            endUse_useTime_textView.setText(transporTime / 1000 / 60 + getResources().getString(R.string.minute_txt));
        } else {
            // Above an hour, shows whole hours plus the leftover minutes. For 5,400,000 ms:
            // minutes = 90 and hours = 90 / 60 = 1. The subtracted part is 1 * 60 * 60 * 1000 =
            // 3,600,000, leaving 1,800,000 ms, or 30 minutes, so the text reads 1 hour 30 minutes.
            endUse_useTime_textView.setText((int) (transporTime / 1000 / 60 / 60) + getResources().getString(R.string.hour_txt) + (transporTime - ((int) (transporTime / 1000 / 60) / 60 * 60 * 60 * 1000)) / 1000 / 60 + getResources().getString(R.string.minute_txt));
        }
    }


    private void initPlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SINA.toSnsPlatform());
    }

    private void initMedia() {
        // Captures the activity as it looks now, so the shared image carries the figures on
        // screen. onClick calls this before showShareDialog, so the picker is not in the capture.
        shareBitmap = Util.takeScreenShot(this);
        image = new UMImage(this, shareBitmap);
        image.setTitle("欢迎使用共享单车");
        // The thumbnail is the launcher icon, not the screenshot.
        image.setThumb(new UMImage(this, R.mipmap.ic_launcher));
        image.setDescription("共享单车，邀请您的加入");
    }

    /**
     * position indexes share_medias, so values outside 0 to 4 throw
     * ArrayIndexOutOfBoundsException. image must already have been built by initMedia, which
     * onClick does before opening the picker.
     */
    private void share(int position) {
        new ShareAction(EndUseActivity.this).withMedia(image).setPlatform(share_medias[position]).setCallback(shareListener).share();
    }

    //回调监听
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng SDK so it can finish a share that returned from the
        // platform's app and invoke shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a new full-screen dialog on every call and reassigns the dialog view fields each
     * time. Each platform button dismisses the dialog and then calls share with its index into
     * share_medias.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EndUseActivity.this, R.style.Dialog_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.itinerarydetails_share_dialog, null);
        itinerarydetailsDialog_cannel_imageView = (ImageView) view.findViewById(R.id.itinerarydetailsDialog_cannel_imageView);
        itinerarydetailsDialog_shareWX_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareWX_linearLayout);
        itinerarydetailsDialog_sharePengYouQuan_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_sharePengYouQuan_linearLayout);
        itinerarydetailsDialog_shareQQ_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareQQ_linearLayout);
        itinerarydetailsDialog_shareQQKongJian_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareQQKongJian_linearLayout);
        itinerarydetailsDialog_shareWB_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareWB_linearLayout);
        builder.setView(view);
        final AlertDialog aDialog = builder.create();
        aDialog.show();
        itinerarydetailsDialog_cannel_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        itinerarydetailsDialog_shareWX_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                // Index 0 selects WEIXIN; the other buttons below follow the array order.
                share(0);
            }
        });
        itinerarydetailsDialog_sharePengYouQuan_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                share(1);
            }
        });
        itinerarydetailsDialog_shareQQ_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                share(2);
            }
        });
        itinerarydetailsDialog_shareQQKongJian_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                share(3);
            }
        });
        itinerarydetailsDialog_shareWB_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
                share(4);
            }
        });
    }

    private void initView() {
        endUse_share_linearLayout = (LinearLayout) findViewById(R.id.endUse_share_linearLayout);
        endUse_mainTenance_linearLayout = (LinearLayout) findViewById(R.id.endUse_mainTenance_linearLayout);
        endUse_goDetails_relativeLayout = (RelativeLayout) findViewById(R.id.endUse_goDetails_relativeLayout);
        endUse_backKey_imageView = (ImageView) findViewById(R.id.endUse_backKey_imageView);
        endUse_totalCostInfo_textView = (TextView) findViewById(R.id.endUse_totalCostInfo_textView);
        endUse_useTime_textView = (TextView) findViewById(R.id.endUse_useTime_textView);
        endUse_useDistance_textView = (TextView) findViewById(R.id.endUse_useDistance_textView);
    }

    private void initData() {
        int rows, page;
        // The user id and token from the stored profile are sent with the request.
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getPersonalInfo().getToken();
        // One row of page 1, so at most the first trip the server returns, which the views treat
        // as the ride just ended.
        rows = 1;
        page = 1;
        // Starts out empty so the details button does nothing until a trip arrives.
        info = new ArrayList<>();
        UserServiceImpl.getInstance().getmytrip(userid, token, rows, page, new Observer<BaseDataObject<ArrayList<Mytrip>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<ArrayList<Mytrip>> arrayListBaseDataObject) {
                // Skips all UI work once isDestroy is set or when the list is empty. An empty list
                // leaves info empty, so the details button stays inert.
                if (!isDestroy && arrayListBaseDataObject.getInfo().size() > 0) {
                    info = arrayListBaseDataObject.getInfo();
                    // Overwrites whatever setView wrote. This path shows getFee, while setView
                    // shows getPrice.
                    endUse_totalCostInfo_textView.setText(getResources().getString(R.string.money_type) + info.get(0).getFee());
                    endUse_useDistance_textView.setText(info.get(0).getDistance() + getResources().getString(R.string.meter_txt));
                    // Start and end times arrive as strings of milliseconds; Long.parseLong throws
                    // NumberFormatException on text that is not a whole number.
                    long transporTime = Long.parseLong(info.get(0).getEndtime()) - Long.parseLong(info.get(0).getStarttime());
                    // Same formatting as setView; for example, 2,700,000 ms gives 45 minutes.
                    if (transporTime / 1000 / 60 <= 60) {
                        endUse_useTime_textView.setText(transporTime / 1000 / 60 + getResources().getString(R.string.minute_txt));
                    } else {
                        endUse_useTime_textView.setText((int) (transporTime / 1000 / 60 / 60) + getResources().getString(R.string.hour_txt) + (transporTime - ((int) (transporTime / 1000 / 60) / 60 * 60 * 60 * 1000)) / 1000 / 60 + getResources().getString(R.string.minute_txt));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error toast appears only while the activity is alive.
                if (!isDestroy)
                    Util.toastErr(EndUseActivity.this, e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * All four buttons go to onClick, which switches on the view id.
     */
    private void initClick() {
        endUse_backKey_imageView.setOnClickListener(this);
        endUse_goDetails_relativeLayout.setOnClickListener(this);
        endUse_mainTenance_linearLayout.setOnClickListener(this);
        endUse_share_linearLayout.setOnClickListener(this);
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.endUse_goDetails_relativeLayout:
                if (info.isEmpty()) {   //行程还没加载到
                    break;
                }
                Intent intent = new Intent(EndUseActivity.this, ItineraryDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The details screen receives these values as strings under these exact keys,
                // including "useid", so any key renamed here must also be renamed where it is
                // read.
                bundle.putString("useid", info.get(0).getId());
                bundle.putString("bikenumber", info.get(0).getBikenumber());
                bundle.putString("fee", info.get(0).getFee());
                bundle.putString("starttime", info.get(0).getStarttime());
                bundle.putString("distance", info.get(0).getDistance());
                bundle.putString("endtime", info.get(0).getEndtime());
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishes this screen, so pressing back from the details screen does not return
                // here.
                finish();
                break;
            case R.id.endUse_mainTenance_linearLayout:
                // Opens the screen registered for ActivityManager.BASE_WEBVIEW_ACTIVITY with a
                // page path in the "pageUrl" extra.
                goOtherActivity(ActivityManager.BASE_WEBVIEW_ACTIVITY, "/mainTenance.html");
                break;
            case R.id.endUse_share_linearLayout:
                // initMedia must run first so image exists when a platform is picked.
                initMedia();
                showShareDialog();
                break;
            case R.id.endUse_backKey_imageView:
                finish();
                break;
        }
    }

    private void goOtherActivity(String action) {
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    /**
     * Starts an activity through an implicit action string, passing data in the "pageUrl" extra.
     */
    private void goOtherActivity(String action, String data) {
        Intent intent = new Intent(action);
        intent.putExtra("pageUrl", data);
        startActivity(intent);
    }
}
