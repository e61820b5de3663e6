/*
 * Requests the CHOOSE_MATRICOLA route for one matricola, adding the app version and current
 * language to the path. Unlike most requests here, the successful JSON goes straight to the
 * closure without a re-login check. Errors are reported through SessionManager.onErrorReceived and
 * the closure receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class TWRChooseRegistryRequest extends TWRBaseRequest {

    public TWRChooseRegistryRequest(Context context) {
        super(context);

        // getName gives the fully qualified class name, so this tag differs in form from the
        // simple names used by other requests.
        mTag = getClass().getName();
    }

    @Override
    public void run(Closure closure, Object... params) {

        super.run(closure, params);

        // build chiamata path
        String r_path = "";

        // Only params[0] is read; an empty params array throws ArrayIndexOutOfBoundsException
        // here.
        r_path = Router.getInstance(mContext).getPathForKey("CHOOSE_MATRICOLA",
                params[0],
                TWRApplicationBase.APP_VERSION,
                Utils.getLanguageCode());

        Log.e(mTag, r_path);

        // get richiesta
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The raw response, or null on error, is all the caller receives.
                closure.exec(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived(mContext, error);

                closure.exec(null);
            }
        });

        futureRequst.setRequest(request);
        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
