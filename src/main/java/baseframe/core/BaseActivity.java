/*
 * Base activity for the app's screens. On creation it locks the screen to portrait, tints the
 * status bar on Lollipop and later, registers with the ActivityManager singleton, and registers a
 * MyNetworkReceiver for connectivity broadcasts. The network state is read once in onCreate
 * through NetUtil and is updated later through onNetChange. Each reading goes through
 * isNetConnect, which calls the subclass's haveNet or noNet. Permission results are sent by
 * request code to hook methods that do nothing unless overridden. onDestroy undoes the manager
 * registration and the receiver registration made in onCreate.
 */
package baseframe.core;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import baseframe.manager.ActivityManager;
import baseframe.tools.NetUtil;
import baseframe.tools.Util;

import com.kaopudian.rdbike.R;

import ui.receiver.MyNetworkReceiver;

public abstract class BaseActivity extends FragmentActivity implements MyNetworkReceiver.NetEvevt {

    /**
     * Replaced in onCreate by the name that Util.getCurrentClassName returns for the concrete
     * subclass.
     */
    protected String TAG = "BaseActivity";
    /**
     * Set to true in onDestroy just before super.onDestroy runs.
     */
    public boolean isDestroy;

    /**
     * Holds the last NetUtil network code, which isNetConnect compares against NETWORK_WIFI,
     * NETWORK_MOBILE and NETWORK_NONE.
     */
    private int netMobile;  //网络状态
    public static MyNetworkReceiver.NetEvevt evevt; //网络接口回调
    private MyNetworkReceiver netBroadcastReceiver;

    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The static field is assigned through the instance, so it holds whichever BaseActivity
        // most recently ran onCreate; each newly created activity replaces the previous one.
        this.evevt = this;
        // Calls haveNet or noNet inside super.onCreate. A subclass that calls super.onCreate first
        // therefore gets that callback before any of its own setup, such as setContentView.
        inspectNet();

        //状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_title));
        }

        // Runs after inspectNet, so any haveNet or noNet code that reads TAG at that point still
        // sees the default value.
        TAG = Util.getCurrentClassName(this);
        ((ActivityManager) ActivityManager.getInstance(ActivityManager.class)).open(this);

        //注册广播
        netBroadcastReceiver = new MyNetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The matching unregisterReceiver in onDestroy depends on this field still pointing at the
        // same receiver.
        registerReceiver(netBroadcastReceiver, filter);

        this.context = this;
    }

    /**
     * 网络的状态
     *
     * @return
     */
    public boolean inspectNet() {
        // Refreshes netMobile from the system and then reports through isNetConnect, which also
        // fires the haveNet or noNet callback.
        this.netMobile = NetUtil.getNetWorkState(this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {  //网络类型
        this.netMobile = netMobile;
        isNetConnect();
    }

    /**
     * 判断是否有网络
     *
     * @return
     */
    public boolean isNetConnect() {
        // Wifi and mobile both call haveNet and return true. NETWORK_NONE calls noNet and returns
        // false. Any other code returns false and fires no callback.
        if (netMobile == NetUtil.NETWORK_WIFI) {
            haveNet();
        } else if (netMobile == NetUtil.NETWORK_MOBILE) {
            haveNet();
        } else if (netMobile == NetUtil.NETWORK_NONE) {
            noNet();
            return false;
        } else {
            return false;
        }
        return true;
    }

    /**
     * 有网
     */
    public abstract void haveNet();

    /**
     * 没网
     */
    public abstract void noNet();


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation branches are empty, so a configuration change only reaches the
        // superclass.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
        }
    }


    @Override
    protected void onDestroy() {
        ((ActivityManager) ActivityManager.getInstance(ActivityManager.class)).close(this);
        // Must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(netBroadcastReceiver);//注销
        isDestroy = true;
        super.onDestroy();
    }


    /**
     * 是否有权限
     *
     * @param permissions
     * @return
     */
    public boolean hasPermission(String... permissions) {
        // With no arguments the loop never runs and the method returns true. Otherwise it stops at
        // the first permission that is not granted.
        boolean gained = true;
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                gained = false;
                break;
            }
            gained = true;
        }
        return gained;
    }

    /**
     * 请求权限
     *
     * @param permissions
     */
    public void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * 这些是默认有请求到的code值
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early if the request was cancelled (empty results) or if any requested
        // permission is still not granted. hasPermission checks the live state rather than reading
        // grantResults.
        if (grantResults.length == 0 || !hasPermission(permissions)) {   //用户拒绝（或取消）了权限
            return;
        }
        // Example: code 20 runs doPhonesContaces. Codes other than 10, 20, 21, 30, 40 and 50 are
        // ignored.
        switch (requestCode) {
            case 10:             //SD CARD权限已获得
                doSDPermission();
                break;

            case 20:             //Contaces
                doPhonesContaces();
                break;

            case 21:             //Contaces
                doPhonesSIMContaces();
                break;

            case 30:              //视频调用
                doCallPhoneWindowContaces();
                break;

            case 40:             //视频
                doPhonesWindowContaces();
                break;

            case 50:             //拍照 获取相册
                doPhotoWindowContaces();
                break;
        }
    }

    /**
     * SD卡
     */
    public void doSDPermission() {
        //nothing
    }

    /**
     * 通讯录
     */
    public void doPhonesContaces() {
        //nothing
    }


    /**
     * SIM卡
     */
    public void doPhonesSIMContaces() {
        //nothing
    }

    /**
     * 录像
     */
    public void doPhonesWindowContaces() {
        //nothing
    }

    /**
     * 相册
     */
    public void doPhotoWindowContaces() {
        //nothing
    }

    /**
     * 通话
     */
    public void doCallPhoneWindowContaces() {
        //nothing
    }



}
