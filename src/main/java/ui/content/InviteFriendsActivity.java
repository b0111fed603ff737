/*
 * Shows the signed-in user's invitation code and lets the user share a fixed web page through the
 * Umeng social SDK. onCreate first builds the platform list and the shared UMWeb, then requests
 * the code, finds the views and wires the clicks. Each share button gets a MyClickListener that
 * holds an index into share_medias. share() sends web to the platform at that index, and
 * shareListener shows the activity's progress dialog while the share runs. onActivityResult
 * forwards results to UMShareAPI so the SDK can finish a share that returns through another app.
 */
package ui.content;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import ui.modes.Invitationcode;

/**
 * 邀请好友首页
 */

public class InviteFriendsActivity extends BaseActivity{

    private ImageView backKeyImageView;
    private TextView inviteFriends_inviteCode_textView;
    private String invitationCodee;//邀请码
    private ProgressDialog dialog;
    private LinearLayout invite_wechar_share_btn,invite_wxfriend_share_btn,invite_qq_share_btn,invite_qqzone_share_btn,invite_weibo_share_btn;
    /**
     * The order matters: the indices 0 to 4 that initClick passes to MyClickListener select
     * entries here, so adding or reordering platforms must keep both in step.
     */
    private SHARE_MEDIA[] share_medias = {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SINA,
    };
    /**
     * Filled by initPlatforms with the same five platforms in the same order as share_medias.
     */
    private ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    /**
     * The page every platform receives; initMedia builds it once and each share() call reuses it.
     */
    private UMWeb web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitefriends_layout);
        // Created before any share can start, because shareListener shows and closes this same
        // dialog.
        dialog = new ProgressDialog(this);

        initPlatforms();//初始化
        initMedia();
        // initData runs before initView, and its onNext writes to the text view that initView
        // assigns, so a result must arrive after onCreate has finished.
        initData();
        initView();
        initClick();

    }
    /**
     * Requests the code with the stored user id and token. onNext keeps the code in
     * invitationCodee and shows it, and onError shows the failure as a toast. Both check
     * isDestroy, so a result arriving after the activity is gone touches no views.
     */
    private void initData() {
        final int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        final String token = UserManager.getInstance().getPersonalInfo().getToken();
        UserServiceImpl.getInstance().getInvitationcode(userid, token, new Observer<Invitationcode>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Invitationcode invitationcode) {
                if (!isDestroy) {
                    invitationCodee = invitationcode.getInvitationCode();
                    inviteFriends_inviteCode_textView.setText(invitationCodee);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (!isDestroy)
                    Util.toastErr(InviteFriendsActivity.this, e);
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

    private void initPlatforms() {
        // Cleared first so that repeated calls do not add duplicate platforms.
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SINA.toSnsPlatform());
    }
    /**
     * 初始化点击事件
     */
    private void initClick() {
        backKeyImageView.setOnClickListener(new MyClickListener());
        //友盟分享
        invite_wechar_share_btn.setOnClickListener(new MyClickListener(0));
        invite_wxfriend_share_btn.setOnClickListener(new MyClickListener(1));
        invite_qq_share_btn.setOnClickListener(new MyClickListener(2));
        invite_qqzone_share_btn.setOnClickListener(new MyClickListener(3));
        invite_weibo_share_btn.setOnClickListener(new MyClickListener(4));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        inviteFriends_inviteCode_textView = (TextView) findViewById(R.id.inviteFriends_inviteCode_textView);
        backKeyImageView = (ImageView) findViewById(R.id.inviteFriends_backKey_imageView);
        invite_wechar_share_btn = (LinearLayout) findViewById(R.id.invite_wechar_share_btn);
        invite_wxfriend_share_btn = (LinearLayout) findViewById(R.id.invite_wxfriend_share_btn);
        invite_qq_share_btn = (LinearLayout) findViewById(R.id.invite_qq_share_btn);
        invite_qqzone_share_btn = (LinearLayout) findViewById(R.id.invite_qqzone_share_btn);
        invite_weibo_share_btn = (LinearLayout) findViewById(R.id.invite_weibo_share_btn);
    }
    private void initMedia() {
        web = new UMWeb("http://203.0.113.10:8087/shareToFriends.html");
        web.setTitle("欢迎使用共享单车");//标题
        web.setThumb(new UMImage(this, R.mipmap.logo));  //缩略图
        web.setDescription("共享单车，邀请您的加入");//描述
    }
    /**
     * position must be 0 to 4, or share_medias throws ArrayIndexOutOfBoundsException. For example,
     * the QQ button passes 2, which selects SHARE_MEDIA.QQ.
     */
    private void share(int position){
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_medias[position])
                .setCallback(shareListener)
                .share();
    }
    /**
     * The dialog opens on start and closes on result, error and cancel, so every way a share ends
     * hides it. Errors are not shown to the user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the SDK so it can process the answer coming back from the platform's
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private String buildTransaction(final String type) {
        // Returns the current time in milliseconds, with type in front when type is not null. For
        // example, "img" with time 12345 gives "img12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 控件的点击事件
     */
    class MyClickListener implements View.OnClickListener{

        /**
         * Stays 0 under the no-argument constructor that the back button uses, where onClick never
         * reads it.
         */
        private int position;//友盟分享
        public MyClickListener() {
        }
        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Dispatches on the clicked view's id. All five share ids do the same thing and share
            // to share_medias[position].
            switch (view.getId()) {
                case R.id.inviteFriends_backKey_imageView:
                    finish();
                    break;
                case R.id.invite_wechar_share_btn:
                    share(position);
                    break;
                case R.id.invite_wxfriend_share_btn:
                    share(position);
                    break;
                case R.id.invite_qq_share_btn:
                    share(position);
                    break;
                case R.id.invite_qqzone_share_btn:
                    share(position);
                    break;
                case R.id.invite_weibo_share_btn:
                share(position);
                    break;
                default:
                    break;
            }

        }
    }

}
