/*
 * Marks an ad as a favourite by POSTing with no body to the ANNUNCI_add_favorite route filled from
 * the caller's params. The reply goes through SessionManager.onCheckReLogin with this request, the
 * closure and the params. Network errors are reported through SessionManager.onErrorReceived and
 * the closure receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRFavoriteAdRequest extends TWRBaseRequest {

    public TWRFavoriteAdRequest(Context context) {
        super(context);

        mTag = "TWRFavoriteAdRequest";
    }

    @Override
    public void run(Closure closure, Object... params){

        super.run(closure, params);

        // build chiamata path
        String r_path = "";

        r_path = Router.getInstance(mContext).getPathForKey("ANNUNCI_add_favorite", params);

        // get richiesta
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();
        JsonObjectRequest request;

        // With a null body, everything the server receives is carried in the path built from
        // params.
        request = SessionManager.postJsonRequest(mTag, r_path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRFavoriteAdRequest.this, closure, params );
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
