/*
 * Picks photos from the album, optionally crops and uploads them, and reports each outcome to the
 * given listener. The constructor checks the option combination and, unless justCrop is set, asks
 * for the camera permission. The permission event opens the picker, and the host must forward the
 * picker's result to onActivityResult. A picked image is then cropped, uploaded or passed straight
 * to the listener, and a crop result is uploaded or passed on. Event bus results are matched to
 * this instance by its hash code or by the stored upload call, and onDestroy must be called to
 * unregister.
 */
package com.bratatia.beautyshop.page.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.bratatia.base.base.BaseActivity
import com.bratatia.base.exts.log
import com.bratatia.base.util.EventBusUtil
import com.bratatia.base.util.IOUtil
import com.bratatia.beautyshop.business.Requestor
import com.bratatia.beautyshop.helper.FilePathUtil
import com.bratatia.beautyshop.helper.Macro
import com.bratatia.beautyshop.model.PermissionModel
import com.bratatia.beautyshop.page.article.upload.oss.OssUploader
import com.bratatia.beautyshop.page.other.PermissionManagerActivity
import com.bratatia.beautyshop.retype.RetTypes
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropCenterUtil

import java.io.File

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call

/**
 * Options are checked once in init; count, userAvatar, needUrl, needGif and cropType are var
 * because crop() overwrites them.
 */
class PhotoGetter(private val context: Context,
                  private val justCrop: Boolean,
                  private var count: Int,
                  private var userAvatar: Boolean,
                  private var needUrl: Boolean,
                  private var needGif: Boolean,
                  private var cropType: CropType, private val listener: OnPhotoGetListener) {

    /**
     * Handle of the avatar upload request; handleProtocol uses it to pick out its own response,
     * and while it is set upload starts no further avatar request.
     */
    private var mCallAvatarUpload: Call<String>? = null

    init {
        // Registration pairs with onDestroy; permission and avatar upload results arrive only as
        // event bus events.
        EventBusUtil.register(this)
        // Branches are tested in order and the first match wins: an avatar must be one uploaded,
        // non-Gif, 1:1 image, and otherwise cropping and needUrl each need exactly one image. For
        // example, count 0 with FREE gives the count error, while count 3 with FREE gives the crop
        // error.
        val errorMsg = when {
            justCrop -> ""
            userAvatar -> when {
                count != 1 -> "个人头像只能选一张!"
                !needUrl -> "个人头像需要上传!"
                needGif -> "个人头像不能是Gif!"
                cropType != CropType.WH1_1 -> "个人头像只能1:1!"
                else -> ""
            }
            count < 1 -> "数量不能小于1!"
            cropType != CropType.NONE ->
                when {
                    count != 1 -> "多张图不能街剪切!"
                    needGif -> "Gif不能剪切!"
                    needUrl -> ""
                    else -> ""
                }
            needUrl ->
                when {
                    count != 1 -> "需要url的只能是一张图!"
                    needGif -> ""
                    else -> ""
                }
            else -> ""
        }
        // In justCrop mode the constructor neither checks nor requests anything, so work begins
        // with a call to crop().
        if (!justCrop) {
            if (!errorMsg.isEmpty()) {
                onError(errorMsg)
            } else {
                needPermission()
            }
        }
    }

    private fun needPermission() {
        // The hash code tags the request so that handlePermission ignores results meant for other
        // instances.
        PermissionManagerActivity.Open(Manifest.permission.CAMERA, hashCode())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePermission(ret: PermissionModel) {
        if (ret.needHandle(hashCode(), Manifest.permission.CAMERA)) {
            if (ret.granted()) {
                listener.onGrantSuccess()
                if (!justCrop) {
                    // The picker's result comes back through onActivityResult as request code 11.
                    UCropCenterUtil.photoPicker(context as BaseActivity, count, needGif)
                }
            } else {
                listener.onGrantFail()
                onError("请授予相册权限!")
            }
        }
    }

    /**
     * The host must forward its activity results here. Result code 96 is handled before, and apart
     * from, the request code check.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // result code 96 carries a replacement picture path from the crop page
        if (resultCode == 96 && intent != null) {
            val path = intent.getStringExtra("EXTRA_PATH")
            if (TextUtils.isEmpty(path)) {
                listener.onError("裁剪时更换图片出问题!")
            } else {
                val isWH_16_9 = intent.getBooleanExtra("EXTRA_ASPECT", false)
                // An explicit crop type wins; otherwise the aspect flag picks 16:9, else free. For
                // example, cropType NONE with EXTRA_ASPECT true gives WH16_9.
                val type = when {
                    cropType != CropType.NONE -> cropType
                    isWH_16_9 -> CropType.WH16_9
                    else -> CropType.FREE
                }
                // crop() clears needUrl, so this new crop is reported through onCrop and not
                // uploaded.
                crop(path!!, type)
            }
        }
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // photo picker result
                11 -> {
                    if (intent != null) {
                        val selectedPhotos = intent.getStringArrayListExtra("selected_photos")!!
                        // Several images are passed on unchanged. A single image is cropped if a
                        // crop type is set, else uploaded if needUrl, else reported as is. With
                        // both crop and needUrl set, the upload follows once the crop returns as
                        // request 12.
                        if (count > 1) {
                            onPaths(selectedPhotos)
                        } else {
                            val path = selectedPhotos[0]
                            when {
                                cropType != CropType.NONE -> goCrop(path)
                                needUrl -> upload(path)
                                else -> onPath(path)
                            }
                        }
                    }
                }

                // crop result
                12 -> {
                    if (intent != null) {
                        // A null output URI is dropped without any listener call.
                        val resultUri = UCrop.getOutput(intent)
                        if (resultUri != null) {
                            val path: String = resultUri.path!!
                            if (needUrl) {
                                upload(path)
                            } else {
                                onCrop(path)
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Resets the options to one non-Gif, non-uploaded crop so the result reaches onCrop. The
     * parameter shadows the field, hence this.cropType.
     */
    fun crop(path: String, cropType: CropType) {
        count = 1
        userAvatar = false
        needUrl = false
        needGif = false
        this.cropType = cropType
        goCrop(path)
    }

    private fun goCrop(path: String) {
        // The crop output goes to a fresh random file, not over the source.
        val file = File(createRandomPath())
        val sourceUri = fileToUri(File(path))
        val destUri = fileToUri(file)
        when (cropType) {
            CropType.FREE -> UCropCenterUtil.photoCrop(context, sourceUri, destUri)
            CropType.WH1_1 -> UCropCenterUtil.photoCrop1_1(context, sourceUri, destUri)
            CropType.WH16_9 -> UCropCenterUtil.photoCrop16_9(context, sourceUri, destUri)
            // NONE starts nothing, so no crop result will come back.
            CropType.NONE -> {}
        }
    }

    private fun upload(path: String) {
        if (userAvatar) {
            // While an earlier avatar call is stored, no new request is made. The answer arrives
            // as an event that handleProtocol handles.
            if (mCallAvatarUpload == null)
                mCallAvatarUpload = Requestor.Account.uploadFile(File(path))
        } else {
            // Other uploads go to OSS.
            OssUploader().upload(path, object : OssUploader.OssUploadCallBack {
                override fun onStart() {
                }

                override fun onComplete() {
                    // The URL is built from the local file name, and a cropped local file is
                    // deleted once the URL is reported.
                    File(path).apply {
                        onUrl(Macro.OSS_URL(name))
                        // Only files made by goCrop are removed; an uncropped path came from the
                        // album picker and is kept.
                        if (cropType != CropType.NONE) IOUtil.delete(this)
                    }
                }

                override fun onError() {
                    this@PhotoGetter.onError("上传出错!")
                }

            })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleProtocol(ret: RetTypes.Upload) {
        // Only the response to this instance's own avatar call is used; other upload events on the
        // bus are ignored.
        if (ret.needHandle(mCallAvatarUpload)) {
            val url = ret.path
            onUrl(url)
        }
    }

    /**
     * Each forwarder below logs the value before passing it to the listener.
     */
    private fun onPath(path: String) {
        log(path)
        listener.onPath(path)
    }

    private fun onCrop(path: String) {
        log(path)
        listener.onCrop(path)
    }

    private fun onPaths(paths: MutableList<String>) {
        log(paths.toString())
        listener.onPaths(paths)
    }

    private fun onUrl(url: String) {
        log(url)
        listener.onUrl(url)
    }

    private fun onError(errorMsg: String) {
        log(errorMsg)
        listener.onError(errorMsg)
    }

    private fun fileToUri(file: File): Uri {
        return Uri.fromFile(file)
    }

    private fun createRandomPath(): String {
        return FilePathUtil.createRandomPath()
    }

    /**
     * Gives every log line from this class the same prefix.
     */
    private fun log(content: String) {
        log("photoGetter--->", content)
    }

    /**
     * Must be called when the owner goes away; otherwise the bus keeps a reference to this object
     * and it keeps receiving events.
     */
    fun onDestroy() {
        EventBusUtil.unregister(this)
    }
}
