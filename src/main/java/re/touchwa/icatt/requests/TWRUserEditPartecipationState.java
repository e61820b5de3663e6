/*
 * Posts a change to a participant's state as a JSON body built from the call parameters. The
 * target state comes first in params and four context values follow, so callers pass: new state,
 * data, matricola, serviceAccount, current state. The reply goes to SessionManager.onCheckReLogin
 * with run's own params array rather than mParams. On failure the error is reported and the
 * closure receives null.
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
import re.touchwa.icatt.util.Toolkit;

public class TWRUserEditPartecipationState extends TWRBaseRequest {

    public TWRUserEditPartecipationState(Context context) {
        super(context);
        mTag = getClass().getName();
    }

    @Override
    public void run(Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("PARTICIPANTS_edit_state");

        JSONObject payload = new JSONObject();

        // If an index is missing, the exception is caught and traced, the payload keeps only the
        // fields set so far, and the request is still sent.
        try {
            payload.put("data", params[1]);
            payload.put("matricola", params[2]);
            payload.put("serviceAccount", params[3]);
            payload.put("statoAttuale", params[4]);
            payload.put("nuovoStato", params[0]);
        } catch (Exception e) {
            Toolkit.traceException(mContext, e);
        }

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(
                mTag, path, payload,
                (JSONObject output) ->
                        SessionManager.onCheckReLogin(output, this, closure, params),
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
