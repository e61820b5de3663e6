/*
 * Registers the device by POSTing a JSON object built by the caller. The URL is the
 * REGISTRATION_URL string resource, turned into a full address by Router.serverAddress, with the
 * platform name appended. run reads platform_type from that same object and falls back to
 * "Android" when the key is absent. A successful response is logged pretty-printed and then handed
 * to the closure.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;

public class TWRMindRegistration extends TWRBaseRequest {

    public TWRMindRegistration(Context context) {
        super(context);
        mTag = "TWRMindRegistration";
    }

    @Override
    public void run(final Closure closure, JSONObject params) {

        super.run(closure, params);


        String os = null;

        try {
            // The value becomes the URL's final segment; for example platform_type "Android" gives
            // the registration address followed by "Android".
            os = params.getString("platform_type");
        } catch (JSONException e) {
            // The log tag comes from the active activity, so this path expects one to be
            // available.
            Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(), ExceptionUtils.getStackTrace(e));
            os = "Android";
        }

        String url = Router.serverAddress(mContext.getString(R.string.REGISTRATION_URL)) + os;

        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = SessionManager.postJsonRequest(mTag, url, params,
                response -> {
                    try {
                        // The closure runs only if toString(4) succeeds; if formatting throws, the
                        // closure is not called at all.
                        TWRLog.d(response.toString(4));
                        closure.exec(response);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace
        );
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }


}
