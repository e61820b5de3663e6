/*
 * Posts with no body to the path for the course-removal key and passes the reply to the shared
 * re-login check with this request, the callback and the path arguments. A ParseError is treated
 * as success, using a reply that carries only a localized message. Other errors are reported, and
 * the callback gets null.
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

public class TWRRemoveCourseRequest extends TWRBaseRequest {

    public TWRRemoveCourseRequest(Context context) {
        super(context);
        mTag = TWRRemoveCourseRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure, mParams);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("RICERCA_CORSI_elimina_insegnamento", mParams);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // The null body means the course is chosen only by the arguments that fill the route.
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, pathForRequest, null, (res) -> {
            SessionManager.onCheckReLogin(res, this, mClosure, mParams);
        }, (e) -> {
            // A response that cannot be parsed counts as a successful removal
            if (e instanceof ParseError) {
                JSONObject mockedResponse = new JSONObject();
                try {
                    // The message comes from the app's resources. A failed put is swallowed, which
                    // leaves the reply object empty.
                    mockedResponse.put("message", mContext.getString(R.string.SUCCESS_course_correctly_removed));
                } catch (Exception ex) {
                }
                SessionManager.onCheckReLogin(mockedResponse, this, mClosure, mParams);
                // This return keeps a ParseError from also reaching the error handler and the null
                // callback.
                return;
            }
            SessionManager.onErrorReceived(mContext, e);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
