/*
 * Retrieves the provinces list as JSON with a GET to the Router path for
 * RICERCHE_retrieve_provinces; no parameters are needed. The response goes to
 * SessionManager.onCheckReLogin with only this request and the closure, matching the closure-only
 * run overload that TWRReloginFromAppRequest's relogin calls when params is null. Errors are
 * reported to SessionManager and the closure gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRProvincesRequest extends TWRBaseRequest {

    public TWRProvincesRequest(Context context) {
        super(context);
        mTag = "TWRProvincesRequest";
    }

    @Override
    public void run(final Closure closure) {

        super.run(closure);

        String url = Router.getInstance(mContext).getPathForKey("RICERCHE_retrieve_provinces");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mTag, url,
                response -> {
                    // No params are passed here, unlike the parameterised requests.
                    SessionManager.onCheckReLogin(response, TWRProvincesRequest.this, closure);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }

}
