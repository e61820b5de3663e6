/*
 * Re-authenticates against the Router's RELOGIN path in two ways. run(closure, params) logs in
 * with an explicit username, password and matricola and reports the result through
 * Utils.manageHtmlResponse. The overloads that take a TWRBaseRequest call relogin instead. relogin
 * reads the stored credentials from the iCATT_SHARED shared preferences, posts them, and on
 * success reruns the given request with the original closure and arguments. In every path, an
 * error is reported to SessionManager and the closure receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

/**
 * This class performs an asynchronous request to re-login and refresh a token.
 **/

public class TWRReloginFromAppRequest extends TWRBaseRequest {


    public TWRReloginFromAppRequest(Context context) {
        super(context);
        mTag = "TWRReloginFromAppRequest";


    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);

        String url = Router.getInstance(mContext).getPathForKey("RELOGIN");
        Log.e(mTag, url);
        JSONObject jsonObject = new JSONObject();
        try {
            // params[0], params[1] and params[2] must be username, password and matricola. With
            // fewer, the index exception is traced and the body stays incomplete.
            jsonObject.put("username", params[0]);
            jsonObject.put("password", params[1]);
            jsonObject.put("matricola", params[2]);
            jsonObject.put("locale", Utils.getLanguageCode());
            jsonObject.put("versioneApp", TWRApplicationBase.APP_VERSION);
        } catch (Exception e) {
            Toolkit.traceException(mContext, e);
        }

        //log
        Log.e(mTag, url);
        // Only the copy without the password is logged; the posted body keeps it.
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
        Log.e(mTag, "RELOGING DONE I");
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);

    }


    @Override
    public void run(final Closure closure, TWRBaseRequest request) {

        super.run(closure, request);
        Log.e(mTag, "RELOGING PASSED HERE I");
        // Calling relogin with no extra arguments makes params an empty array and input null.
        // After re-login, the response and the original request therefore go to
        // Utils.manageHtmlResponse instead of a direct rerun.
        relogin(closure, request, null);
    }

    @Override
    public void run(final Closure closure, TWRBaseRequest request, Object... params) {
        super.run(closure, request, params);
        Log.e(mTag, "RELOGING PASSED HERE II");
        // The caller's params array is forwarded as is. A non-empty array reruns the request with
        // it, an empty one takes the manageHtmlResponse path, and a null array reruns the
        // closure-only overload.
        relogin(closure, request, null, params);
    }


    public void run(final Closure closure, TWRBaseRequest request, JSONObject input, Object... params) {
        super.run(closure, request, params);
        Log.e(mTag, "RELOGING PASSED HERE III");
        // With input present, the rerun uses request.run(closure, input, params) when params is
        // non-empty, or request.run(closure, input) when params is empty.
        relogin(closure, request, input, params);
    }


    // Logs in again with the stored credentials, then replays the original request
    private void relogin(final Closure closure, TWRBaseRequest request, JSONObject input, Object... params) {

        // The credentials sent are whatever these keys hold at call time; this method does not
        // check them for null.
        String username = Utils.getStringFromShared(mContext, "iCATT_SHARED", "USERNAME");
        String password = Utils.getStringFromShared(mContext, "iCATT_SHARED", "PASSWORD");
        String matricola = Utils.getStringFromShared(mContext, "iCATT_SHARED", "MATRICOLA");

        String url = Router.getInstance(mContext).getPathForKey("RELOGIN");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            jsonObject.put("matricola", matricola);
            // Unlike the explicit login in run, no locale is included here.
            jsonObject.put("versioneApp", TWRApplicationBase.APP_VERSION);
        } catch (Exception e) {
            Toolkit.traceException(mContext, e);
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = SessionManager.postJsonRequest(mTag, url, jsonObject,
                response -> {
                    // The branch taken depends on the arguments. A null params array reruns
                    // request.run(closure). Non-empty params rerun with params, plus input if
                    // present. Empty params rerun with input alone, or, without input, hand the
                    // response to manageHtmlResponse with the request.
                    if (params == null)
                        request.run(closure);
                    else if (params.length > 0) {
                        if (input != null)
                            request.run(closure, input, params);
                        else
                            request.run(closure, params);
                    } else {
                        if (input != null)
                            request.run(closure, input);
                        else
                            Utils.manageHtmlResponse(response, closure, request);
                    }


                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // A failed re-login never reruns the original request; its caller sees only
                    // null.
                    closure.exec(null);
                }
        );
        future.setRequest(jsonObjectRequest);
        Log.e(mTag, "RELOGING DONE II");
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);

    }

    /**
     * Same redaction as in the login request: a new object with every key except "password",
     * leaving source unchanged.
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
