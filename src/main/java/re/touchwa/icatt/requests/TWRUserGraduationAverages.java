/*
 * Requests the averages for the user's booklet, with the first parameter placed into the route,
 * and logs the path before queuing the GET. A successful reply is tagged under "tag" with the
 * class's simple name before SessionManager.onCheckReLogin sees it. If that put fails, its stack
 * trace is logged and the reply is forwarded anyway. On a network error the closure gets the tag
 * string, as with the other tagged requests.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRUserGraduationAverages extends TWRBaseRequest {



    public TWRUserGraduationAverages(final Context ctx){
        super(ctx);
        // getSimpleName is used here, so the tag put into the reply is
        // "TWRUserGraduationAverages", without the package.
        mTag = getClass().getSimpleName();
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("MEDIE_LIBRETTO_retrieve", params[0]);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag, path );
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                (JSONObject output) -> {
                    try {
                        output.put("tag", mTag);
                    } catch (Exception e) {
                        Log.e(mTag, ExceptionUtils.getStackTrace(e));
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
