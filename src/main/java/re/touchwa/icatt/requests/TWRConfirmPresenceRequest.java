/*
 * Sends a PUT with no body to the WEEKLY_CALENDAR_CONFIRM_PRESENCE route built from the caller's
 * params. The server reply goes through SessionManager.onCheckReLogin with the original closure
 * and params. A network error is reported through SessionManager.onErrorReceived and the closure
 * receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRConfirmPresenceRequest extends TWRBaseRequest {

    public TWRConfirmPresenceRequest(Context context) {
        super(context);
        // The tag comes from the activity that is active at construction, so an active activity
        // must exist when this is built. This request shares its tag with others created on the
        // same screen.
        mTag = TWRApplicationBase.getActiveActivity().getLocalClassName();
    }

    @Override
    public void run(Closure closure, Object... params) {

        super.run(closure, params);

        // build chiamata path
        String r_path = "";

        r_path = Router.getInstance(mContext).getPathForKey("WEEKLY_CALENDAR_CONFIRM_PRESENCE", params);

        // get richiesta
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        // With a null body, all confirmation data travels in the path.
        request = SessionManager.putJsonRequest(mTag, r_path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRConfirmPresenceRequest.this, closure, params );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived( mContext, error );

                closure.exec(null);
            }
        });

        futureRequst.setRequest(request);
        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
