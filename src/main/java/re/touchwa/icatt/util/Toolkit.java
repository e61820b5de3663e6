/*
 * Reports exceptions to logcat and Crashlytics, confirms Google Play services before fetching the
 * FCM token and passing it to Utils for push registration, and geocodes address strings into
 * LatLng values. checkServices runs checkPlayServices first, and the token request starts only
 * when it returns true. getLatLngForAccommodations shares one Geocoder across a list and fills
 * coordinates into each item in place through getLatLngFromAddress.
 */
package re.touchwa.icatt.util;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.models.Accommodation;

public class Toolkit {
    /**
     * The log tag is the canonical class name of the passed context, and the full stack trace goes
     * to logcat as one string.
     */
    public static void traceException(Context context, Exception exception) {
        Log.e(context.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(exception));
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void checkServices(final AppCompatActivity activity) {
        if (checkPlayServices(activity)) {
            // Ottengo token Firebase e lo passo al back-end
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // On failure only a warning is logged and nothing is registered with the
                    // back-end.
                    if (!task.isSuccessful()) {
                        Log.w(activity.getClass().getSimpleName(), "Fetching FCM registration token failed", task.getException());
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();
                    Utils.getInstance(activity).registerForPushNotifications(token, "Android");
                }
            });
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS and false for every other code. Three known
     * failure codes are written to the Crashlytics log first.
     */
    private static boolean checkPlayServices(Context context) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (result == ConnectionResult.SERVICE_MISSING) {
                firebaseCrashlytics.log("Service missing for this device.");
            } else if (result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                firebaseCrashlytics.log("Service outdated for this device. Need an update.");
            } else if (result == ConnectionResult.SERVICE_DISABLED) {
                firebaseCrashlytics.log("Service disabled for this device.");
            }

            // Resolvable errors show the Play services dialog with request code 9000 on the
            // application's currently active activity rather than on the passed context. Any
            // exception while building or showing it is only logged.
            if (googleAPI.isUserResolvableError(result)) {
                try {
                    Dialog dialog = googleAPI.getErrorDialog(TWRApplicationBase.getActiveActivity(), result, 9000);
                    dialog.show();
                } catch (Exception e) {
                    Log.e(context.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(e));
                }
            } else {
                TWRLog.d("This device is not supported.");
                Log.e(context.getClass().getCanonicalName(), "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Asks the geocoder for up to 5 matches and uses only the first. Returns null for a null or
     * empty result or for any exception, so callers must check for null.
     */
    public static LatLng getLatLngFromAddress(Geocoder geocoder, String stringAdress) {
        try {
            List<Address> addresses = geocoder.getFromLocationName(stringAdress, 5);
            if (addresses == null) return null;
            if (addresses.size() == 0) return null;
            Address address = addresses.get(0);
            address.getLatitude();
            address.getLongitude();

            return new LatLng(address.getLatitude(),address.getLongitude() );


        } catch (Exception e) {
            e.printStackTrace(); // getFromLocationName() may sometimes fail
            return null;
        }
    }

    /**
     * Updates the given accommodations in place and returns the same list object. An item whose
     * address gives no match keeps its existing latitude and longitude. Each lookup is a blocking
     * Geocoder call made in turn on the calling thread.
     */
    public static ArrayList<Accommodation> getLatLngForAccommodations(Context context, ArrayList<Accommodation> accommodations) {
        final Geocoder geocoder = new Geocoder(context);

        for (Accommodation acc : accommodations) {
            LatLng latLng = getLatLngFromAddress(geocoder, acc.indirizzo);
            if (latLng == null) continue;

            acc.latitude = latLng.latitude;
            acc.longitude = latLng.longitude;
        }
        return accommodations;
    }
}
