/*
 * Checks and requests the three permissions in PERMISSIONS for StartActivity, and reports the
 * outcome through onPermissionsAccepted or onPermissionsDenied. requestPermissions asks the system
 * only when at least one permission is missing. The activity must pass the system result to
 * onRequestPermissionsResult, which matches it by request code.
 */
package app.imageloader.permission;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.batch.clean.jisu.activity.StartActivity;

import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper {
    private static final int REQUEST_CODE_PERMISION = 0x01;
    public static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void requestPermissions(StartActivity activity) {
        // When hasSelfPermissions passes, the accepted callback runs at once and no system request is made.
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.onPermissionsAccepted();
        } else {
            // Do not have permissions, request them now
            ActivityCompat.requestPermissions(activity, PERMISSIONS,
                    REQUEST_CODE_PERMISION);
        }
    }

    public static void onRequestPermissionsResult(StartActivity activity, int requestCode,
                                                  int[] grantResults) {
        // A result with any other request code is ignored, and neither callback runs.
        if (requestCode == REQUEST_CODE_PERMISION) {
            // Accepted only if every entry in grantResults is granted; a single denial leads to
            // onPermissionsDenied.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onPermissionsAccepted();
            } else {
                activity.onPermissionsDenied();
            }
        }
    }

}
