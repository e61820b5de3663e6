/*
 * Fetches the remote exam registration options as a JSON array, wraps the array in an object under
 * "options", and passes that object to the shared re-login check along with this request, the
 * callback and the path arguments. On a network error the error is reported and the callback gets
 * null. parseJsonResponse reads the same "options" key that run writes and turns its elements into
 * a sorted list of options.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.RemoteExamRegistrationOption;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRRemoteExamRegistrationOptions extends TWRBaseRequest {

    public enum Locale {en, it}

    public enum AutocertificazioneTextFlag {M, F, O}

    public enum Applicativo {Mobile, Web}

    public TWRRemoteExamRegistrationOptions(Context context) {
        super(context);
        mTag = this.getClass().getSimpleName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure);
        // The path arguments fill the route for this key, and the same arguments are handed on to
        // the re-login check.
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("CORSI_remote_exam_registration_options", mParams);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag, pathForRequest);
        Request request = SessionManager.getArrayRequest(mTag, pathForRequest, (res) -> {
            // Wrap the array response in an object for the shared re-login check
            JSONObject resAppelli = new JSONObject();
            try {
                resAppelli.put("options", res);
            } catch (Exception ex) {
                // If the put fails, the wrapper object still goes to the re-login check, but
                // without an "options" key.
                Log.e(mTag + "&&&&&&", ExceptionUtils.getStackTrace(ex));
            }

            SessionManager.onCheckReLogin(resAppelli, this, mClosure, mParams);
        }, e -> {
            SessionManager.onErrorReceived(mContext, e);
            // On a failure, the callback gets null rather than a wrapped object, so callers must
            // handle null.
            mClosure.exec(null);
        });
        request.setShouldCache(false);
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * A missing or non-array "options" value gives an empty list instead of null.
     */
    public static List<RemoteExamRegistrationOption> parseJsonResponse(JSONObject response) {
        List optionsList = new ArrayList<>();
        JSONArray options = response.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // goes straight into the model constructor.
                JSONObject obj = options.optJSONObject(i);
                optionsList.add(new RemoteExamRegistrationOption(obj));
            }
        }
        // The sort uses the elements' natural order, so RemoteExamRegistrationOption must
        // implement Comparable or the sort throws at runtime.
        Collections.sort(optionsList);
        return optionsList;
    }
}
