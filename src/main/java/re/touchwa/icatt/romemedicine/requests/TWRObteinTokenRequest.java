/*
 * Sends a student's credentials as a JSON body to a fixed login endpoint and passes the server's
 * reply to the caller's callback. The reply object goes through unchanged on success, and null
 * goes through on any network or server error.
 */
package re.touchwa.icatt.romemedicine.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;

public class TWRObteinTokenRequest extends TWRBaseRequest
{
    public TWRObteinTokenRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete, Object... params)
    {
        super.run(onComplete, params);

        JSONObject body = new JSONObject();
        try
        {
            // params[0] and params[1] must be the student number and password; if either is
            // missing, the exception is traced and the body is sent without that field.
            body.put("matricola", params[0]);
            body.put("password", params[1]);
        } catch (Exception e) {
            Toolkit.traceException(mContext, e);
        }

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        logRequest(body);
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, Router.serverAddress("https://mobile.university.example/mobile/rest/login/obtainToken"), body,
                response -> {
                    // Unlike the retrieve requests, the response skips the re-login check and goes
                    // straight to the callback.
                    onComplete.exec(response);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Null is the only failure signal callers receive, after the session manager
                    // has handled the error.
                    onComplete.exec(null);
                });

        future.setRequest(request);

        // The request is queued under mTag, so run returns before the callback fires.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
