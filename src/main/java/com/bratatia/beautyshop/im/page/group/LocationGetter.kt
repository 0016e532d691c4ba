/*
 * Asks for coarse-location permission through PermissionManagerActivity and waits for the result
 * on EventBus. If granted, it checks that the GPS provider is on and runs a single high-accuracy
 * AMap fix, converting GCJ-02 to WGS-84 before calling onLocated. Building the object starts this
 * flow. If GPS is off, a dialog sends the user to the system settings, and the host Activity must
 * forward onActivityResult so request code 4 checks again. Denial, cancelling the dialog or an
 * AMap error all end in onCanceled.
 */
package com.bratatia.beautyshop.im.page.group

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bratatia.base.exts.log
import com.bratatia.base.util.EventBusUtil
import com.bratatia.base.util.GPSUtil
import com.bratatia.beautyshop.app.AppApplication
import com.bratatia.beautyshop.helper.FunctorHelper
import com.bratatia.beautyshop.model.PermissionModel
import com.bratatia.beautyshop.page.other.PermissionManagerActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  @功能：请求定位
 */

class LocationGetter(val context: Context, val listener: OnLocationListener) {

    /**
     * Registration comes before the permission request so that this subscriber is already on the
     * bus when the result is posted.
     */
    init {
        EventBusUtil.register(this)
        permission()
    }

    private fun permission(){
        PermissionManagerActivity.Open(Manifest.permission.ACCESS_COARSE_LOCATION,hashCode())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePermission(permission: PermissionModel){
        // Every registered instance receives every PermissionModel, and matching the hashCode
        // passed to Open keeps only this instance's result.
        if (permission.needHandle(hashCode(),Manifest.permission.ACCESS_COARSE_LOCATION)){
            if (permission.granted()){
                check()
            }else{
                cancelAuth()
            }
        }
    }

    private fun check() {
        if (checkGPSOpen()) {
            requestGps()
        } else {
            // The positive button opens location settings and the negative one reports a cancel.
            FunctorHelper.createDialog(context, "开启GPS", "需要手动打开gps,请前往设置并打开gps!", "设置", "取消",
                    DialogInterface.OnClickListener { di, i -> openGpsSetting() },
                    DialogInterface.OnClickListener { dialog, i -> cancelAuth() }
            )
        }
    }

    private fun requestGps() {
        val mLocationClient = AMapLocationClient(AppApplication.getInstance())
        //初始化定位参数
        val mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置是否只定位一次
        mLocationOption.isOnceLocation = true
        //设置是否返回地址信息
        mLocationOption.isNeedAddress = true

        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // 设置定位监听
        mLocationClient.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation) {
                // A non-zero errorCode means the fix failed, and AMap's errorInfo text is passed
                // on as the cancel message.
                if (amapLocation.errorCode != 0) {
                    listener.onCanceled(amapLocation.errorInfo)
                    return
                }
                // The converted array holds latitude at index 0 and longitude at index 1, but the
                // listener takes longitude first.
                val desDoubles = GPSUtil.gcj02_To_Gps84(amapLocation.latitude, amapLocation.longitude)
                val lng = desDoubles[1]
                val lat = desDoubles[0]

                log("tag_location", lng.toString() + "," + lat)

                listener.onLocated(lng, lat)
                onDestroy()
            }
        })
        //启动定位
        mLocationClient.startLocation()
    }

    private fun checkGPSOpen() : Boolean{
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 打开GPS设置界面
     */
    private fun openGpsSetting() {
        // Code 4 is matched in onActivityResult, and context must be an Activity or the cast
        // throws.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        (context as Activity).startActivityForResult(intent, 4)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        // resultCode is ignored because check() reads the provider again and shows the dialog
        // again if GPS is still off.
        if (requestCode == 4){
            check()
        }
    }

    private fun cancelAuth(){
        listener.onCanceled("缺少定位权限~")
    }

    /**
     * Also called right after a successful fix.
     */
    fun onDestroy(){
        EventBusUtil.unregister(this)
    }
}
