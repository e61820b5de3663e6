/*
 * Sends a GET to the path for the favorite-ad removal key and routes the JSON reply through the
 * shared re-login check. On any error the error is reported and the callback gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRRemoveFavoriteAdRequest extends TWRBaseRequest {
    public TWRRemoveFavoriteAdRequest(Context context) {
        super(context);
        mTag = TWRRemoveFavoriteAdRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure, mParams);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("ANNUNCI_remove_favorite", mParams);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, pathForRequest, (response) -> {
            SessionManager.onCheckReLogin(response, this, mClosure, mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            // The callback gets null after the error handler runs, so callers can tell a failure
            // from a reply.
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
