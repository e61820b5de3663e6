/*
 * Logs in to the single sign-on service with a form-encoded username and password and stores the
 * returned token in the session. The callback receives the "data" object on success. It receives
 * null when the server reports failure, when the reply cannot be parsed or when the network call
 * fails. The token is saved before the callback runs.
 */
package re.touchwa.icatt.romemedicine.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRSSOLoginRequest extends TWRBaseRequest
{
    public TWRSSOLoginRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete, Object... params)
    {
        super.run(onComplete, params);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Map<String, String> body = new HashMap<String, String>();
        // Both params must be Strings; anything else throws a ClassCastException here, before any
        // request is queued.
        body.put("username", (String) params[0]);
        body.put("password", (String) params[1]);
        // only the field names are logged, never the credentials
        Log.e(mTag + " BODY REQUEST", body.keySet().toString());
        // The body map is sent form-encoded with an empty extra-header map, unlike the JSON-body
        // token login.
        StringRequest request = SessionManager.postRequest(mTag,
                Router.serverAddress("https://sso.university.example/sso/ws/json/login"),
                "application/x-www-form-urlencoded; charset=UTF-8",
                new HashMap<String, String>(),
                body,
                response -> {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // A missing or false "result" is treated as failed credentials and gives
                        // the callback null.
                        if (jsonResponse.optBoolean("result", false)) {
                            JSONObject jsonData = jsonResponse.optJSONObject("data");
                            // If "data" is absent, jsonData is null, the call throws, and the
                            // catch below sends null to the callback.
                            SessionManager.getInstance(mContext).saveSSOToken(jsonData.optString("token"));
                            onComplete.exec(jsonData);
                        } else {
                            onComplete.exec(null);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // A reply that is not valid JSON also ends here, so the callback is called
                        // exactly once on every success-path outcome.
                        onComplete.exec(null);
                    }
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Network or HTTP errors go to SessionManager first, then the callback
                    // receives null.
                    onComplete.exec(null);
                });

        future.setRequest(request);

        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
