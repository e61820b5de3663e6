/*
 * Posts a JSON body to the CORSI_teaching_detail route to get per-unit detail for a course, and
 * merges such a reply into an existing Course. run builds the path from params[0] to params[4] and
 * parses params[5] as the body; the reply goes through SessionManager.onCheckReLogin.
 * parseJsonResponse is a separate static step that decorates matching teaching units of a Course
 * in place.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRCourseDetailRequest extends TWRBaseRequest {

    public TWRCourseDetailRequest(Context context) {
        super(context);
        mTag = "TWRCourseDetailRequest";
    }

    @Override
    public void run(Closure closure, Object... params) {
        super.run(closure, params);

        // params must hold at least six entries: five path values here and the request body at
        // index 5.
        String r_path = Router.getInstance(mContext).getPathForKey(
                "CORSI_teaching_detail",
                params[0],
                params[1],
                params[2],
                params[3],
                params[4]);

        JSONObject response = new JSONObject();
        // params[5] is read through String.valueOf, so it may be a JSONObject or its string form.
        // A null value or a string that is not an object fails to parse; the stack trace is logged
        // and the empty object is posted instead.
        try {
            response = new JSONObject(String.valueOf(params[5]));
        } catch (Exception e) {
            Log.e(mContext.getPackageName(), ExceptionUtils.getStackTrace(e));
        }

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        JsonObjectRequest request;

        Log.e(mContext.getClass().getCanonicalName() + " BODY REQUEST: ", response.toString());

        request = SessionManager.postJsonRequest(mTag, r_path, response, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SessionManager.onCheckReLogin( response, TWRCourseDetailRequest.this, closure, params );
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
     * Returns the same Course it receives, after changing it in place; current_course.courseDetail
     * must be non-null.
     */
    public static Course parseJsonResponse(JSONObject response, Course current_course) {
        // The server may send unitaDidattiche as an array of units or as a single object, so its
        // runtime type picks the branch. Any other type, or a missing key, leaves the course
        // unchanged.
        Object value = response.opt("unitaDidattiche");
        if (value instanceof JSONArray) {
            JSONArray unita_json = response.optJSONArray("unitaDidattiche");
            if (unita_json != null) {
                for(int i = 0; i < unita_json.length(); ++i) {
                    JSONObject covered_unita_json = unita_json.optJSONObject(i);
                    // find the corresponding UnitaDidattica
                    CourseDetail.TeachingUnit ud = current_course.courseDetail.getTeachingUnitByCode(covered_unita_json.optInt("codice"));
                    if (ud != null) {
                        ud.decorate(covered_unita_json);
                    }
                }
            }
        }
        else if ( value instanceof JSONObject ) {
            JSONObject covered_unita_json = response.optJSONObject("unitaDidattiche");
            if (covered_unita_json != null) {
                // find the corresponding UnitaDidattica
                CourseDetail.TeachingUnit ud = current_course.courseDetail.getTeachingUnitByCode(covered_unita_json.optInt("codice"));
                if (ud != null) {
                    ud.decorate(covered_unita_json);
                }
            }
        }
		
		return current_course;
    }
}
