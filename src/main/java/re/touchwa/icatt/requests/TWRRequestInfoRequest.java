/*
 * Two overloads share one callback path. The one without arguments GETs the notice categories as
 * JSON, and the one with arguments sends a string request to the insert-message path built from
 * its first four arguments. Both route the reply through the shared re-login check and call back
 * with null after reporting any error.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRRequestInfoRequest extends TWRBaseRequest {
    public TWRRequestInfoRequest(Context context) {
        super(context);
        mTag = TWRRequestInfoRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure mClosure) {
        super.run(mClosure);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("AVVISI_load_categorie");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, pathForRequest, (response) -> {
            // The re-login check gets the mParams field here, because this overload has no
            // parameter of that name.
            SessionManager.onCheckReLogin(response, this, mClosure, mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("AVVISI_insert_comunicazione", mParams[0], mParams[1], mParams[2], mParams[3]);
        RequestFuture<String> future = RequestFuture.newFuture();
        // The reply is read as a raw string, so the re-login check receives a String rather than a
        // JSONObject in this overload.
        StringRequest request = SessionManager.getStringRequest(mTag, pathForRequest, (response) -> {
            // The field this.mParams is passed here, not the varargs given to this call.
            SessionManager.onCheckReLogin(response, this, mClosure, this.mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
