/*
 * Fetches the teachers for a course from a Router-resolved path and returns the response, marked
 * with a tag chosen by the caller, through the session manager's re-login check. Two entry points
 * exist. One builds the path from the params already stored on the request. The other uses params
 * passed to the call and forwards those same params to the re-login check.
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

public class TWRRetrieveExamTeachersRequest extends TWRBaseRequest
{
    /**
     * The caller's label is written into every response under "tag", so several instances can be
     * told apart by whoever consumes the JSON.
     */
    private String tag;

    public TWRRetrieveExamTeachersRequest(Context aContext, String aTag)
    {
        super(aContext);
        tag = aTag;
    }

    @Override
    public void run(Closure onComplete)
    {
        super.run(onComplete);
        // The path comes from the stored params; the overload below takes them per call instead.
        String path = Router.getInstance(mContext).getPathForKey("ROME_RETRIEVE_insegnamento_docenti", this.getParams());

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    try {
                        response.put("tag", tag);
                    } catch (Exception e) {}
                    // Passing this request and getParams() hands the session manager everything
                    // needed to act on this call again.
                    SessionManager.onCheckReLogin(response, TWRRetrieveExamTeachersRequest.this, onComplete, this.getParams());
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * The varargs form does not read getParams(); the params given here build the path and are
     * passed on to onCheckReLogin.
     */
    @Override
    public void run(Closure onComplete, Object... params)
    {
        super.run(onComplete, params);
        String path = Router.getInstance(mContext).getPathForKey("ROME_RETRIEVE_insegnamento_docenti", params);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    try {
                        response.put("tag", tag);
                    } catch (Exception e) {}
                    // The forwarded params are the same array used for the path, so any follow-up
                    // by the session manager targets the same teachers route.
                    SessionManager.onCheckReLogin(response, TWRRetrieveExamTeachersRequest.this, onComplete, params);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // On failure the callback gets null after SessionManager has processed the
                    // error.
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
