/*
 * Fetches the exam-appeals timetable from the route the Router maps to a fixed key, filled with
 * this request's own params. Successful responses are marked with a tag and handed to the session
 * manager's re-login check together with this request, the callback and the params. Errors reach
 * the callback as null.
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

public class TWRRetrieveAppealsRequest extends TWRBaseRequest
{
    public TWRRetrieveAppealsRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete)
    {
        super.run(onComplete);
        
        String path = Router.getInstance(mContext).getPathForKey(
                "ROME_RETRIEVE_orario_appelli", this.getParams());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    try {
                        // The tag lets shared response handling tell which request produced this
                        // JSON; a failing put is ignored and the response passes on untagged.
                        response.put("tag", "TWRRetrieveAppealsRequest");
                    } catch (Exception e) {}
                    // onComplete is not called here on success; the session manager receives it to
                    // act on the response.
                    SessionManager.onCheckReLogin(response, TWRRetrieveAppealsRequest.this, onComplete, this.getParams());
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // After error handling, the callback always receives null.
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
