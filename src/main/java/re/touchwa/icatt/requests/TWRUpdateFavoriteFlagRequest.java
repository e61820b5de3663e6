/*
 * Sends a POST with no body to the route that updates a course's favourite flag, filling the route
 * with all the parameters the caller passes. The path is logged before the request is queued. A
 * successful JSON reply goes to SessionManager.onCheckReLogin with the closure and the stored
 * parameters.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRUpdateFavoriteFlagRequest extends TWRBaseRequest {

    public TWRUpdateFavoriteFlagRequest(final Context ctx) {
        super(ctx);
        mTag = "TWRUpdateFavoriteFlagRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        // Every element of params feeds the route, so callers must pass them in the order its
        // placeholders expect.
        String path = Router.getInstance(mContext).getPathForKey("CORSI_update_favorite_flag",params);
        logRequest(path);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The null third argument is the request body, so the update is carried entirely by the
        // path.
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag,path,null,
                (JSONObject output) -> {
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    // A ParseError, such as a body that is not JSON, skips onErrorReceived so
                    // nothing is reported, and gives the closure an empty object as a success.
                    // Any other error gives it null.
                    if (error instanceof ParseError)
                        closure.exec(new JSONObject());
                    else {
                        SessionManager.onErrorReceived(mContext, error);
                        closure.exec(null);
                    }
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
