/*
 * Fetches the course list for one student registry record. run stores the closure in the base and
 * calls getListOfCourses. That method builds the CORSI_course_list path from the registry, the
 * stored username, the academic year and the language, then queues a GET. The callbacks read the
 * base fields mClosure and mParams rather than local arguments.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.models.User;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class TWRCourseListRequest extends TWRBaseRequest {

    public TWRCourseListRequest(Context context) {
        super(context);

        mTag = "TWRCourseListRequest";
    }

    public void run(Closure closure, User registry) {

        super.run(closure);

        // get dati corsi di studio
        getListOfCourses(registry);
    }

    private void getListOfCourses(User registry) {

        // A null registry logs REGISTRY_DATA_NULL and returns without queuing a request or calling
        // the closure, so the caller gets no callback.
        if (registry == null) {
            Log.e(mTag, "REGISTRY_DATA_NULL");
            return;
        }

        // The academic-year string is split on '/' and only the part before it is used, so 'A/B'
        // gives 'A'. Without a '/', the whole string is element 0. The first part fills both year
        // slots of the path.
        String aa_splitted[] = registry.getAac().split("/");

        String r_path = Router.getInstance(mContext).getPathForKey("CORSI_course_list",
                registry.getMatricola(),
                Utils.getUsernameFromShared(mContext),
                registry.getCodSede(),
                aa_splitted[0],
                aa_splitted[0],
                Utils.getLanguageCode(),
                registry.getCodCdl(),
                registry.getCdl(),
                registry.getCognome());

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        Log.e(mTag, r_path);

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRCourseListRequest.this, mClosure, mParams );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler
                SessionManager.onErrorReceived( mContext, error );

                mClosure.exec(null);
            }
        });

        futureRequst.setRequest(request);
        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
