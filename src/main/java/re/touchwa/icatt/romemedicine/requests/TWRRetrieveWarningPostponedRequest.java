/*
 * Fetches notices of suspended classes from the Router path for a fixed key, built from the
 * request's stored params. A success response is tagged with the class name and passed, together
 * with this request, the callback and the params, to the session manager's re-login check. On
 * error, SessionManager handles it and the callback receives null.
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

public class TWRRetrieveWarningPostponedRequest extends TWRBaseRequest
{
    public TWRRetrieveWarningPostponedRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete)
    {
        super.run(onComplete);
        String path = Router.getInstance(mContext).getPathForKey(
                "ROME_RETRIEVE_avvisi_sospese", this.getParams());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    try {
                        // The tag separates these notices from the extra-class ones in shared
                        // handling; if put fails, the response is passed on untagged.
                        response.put("tag", "TWRRetrieveWarningPostponedRequest");
                    } catch (Exception e) {}
                    // The callback for the success path is handed to SessionManager rather than
                    // called here.
                    SessionManager.onCheckReLogin(response, TWRRetrieveWarningPostponedRequest.this, onComplete, this.getParams());
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Null is the only failure value the caller sees.
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
