/*
 * Posts a student's chosen exam mode to the CORSI_update_exam_mode route and reads the outcome
 * message from the reply. run puts params[0] to params[3] and the language code into a JSON body.
 * A failure while building the body goes to the abstract traceException, which subclasses
 * implement. Replies go through SessionManager.onCheckReLogin, and parseJsonResponse extracts
 * descrizioneEsito from ModificaIscrizione.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public abstract class TWRExamModeUpdateRequestBase extends TWRBaseRequest {

    public TWRExamModeUpdateRequestBase(Context context) {
        super(context);
        // The tag is taken from the activity that is active at construction, so one must exist
        // when this is built.
        mTag = TWRApplicationBase.getActiveActivity().getLocalClassName();
    }

    @Override
    public void run(Closure closure, Object... params) {

        super.run(closure, params);


        // No params go into the path; all data travels in the body.
        String r_path = Router.getInstance(mContext).getPathForKey("CORSI_update_exam_mode");

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JSONObject response = new JSONObject();
        try {
            response.put("idIscrizione", params[0]);
            response.put("modSvolgimentoScelta", params[1]);
            response.put("autocertificazioneText", params[2]);
            response.put("autocertificazioneCode", params[3]);
            response.put("locale", Utils.getLanguageCode());
        } catch (Exception e) {
            // If a put fails, the request is still sent with the fields added before the failure.
            traceException(e);
        }

        JsonObjectRequest request;

        request = SessionManager.postJsonRequest(mContext, mTag, r_path, response, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRExamModeUpdateRequestBase.this, closure, params );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived( mContext, error );
                closure.exec(null);
            }
        });

        futureRequst.setRequest(request);
        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * Returns default_message only when ModificaIscrizione is missing or not an object. If it is
     * present but lacks descrizioneEsito, optString returns an empty string instead.
     */
    public static String parseJsonResponse(JSONObject response, String default_message){
        JSONObject modifica_iscrizione_json = response.optJSONObject("ModificaIscrizione");
        if (modifica_iscrizione_json != null) {
            return modifica_iscrizione_json.optString("descrizioneEsito");
        }
        return default_message;
    }

    abstract void traceException(Exception e);
}
