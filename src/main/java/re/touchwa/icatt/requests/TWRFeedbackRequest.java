/*
 * Sends a user feedback form as a JSON POST to a fixed external hook address. run maps thirteen
 * positional params onto named fields, adds the fixed app_version, the OS type and release, and
 * the language code, then queues the request. On success the reply is only logged; the closure is
 * called, with null, only when the request fails.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;
import re.touchwa.icatt.util.Utils;

public class TWRFeedbackRequest extends TWRBaseRequest {

    public TWRFeedbackRequest(Context context) {
        super(context);
        mTag = "TWRFeedbackRequest";
    }

    @Override
    public void run(Closure closure, Object... params) {
        super.run(closure, params);

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        JSONObject response = new JSONObject();
        // params needs indices 0 to 12 in this order: timestamp, matricola, sede, response value,
        // the eight af_ flags, and comment. A JSONException is only printed, and the body keeps
        // the fields added before it. Fewer than thirteen params throws out of run, since only
        // JSONException is caught.
        try {
            response.put("timestamp", params[0]);
            response.put("app_version", "2.13.0");
            response.put("os_type", "Android");
            response.put("os_version", Build.VERSION.RELEASE);
            response.put("locale", Utils.getLanguageCode());
            response.put("matricola", params[1]);
            response.put("sede", params[2]);
            response.put("response_value", params[3]);
            response.put("af_login", params[4]);
            response.put("af_corsi", params[5]);
            response.put("af_avvisi", params[6]);
            response.put("af_docenti", params[7]);
            response.put("af_step", params[8]);
            response.put("af_calendario", params[9]);
            response.put("af_libretto", params[10]);
            response.put("af_altro", params[11]);
            response.put("comment", params[12]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Router.serverAddress wraps the fixed hook address rather than a route key, so this
        // request does not go through getPathForKey.
        request = SessionManager.postJsonRequest(mTag, Router.serverAddress("https://hooks.zapier.com/hooks/catch/YOUR_ACCOUNT_ID/YOUR_HOOK_ID/"), response,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                TWRLog.d(response.toString());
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
