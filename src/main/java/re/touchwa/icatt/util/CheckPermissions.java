/*
 * Decides, for each feature, whether to show an explanatory dialog or to ask the system for
 * runtime permissions. checkPermissions maps a request id to one of three checkers: location for
 * ids 0 and 1, camera and media for 3, and notifications for 10. Any other id does nothing. A
 * checker shows a rationale dialog only when the system reports that a rationale is due for every
 * permission in its group; otherwise it requests the whole group directly. A dialog's positive
 * button opens the app's system settings page instead of requesting again.
 */
package re.touchwa.icatt.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

public class CheckPermissions {


    // requestId: 0 = calendar, 1 = map, 3 = attachments, 10 = notifications after login
    public static void checkPermissions(final Activity activity, final int requestId){
        // Ids 0 and 1 share the location path. The id is passed on so that each gets its own
        // rationale dialog.
        switch (requestId){
            case 1:
            case 0: {
                checkLocationPermissions(activity, requestId);
            }
            break;
            case 3: {
                checkAttachmentPermissions(activity, requestId);
            }
            break;

            case 10: {
                checkPermissionsToLogin(activity, requestId);
            }
            break;
        }
    }

    private static void checkPermissionsToLogin(final Activity activity, final int requestId){
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            alertRationaleToLogin(activity);
        } else {
            // Request code 4 is also used for the attachment permissions, so a result arriving
            // with this code may come from either request.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    4);
        }
    }

    public static void checkLocationPermissions(final Activity activity, final int requestId) {
        // The dialog appears only when both fine and coarse location need a rationale. If either
        // does not, both are requested together under code 1.
        if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
                && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            // An id other than 0 or 1 that reaches this point with a rationale due shows nothing
            // and requests nothing.
            switch (requestId) {
                case 0:
                    alertRationaleForCalendar(activity);
                    break;
                case 1:
                    alertRationaleForMap(activity);
                    break;
            }
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
    }

    public static void checkAttachmentPermissions(final Activity activity, final int requestId) {
        // From API 33 (TIRAMISU), media access is split into separate read permissions for images,
        // video and audio, so the requested set depends on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES))
                    && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_VIDEO)) && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_AUDIO))) {
                alertRationaleForAttachments(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO},
                        4);

            }
        } else {
            // Older releases request the broad external storage read and write permissions
            // together with the camera, under the same code 4.
            if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))
                    && (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                alertRationaleForAttachments(activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        4);

            }
        }
    }


    public static void alertRationaleForCalendar(final Activity activity) {
        Utils.createMaterialDialog(activity,
                activity.getString(R.string.GPS_SETTINGS_gps_to_be_enabled_title),
                activity.getString(R.string.GPS_SETTINGS_gps_to_be_enabled_permissions_msg),
                activity.getString(R.string.GPS_SETTINGS_set_permission_btn),
                activity.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // This is the only dialog that sets a flag before leaving for settings.
                        // The flag is written to the iCATT_SHARED store, not to the CACHE_SHARED
                        // file used by CacheManager.
                        Utils.setSharedValue(activity, "iCATT_SHARED", "IS_FROM_GPS_SETTINGS", true);
                        requestPermission(activity);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void alertRationaleForMap(final Activity activity) {
        Utils.createMaterialDialog(activity,
                activity.getString(R.string.GPS_SETTINGS_gps_to_be_enabled_title),
                activity.getString(R.string.MAPS_request_permissions),
                activity.getString(R.string.GPS_SETTINGS_set_permission_btn),
                activity.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        requestPermission(activity);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        // Cancelling the map dialog also leaves the current screen, while
                        // cancelling the other dialogs only closes them.
                        activity.onBackPressed();
                    }
                }).show();
    }

    public static void alertRationaleForAttachments(final Activity activity) {
        Utils.createMaterialDialog(activity,
                activity.getString(R.string.CAMERA_AND_STORAGE_SETTINGS_to_be_enabled_permissions_title),
                activity.getString(R.string.CAMERA_AND_STORAGE_SETTINGS_to_be_enabled_permissions_msg),
                activity.getString(R.string.GPS_SETTINGS_set_permission_btn),
                activity.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        requestPermission(activity);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    public static void alertRationaleToLogin(final Activity activity) {
        Utils.createMaterialDialog(activity,
                activity.getString(R.string.INTERNET_NETWOEKSTATE_NOTIFICATION_to_be_enabled_permissions_title),
                activity.getString(R.string.INTERNET_NETWOEKSTATE_NOTIFICATION_to_be_enabled_permissions_msg),
                activity.getString(R.string.GPS_SETTINGS_set_permission_btn),
                activity.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Like the attachment dialog, this one differs from the calendar dialog
                        // only in its text and in not setting a shared flag.
                        requestPermission(activity);
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                }).show();
    }

    private static void requestPermission(final Activity activity) {
        // Opens this app's own details page in system settings, where the user can grant the
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK opens the settings page in a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package URI built from the activity's package name is what points the settings
        // screen at this app rather than at a general list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
