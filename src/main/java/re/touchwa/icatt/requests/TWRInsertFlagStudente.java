/*
 * Sends a POST whose JSON body holds the caller's matricola value and a flagDidatticaCovid field
 * set to true. The target is the path the Router maps to the AVVISI_insert_flag_studente key, and
 * the result goes to the caller's closure. run builds and logs the body, then adds the request to
 * the shared TWRRequestQueue under this class's tag. A success passes through
 * Utils.manageHtmlResponse; an error is reported to SessionManager and the closure gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

/**
 * TWRInsertFlagStudente insert student flag
 **/

public class TWRInsertFlagStudente extends TWRBaseRequest {

    public TWRInsertFlagStudente(Context context) {
        super(context);
        // The fully qualified class name is the tag handed both to SessionManager when building
        // the request and to the queue when adding it.
        mTag = getClass().getName();
    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);
        String url = Router.getInstance(mContext).getPathForKey("AVVISI_insert_flag_studente");
        JSONObject jsonObject = new JSONObject();

        try {
            // params[0] must exist. With an empty params array the index exception is caught and
            // traced below, flagDidatticaCovid is never put, and an empty body is still sent.
            jsonObject.put("matricola", params[0]);
            jsonObject.put("flagDidatticaCovid", true);
        } catch (Exception e) {
            Toolkit.traceException(mContext, e);
        }
        logRequest(jsonObject);


        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonObjectRequest = SessionManager.postJsonRequest(mTag, url, jsonObject,
                response -> {
                    Utils.manageHtmlResponse(response, closure);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Null is the failure signal callers must check for.
                    closure.exec(null);
                }
        );
        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }

}
