/*
 * Shows the user's lifetime riding totals from the cached PersonalInfo: distance is divided by
 * 1000 for kilometres, and time is divided by 60 for hours.
 */
package ui.content;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.manager.UserManager;

import com.kaopudian.rdbike.R;

import java.text.DecimalFormat;

import ui.modes.PersonalInfo;

/**
 * 累计行程：累计里程和累计时长
 */
public class TotalStrokeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_totalstroke_layout);
        // Both values go through Float.parseFloat, so getDistance and getTotaltime must be numeric
        // strings; null or other text throws.
        PersonalInfo personalInfo = UserManager.getInstance().getPersonalInfo();
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros; for example, a
        // distance of 2500 shows as "2.5" and a time of 90 shows as "1.5".
        DecimalFormat df = new DecimalFormat("#.##");
        ((TextView) findViewById(R.id.totalStroke_distance_txt)).setText(df.format(Float.parseFloat(personalInfo.getDistance()) / 1000) + getResources().getString(R.string.kilometre_txt));//累计里程
        ((TextView) findViewById(R.id.totalStroke_time_txt)).setText(df.format(Float.parseFloat(personalInfo.getTotaltime()) / 60) + getResources().getString(R.string.hour_txt));//累计时长
        ((ImageView) findViewById(R.id.totalStroke_backKey_imageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }
}
