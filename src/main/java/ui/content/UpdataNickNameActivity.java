/*
 * Lets the user submit a new nickname to the server and closes with RESULT_OK on success, so the
 * caller can refresh. onCreate runs initView before initClick, because initClick uses the view
 * fields that initView fills. The activity itself is the single click listener, and onClick routes
 * by view id to finish or to upDataNickName. The update request sends only the nickname and passes
 * empty strings for the other four profile arguments.
 */
package ui.content;

import android.os.Bundle;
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

/**
 * 修改昵称
 */
public class UpdataNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText updataNickName_nickName_edt;
    private ImageView backKeyImageView;
    private Button updataNickName_submit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatanickname_layout);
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
        backKeyImageView.setOnClickListener(this);
        updataNickName_submit_button.setOnClickListener(this);
    }

    private void initView() {
        updataNickName_nickName_edt = (EditText) findViewById(R.id.updataNickName_nickName_edt);
        // The current nickname is set as a hint, not as text, so submitting an untouched field
        // reads an empty string.
        updataNickName_nickName_edt.setHint(UserManager.getInstance().getPersonalInfo().getNickname());
        backKeyImageView = (ImageView) findViewById(R.id.updataNickName_backKey_imageView);
        updataNickName_submit_button = (Button) findViewById(R.id.updataNickName_submit_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updataNickName_backKey_imageView:
                finish();
                break;
            case R.id.updataNickName_submit_button:
                upDataNickName();
                break;
        }
    }

    private void upDataNickName() {
        String nickName = updataNickName_nickName_edt.getText().toString();
        // Empty input does nothing and gives no feedback; the text is not trimmed, so whitespace
        // is sent as typed.
        if (!nickName.equals("")) {
            // The id and token here come from PersonalInfo, not from the login info used by the
            // trip screen.
            int userid = UserManager.getInstance().getPersonalInfo().getUserid();
            String token = UserManager.getInstance().getPersonalInfo().getToken();
            UserServiceImpl.getInstance().updatePersonInfo(userid, "", "", "", "", nickName, token, new Observer<BaseData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseData baseData) {
                    // No retCode check is made, so any reply that reaches onNext while the screen
                    // is alive counts as success.
                    if (!isDestroy) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On failure a toast is shown and the screen stays open, so the user can try
                    // again.
                    Util.toToastAnimation(UpdataNickNameActivity.this, getResources().getString(R.string.modify_failed_txt));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
