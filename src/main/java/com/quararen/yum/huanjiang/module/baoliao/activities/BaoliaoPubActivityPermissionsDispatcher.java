/*
 * Puts two BaoliaoPubActivity actions behind runtime permissions. Each WithCheck method runs its
 * action at once if every listed permission is already held. Otherwise it asks the system for the
 * permissions under a request code. The activity passes the reply to onRequestPermissionsResult,
 * which matches the code and runs the action only if every result is granted. A denial does
 * nothing.
 */
package com.quararen.yum.huanjiang.module.baoliao.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BaoliaoPubActivityPermissionsDispatcher {
  /**
   * The request codes (0 and 1 here) are how onRequestPermissionsResult tells which action a reply
   * belongs to.
   */
  private static final int REQUEST_SHOWVIDEO = 0;

  private static final int REQUEST_STARTLBS = 1;

  private static final String[] PERMISSION_SHOWVIDEO = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_STARTLBS = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

  private BaoliaoPubActivityPermissionsDispatcher() {
  }

  static void showVideoWithCheck(BaoliaoPubActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVIDEO)) {
      target.showVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWVIDEO, REQUEST_SHOWVIDEO);
    }
  }

  static void startLbsWithCheck(BaoliaoPubActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLBS)) {
      target.startLbs();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTLBS, REQUEST_STARTLBS);
    }
  }

  static void onRequestPermissionsResult(BaoliaoPubActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWVIDEO:
        // For apps targeting below API 23 the grant array is not trusted, so the permissions are
        // checked again, and nothing runs if any is still missing.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWVIDEO)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showVideo();
        }
        break;
      case REQUEST_STARTLBS:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTLBS)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLbs();
        }
        break;
      // An unknown request code is ignored.
      default:
        break;
    }
  }
}
