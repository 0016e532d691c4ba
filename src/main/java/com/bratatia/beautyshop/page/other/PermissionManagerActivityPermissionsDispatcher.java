/*
 * Drives the Android runtime-permission flow for PermissionManagerActivity, one permission group
 * at a time. Each ...WithCheck method does one of three things: it calls the activity's granted
 * method at once, hands the activity a PermissionRequest for a rationale, or asks the system. The
 * answer comes back through onRequestPermissionsResult or, for the overlay group, through
 * onActivityResult. Request codes 0 to 6 tie each outgoing request to its result branch, so the
 * literals used in requestPermissions, startActivityForResult and the switch must stay in step.
 * The nested request classes hold the activity weakly and either repeat the same request or report
 * a denial.
 */
package com.bratatia.beautyshop.page.other;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PermissionManagerActivityPermissionsDispatcher {
  /**
   * Each group pairs a request code with the permission strings it asks for together. The codes
   * reappear as literals in the requests and switch cases below.
   */
  private static final int REQUEST_PERMISSIONFORGPS = 0;
  
  private static final String[] PERMISSION_PERMISSIONFORGPS = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
  
  private static final int REQUEST_PERMISSIONFORCAMERA = 1;
  
  /**
   * Camera requests carry both storage permissions too, so all three must be granted before the
   * camera callback runs.
   */
  private static final String[] PERMISSION_PERMISSIONFORCAMERA = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
  
  private static final int REQUEST_PERMISSIONFORAUDIORECORD = 2;
  
  private static final String[] PERMISSION_PERMISSIONFORAUDIORECORD = new String[]{"android.permission.RECORD_AUDIO"};
  
  private static final int REQUEST_PERMISSIONFORCALLPHOTO = 3;
  
  private static final String[] PERMISSION_PERMISSIONFORCALLPHOTO = new String[]{"android.permission.CALL_PHONE"};
  
  private static final int REQUEST_PERMISSIONFORREADCONTACTS = 4;
  
  private static final String[] PERMISSION_PERMISSIONFORREADCONTACTS = new String[]{"android.permission.READ_CONTACTS"};
  
  private static final int REQUEST_PERMISSIONFORSTORAGE = 5;
  
  private static final String[] PERMISSION_PERMISSIONFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
  
  private static final int REQUEST_PERMISSIONFORSYSTEMDIALOG = 6;
  
  private static final String[] PERMISSION_PERMISSIONFORSYSTEMDIALOG = new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};
  
  /**
   * Holds only static members and is never instantiated.
   */
  private PermissionManagerActivityPermissionsDispatcher() {
  }
  
  static void permissionForGPSWithCheck(PermissionManagerActivity target) {
    // Order matters here: permissions that are already held skip both the rationale and the
    // dialog.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORGPS)) {
      target.permissionForGPS();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORGPS)) {
      target.showRationalForGPS(new PermissionForGPSPermissionRequest(target));
    } else {
      // The system dialog answers through onRequestPermissionsResult with code 0, which lands in
      // case 0.
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORGPS, 0);
    } 
  }
  
  static void permissionForCameraWithCheck(PermissionManagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORCAMERA)) {
      target.permissionForCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCAMERA)) {
      target.showRationalForCamera(new PermissionForCameraPermissionRequest(target));
    } else {
      // Example: code 1 with three permissions returns three grantResults. A single denial among
      // them sends the flow to showDeniedForCamera.
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORCAMERA, 1);
    } 
  }
  
  static void permissionForAudioRecordWithCheck(PermissionManagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORAUDIORECORD)) {
      target.permissionForAudioRecord();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORAUDIORECORD)) {
      target.showRationalForForAudioRecord(new PermissionForAudioRecordPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORAUDIORECORD, 2);
    } 
  }
  
  static void permissionForCallPhotoWithCheck(PermissionManagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORCALLPHOTO)) {
      target.permissionForCallPhoto();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORCALLPHOTO)) {
      target.showRationalForCallPhoto(new PermissionForCallPhotoPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORCALLPHOTO, 3);
    } 
  }
  
  static void permissionForReadContactsWithCheck(PermissionManagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORREADCONTACTS)) {
      target.permissionForReadContacts();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORREADCONTACTS)) {
      target.showRationalForReadContacts(new PermissionForReadContactsPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORREADCONTACTS, 4);
    } 
  }
  
  /**
   * Checks read and write storage as one pair under code 5.
   */
  static void permissionForStorageWithCheck(PermissionManagerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORSTORAGE)) {
      target.permissionForStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSTORAGE)) {
      target.showRationalForStorage(new PermissionForStoragePermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONFORSTORAGE, 5);
    } 
  }
  
  static void permissionForSystemDialogWithCheck(PermissionManagerActivity target) {
    // Either test passing counts as granted. The overlay grant is changed in system settings, and
    // canDrawOverlays reflects that setting.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORSYSTEMDIALOG) || 
      Settings.canDrawOverlays(target)) {
      target.permissionForSystemDialog();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONFORSYSTEMDIALOG)) {
      target.showRationalForSystemDialog(new PermissionForSystemDialogPermissionRequest(target));
    } else {
      // Instead of a runtime dialog, the overlay group opens the overlay settings screen for this
      // package. Returning from it calls onActivityResult with code 6.
      target.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", 
            Uri.parse("package:" + target.getPackageName())), 6);
    } 
  }
  
  /**
   * Only codes 0 to 5 are handled here, because code 6 never goes through requestPermissions.
   */
  static void onRequestPermissionsResult(PermissionManagerActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
        // For a target SDK below 23, the current permission state is checked directly, and a
        // missing permission counts as denied without reading grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORGPS)) {
          target.showDeniedForGPS();
          return;
        } 
        // verifyPermissions is true only if every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForGPS();
        } else {
          target.showDeniedForGPS();
        } 
        break;
      case 1:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORCAMERA)) {
          target.showDeniedForCamera();
          return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForCamera();
        } else {
          target.showDeniedForCamera();
        } 
        break;
      case 2:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORAUDIORECORD)) {
          target.showDeniedForForAudioRecord();
          return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForAudioRecord();
        } else {
          target.showDeniedForForAudioRecord();
        } 
        break;
      case 3:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORCALLPHOTO)) {
          target.showDeniedForCallPhoto();
          return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForCallPhoto();
        } else {
          target.showDeniedForCallPhoto();
        } 
        break;
      case 4:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORREADCONTACTS)) {
          target.showDeniedForReadContacts();
          return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForReadContacts();
        } else {
          target.showDeniedForReadContacts();
        } 
        break;
      // Example: a storage request made with code 5 lands here, and both read and write must be
      // granted.
      case 5:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && 
          !PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORSTORAGE)) {
          target.showDeniedForStorage();
          return;
        } 
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionForStorage();
        } else {
          target.showDeniedForStorage();
        } 
        break;
      // Any other code is ignored, so a result for a request not started here has no effect.
      default:
        break;
    } 
  }
  
  static void onActivityResult(PermissionManagerActivity target, int requestCode) {
    // resultCode is not consulted. The grant state is read afresh with the same two checks used
    // before settings was opened.
    if (requestCode == 6) {
      if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONFORSYSTEMDIALOG) || 
        Settings.canDrawOverlays(target)) {
        target.permissionForSystemDialog();
      } else {
        target.showDeniedForSystemDialog();
      } 
    } 
  }
  
  /**
   * Handed to the rationale callback. It keeps only a weak reference, so a pending rationale does
   * not hold the activity in memory.
   */
  private static final class PermissionForGPSPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForGPSPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      // If the activity has been collected, proceed does nothing and no result is posted.
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      // Asks again with the same code 0, so the answer re-enters case 0.
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORGPS, 0);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      // Cancelling a rationale is reported the same way as a dialog denial.
      target.showDeniedForGPS();
    }
  }
  
  /**
   * Same shape as the GPS request, bound to code 1 and the three-permission camera group.
   */
  private static final class PermissionForCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForCameraPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORCAMERA, 1);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      target.showDeniedForCamera();
    }
  }
  
  /**
   * Bound to code 2 and the audio group.
   */
  private static final class PermissionForAudioRecordPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForAudioRecordPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORAUDIORECORD, 2);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      target.showDeniedForForAudioRecord();
    }
  }
  
  /**
   * Bound to code 3 and the call permission.
   */
  private static final class PermissionForCallPhotoPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForCallPhotoPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORCALLPHOTO, 3);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      target.showDeniedForCallPhoto();
    }
  }
  
  /**
   * Bound to code 4 and the contacts permission.
   */
  private static final class PermissionForReadContactsPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForReadContactsPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORREADCONTACTS, 4);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      target.showDeniedForReadContacts();
    }
  }
  
  /**
   * Bound to code 5 and the read/write storage pair.
   */
  private static final class PermissionForStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForStoragePermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      ActivityCompat.requestPermissions(target, PermissionManagerActivityPermissionsDispatcher.PERMISSION_PERMISSIONFORSTORAGE, 5);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      target.showDeniedForStorage();
    }
  }
  
  /**
   * Unlike the other request classes, proceed reopens the overlay settings screen rather than the
   * permission dialog.
   */
  private static final class PermissionForSystemDialogPermissionRequest implements PermissionRequest {
    private final WeakReference<PermissionManagerActivity> weakTarget;
    
    private PermissionForSystemDialogPermissionRequest(PermissionManagerActivity target) {
      this.weakTarget = new WeakReference<PermissionManagerActivity>(target);
    }
    
    @Override
    public void proceed() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      // The user's choice comes back through onActivityResult with code 6.
      target.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", 
            Uri.parse("package:" + target.getPackageName())), 6);
    }
    
    @Override
    public void cancel() {
      PermissionManagerActivity target = this.weakTarget.get();
      if (target == null)
        return; 
      // Cancelling posts a denial without opening settings.
      target.showDeniedForSystemDialog();
    }
  }
}
