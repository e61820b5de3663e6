/*
 * Loads one teacher's detail through a queued GET, using the code given as the first parameter.
 * Before a successful reply goes to SessionManager.onCheckReLogin, it is stamped with a "tag"
 * field naming this request, so whatever consumes the JSON can tell which request produced it. On
 * a network error the closure receives the tag string rather than null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRTeacherDetailRequest extends TWRBaseRequest {

    public TWRTeacherDetailRequest(Context ctx) {
        super(ctx);
        mTag = "TWRTeacherDetailRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        // params[0] is required. Calling run with no parameters throws
        // ArrayIndexOutOfBoundsException before anything is queued.
        String path = Router.getInstance(mContext).getPathForKey("DOCENTI_load_by_code", params[0]);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag,path,
                (JSONObject output) -> {
                    try {
                        // If put fails, the reply is still forwarded, just without the tag.
                        output.put("tag", "TWRTeacherDetailRequest");
                    } catch (Exception e) {

                    }
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(mTag);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
