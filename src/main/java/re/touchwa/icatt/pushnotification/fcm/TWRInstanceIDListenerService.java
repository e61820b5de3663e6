package re.touchwa.icatt.pushnotification.fcm;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import re.touchwa.icatt.pushnotification.TWRNotificationManager;
import re.touchwa.icatt.util.Utils;

/**
 * Extends FirebaseMessagingService to listen for token refreshes and incoming messages
 */
public class TWRInstanceIDListenerService extends FirebaseMessagingService {

    private final String TAG = getClass().getName();

    /**
     * Firebase calls this whenever a new registration token is issued. The token is stored, sent
     * to the server, then announced.
     */
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        Log.d(TAG, "Refreshed token");

        // Saving reg id to shared preferences
        storeTokenInPreferences(refreshedToken);

        // sending reg id to your server
        Utils.getInstance(TWRInstanceIDListenerService.this).registerForPushNotifications(refreshedToken, "Android");

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // Only receivers inside this app registered for "registrationComplete" get this.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    /**
     * Each message's data carries the text, the type and the notification as JSON; the
     * notification manager posts it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        new TWRNotificationManager(this).sendNotification(data.get("message"), data.get("type"), data.get("notification"));
    }


    /**
     * Replaces any earlier token saved under SHARED_TOKEN.
     */
    private void storeTokenInPreferences(String refreshedToken) {
        Utils.setSharedValue(getApplicationContext(), "iCATT_SHARED", "SHARED_TOKEN", refreshedToken);
    }
}
