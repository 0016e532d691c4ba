/*
 * Classifies the device's current network connection. getNetState reduces the active network to
 * one of four byte codes. getNetName builds a text label from the radio generation, the SIM
 * operator code and the access point name. toURLEncode encodes a string in UTF-8 URL form. Each
 * call queries the system services afresh, and no state is kept between calls.
 */
package com.bratatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bratatia.beautyshop.helper.LogUtil;

import java.net.URLEncoder;

public class NetUtil {
    public static final byte NET_STAT_OFF    = 0;
    public static final byte NET_STAT_MOBILE = 1;
    public static final byte NET_STAT_ROAM   = 2;
    public static final byte NET_STAT_WIFI   = 3;

    /**
     * 返回当前网络状态是否可用<br>
     * NET_STAT_OFF<br>
     * NET_STAT_MOBILE<br>
     * NET_STAT_WIFI<br>
     */
    public final static byte getNetState(Context con) {
        // Stays NET_STAT_OFF when there is no active or available network, or when any lookup
        // throws, since the empty catch keeps this value.
        int netstat = NET_STAT_OFF;
        try {
            ConnectivityManager conman = (ConnectivityManager) con.getSystemService("connectivity");
            NetworkInfo ni = conman.getActiveNetworkInfo();

            if (ni != null && ni.isAvailable()) {
                boolean isWifi = ni.getType() == ConnectivityManager.TYPE_WIFI;
                // Roaming is checked before the link type, so a roaming link reports NET_STAT_ROAM
                // whatever its type, while an available link that is not connected or connecting
                // stays OFF.
                if (ni.isRoaming()) {
                    netstat = NET_STAT_ROAM;
                } else {
                    if (ni.isConnectedOrConnecting()) {
                        netstat = (isWifi ? NET_STAT_WIFI : NET_STAT_MOBILE);
                    }
                }
            }
        } catch (Exception ex) {
        }

        return (byte) netstat;
    }

    /*
     * 返回当前网络名字，3g,wifi,cmnet,cmwap,ctnet,ctwap,unnet,uniwap
     */
    public final static String getNetName(Context con) {
        // Maps the radio type to a generation label; UNKNOWN and any type not listed leave temp
        // null.
        TelephonyManager mTelephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        String temp = null;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                temp = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                temp = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                temp = "4g";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                break;
        }
        // An operator suffix is added only when a generation was found; for example LTE with SIM
        // operator "46000" gives "4g_cmcc", and a code that is not listed adds nothing.
        if (temp != null) {
            String operator = mTelephonyManager.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002")) {
                    temp += "_cmcc"; // 移动
                } else if (operator.equals("46001")) {
                    temp += "_cucc"; // 联通
                } else if (operator.equals("46003")) {
                    temp += "_ctcc"; // 电信
                }
            }
        }

        // The active connection then overrides or refines the label: Wi-Fi replaces it entirely
        // with "wifi", and other links use the access point name from getExtraInfo.
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    temp = "wifi";
                } else {
                    String netType = info.getTypeName();
                    if (netType != null) {
                        String tmp = info.getExtraInfo();
                        if (tmp != null) {
                            // Non-4g labels gain _net or _wap from the listed access point names,
                            // so "3g_cucc" with "3gnet" becomes "3g_cucc_net"; a null or 4g label,
                            // or any other name, is replaced by the lower-cased access point name.
                            if (temp != null && !temp.contains("4g")
                                    && (tmp.equals("cmnet") || tmp.equals("3gnet") || tmp.equals("ctnet") || tmp
                                            .equals("uninet"))) {
                                temp += "_net";
                            } else if (temp != null && !temp.contains("4g")
                                    && (tmp.equals("cmwap") || tmp.equals("3gwap") || tmp.equals("ctwap") || tmp
                                            .equals("uniwap"))) {
                                temp += "_wap";
                            } else {
                                temp = tmp.toLowerCase();
                            }
                        }
                    }
                }
            }
        }
        // Can be null when no generation matched and there is no active network or no extra info.
        return temp;
    }

    public static String toURLEncode(String paramString){

        // Null or empty input is logged and returns an empty string without encoding.
        if(paramString == null || paramString.equals("")){
            LogUtil.printLog("NetUtil", "toURLEncoded error:"+paramString);
            return "";
        }

        String str = "";

        try{
            // On any exception the error is logged and the empty string set above is returned.
            str = URLEncoder.encode(new String(paramString.getBytes(),"UTF-8"), "UTF-8");

        }catch(Exception localException){
            LogUtil.printLog("NetUtil", "toURLEncoded error:"+paramString+" "+localException);
        }
        return str;
    }
}
