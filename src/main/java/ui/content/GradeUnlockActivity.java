/*
 * Manual bike-number entry screen. A ten-key pad fills a row of one-digit cells left to right, a
 * delete key clears them from the right, and a confirm key submits. A 13-character number is
 * stored in GApplication statics, and the scanning screen and this one are both closed; a shorter
 * number gets an error toast. A torch button opens the camera with the flash in torch mode; a
 * second press or onStop turns the flash off and releases the camera.
 */
package ui.content;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.component.GApplication;

import baseframe.core.BaseActivity;
import baseframe.core.GLinearLayout;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import java.util.ArrayList;

public class GradeUnlockActivity extends BaseActivity {

    private ImageView gradeunlock_return_btn;//返回上一层
    private ImageView gradeunlock_open_light;//手电筒开关
    private TextView gradeunlock_one;
    private TextView gradeunlock_two;
    private TextView gradeunlock_three;
    private TextView gradeunlock_four;
    private TextView gradeunlock_five;
    private TextView gradeunlock_six;
    private TextView gradeunlock_seven;
    private TextView gradeunlock_eight;
    private TextView gradeunlock_nine;
    private TextView gradeunlock_zero;
    private GLinearLayout gradeunlock_input_plate_number;//输入车牌号
    /**
     * Built once in initInputText from the container's children, in layout order. Every child must
     * be a TextView, or the cast throws ClassCastException.
     */
    private ArrayList<TextView> InputText;//存放输入的车牌号码
    private LinearLayout gradeunlock_delete;//删除车牌号输入的字符
    private TextView gradeunlock_determine;//确定解锁
    /**
     * Holds an open camera only while the torch is on. It is opened when the torch is switched on
     * and released when it is switched off or in onStop.
     */
    private Camera camera;
    private Camera.Parameters parameters;
    /**
     * The torch button and onStop both rely on this matching whether camera is open, because both
     * call camera methods when it is true.
     */
    private boolean isOpen;//手电筒是否打开

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradeunlock_layout);
        initView();
        // initView must run first: initClick reads the button fields, and initInputText needs the
        // container it finds.
        initClick();
        initInputText();
    }


    @Override
    public void noNet() {

    }


    @Override
    public void haveNet() {

    }

    private void initView() {
        gradeunlock_return_btn = (ImageView) findViewById(R.id.gradeunlock_return_btn);
        gradeunlock_open_light = (ImageView) findViewById(R.id.gradeunlock_open_light);
        gradeunlock_one = (TextView) findViewById(R.id.gradeunlock_one);
        gradeunlock_two = (TextView) findViewById(R.id.gradeunlock_two);
        gradeunlock_three = (TextView) findViewById(R.id.gradeunlock_three);
        gradeunlock_four = (TextView) findViewById(R.id.gradeunlock_four);
        gradeunlock_five = (TextView) findViewById(R.id.gradeunlock_five);
        gradeunlock_six = (TextView) findViewById(R.id.gradeunlock_six);
        gradeunlock_seven = (TextView) findViewById(R.id.gradeunlock_seven);
        gradeunlock_eight = (TextView) findViewById(R.id.gradeunlock_eight);
        gradeunlock_nine = (TextView) findViewById(R.id.gradeunlock_nine);
        gradeunlock_zero = (TextView) findViewById(R.id.gradeunlock_zero);
        gradeunlock_determine = (TextView) findViewById(R.id.gradeunlock_determine);
        gradeunlock_delete = (LinearLayout) findViewById(R.id.gradeunlock_delete);
        gradeunlock_input_plate_number = (GLinearLayout) findViewById(R.id.gradeunlock_input_plate_number);
        gradeunlock_one.setOnClickListener(new MyKeyBoardClickListener("1"));
        gradeunlock_two.setOnClickListener(new MyKeyBoardClickListener("2"));
        gradeunlock_three.setOnClickListener(new MyKeyBoardClickListener("3"));
        gradeunlock_four.setOnClickListener(new MyKeyBoardClickListener("4"));
        gradeunlock_five.setOnClickListener(new MyKeyBoardClickListener("5"));
        gradeunlock_six.setOnClickListener(new MyKeyBoardClickListener("6"));
        gradeunlock_seven.setOnClickListener(new MyKeyBoardClickListener("7"));
        gradeunlock_eight.setOnClickListener(new MyKeyBoardClickListener("8"));
        gradeunlock_nine.setOnClickListener(new MyKeyBoardClickListener("9"));
        gradeunlock_zero.setOnClickListener(new MyKeyBoardClickListener("0"));
        // The no-argument listener leaves num null. onClick recognizes these two views by id
        // before num would be read.
        gradeunlock_determine.setOnClickListener(new MyKeyBoardClickListener());
        gradeunlock_delete.setOnClickListener(new MyKeyBoardClickListener());
    }

    private void initClick() {
        gradeunlock_return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gradeunlock_open_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off sets the flash mode off and then releases the camera; the next press
                // opens it again from scratch.
                if (isOpen) {
                    parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    camera.release();
                } else {
                    // Camera.open() with no argument opens the first back-facing camera.
                    camera = Camera.open();
                    Camera.Parameters mParameters = camera.getParameters();
                    mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//闪光灯
                    camera.setParameters(mParameters);
                }
                // Flipped after the camera calls, so the icon shows the new state.
                isOpen = !isOpen;
                gradeunlock_open_light.setImageResource(isOpen ? R.mipmap.xiaoshoudian_highlight : R.mipmap.xiaoshoudian);
            }
        });
    }

    private void initInputText() {
        int count = gradeunlock_input_plate_number.getChildCount();
        InputText = new ArrayList<TextView>();
        for (int i = 0; i < count; i++) {
            InputText.add((TextView) gradeunlock_input_plate_number.getChildAt(i));
        }
    }

    /**
     * Writes n into the leftmost empty cell. When every cell is filled, the digit is dropped.
     */
    private void setText(String n) {
        for (int i = 0; i < InputText.size(); i++) {
            if (InputText.get(i).getText().length() == 0) {
                InputText.get(i).setText(n);
                break;
            }
        }
    }

    private void Unlock() {
        String bikeNumber = "";
        for (int i = 0; i < InputText.size(); i++) {
            bikeNumber = bikeNumber + InputText.get(i).getText().toString();
        }
        // Each key writes exactly one character into one cell, so 13 characters means 13 filled
        // cells. A partly filled row gives a shorter string and the error toast.
        if (bikeNumber.length() == 13) {
            //记录手动输入的车号，并关闭扫码页和本页
            GApplication.UNLOCK_ORDER = "0";
            GApplication.INPUT_BIKENUMBER = bikeNumber;
            // Closes the scanning screen through its static instance before finishing this one.
            SweepLockActivity._instance.finish();
            finish();
        } else {
            Util.toToastAnimation(GradeUnlockActivity.this, getResources().getString(R.string.bikenumber_not_conformity_txt));
        }
    }

    private void deleteText() {
        // Walks from the last cell back to the first and clears the rightmost non-empty cell, so
        // cells "1", "2", "" become "1", "", "". When all cells are empty, nothing changes.
        for (int i = InputText.size(); i > 0; i--) {
            if (InputText.get(i - 1).getText().length() != 0) {
                InputText.get(i - 1).setText("");
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen is hidden, turns the flash off, releases the camera, resets isOpen and
        // restores the off icon. A later press then reopens the camera.
        if (isOpen) {
            isOpen = !isOpen;
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.release();
            gradeunlock_open_light.setImageResource(R.mipmap.xiaoshoudian);
        }
    }

    /**
     * One instance per key; digit keys carry their single character in num.
     */
    class MyKeyBoardClickListener implements View.OnClickListener {

        private String num;

        public MyKeyBoardClickListener(String num) {
            this.num = num;

        }

        public MyKeyBoardClickListener() {

        }


        @Override
        public void onClick(View v) {
            // Confirm and delete are told apart by view id, which is why their listeners need no
            // num.
            if (v.getId() == R.id.gradeunlock_determine || v.getId() == R.id.gradeunlock_delete) {
                if (v.getId() == R.id.gradeunlock_determine) {
                    Unlock();
                } else {
                    deleteText();
                }
            } else {
                setText(num);
            }
        }
    }
}
