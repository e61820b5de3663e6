/*
 * Posts with no body to the save-course path and reads the integer found at
 * "IntegerHolder"."value" in the reply. The value 0 is reported as an error with a null callback,
 * and 1 goes to the shared re-login check. Network errors are reported with a null callback.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRSaveCourseRequest extends TWRBaseRequest {
    public TWRSaveCourseRequest(Context context) {
        super(context);
        // getName gives the fully qualified class name, unlike the simple names used as tags by
        // the other requests.
        mTag = this.getClass().getName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure, mParams);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("RICERCA_CORSI_salva_insegnamento", mParams);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag, pathForRequest);
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, pathForRequest, null, (res) -> {
            try {
                // 0 means failure, 1 means the course was saved
                JSONObject holder = res.getJSONObject("IntegerHolder");
                int intValue = holder.getInt("value");
                if (intValue == 0) {
                    // The server's 0 is reported through the shared handler as a plain Exception
                    // with no message.
                    SessionManager.onErrorReceived(mContext, new Exception());
                    mClosure.exec(null);
                } else if (intValue == 1) {
                    // Any value other than 0 or 1, such as 2, matches neither branch, so the
                    // callback is not called at all.
                    SessionManager.onCheckReLogin(res, this, mClosure, mParams);
                }
            } catch (JSONException e) {
                // A reply without IntegerHolder or value ends here: the stack trace is printed and
                // the closure is called with null.
                e.printStackTrace();
                mClosure.exec(null);
            }
        }, e -> {
            SessionManager.onErrorReceived(mContext, e);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
