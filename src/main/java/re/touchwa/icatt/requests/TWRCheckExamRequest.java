/*
 * Queues a GET to the CORSI_check_exam route built from the caller's params, with caching
 * disabled. The reply goes to SessionManager.onCheckReLogin along with this request, the closure
 * and the params. On a network error, SessionManager.onErrorReceived reports it and the closure
 * receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRCheckExamRequest extends TWRBaseRequest {

    public TWRCheckExamRequest(Context context) {
        super(context);
        // The tag is the simple class name, and the request is queued under it.
        mTag = getClass().getSimpleName();
    }

    @Override
    public void run(Closure closure, Object... params) {
        // Only the closure is passed to the base; params stay local and are handed to the session
        // check directly.
        super.run(closure);

        String r_path = Router.getInstance(mContext).getPathForKey("CORSI_check_exam", params);

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        Request request;

        Log.e(mTag, r_path);

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SessionManager.onCheckReLogin( response, TWRCheckExamRequest.this, closure, params );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived( mContext, error );
                closure.exec(null);
            }
        });
        request.setShouldCache(false);

        futureRequst.setRequest(request);

        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

}
