/*
 * Puts SelectImageActivity's camera and external-storage actions behind runtime permissions. Each
 * WithCheck method either runs its action immediately, when camera and write-storage are both
 * already held, or issues a permission request tagged with its own code.
 * onRequestPermissionsResult, which the activity forwards to, selects the action by that code and
 * runs it only if every permission was granted. Nothing is retried after a denial.
 */
package com.quararen.yum.huanjiang.module.media;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SelectImageActivityPermissionsDispatcher {
  /**
   * Codes 4 and 5 let the result callback tell the two pending actions apart.
   */
  private static final int REQUEST_REQUESTCAMERA = 4;

  private static final int REQUEST_REQUESTEXTERNALSTORAGE = 5;

  private static final String[] PERMISSION_REQUESTCAMERA = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Both actions ask for the same two permissions, so granting one request also satisfies the
   * other.
   */
  private static final String[] PERMISSION_REQUESTEXTERNALSTORAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SelectImageActivityPermissionsDispatcher() {
  }

  static void requestCameraWithCheck(SelectImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
      target.requestCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
    }
  }

  static void requestExternalStorageWithCheck(SelectImageActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGE)) {
      target.requestExternalStorage();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGE, REQUEST_REQUESTEXTERNALSTORAGE);
    }
  }

  static void onRequestPermissionsResult(SelectImageActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERA:
        // Under target API 23, whether the permissions are actually held decides the outcome; if
        // they are not, the method returns without acting.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCamera();
        }
        break;
      case REQUEST_REQUESTEXTERNALSTORAGE:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTEXTERNALSTORAGE)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestExternalStorage();
        }
        break;
      default:
        // Request codes other than 4 and 5 fall through here and are ignored.
        break;
    }
  }
}
