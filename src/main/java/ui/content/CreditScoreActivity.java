/*
 * Shows the user's credit score and links to pages about it. The score from the cached personal
 * info drives a progress view, three rows open the same web-view activity with different page
 * paths, and a fourth row opens a share sheet. Each of the sheet's five buttons maps to a fixed
 * index into share_medias, and share() sends one prepared web link through the share SDK, with
 * shareListener showing a progress dialog while it runs. onActivityResult hands results to
 * UMShareAPI, and onCreate must build the dialog and web media before any share can start.
 */
package ui.content;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import baseframe.core.BaseActivity;
import baseframe.core.custom.MyProgressView;
import baseframe.manager.ActivityManager;
import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;

public class CreditScoreActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditscore_layout);
        dialog = new ProgressDialog(this);
        initPlatforms();
        initMedia();
        initView();
        initClick();
        // The score is read once here, so a change made elsewhere appears only when this screen is
        // created again.
        credibility = UserManager.getInstance().getPersonalInfo().getCredit();
        creditValueMyProgressView.setSesameValues(credibility);
    }

    @Override
    public void noNet() {
    }

    @Override
    public void haveNet() {
    }

    private MyProgressView creditValueMyProgressView;
    private LinearLayout personalNegativeRecordsLinearLayout,historicalCreditRecordLinearLayout;
    private ImageView backKeyImageView;
    private LinearLayout creditScore_reputation_rule,creditScore_rask_in_character;
    /**
     * The default of 0 is always overwritten in onCreate before the progress view is filled.
     */
    private int  credibility=0;
    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        historicalCreditRecordLinearLayout.setOnClickListener(this);
        personalNegativeRecordsLinearLayout.setOnClickListener(this);
        creditScore_reputation_rule.setOnClickListener(this);
        creditScore_rask_in_character.setOnClickListener(this);
    }

    private void initView() {
        personalNegativeRecordsLinearLayout = (LinearLayout) findViewById(R.id.creditScore_personalNegativeRecords_linearLayout);
        historicalCreditRecordLinearLayout = (LinearLayout) findViewById(R.id.creditScore_historicalCreditRecord_linearLayout);
        creditScore_reputation_rule = (LinearLayout) findViewById(R.id.creditScore_reputation_rule);
        creditScore_rask_in_character = (LinearLayout) findViewById(R.id.creditScore_rask_in_character);
        backKeyImageView = (ImageView) findViewById(R.id.creditScore_backKey_imageView);
        creditValueMyProgressView = (MyProgressView) findViewById(R.id.creditScore_creditValue_myProgressView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of these three rows starts the same web-view activity by action string. They
            // differ only in the pageUrl extra, which is a relative path, not a full address.
            case R.id.creditScore_historicalCreditRecord_linearLayout:
                //历史信用记录
                Intent historicalCreditRecordIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                //pageUrl接网络接口
                historicalCreditRecordIntent.putExtra("pageUrl","/creditHistory.html");
                startActivity(historicalCreditRecordIntent);
                break;
            case R.id.creditScore_personalNegativeRecords_linearLayout:
                //个人负面记录
                Intent personalNegativeRecordsIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                //pageUrl接网络接口
                personalNegativeRecordsIntent.putExtra("pageUrl","/negativeRecord.html");
                startActivity(personalNegativeRecordsIntent);
                break;
            case R.id.creditScore_reputation_rule:
                //信誉规则
                Intent  reputationRuleIntent = new Intent(ActivityManager.BASE_WEBVIEW_ACTIVITY);
                //pageUrl接网络接口
                reputationRuleIntent.putExtra("pageUrl","/creditrules.html");
                startActivity(reputationRuleIntent);
                break;
            case R.id.creditScore_rask_in_character:
                // Sharing starts from the dialog's buttons, not from this row directly.
                showShareDialog();
                break;
            case R.id.creditScore_backKey_imageView:
                finish();
                break;

        }
    }

    /**
     * Created in onCreate and shown or closed only by shareListener, so it is visible only while a
     * share is in progress.
     */
    private ProgressDialog dialog;

    /**
     * Order matters: showShareDialog passes the fixed indexes 0 to 4 into this array. Reordering
     * entries changes which target each button shares to, and removing one makes the highest index
     * throw ArrayIndexOutOfBoundsException.
     */
    private SHARE_MEDIA[] share_medias = new SHARE_MEDIA[]
            {
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA
            };
    private ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private UMWeb web;

    /**
     * Clearing first means calling this again rebuilds the list instead of appending five more
     * entries.
     */
    private void initPlatforms() {
        //友盟
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SINA.toSnsPlatform());
    }


    /**
     * Built once in onCreate, so every target receives the same link, title, launcher-icon
     * thumbnail and description.
     */
    private void initMedia() {
        web = new UMWeb("http://203.0.113.10:8087/creditShare.html");
        web.setTitle("欢迎使用共享单车");
        web.setThumb(new UMImage(this, com.kaopudian.rdbike.R.mipmap.ic_launcher));
        web.setDescription("共享单车，邀请您的加入");
    }

    /**
     * onStart opens the progress dialog, and each of the three end callbacks (result, error and
     * cancel) closes it. No success or failure message is shown to the user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(final SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(final SHARE_MEDIA platform) {

            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(final SHARE_MEDIA platform, Throwable t) {

            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onCancel(final SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * The position indexes share_medias; for example, share(2) picks the third entry,
     * SHARE_MEDIA.QQ. The web field must already have been built by initMedia.
     */
    private void share(int position) {
        new ShareAction(this).withMedia(web)
                .setPlatform(share_medias[position])
                .setCallback(shareListener).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shares that hand off to another app report back here, and the SDK needs this forwarding
        // to finish them and fire shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private ImageView itinerarydetailsDialog_cannel_imageView;
    private LinearLayout itinerarydetailsDialog_shareWX_linearLayout,itinerarydetailsDialog_sharePengYouQuan_linearLayout,itinerarydetailsDialog_shareQQ_linearLayout,itinerarydetailsDialog_shareQQKongJian_linearLayout;
    private LinearLayout itinerarydetailsDialog_shareWB_linearLayout;
    /**
     * Builds a new full-screen dialog on every call and reassigns the view fields, so those fields
     * refer only to the most recent dialog.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        View view = getLayoutInflater().inflate(R.layout.itinerarydetails_share_dialog,null);
        itinerarydetailsDialog_cannel_imageView = (ImageView) view.findViewById(R.id.itinerarydetailsDialog_cannel_imageView);
        itinerarydetailsDialog_shareWX_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareWX_linearLayout);
        itinerarydetailsDialog_sharePengYouQuan_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_sharePengYouQuan_linearLayout);
        itinerarydetailsDialog_shareQQ_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareQQ_linearLayout);
        itinerarydetailsDialog_shareQQKongJian_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareQQKongJian_linearLayout);
        itinerarydetailsDialog_shareWB_linearLayout = (LinearLayout) view.findViewById(R.id.itinerarydetailsDialog_shareWB_linearLayout);
        builder.setView(view);
        final AlertDialog aDialog = builder.create();
        aDialog.show();
        // The cancel icon only closes the sheet; no share is started.
        itinerarydetailsDialog_cannel_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        itinerarydetailsDialog_shareWX_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button closes the sheet first and then shares to the target at its
                // fixed index, from 0 for this button to 4 for the last.
                aDialog.dismiss();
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
}
