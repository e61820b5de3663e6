/*
 * Changes the user's email by placing the first parameter into the routed path and issuing a GET,
 * not a POST. A successful reply goes to SessionManager.onCheckReLogin with the closure and the
 * stored parameters. On failure the error is reported and the closure receives null, which is how
 * callers see the failure.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRUserEditEmailRequest extends TWRBaseRequest {

    public TWRUserEditEmailRequest(final Context ctx) {
        super(ctx);
        mTag = "TWRUserEditEmailRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        // params[0] must be present, and no other parameter is used in the path.
        String path = Router.getInstance(mContext).getPathForKey("ANAGRAFICA_changeMail", params[0]);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag,path,
                (JSONObject output) -> {
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
