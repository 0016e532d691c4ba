/*
 * Takes a new photo with the camera once the camera permission is granted, then reports the saved
 * path or a cancellation to a listener. takePhoto creates the capture manager and asks for the
 * permission. The permission event, matched by this object's hash code, starts the camera with
 * request code 1. The host forwards onActivityResult, which adds the photo to the gallery and
 * reports its path. The event bus registration made in init must be undone with onDestroy.
 */
package com.bratatia.beautyshop.page.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent

import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.ToastEx
import com.bratatia.base.util.EventBusUtil
import com.bratatia.beautyshop.model.PermissionModel
import com.bratatia.beautyshop.page.other.PermissionManagerActivity
import com.yalantis.ucrop.photopicker.utils.ImageCaptureManager

import java.io.IOException

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoTakeManager(val context: Context, val listener: OnPhotoTakeListener) {

    /**
     * Created only in takePhoto, so goTake and a request-code-1 onActivityResult must not run
     * before takePhoto.
     */
    private lateinit var manager: ImageCaptureManager

    init {
        EventBusUtil.register(this)
    }

    fun takePhoto() {
        manager = ImageCaptureManager(context)
        PermissionManagerActivity.Open(Manifest.permission.CAMERA, hashCode())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class)
    fun handlePermission(permission: PermissionModel) {
        if (permission.needHandle(hashCode(), Manifest.permission.CAMERA)) {
            if (permission.granted()) {
                goTake()
            } else {
                // On denial only a toast is shown, and the listener is not called.
                ToastEx.show("请授予相册权限!")
            }
        }
    }

    // request code 1: take photo
    @Throws(IOException::class)
    private fun goTake() {
        (context as BaseActivity).startActivityForResult(manager.dispatchTakePictureIntent(), 1)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            // Any other result code, including a cancel, reports onCanceled.
            if (resultCode == Activity.RESULT_OK) {
                manager.galleryAddPic()
                listener.onResult(manager.currentPhotoPath)
            } else {
                listener.onCanceled()
            }
        }
    }

    fun onDestroy() {
        EventBusUtil.unregister(this)
    }

    interface OnPhotoTakeListener {

        fun onResult(path: String)

        fun onCanceled()
    }
}
