/*
 * Posts the given JSON body to the path for the blacklist-notification key and passes the reply to
 * the shared re-login check with this request, the callback and the path arguments. A ParseError
 * is turned into a success reply that holds only a localized message. Any other error is reported,
 * and the callback gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRRemoveBlackListRequest extends TWRBaseRequest {

    public TWRRemoveBlackListRequest(Context context) {
        super(context);
        mTag = TWRRemoveBlackListRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure mClosure, JSONObject params, final Object... mParams) {
        // The body is passed to the base run together with the callback, while the varargs only
        // fill the path.
        super.run(mClosure, params);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("BLACKLIST_NOTIFICATION", mParams);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, pathForRequest, params, (res) -> {
            SessionManager.onCheckReLogin(res, this, mClosure, mParams);
        }, e -> {
            // A response that cannot be parsed counts as a successful removal
            if (e instanceof ParseError) {
                JSONObject mockedResponse = new JSONObject();
                try {
                    // The success text is the course-removed string. If put throws, the empty
                    // catch lets an object with no "message" go on to the re-login check.
                    mockedResponse.put("message", mContext.getString(R.string.SUCCESS_course_correctly_removed));
                } catch (Exception ex) {
                }
                SessionManager.onCheckReLogin(mockedResponse, this, mClosure, mParams);
                // Returning here skips the generic error report below, so the callback sees a
                // success reply and never null.
                return;
            }
            SessionManager.onErrorReceived(mContext, e);
            // For every error other than ParseError, the callback is called with null after the
            // shared error handler runs.
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
