/*
 * Lets the user change the company or school field of their profile. The text box shows the stored
 * value as a hint, and submitting sends the typed text to the user service; once a response
 * arrives, the screen closes with RESULT_OK. onCreate must inflate the layout before initView
 * looks up the views, and initView must run before initClick attaches listeners, or the view
 * fields would still be null.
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

public class CompanyOrSchoolActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyorschool_layout);
        initView();
        initClick();
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    private EditText companyOrSchool_companyName_edt;
    private ImageView backKeyImageView;
    private Button companyOrSchool_submit_button;

    private void initClick() {
        backKeyImageView.setOnClickListener(this);
        companyOrSchool_submit_button.setOnClickListener(this);
    }

    private void initView() {
        companyOrSchool_companyName_edt = (EditText) findViewById(R.id.companyOrSchool_companyName_edt);
        // The stored value is set only as a hint, so the box starts empty, and submitting without
        // typing sends nothing.
        companyOrSchool_companyName_edt.setHint(UserManager.getInstance().getPersonalInfo().getCompany());
        backKeyImageView = (ImageView) findViewById(R.id.companyOrSchool_backKey_imageView);
        companyOrSchool_submit_button = (Button) findViewById(R.id.companyOrSchool_submit_button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.companyOrSchool_backKey_imageView:
                finish();
                break;
            case R.id.companyOrSchool_submit_button:
                upDataCompanyOrSchool();
                break;
        }
    }

    private void upDataCompanyOrSchool() {
        String companyOrSchoolName = companyOrSchool_companyName_edt.getText().toString();
        // Empty input returns at once with no request and no message. When text is present, it
        // goes in as the second argument, and the four text arguments after it are empty strings.
        if (!companyOrSchoolName.equals("")) {
            int userid = UserManager.getInstance().getPersonalInfo().getUserid();
            String token = UserManager.getInstance().getPersonalInfo().getToken();
            UserServiceImpl.getInstance().updatePersonInfo(userid, companyOrSchoolName, "", "", "", "", token, new Observer<BaseData>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseData baseData) {

                    // The response can arrive after the screen has been closed, so when isDestroy
                    // is set the result is dropped. Otherwise RESULT_OK reaches the launching
                    // activity through onActivityResult.
                    if (!isDestroy) {
                        setResult(RESULT_OK);
                        finish();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the screen stays open with the typed text, so the user can submit
                    // again.
                    Util.toToastAnimation(CompanyOrSchoolActivity.this, getResources().getString(R.string.modify_failed_txt));
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
