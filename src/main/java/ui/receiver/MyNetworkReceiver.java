/*
 * On each connectivity-change broadcast, reads the current network state through NetUtil and
 * passes it to the listener held in BaseActivity's static evevt field; broadcasts with any other
 * action are ignored. NetEvevt is the callback type that listener implements.
 */
package ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import baseframe.core.BaseActivity;
import baseframe.tools.NetUtil;

/**
 * 网络变化广播, 通知当前界面
 */
public class MyNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetWorkState(context);
            BaseActivity.evevt.onNetChange(netWorkState);
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
