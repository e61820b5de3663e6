/*
 * Posts a system notification for one push message: a counter kept in shared preferences gives
 * each post a new id, and the JSON payload becomes a Notification model that the tap opens in the
 * detail screen. The same id is used as the PendingIntent request code and as the notify id. The
 * context passed to the constructor supplies the resources, the preferences and the notification
 * service used in sendNotification.
 */
package re.touchwa.icatt.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import it.bhuman.icatt.R;

import org.json.JSONObject;

import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.startup.SplashActivity;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.warning.activity.NotificationDetailActivity;
import re.touchwa.icatt.warning.activity.WarningListActivity;

public class TWRNotificationManager {
    private NotificationManager mNotificationManager;
    private Context mContext;


    public TWRNotificationManager(Context context) {
        mContext = context;
    }

    /**
     * Bad JSON or a null type (switching on a null String throws) ends in the catch below, so no
     * notification is shown.
     */
    public void sendNotification(String message, String type, String jsonNotification) {
        Intent homepageIntent = new Intent(mContext, SplashActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);



        int colorPrimary = mContext.getResources().getColor(R.color.colorAccent);

        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.ic_launcher);

        //Aggiunge alla notifica il dettaglio oltre il titolo.
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message).setBigContentTitle(mContext.getResources().getString(R.string.app_name));

        //Incrementa e salva l'id della notifica nelle preferenze.
        int id = Utils.getIntegerFromShared(mContext, "iCATT_SHARED", "SHARED_NOTIFICATION_ID", 1001);
        // With nothing stored yet, the default 1001 becomes 1002 and is saved, and the next call
        // gives 1003, so new posts don't replace earlier ones.
        id += 1;
        Utils.setSharedValue(mContext, "iCATT_SHARED", "SHARED_NOTIFICATION_ID", id);

        try {
            JSONObject obj = new JSONObject(jsonNotification);
            NotificationCompat.Builder pushBuilder = new NotificationCompat.Builder(mContext, "channel_id")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(icon)
                    .setTicker(message)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(mContext.getResources().getString(R.string.app_name))
                    .setStyle(bigStyle)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setColor(colorPrimary)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Intent alertDetailIntent;

            // Only a default branch exists, so every type opens the detail screen at maximum
            // priority.
            switch (type) {
                default:
                    Notification notification = new Notification(obj, Utils.getLanguageCode(), message);


                    Bundle bundle = new Bundle();
                    // The detail activity gets the parsed model under this key.
                    bundle.putSerializable("BUNDLE_NOTIFICATION", notification);

                    alertDetailIntent = new Intent(mContext, NotificationDetailActivity.class);
                    alertDetailIntent.putExtras(bundle);

                    // Adding the parent chain before the detail intent makes Back from the detail
                    // screen return to the warning list.
                    stackBuilder.addParentStack(WarningListActivity.class);
                    pushBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

                    break;
            }

            stackBuilder.addNextIntent(alertDetailIntent);

            // A different request code per id keeps each notification's extras from being merged
            // into one shared PendingIntent.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            id,
                            PendingIntent.FLAG_IMMUTABLE
                    );
            pushBuilder.setContentIntent(resultPendingIntent);

            // Pushes the notification to the system.
            mNotificationManager.notify(id, pushBuilder.build());

        } catch (Exception e) {
            // The id was already incremented before the failure, so that number is skipped.
            Log.e("TWRNotificationManager", e.getMessage());
        }
    }
}
