/*
 * Loads the archived communications and flattens them into one list of Warning objects, newest
 * first. run takes no parameters and queues a GET for the archive route. It hands a successful
 * reply to SessionManager.onCheckReLogin and gives the closure null on error. parseJsonResponse is
 * applied separately to a reply and copes with the several shapes the grouping can take.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Warning;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRWarningArchiveListRequest extends TWRBaseRequest {

    public TWRWarningArchiveListRequest(final Context ctx) {
        super(ctx);
        mTag = "TWRWarningArchiveListRequest";
    }

    @Override
    public void run(final Closure closure) {
        super.run(closure);

        String path = Router.getInstance(mContext).getPathForKey("AVVISI_load_comunicazioni_archivio");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag,path,
                (JSONObject output) -> {
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * GroupComunicazioni may be one group object or an array of groups, and each group's
     * comunicazioni may be one object or an array, so four shapes reach the same add step.
     * Warnings whose id is the empty string are skipped. A missing or differently typed root gives
     * an empty list. For example, two groups holding two warnings and one warning give three
     * entries, all sorted together.
     */
    public static ArrayList<Warning> parseJsonResponse(JSONObject outputObj) {
        ArrayList<Warning> output = new ArrayList<>();

        Object mainTree = outputObj.opt("GroupComunicazioni");
        if (mainTree instanceof JSONObject) {
            JSONObject mainTreeObj = (JSONObject) mainTree;
            mainTree = mainTreeObj.opt("comunicazioni");
            if (mainTree instanceof JSONArray) {
                JSONArray warningsArr = (JSONArray) mainTree;
                for (int i = 0; i < warningsArr.length(); i++) {
                    JSONObject warningObj = warningsArr.optJSONObject(i);
                    Warning warning = new Warning(warningObj);
                    if (!warning.id.equals(""))
                        output.add(warning);
                }
            } else if (mainTree instanceof JSONObject) {
                JSONObject warningObj = (JSONObject) mainTree;
                Warning warning = new Warning(warningObj);
                if (!warning.id.equals(""))
                    output.add(warning);
            }
        } else if (mainTree instanceof JSONArray) {
            JSONArray mainTreeArr = (JSONArray) mainTree;
            for (int k = 0; k < mainTreeArr.length(); k++) {
                // optJSONObject returns null for an element that is not an object, and opt is then
                // called on the result, so every element of the group array must be an object.
                JSONObject mainTreeObj = mainTreeArr.optJSONObject(k);
                Object att = mainTreeObj.opt("comunicazioni");
                if (att instanceof JSONArray) {
                    JSONArray warningsArr = (JSONArray) att;
                    for (int i = 0; i < warningsArr.length(); i++) {
                        JSONObject warningObj = warningsArr.optJSONObject(i);
                        Warning warning = new Warning(warningObj);
                        if (!warning.id.equals(""))
                            output.add(warning);
                    }
                } else if (att instanceof JSONObject) {
                    JSONObject warningObj = (JSONObject) att;
                    Warning warning = new Warning(warningObj);
                    if (!warning.id.equals(""))
                        output.add(warning);
                }
            }
        }


        // Comparing o2 to o1 makes the sort descending, so a warning dated later comes before an
        // earlier one. getDate must return a non-null value for every kept warning, since
        // compareTo is called on it.
        Collections.sort(output, (o1, o2) -> o2.getDate().compareTo(o1.getDate()));

        return output;
    }

}
