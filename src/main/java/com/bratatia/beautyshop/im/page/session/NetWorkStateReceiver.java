/*
 * Decides on each broadcast whether any network is connected and posts the answer as an
 * OnNetChange event over EventBus. Below Lollipop it checks only the Wi-Fi and mobile network
 * types. From Lollipop on it scans every network the system reports and stops at the first
 * connected one. A missing ConnectivityManager counts as disconnected.
 */
package com.bratatia.beautyshop.im.page.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.bratatia.base.util.EventBusUtil;
import com.bratatia.beautyshop.im.event.OnNetChange;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnect;
        // getAllNetworks is only available from API 21, which is why the check is split by SDK
        // level.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            //获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                isConnect = false;
            } else {
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                    isConnect = true;
                } else {
                    isConnect = false;
                }
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                isConnect = false;
            } else {
                Network[] networks = connectivityManager.getAllNetworks();
                NetworkInfo networkInfo;
                boolean flag = false;
                // An empty array leaves flag false, so having no networks reports disconnected.
                for (Network mNetwork : networks) {
                    networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        flag = true;
                        break;
                    }
                }
                isConnect = flag;
            }
        }
        // Posted on every broadcast, even when the state has not changed, so subscribers can
        // receive repeated values.
        EventBusUtil.post(new OnNetChange(isConnect));
    }
}
