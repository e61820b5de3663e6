/*
 * Fetches the saved course list with a GET on the RICERCA_CORSI_salvati route, whose path
 * placeholders are filled from the caller's params in order. Replies go through
 * SessionManager.onCheckReLogin with the original closure and params. Errors are reported via
 * SessionManager.onErrorReceived and the closure gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRFavoriteCourseListRequest extends TWRBaseRequest {

    public TWRFavoriteCourseListRequest(Context context) {
        super(context);
        mTag = "TWRFavoriteCourseListRequest";
    }

    @Override
    public void run(Closure closure, Object... params) {
        // The base receives both the closure and the params before the path is built.
        super.run(closure, params);

        // get dati corsi salvati
        String r_path = Router.getInstance(mContext).getPathForKey("RICERCA_CORSI_salvati", params);

        // get richiesta
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        Log.e(mTag, r_path);

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRFavoriteCourseListRequest.this, closure, params );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived(mContext, error);

                // On failure the caller sees only null; the error details go to
                // SessionManager.onErrorReceived.
                closure.exec(null);
            }
        });

        futureRequst.setRequest(request);
        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
