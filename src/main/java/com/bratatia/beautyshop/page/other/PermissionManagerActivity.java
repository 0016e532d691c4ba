/*
 * Runs a full-screen activity that asks the user for one runtime permission, picked by a string
 * extra, and reports the outcome as an event. Open() routes here with the permission name and a
 * caller hash code. init() injects those extras, and needPermission() maps the name to one of the
 * dispatcher's check methods. The dispatcher then calls back one of three annotated methods for
 * that permission group: granted, denied, or rationale. Both granted and denied end in sendResult,
 * which posts a PermissionModel and closes the screen.
 */
package com.bratatia.beautyshop.page.other;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bratatia.base.base.BaseActivity;
import com.bratatia.base.exts.ToastEx;
import com.bratatia.beautyshop.R;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.model.PermissionModel;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/permission/type")
@RuntimePermissions
public class PermissionManagerActivity extends BaseActivity {

    /**
     * Each constant is the platform permission string, so it can serve both as a switch label and
     * as an annotation value. needPermission recognises only these eight values.
     */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_SYSTEM_DIALOG = Manifest.permission.SYSTEM_ALERT_WINDOW;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_GPS = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_AUDIO_RECORD = Manifest.permission.RECORD_AUDIO;

    /**
     * ARouter.inject fills this from the extras in init(). A null or empty value stops
     * needPermission early.
     */
    @Autowired(name = "permission_type")
    public String mPermissionType;
    /**
     * Plays no part in choosing the permission. It is copied unchanged into the result event and
     * is 0 when the extra is absent.
     */
    @Autowired(name = "hash_code")
    public int mOriginHashCode;

    /**
     * Starts this screen through the route declared on the class. The extra keys must match the
     * ones the injector reads, or the fields stay null and 0.
     */
    public static void Open(String permissionType, int originHashCode) {
        ARouter.getInstance()
                .build("/permission/type")
                .withString("permission_type", permissionType)
                .withInt("hash_code", originHashCode)
                .navigation();
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Injection must run before needPermission, because the switch reads mPermissionType.
        ARouter.getInstance().inject(this);
        needPermission();
    }

    public void needPermission() {
        // With no type, the method returns after the toast without posting a result or finishing,
        // so the screen stays open.
        if (TextUtils.isEmpty(mPermissionType)) {
            ToastEx.show("PermissionType为空!");
            return;
        }

        // A switch on a String compares with equals(). Each label routes to the dispatcher method
        // whose group covers that permission.
        switch (mPermissionType) {
            // Camera uses the group that also includes both storage permissions, so a camera
            // request counts as granted only when all three are held.
            case PERMISSION_CAMERA:
                PermissionManagerActivityPermissionsDispatcher.permissionForCameraWithCheck(PermissionManagerActivity.this);
                break;
            case PERMISSION_SYSTEM_DIALOG:
                PermissionManagerActivityPermissionsDispatcher.permissionForSystemDialogWithCheck(PermissionManagerActivity.this);
                break;
            case PERMISSION_CALL_PHONE:
                PermissionManagerActivityPermissionsDispatcher.permissionForCallPhotoWithCheck(PermissionManagerActivity.this);
                break;
            case PERMISSION_READ_CONTACTS:
                PermissionManagerActivityPermissionsDispatcher.permissionForReadContactsWithCheck(PermissionManagerActivity.this);
                break;
            // Read and write storage share one check that asks for both permissions together.
            case PERMISSION_READ_EXTERNAL_STORAGE:
            case PERMISSION_WRITE_EXTERNAL_STORAGE:
                PermissionManagerActivityPermissionsDispatcher.permissionForStorageWithCheck(PermissionManagerActivity.this);
                break;
            case PERMISSION_AUDIO_RECORD:
                PermissionManagerActivityPermissionsDispatcher.permissionForAudioRecordWithCheck(PermissionManagerActivity.this);
                break;
            case PERMISSION_GPS:
                PermissionManagerActivityPermissionsDispatcher.permissionForGPSWithCheck(PermissionManagerActivity.this);
                break;
            // An unknown type hands a toast to Macro.debugMode and, as in the empty case, leaves
            // the screen open without a result.
            default:
                Macro.debugMode(() -> ToastEx.show("缺少权限类型:" + mPermissionType));
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's answer to the dispatcher, which matches requestCode to the
        // permission group it asked for.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManagerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // The overlay permission is granted in the system settings screen, which reports back here
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dispatcher acts only on its overlay request code and does nothing for other codes.
        PermissionManagerActivityPermissionsDispatcher.onActivityResult(this, requestCode);
    }

    /**
     * Shared end point of every granted and denied callback. It posts the caller's hash code, the
     * outcome and the requested type, then closes the screen.
     */
    private void sendResult(boolean isPermission) {
        post_event(new PermissionModel(mOriginHashCode, isPermission, mPermissionType));
        finish();
    }

    /**
     * Called straight away when the permission is already held, or after the system dialog grants
     * it.
     */
    @NeedsPermission(PERMISSION_GPS)
    public void permissionForGPS() {
        sendResult(true);
    }

    /**
     * Reached when the dialog result is a denial, or when a rationale request is cancelled.
     */
    @OnPermissionDenied(PERMISSION_GPS)
    public void showDeniedForGPS() {
        sendResult(false);
    }

    /**
     * The request passed in can ask again through proceed() or report a denial through cancel().
     * FunctorHelper.needPermission receives it along with this activity.
     */
    @OnShowRationale(PERMISSION_GPS)
    public void showRationalForGPS(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }


    /**
     * This group lists camera plus both storage permissions, matching the three-entry array the
     * dispatcher requests under code 1.
     */
    @NeedsPermission({PERMISSION_CAMERA, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void permissionForCamera() {
        sendResult(true);
    }

    @OnPermissionDenied({PERMISSION_CAMERA, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void showDeniedForCamera() {
        sendResult(false);
    }

    @OnShowRationale({PERMISSION_CAMERA, PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void showRationalForCamera(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }

    @NeedsPermission(PERMISSION_AUDIO_RECORD)
    public void permissionForAudioRecord() {
        sendResult(true);
    }

    @OnPermissionDenied(PERMISSION_AUDIO_RECORD)
    public void showDeniedForForAudioRecord() {
        sendResult(false);
    }

    @OnShowRationale(PERMISSION_AUDIO_RECORD)
    public void showRationalForForAudioRecord(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }

    @NeedsPermission(PERMISSION_CALL_PHONE)
    public void permissionForCallPhoto() {
        sendResult(true);
    }

    @OnPermissionDenied(PERMISSION_CALL_PHONE)
    public void showDeniedForCallPhoto() {
        sendResult(false);
    }

    @OnShowRationale(PERMISSION_CALL_PHONE)
    public void showRationalForCallPhoto(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }

    @NeedsPermission(PERMISSION_READ_CONTACTS)
    public void permissionForReadContacts() {
        sendResult(true);
    }

    @OnPermissionDenied(PERMISSION_READ_CONTACTS)
    public void showDeniedForReadContacts() {
        sendResult(false);
    }

    @OnShowRationale(PERMISSION_READ_CONTACTS)
    public void showRationalForReadContacts(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }

    /**
     * Storage group, shared by the read and write storage types.
     */
    @NeedsPermission({PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void permissionForStorage() {
        sendResult(true);
    }

    @OnPermissionDenied({PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void showDeniedForStorage() {
        sendResult(false);
    }

    @OnShowRationale({PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE})
    public void showRationalForStorage(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }

    /**
     * Reached either from the first check or from Settings.canDrawOverlays after the user returns
     * from the overlay settings screen.
     */
    @NeedsPermission(PERMISSION_SYSTEM_DIALOG)
    public void permissionForSystemDialog() {
        sendResult(true);
    }

    @OnPermissionDenied(PERMISSION_SYSTEM_DIALOG)
    public void showDeniedForSystemDialog() {
        sendResult(false);
    }

    @OnShowRationale(PERMISSION_SYSTEM_DIALOG)
    public void showRationalForSystemDialog(PermissionRequest request) {
        FunctorHelper.needPermission(this, request);
    }
}
