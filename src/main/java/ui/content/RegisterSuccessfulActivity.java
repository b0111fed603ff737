/*
 * Shows a registration-success screen whose back icon and immediate-use button both just close the
 * activity, returning to the screen below it; the network callbacks do nothing.
 */
package ui.content;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import baseframe.core.BaseActivity;

import com.kaopudian.rdbike.R;

public class RegisterSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backKeyImageView;
    private Button immediateUseButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registersuccessful_layout);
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
        immediateUseButton.setOnClickListener(this);
        backKeyImageView.setOnClickListener(this);
    }

    private void initView() {
        backKeyImageView = (ImageView) findViewById(R.id.registerSuccessful_backKey_imageView);
        immediateUseButton = (Button) findViewById(R.id.registerSuccessful_immediateUse_button);
    }

    /**
     * Both cases finish without setting a result, so the caller cannot tell which one was tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.registerSuccessful_backKey_imageView:
                finish();
                break;
            case R.id.registerSuccessful_immediateUse_button:
                finish();
                break;
            default:
                break;
        }
    }
}
