/*
 * Ends the server session with a string request to the Router's LOGOUT path, built by
 * SessionManager.getStringRequest and added to the shared request queue. On success the raw
 * response string goes to the closure. On error SessionManager is notified and the closure gets
 * null, so null means the logout failed.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

/**
 * TWRLogoutRequest class to perform a logout operation from the server.
 **/


public class TWRLogoutRequest extends TWRBaseRequest {

    public TWRLogoutRequest(Context context) {
        super(context);
        mTag = "TWRLogoutRequest";
    }

    @Override
    public void run(final Closure closure) {

        super.run(closure);


        String url = Router.getInstance(mContext).getPathForKey("LOGOUT");


        RequestFuture<String> future = RequestFuture.newFuture();
        // The response text reaches the closure unchanged, without the re-login check that other
        // requests apply.
        StringRequest stringRequest = SessionManager.getStringRequest(mTag, url,
                closure::exec,
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });
        future.setRequest(stringRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest, mTag);
    }
}
