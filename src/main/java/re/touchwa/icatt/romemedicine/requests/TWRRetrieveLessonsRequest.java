/*
 * Fetches the lessons timetable from the Router path for a fixed key, built from the request's
 * stored params. Each successful response is tagged with the class name and passed, along with
 * this request, the callback and the params, to the session manager's re-login check. On error the
 * callback receives null.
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

public class TWRRetrieveLessonsRequest extends TWRBaseRequest
{
    public TWRRetrieveLessonsRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete)
    {
        super.run(onComplete);
        String path = Router.getInstance(mContext).getPathForKey(
                "ROME_RETRIEVE_orario_lezioni", this.getParams());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    try {
                        // The tag tells shared response handling which request produced this JSON;
                        // a failed put is ignored.
                        response.put("tag", "TWRRetrieveLessonsRequest");
                    } catch (Exception e) {}
                    // The session manager, not this method, decides when onComplete runs on
                    // success.
                    SessionManager.onCheckReLogin(response, TWRRetrieveLessonsRequest.this, onComplete, this.getParams());
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // The callback is invoked with null only after the error has been reported to
                    // SessionManager.
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
