/*
 * Puts two EditUserInfoActivity actions, filling the UI and editing the face, behind camera and
 * storage permissions. A WithCheck call runs the action directly when both permissions are held,
 * or else requests them under that action's code. onRequestPermissionsResult maps the returned
 * code back to its action and calls it only when all results are granted.
 */
package com.quararen.yum.huanjiang.module.me;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditUserInfoActivityPermissionsDispatcher {
  /**
   * Codes 2 and 3 identify which of the two actions a permission reply resumes.
   */
  private static final int REQUEST_FILLUI = 2;

  private static final int REQUEST_HANDLEEDITFACE = 3;

  private static final String[] PERMISSION_FILLUI = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * This is the same set as PERMISSION_FILLUI, so granting it for one action also covers the
   * other.
   */
  private static final String[] PERMISSION_HANDLEEDITFACE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private EditUserInfoActivityPermissionsDispatcher() {
  }

  static void fillUiWithCheck(EditUserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FILLUI)) {
      target.fillUi();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_FILLUI, REQUEST_FILLUI);
    }
  }

  static void handleEditFaceWithCheck(EditUserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_HANDLEEDITFACE)) {
      target.handleEditFace();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_HANDLEEDITFACE, REQUEST_HANDLEEDITFACE);
    }
  }

  static void onRequestPermissionsResult(EditUserInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FILLUI:
        // Below target API 23 the held permissions are checked again instead of relying on
        // grantResults; if any is missing the action is skipped.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_FILLUI)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.fillUi();
        }
        break;
      case REQUEST_HANDLEEDITFACE:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_HANDLEEDITFACE)) {
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.handleEditFace();
        }
        break;
      default:
        break;
    }
  }
}
