/*
 * Shows the signed-in user's profile and lets them edit it. On create and on every restart it
 * fetches fresh profile data from the user service, using the userid and token held in
 * UserManager. It writes the result back into UserManager and fills the views through setView.
 * Tapping a row opens the matching edit or statistics screen. Tapping the avatar opens an image
 * picker; the chosen picture is scaled, shown at once, uploaded as a Base64 string, and then the
 * profile is fetched again. Each network callback checks isDestroy before it touches the views or
 * shows a toast.
 */
package ui.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baseframe.core.BaseActivity;
import baseframe.core.custom.ProgressHUD;
import baseframe.core.custom.RoundImageView;
import baseframe.manager.UserManager;
import baseframe.net.interactor.UserServiceImpl;
import baseframe.tools.Log;
import baseframe.tools.Util;

import com.bumptech.glide.Glide;
import com.kaopudian.rdbike.R;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

import ui.modes.BaseDataObject;
import ui.modes.HeadPortrait;
import ui.modes.PersonalInfo;

/**
 * 个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult compares requestCode with this value to recognise the picker's result.
     * ImageSelector.open is called without a code, so the result is only handled when the
     * library's own code equals this value.
     */
    private static final int REQUEST_IMAGE = 1002;
    /**
     * Holds the last profile the server accepted and is null until the first successful response.
     * setView dereferences it, so setView must only run after this has been assigned.
     */
    private PersonalInfo personalInfo;
    //修改头像
    private RoundImageView personalInformation_picture_upload;
    //点击查看累计里程
    private LinearLayout cumulativeDistanceLinearLayout;
    //点击跳转累计时长
    private LinearLayout cumulativeTimeLinearLayout;
    //跳转信用分
    private LinearLayout creditScoreLinearLayout;
    //修改所属行业
    private RelativeLayout industryRelativeLayout;
    //修改电话号码
    private RelativeLayout personalInformation_bindPhone_relativeLayout;
    //点击跳转公司或学校页面
    private RelativeLayout companyOrSchoolRelativeLayout;
    //返回
    private ImageView personalInformation_backKey_imageView;
    //累计里程
    private TextView personalInformation_cumulativeDistance_txt;
    //累计时长
    private TextView personalInformation_cumulativeTime_txt;
    //信用分
    private TextView personalInformation_creditScore_txt;
    // 昵称
    private TextView personalInformation_nickname_txt;
    //真实姓名
    private TextView personalInformation_realName_txt;
    //绑定手机
    private TextView personalInformation_bindPhone_txt;
    //所属行业
    private TextView personalInformation_industry_txt;
    //公司或学校
    private TextView personalInformation_companyOrschool_txt;
    //审核成功状态
    private TextView personalInformation_realNameAuthentication_txt;
    /**
     * userid and token are reloaded from UserManager on each reRequestPersonalInfo, and
     * uploadHeader reuses the latest values.
     */
    private int userid;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinformation_layout);
        // The request is started before the views are looked up. Its result is applied later by
        // setView, which needs the fields assigned in initView.
        reRequestPersonalInfo();//请求更新个人信息
        initView();
        initClick();
    }

    /**
     * 点击事件
     */
    private void initClick() {
        personalInformation_nickname_txt.setOnClickListener(this);
        // The listener is cleared, so tapping the phone row does nothing on this screen and
        // PhoneNumberActivity is not opened from here.
        personalInformation_bindPhone_relativeLayout.setOnClickListener(null);
        industryRelativeLayout.setOnClickListener(this);
        companyOrSchoolRelativeLayout.setOnClickListener(this);
        creditScoreLinearLayout.setOnClickListener(this);
        cumulativeDistanceLinearLayout.setOnClickListener(this);
        cumulativeTimeLinearLayout.setOnClickListener(this);
        personalInformation_backKey_imageView.setOnClickListener(this);
        personalInformation_picture_upload.setOnClickListener(this);
    }

    /**
     * 找控件
     */
    private void initView() {
        personalInformation_backKey_imageView = findViewById(R.id.personalInformation_backKey_imageView);
        cumulativeDistanceLinearLayout = findViewById(R.id.personalInformation_cumulativeDistance_linearLayout);
        cumulativeTimeLinearLayout = findViewById(R.id.personalInformation_cumulativeTime_linearLayout);
        creditScoreLinearLayout = findViewById(R.id.personalInformation_creditScore_linearLayout);
        industryRelativeLayout = findViewById(R.id.personalInformation_industry_relativeLayout);
        personalInformation_bindPhone_relativeLayout = findViewById(R.id.personalInformation_bindPhone_relativeLayout);
        companyOrSchoolRelativeLayout = findViewById(R.id.personalInformation_companyOrschool_relativeLayout);
        personalInformation_cumulativeDistance_txt = findViewById(R.id.personalInformation_cumulativeDistance_txt);
        personalInformation_cumulativeTime_txt = findViewById(R.id.personalInformation_cumulativeTime_txt);
        personalInformation_creditScore_txt = findViewById(R.id.personalInformation_creditScore_txt);
        personalInformation_nickname_txt = findViewById(R.id.personalInformation_nickname_txt);
        personalInformation_realName_txt = findViewById(R.id.personalInformation_realName_txt);
        personalInformation_bindPhone_txt = findViewById(R.id.personalInformation_bindPhone_txt);
        personalInformation_industry_txt = findViewById(R.id.personalInformation_industry_txt);
        personalInformation_companyOrschool_txt = findViewById(R.id.personalInformation_companyOrschool_txt);
        personalInformation_realNameAuthentication_txt = findViewById(R.id.personalInformation_realNameAuthentication_txt);
        personalInformation_picture_upload = findViewById(R.id.personalInformation_picture_upload);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personalInformation_picture_upload://修改头像

                // The picker allows one image, with cropping and a camera entry. Files go under
                // the given path, thumbnails are drawn by GlideLoader, and all four bar and title
                // colours use the same colour resource.
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                        // 修改状态栏颜色
                        .steepToolBarColor(getResources().getColor(R.color.color_title))
                        // 更改标题背景颜色
                        .titleBgColor(getResources().getColor(R.color.color_title))
                        // 提交按钮文字颜色
                        .titleSubmitTextColor(getResources().getColor(R.color.color_title))
                        // 更改标题颜色
                        .titleTextColor(getResources().getColor(R.color.color_title))
                        // 开启裁剪
                        .crop()
                        // 开启单选
                        .singleSelect()
                        // 开启拍照功能
                        .showCamera()
                        .filePath("/ImageSelector/Pictures")
                        .build();
                // The chosen paths come back through onActivityResult under the select_result
                // extra.
                ImageSelector.open(this, imageConfig);
                break;
            case R.id.personalInformation_nickname_txt://跳转昵称修改页面
                goOtherActivity(UpdataNickNameActivity.class);
                break;
            case R.id.personalInformation_cumulativeDistance_linearLayout://跳转累计行驶页面
                // Both the distance row and the time row open the same TotalStrokeActivity.
                goOtherActivity(TotalStrokeActivity.class);
                break;
            case R.id.personalInformation_cumulativeTime_linearLayout://跳转累计时长页面
                goOtherActivity(TotalStrokeActivity.class);
                break;
            case R.id.personalInformation_creditScore_linearLayout://跳转信用分页面
                goOtherActivity(CreditScoreActivity.class);
                break;
            case R.id.personalInformation_bindPhone_relativeLayout://跳转电话号码页面
                goOtherActivity(PhoneNumberActivity.class);
                break;
            case R.id.personalInformation_industry_relativeLayout://跳转选所属行业页面
                goOtherActivity(SubordinateIndustryActivity.class);
                break;
            case R.id.personalInformation_companyOrschool_relativeLayout://跳转填写学校或公司页面
                goOtherActivity(CompanyOrSchoolActivity.class);
                break;
            case R.id.personalInformation_backKey_imageView://返回
                finish();
                break;
        }

    }

    /**
     * 给页面控件设置数据
     */
    @SuppressLint("SetTextI18n")
    private void setView() {
        // The avatar is only loaded when the URL is non-null and non-empty; otherwise the view
        // keeps whatever it already shows, such as a bitmap just picked.
        String headUrl = personalInfo.getHeadportrait();
        if (headUrl != null && !headUrl.isEmpty()) {
            Glide.with(this).load(headUrl).into(personalInformation_picture_upload);  //头像
        }
        // The pattern keeps at most two decimals and drops trailing zeros, so 3.0 prints as "3"
        // and 2.5 prints as "2.5".
        DecimalFormat df = new DecimalFormat("#.##");
        // Distance arrives as a string, is parsed as a float and divided by 1000 before the
        // kilometre label is added, so "2500" shows as 2.5. A null or non-numeric string throws
        // here.
        personalInformation_cumulativeDistance_txt.setText(df.format(Float.parseFloat(personalInfo.getDistance()) / 1000) + getResources().getString(R.string.kilometre_txt));//累计里程
        // Total time is divided by 60 before the hour label is added, so "90" shows as 1.5. As
        // with distance, a null or non-numeric string throws.
        personalInformation_cumulativeTime_txt.setText(df.format(Float.parseFloat(personalInfo.getTotaltime()) / 60) + getResources().getString(R.string.hour_txt));//累计时长
        personalInformation_creditScore_txt.setText(personalInfo.getCredit() + "");//信用分
        // Only a null nickname is replaced by the prompt text; an empty string is shown as it is.
        personalInformation_nickname_txt.setText(personalInfo.getNickname() == null ? getResources().getString(R.string.set_nickname_txt) : personalInfo.getNickname());//昵称

        personalInformation_realName_txt.setText(personalInfo.getUsername());//真实姓名
        personalInformation_bindPhone_txt.setText(personalInfo.getPhonenumber());//绑定的电话
        personalInformation_industry_txt.setText(personalInfo.getTrade());//所属行业
        personalInformation_companyOrschool_txt.setText(personalInfo.getCompany());//工作单位或学校
        // An authentication value of 0 shows the not-authenticated text, and any other value shows
        // the authenticated text.
        personalInformation_realNameAuthentication_txt.setText(personalInfo.getAuthentication() == 0 ? getResources().getString(R.string.not_authentication_txt) : getResources().getString(R.string.authentication_txt));


    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetching on restart lets changes made in the screens opened from here appear when the
        // user comes back.
        reRequestPersonalInfo();//请求更新个人信息
    }

    @Override
    public void noNet() {

    }

    @Override
    public void haveNet() {

    }

    /**
     * Image loader handed to ImageConfig so the picker draws its thumbnails with Glide,
     * centre-cropped to fill each ImageView.
     */
    public class GlideLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).centerCrop().into(imageView);
        }
    }

    /**
     * 头像修改回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry this screen's request code, RESULT_OK and a non-null intent are
        // handled. A cancelled picker changes nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {

            // Get the path list.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Do something with the path list
            for (String path : pathList) {
                Log.i("ImagePathList", path);
                // Decodes the picked file scaled to a 70dp size converted to pixels. A null return
                // means the file could not be read.
                Bitmap headBitmap = getBitmap(Uri.parse(path));
                if (headBitmap == null) {   //读不出的图片不显示也不上传
                    continue;
                }
                // Each readable picture is shown before the upload starts. With single select this
                // normally happens once, and the server's URL replaces it after the refresh.
                personalInformation_picture_upload.setImageBitmap(headBitmap);
                uploadHeader(headBitmap);
            }
        }
    }

    /**
     * 根据路径取得图片
     */
    public Bitmap getBitmap(Uri filePathUri) {
        Bitmap img = null;
        try {
            // Any exception while decoding is printed and swallowed, so the caller only ever sees
            // a Bitmap or null.
            img = Util.getBitmapFromUri(this, filePathUri, Util.dip2px(this, 70));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * 上传头像
     */
    private void uploadHeader(Bitmap bitmap) {
        // The bitmap is encoded to a Base64 string and sent as the headimg argument together with
        // userid and token.
        String headimg = Util.Bitmap2StrByBase64(bitmap);
        UserServiceImpl.getInstance().uploadHeader(userid, headimg, token, new Observer<BaseDataObject<HeadPortrait>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<HeadPortrait> headPortraitBaseDataObject) {
                // The upload response body is not inspected. Any onNext triggers a full profile
                // refresh, so the avatar URL and the other fields come from the server again.
                if (!isDestroy) {
                    reRequestPersonalInfo();//请求更新个人信息
                }
            }

            @Override
            public void onError(Throwable e) {
                // Upload failures only produce a toast, and the locally shown bitmap stays in
                // place until the next successful refresh.
                if (!isDestroy)
                    Util.toastErr(PersonalInformationActivity.this, e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新个人信息
     */
    private void reRequestPersonalInfo() {
        //通过ProgressHUD模拟ProgressBar
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.please_wait_txt), true, true, null);
        // Reads from UserManager's cached profile, so a profile with a userid and token must
        // already be stored there before this screen opens.
        userid = UserManager.getInstance().getPersonalInfo().getUserid();
        token = UserManager.getInstance().getPersonalInfo().getToken();
        UserServiceImpl.getInstance().getPersonalInfo(userid, token, new Observer<BaseDataObject<PersonalInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataObject<PersonalInfo> personalInfoBaseDataObject) {
                // A retCode other than 1 counts as a refusal. The server's retDesc is shown, and
                // personalInfo and the views keep their previous values.
                if (!isDestroy && personalInfoBaseDataObject.getRetCode() != 1) {//服务器拒绝, 没有个人信息
                    progressHUD.dismiss();
                    Util.toToastAnimation(PersonalInformationActivity.this, personalInfoBaseDataObject.getRetDesc());
                } else if (!isDestroy) {
                    personalInfo = personalInfoBaseDataObject.getInfo();
                    // Storing the fresh profile in UserManager lets other screens, such as
                    // PhoneNumberActivity, read current data without fetching it themselves.
                    UserManager.getInstance().setPersonalInfo(personalInfo);
                    setView();
                    progressHUD.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request dismisses the wait dialog and shows the error, leaving the
                // existing data on screen.
                if (!isDestroy) {
                    progressHUD.dismiss();
                    Util.toastErr(PersonalInformationActivity.this, e);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 封装好的跳转方法
     */
    private void goOtherActivity(Class<?> c) {
        // Starts the target screen with a plain intent and no extras. This activity stays on the
        // back stack and refreshes in onRestart when the user returns.
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }
}
