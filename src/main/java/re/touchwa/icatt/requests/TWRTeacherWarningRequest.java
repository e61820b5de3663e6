/*
 * Retrieves the notices for a teacher identified by the first parameter and parses the reply into
 * TeacherWarning objects. run queues a GET and tags a successful reply with "tag" before passing
 * it to SessionManager.onCheckReLogin. On error it reports the error and gives the closure the tag
 * string. parseJsonResponse is a separate static step that callers apply to the reply; when the
 * expected root is missing, it posts any server fault to the EventBus instead of returning it.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.models.TeacherWarning;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRTeacherWarningRequest extends TWRBaseRequest {

    public TWRTeacherWarningRequest(final Context ctx) {
        super(ctx);
        mTag = "TWRTeacherWarningRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);

        String path = Router.getInstance(mContext).getPathForKey("DOCENTI_load_avvisi", params[0]);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag,path,
                (JSONObject output) -> {
                    try {
                        output.put("tag", "TWRTeacherWarningRequest");
                    } catch (Exception e) {

                    }
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(mTag);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * Unwraps AvvisiListResponse and then avvisi, which may be a single object or an array. Unlike
     * the seat parsers, no entries are filtered out. A string AvvisiListResponse gives an empty
     * list. A missing one also gives an empty list, possibly after posting an ErrorEvent, so the
     * return value alone never signals an error.
     */
    public static ArrayList<TeacherWarning> parseJsonResponse(JSONObject outputObj) {
        ArrayList<TeacherWarning> output = new ArrayList<>();

        Object att = outputObj.opt("AvvisiListResponse");

        if (att instanceof JSONObject) {
            JSONObject obj = (JSONObject) att;
            att = obj.opt("avvisi");

            if (att instanceof JSONObject) {
                JSONObject warningObj = (JSONObject) att;
                TeacherWarning warning = new TeacherWarning(warningObj);
                output.add(warning);
            } else if (att instanceof JSONArray) {
                JSONArray warningsArr = (JSONArray) att;
                for (int i = 0; i < warningsArr.length(); i++) {
                    JSONObject warningObj = warningsArr.optJSONObject(i);
                    TeacherWarning warning = new TeacherWarning(warningObj);
                    output.add(warning);
                }
            }
        } else if (att instanceof String) {

        } else if (att == null) {
            // optString returns an empty string when faultstring is absent, so an error object
            // without it still posts an ErrorEvent.
            JSONObject error = outputObj.optJSONObject("error");
            if (error != null)
                EventBus.getDefault().post(new ErrorEvent(error.optString("faultstring")));
        }

        return output;
    }

}
