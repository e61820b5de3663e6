/*
 * Fetches a participants list through a GET whose route takes the first three parameters, so
 * callers must supply at least three. The success handler passes run's own params array to
 * SessionManager.onCheckReLogin. A network error is reported and the closure receives null.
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

public class TWRUserPartecipationsList extends TWRBaseRequest {

    public TWRUserPartecipationsList(Context context) {
        super(context);
        mTag = getClass().getName();
    }

    @Override
    public void run(Closure closure, Object... params) {
        super.run(closure, params);

        // Parameters beyond the third are not used in the path, but they still travel with params
        // to onCheckReLogin.
        String path = Router.getInstance(mContext).getPathForKey("PARTICIPANTS_retrieve_list", params[0], params[1], params[2]);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(
                mTag, path,
                (JSONObject output) -> {
                    SessionManager.onCheckReLogin(output, this, closure, params);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
