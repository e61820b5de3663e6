/*
 * Holds one process-wide Volley RequestQueue, created lazily and shared by every request class.
 * Each request is tagged before it is added to the queue.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class TWRRequestQueue {
    private static TWRRequestQueue mInstance;
    /**
     * A static field that holds the application context, so the singleton does not keep an
     * Activity alive.
     */
    private static Context mContext;
    private RequestQueue mRequestQueue;

    private TWRRequestQueue(Context context) {
        // Only the first caller's application context is kept. Later getInstance calls ignore
        // their argument, and the queue is built from the application context.
        mContext = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }

    /**
     * The method is synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized TWRRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TWRRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
            // The disk cache is cleared once, when the queue is created, so replies cached in
            // earlier runs are not served.
            mRequestQueue.getCache().clear();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fixed tag.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyPatterns" : tag);
        getRequestQueue().add(request);
    }
}
