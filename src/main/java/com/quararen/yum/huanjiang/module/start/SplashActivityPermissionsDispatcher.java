/*
 * Gates SplashActivity's startWelcomeGuideActivity behind four runtime permissions requested
 * together under request code 0. startWelcomeGuideActivityWithCheck starts the guide at once if
 * all are held, asks the activity to show a rationale when the system says one is due, and
 * otherwise asks the system directly. The activity must pass its permission results back through
 * onRequestPermissionsResult, which chooses between starting the guide, a denial message and a
 * never-ask-again message.
 */
package com.quararen.yum.huanjiang.module.start;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    private static final int REQUEST_STARTWELCOMEGUIDEACTIVITY = 0;

    private static final String[] PERMISSION_STARTWELCOMEGUIDEACTIVITY = new String[]{"android.permission.READ_CONTACTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void startWelcomeGuideActivityWithCheck(SplashActivity target) {
        //判断时候获取到权限
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
            target.startWelcomeGuideActivity();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
            target.showRationaleForCamera(new SplashActivityPermissionsDispatcher.StartWelcomeGuideActivityPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY, REQUEST_STARTWELCOMEGUIDEACTIVITY);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTWELCOMEGUIDEACTIVITY:
                // Below target SDK 23 this checks the current grant state instead of relying on
                // grantResults.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
                    target.showDeniedForCamera();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startWelcomeGuideActivity();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTWELCOMEGUIDEACTIVITY)) {
                    target.showNeverAskForCamera();
                } else {
                    target.showDeniedForCamera();
                }
            default:
        }
    }

    private static final class StartWelcomeGuideActivityPermissionRequest implements PermissionRequest {
        /**
         * Holding the activity weakly lets a pending rationale request outlive it without keeping
         * it in memory; proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<SplashActivity> weakTarget;

        private StartWelcomeGuideActivityPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        public void proceed() {
            SplashActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SplashActivityPermissionsDispatcher.PERMISSION_STARTWELCOMEGUIDEACTIVITY, REQUEST_STARTWELCOMEGUIDEACTIVITY);
            }

        }

        public void cancel() {
            SplashActivity target = this.weakTarget.get();
            if (target != null) {
                target.showDeniedForCamera();
            }
        }
    }
}
