/*
 * Gates SplashActivity.showLogin behind the INTERNET and ACCESS_NETWORK_STATE permissions.
 * showLoginWithPermissionCheck calls showLogin at once when both are held, and otherwise requests
 * them under request code 1. The activity must pass the result back through
 * onRequestPermissionsResult, which calls showLogin when verifyPermissions accepts the grant
 * results and onLoginDenied when it does not.
 */
package re.touchwa.icatt.startup;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

  private static final String[] PERMISSION_SHOWLOGIN = new String[] {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};

  /**
   * Links the request to its result; onRequestPermissionsResult ignores any other code.
   */
  private static final int REQUEST_SHOWLOGIN = 1;

  static void showLoginWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOGIN)) {
      target.showLogin();
    } else {
      // The request is asynchronous; the answer comes back through the activity's
      // onRequestPermissionsResult, not here.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOGIN, REQUEST_SHOWLOGIN);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOGIN:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showLogin();
        } else {
          target.onLoginDenied();
        }
        break;
      default:
        break;
    }
  }
}
