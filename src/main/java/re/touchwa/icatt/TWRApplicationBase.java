/*
 * Sets up process-wide state when the application starts: a persistent cookie store for java.net
 * connections, the screen size, a VM policy and a notification channel. It also keeps a weak
 * reference to the current activity behind static methods, so other code can reach that activity
 * without keeping it alive.
 */
package re.touchwa.icatt;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Point;
import android.os.StrictMode;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.dynatrace.android.callback.Callback;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import re.touchwa.icatt.util.PersistentCookieStore;

public class TWRApplicationBase extends MultiDexApplication {
    protected Point size;
    protected static WeakReference<Activity> activeActivity = null;
    public static String APP_VERSION = "";

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();

        // Cookies are kept in PersistentCookieStore and accepted only from the server that set
        // them.
        CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(getApplicationContext()),
                CookiePolicy.ACCEPT_ORIGINAL_SERVER));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        size = new Point();
        // Fills size with the default display's width in x and height in y; subclasses read it
        // only after calling this method.
        wm.getDefaultDisplay().getSize(size);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        createNotificationChannel();

        Log.isLoggable("Volley", Log.VERBOSE);
    }

    public static void setActiveActivity(Activity a) {
        activeActivity = new WeakReference<>(a);
    }

    public static Activity getActiveActivity() {
        // Returns null when no activity was ever set or when the stored one has since been garbage
        // collected.
        return (activeActivity == null) ? null : activeActivity.get();
    }

    public static Context getCurrentContext() {
        Activity activity = getActiveActivity();
        // Gives the application context of the live activity, not the activity itself, or null
        // when there is none.
        return activity != null ? activity.getApplicationContext() : null;
    }

    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("channel_description");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }
}
