/*
 * Collects a real name and an ID number, checks their lengths locally, and submits them with the
 * logged-in user's id and token through UserServiceImpl.setRealName. When the server answers with
 * retCode 1, goActivity plays a success GIF once and adds its frame delays into duration. A Timer
 * then waits that many milliseconds before opening RegisterSuccessfulActivity and finishing this
 * screen. The back image and the submit button share onClick, which dispatches on the view id.
 */
package ui.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.kaopudian.rdbike.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;

import ui.modes.RealName;

/**
 * 未认证状态提交审核页面 实名认证页
 */

public class AuthenticationNameActivity extends BaseActivity implements View.OnClickListener{

    private EditText importRealName_editText;      //导入真实姓名EditText
    private EditText importIdNumber_editText;      //导入身份证号EditText
    private ImageView backKeyImageView;            //返回键ImageView
    private Button authenticationNameButton;       //提交审核Button
    private ImageView authenticationNameImageView;   //认证成功动画ImageView
    /**
     * Sum of the GIF's frame delays in milliseconds; it is built up in onResourceReady and set
     * back to 0 when the timer fires, so a later load starts counting from zero.
     */
    private int duration = 0;    //计算动画执行的时间


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticationname_layout);
        // initView must run before initClick, because initClick registers listeners on the views
        // that initView looks up.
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
        authenticationNameButton.setOnClickListener(this);
        backKeyImageView.setOnClickListener(this);
    }

    private void initView() {
        importRealName_editText = findViewById(R.id.authenticationName_importRealName_editText);
        importIdNumber_editText = findViewById(R.id.authenticationName_importIdNumber_editText);
        backKeyImageView = findViewById(R.id.authenticationName_backKey_imageView);
        authenticationNameImageView = findViewById(R.id.authenticationName_authenticationGif_imageView);
        authenticationNameButton = findViewById(R.id.authenticationName_authentication_button);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.authenticationName_backKey_imageView:
                finish();
                break;
            case R.id.authenticationName_authentication_button:
                authenticationName();
                break;
        }
    }

    private void authenticationName() {
        int userid = UserManager.getInstance().getPersonalInfo().getUserid();
        String token = UserManager.getInstance().getUserLoginInfo().getToken();
        String username = importRealName_editText.getText().toString();
        String id_number = importIdNumber_editText.getText().toString();
        // The name must be 1 to 5 characters long; both "" and a 6-character entry show the name
        // toast and return before any request is sent.
        if (username.equals("")||username.length()>5){
            Util.toToast(this,R.string.name_not_conformity_txt);
            return;
        }
        // The ID number must be exactly 18 characters; only the length is checked here, so 17 or
        // 19 characters are rejected while any 18 characters pass.
        if (id_number.equals("")||id_number.length()!=18){
            Util.toToast(this,R.string.id_number_not_conformity_txt);
            return;
        }

        UserServiceImpl.getInstance().setRealName(userid, username, id_number, token, new Observer<RealName>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RealName realName) {
                // Results that arrive after the activity is torn down are dropped, so no animation
                // or navigation starts on a dead screen.
                if (isDestroy){return;}
                // Only retCode 1 leads anywhere; any other code is ignored with no message to the
                // user.
                if (realName.getRetCode() == 1) {

                    goActivity();
                }
            }

            @Override
            public void onError(Throwable e) {
                Util.toastErr(AuthenticationNameActivity.this,e);
            }

            @Override
            public void onComplete() {

            }
        });

    }


    private void goActivity() {

        Glide.with(this)
                .load(R.drawable.register)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure normally; no timer is
                        // scheduled in this case, so the screen stays open.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The cast assumes the loaded resource is an animated GIF, which is what
                        // gives access to the frame count and the per-frame delays.
                        GifDrawable drawable = (GifDrawable) resource;
                        GifDecoder decoder = drawable.getDecoder();
                        for (int i = 0; i < drawable.getFrameCount(); i++)
                        {
                            // For example, three frames with delays 100, 100 and 200 give a
                            // duration of 400, so the timer fires 400 ms later.
                            duration += decoder.getDelay(i);
                        }

                        final Timer timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            Intent intent = new Intent(AuthenticationNameActivity.this,RegisterSuccessfulActivity.class);
                            @Override
                            public void run() {
                                // Cancelling the one-shot Timer ends its background thread after
                                // this single run.
                                timer.cancel();
                                startActivity(intent);
                                duration = 0;
                                AuthenticationNameActivity.this.finish();
                            }
                        };
                        timer.schedule(timerTask, duration);
                        // Returning false lets Glide still set the drawable on the target, so the
                        // animation is visible while the timer counts down.
                        return false;
                    }
                })
                .into(new GlideDrawableImageViewTarget(authenticationNameImageView, 1));

    }


}
