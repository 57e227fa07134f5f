/*
 * Runs the storage permission flow for the photo fragment. requestStorage starts the scan if both
 * permissions are held, shows the rationale dialog when the platform asks for one, and otherwise
 * requests them with code 0; handleResult reads the answer to that code.
 */
package app.alvavel;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PhotoPermissionHelper {
  private static final String[] PERMISSIONS = new String[] {
      android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  private static String[] getPermissions() {
    return PERMISSIONS;
  }

  static void requestStorage(AlvaVelLoadFragment fragment) {
    if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
      fragment.onPermissionGranted();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
      // 显示权限请求
      fragment.showPermissionRationale(new WeakPermissionRequest(fragment));
    } else {
      // 申请权限
      fragment.requestPermissions(PERMISSIONS, 0);
    }
  }

  static void handleResult(AlvaVelLoadFragment fragment, int requestCode, int[] grantResults) {
    if (requestCode == 0) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        fragment.onPermissionGranted();
      } else {
        // If a rationale may still be shown this is a plain denial; otherwise the user chose never
        // to be asked again.
        if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
          fragment.onPermissionDenied();
        } else {
          fragment.onPermissionNeverAskAgain();
        }
      }
    }
  }

  /**
   * Holds the fragment weakly; a rationale answer that arrives after the fragment is collected
   * does nothing.
   */
  private static final class WeakPermissionRequest implements PermissionRequest {
    private final WeakReference<AlvaVelLoadFragment> fragmentRef;

    WeakPermissionRequest(AlvaVelLoadFragment fragment) {
      fragmentRef = new WeakReference<>(fragment);
    }

    @Override public void proceed() {
      AlvaVelLoadFragment fragment = fragmentRef.get();
      if (fragment == null) return;

      fragment.requestPermissions(getPermissions(), 0);
    }

    @Override public void cancel() {
      AlvaVelLoadFragment fragment = fragmentRef.get();
      if (fragment == null) return;

      fragment.onPermissionDenied();
    }
  }
}
