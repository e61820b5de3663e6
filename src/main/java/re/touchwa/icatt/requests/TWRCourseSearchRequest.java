/*
 * Runs a free-text course search on the RICERCA_CORSI_libera route and turns the reply into a list
 * of enabled CourseSearch entries. run fills the path from params, then strips the teaching and
 * teacher query keys when their values are empty. Replies pass through
 * SessionManager.onCheckReLogin. parseJsonResponse is the static step that reads RECORD_OFFERTA.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.course.models.CourseSearch;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRCourseSearchRequest extends TWRBaseRequest {

    public TWRCourseSearchRequest(Context context) {
        super(context);
        mTag = getClass().getName();
    }

    @Override
    public void run(Closure closure, Object... params) {

        super.run(closure, params);

        // build chiamata path
        String r_path = "";

        r_path = Router.getInstance(mContext).getPathForKey("RICERCA_CORSI_libera", params);

        // params needs at least eight entries, and params[6] and params[7] must be CharSequence or
        // null. TextUtils.isEmpty treats both null and length 0 as empty. Removing the literal key
        // drops an empty filter: with the path '...&insegnamento=&docente=x' and an empty
        // params[6], the result is '...&docente=x'.
        if (TextUtils.isEmpty((CharSequence)params[6])) {
            // delete insegnamento=
            r_path = r_path.replace("&insegnamento=", "");
        }
        if (TextUtils.isEmpty((CharSequence)params[7])) {
            // delete docente=
            r_path = r_path.replace("&docente=", "");
        }

        Log.e(mTag, r_path);

        // get richiesta
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRCourseSearchRequest.this, closure, params );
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
     * Always returns a non-null list, which is empty when RECORD_OFFERTA is missing or of another
     * type. The server may send one record as a plain object or several as an array. Both branches
     * keep only entries whose abilitato flag is true.
     */
    public static ArrayList<CourseSearch> parseJsonResponse(JSONObject response) {
        ArrayList<CourseSearch> result = new ArrayList<>();

        Object value = response.opt("RECORD_OFFERTA");
        if (value instanceof JSONArray) {
            JSONArray jarray = response.optJSONArray("RECORD_OFFERTA");
            if (jarray != null) {
                for(int i = 0; i < jarray.length(); ++i) {
                    CourseSearch cs = new CourseSearch(jarray.optJSONObject(i));
                    // add it only if it's abilitato
                    if (cs.abilitato)
                        result.add(cs);
                }
            }
        }
        else if ( value instanceof JSONObject ) {
            JSONObject matricola_json = response.optJSONObject("RECORD_OFFERTA");
            CourseSearch cs = new CourseSearch(matricola_json);
            // add it only if it's abilitato
            if (cs.abilitato)
                result.add(cs);
        }
        return result;
    }

}
