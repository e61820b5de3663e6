/*
 * Logs a user in by POSTing username, password, locale and app version to the Router's LOGIN path
 * and delivering the outcome to a closure. run builds the JSON body and logs a copy stripped of
 * the password by withoutPassword. It then adds a POST built by SessionManager to the shared
 * request queue. A success goes through Utils.manageHtmlResponse; an error is reported to
 * SessionManager and the closure receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

public class TWRLoginRequest extends TWRBaseRequest {

    public TWRLoginRequest(Context context) {

        super(context);

        mTag = getClass().getName();
    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);

        //SPECIALIZED PARAMETERS
        String url = Router.getInstance(mContext).getPathForKey("LOGIN");

        JSONObject jsonObject = new JSONObject();
        try {
            // params[0] is the username and params[1] the password. If either is missing, the
            // index exception is caught below, logged and traced, and the body is sent holding
            // only the fields put before the failure.
            jsonObject.put("username", params[0]);
            jsonObject.put("password", params[1]);
            // Always sent as false from this request.
            jsonObject.put("defaultMatricola", false);

            jsonObject.put("locale", Utils.getLanguageCode());
            jsonObject.put("versioneApp", TWRApplicationBase.APP_VERSION);
        } catch (Exception e) {
            Log.e(mContext.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(e));
            Toolkit.traceException(mContext, e);
        }
        // The redacted copy only feeds the log; the body actually posted still contains the
        // password.
        logRequest(withoutPassword(jsonObject));

        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = SessionManager.postJsonRequest(mTag, url, jsonObject,
                response -> {
                    Utils.manageHtmlResponse(response, closure);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                }
        );
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }

    /**
     * Returns a new object holding every key of source except "password", with the same values,
     * and leaves source untouched. For example, {username:u, password:p, locale:it} gives
     * {username:u, locale:it}.
     */
    private static JSONObject withoutPassword(JSONObject source) {
        JSONObject copy = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"password".equals(key)) {
                try {
                    copy.put(key, source.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return copy;
    }
}
