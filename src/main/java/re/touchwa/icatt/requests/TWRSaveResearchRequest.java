/*
 * Saves a search by appending one "listaTipiOfferta" query parameter per selected offer type to
 * the route built from the path arguments, then posts with no body. The reply goes to the shared
 * re-login check, and errors are reported with a null callback.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;

public class TWRSaveResearchRequest extends TWRBaseRequest {
    public TWRSaveResearchRequest(Context context) {
        super(context);
        mTag = TWRSaveResearchRequest.class.getSimpleName();
    }

    /**
     * This overload does not call the base run. It sets the callback and path-argument fields
     * itself, because the re-login check may need them later.
     */
    public void run(final Closure mClosure, ArrayList<String> tipologie, final Object... mParams) {
        this.mClosure = mClosure;
        this.mParams = mParams;
        TWRLog.d("Running run on " + getClass().getSimpleName());
        StringBuilder sb = new StringBuilder(Router.getInstance(mContext)
                .getPathForKey("RICERCHE_save_search", mParams));
        // One query parameter per selected offer type
        for (String s : tipologie) {
            sb.append("&listaTipiOfferta=");
            sb.append(s);
        }
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, sb.toString(), null, (response) -> {
            SessionManager.onCheckReLogin(response, this, mClosure, mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
