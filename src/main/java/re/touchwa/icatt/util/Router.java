package re.touchwa.icatt.util;

import android.content.Context;
import android.net.Uri;

/**
 * Builds REST URLs from string resources looked up by key name.
 */
public class Router {

    private static Router mInstance = null;
    private static Context mContext;

    private Router(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Singleton; the application context of the first call is kept for every later lookup.
     */
    public static Router getInstance(Context context) {
        if (mInstance==null) {
            mInstance = new Router(context);
        }

        return mInstance;
    }

    public String getPathForKey(String key, Object... objects) {
        int identifier = mContext.getResources().getIdentifier(key, "string", mContext.getPackageName());
        // A key with no matching string resource is returned unchanged, so a full URL passed as
        // key comes back as is.
        if (identifier==0) {
            return key;
        } else if (objects.length==0) {
            // Spaces are escaped only after joining base and path.
            return String.format("%1$s%2$s", serverAddress("https://campus-app.example/mobile/rest"), mContext.getString(identifier)).replace(" ", "%20");
        }

        return String.format("%1$s%2$s", serverAddress("https://campus-app.example/mobile/rest"), formattedString(mContext.getString(identifier), objects)).replace(" ", "%20");
    }

    /**
     * The campus server setting: when the JVM system property icatt.server ("scheme://host:port")
     * is set, it takes the place of the scheme and host of a server address the app calls.
     */
    public static String serverAddress(String address) {
        String server = System.getProperty("icatt.server");
        return server == null ? address : address.replaceFirst("^https?://[^/]+", server);
    }

    private String formattedString(String string, Object... args){
        // The resource string is a format pattern whose placeholders receive the encoded
        // arguments.
        return String.format(string, (Object[])encodeParams(args));
    }

    private String[] encodeParams(Object... args) {
        String[] encodeObjects = new String[args.length];

        for(int i = 0; i < args.length; i++) {
            // Each argument is percent-encoded and then has its colons restored, so "a b:c/d"
            // becomes "a%20b:c%2Fd".
            encodeObjects[i] = Uri.encode(String.valueOf(args[i]), "UTF-8").replace("%3A", ":");
        }

        return encodeObjects;
    }

}
