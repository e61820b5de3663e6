/*
 * Fetches the current session's list of warnings and turns the JSON reply into a list of Warning
 * objects. run builds the URL from the Router key "AVVISI_load_comunicazioni" and creates a JSON
 * request through SessionManager. It queues the request under mTag. A success reply is tagged and
 * handed to SessionManager.onCheckReLogin, while an error is reported and ends with a null result.
 * The static parseJsonResponse accepts "groupComunicazioni" as either an array of groups or a
 * single group, and each group's "comunicazioni" as either an array or a single object.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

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

/**
 * TWRWarningListRequest
 * <p>
 * Volley request to retrieve the list of warnings for the current student.
 */
public class TWRWarningListRequest extends TWRBaseRequest {

    public TWRWarningListRequest(Context context) {
        super(context);
        // Set after the base constructor, so this name is the one used both for building the
        // request and for queueing it.
        mTag = "TWRWarningListRequest";
    }

    public void run(final Closure closure){
        super.run(closure);

        String url = Router.getInstance(mContext).getPathForKey("AVVISI_load_comunicazioni");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        // Request object
        JsonObjectRequest jsonObjReq = SessionManager.getJsonRequest(
                mTag,
                url,
                response -> {
                    try{
                        // Marks the response with this request's name before it goes to the
                        // re-login check; if put fails, the reply is still forwarded without the
                        // tag.
                        response.put("tag", "TWRWarningListRequest");
                    }catch(Exception e){
                    }
                    // On success the closure is not called here; the result is left to
                    // SessionManager.onCheckReLogin, which gets this request, the closure and
                    // mParams.
                    SessionManager.onCheckReLogin(response, this, closure, mParams);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // Network errors reach the caller as a null result, so callers must handle
                    // null as well as a JSONObject.
                    closure.exec(null);
                }
        );
        future.setRequest(jsonObjReq);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjReq, mTag);

    }

    public static ArrayList<Warning> parseJsonResponse(JSONObject response){
        ArrayList<Warning> list = new ArrayList<>();
        // opt returns null when the key is absent, and null matches neither instanceof branch, so
        // a reply without this key yields an empty list.
        Object opt = response.opt("groupComunicazioni");

        //first the list of grouped items
        if (opt instanceof JSONArray) {
            JSONArray groupList = (JSONArray) opt;

            for (int i = 0; i < groupList.length(); i++) {
                JSONObject jObj = groupList.optJSONObject(i);

                // A group may carry its items as an array or as one bare object; both shapes go
                // through the same Warning construction and id check.
                Object optComunicazioni = jObj.opt("comunicazioni");
                if (optComunicazioni instanceof JSONArray) {
                    JSONArray arr = (JSONArray) optComunicazioni;
                    if (arr != null)
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject tmp = arr.optJSONObject(j);
                            Warning warning = new Warning(tmp);
                            // Entries whose id is empty are dropped, so only warnings with an id
                            // reach the list.
                            if (!warning.id.equals(""))
                                list.add(warning);
                        }
                } else if (optComunicazioni instanceof JSONObject) {
                    JSONObject tmp = (JSONObject) optComunicazioni;
                    Warning warning = new Warning(tmp);
                    if (!warning.id.equals(""))
                        list.add(warning);
                }
            }
        } else if (opt instanceof JSONObject) {
            JSONObject jObj = (JSONObject) opt;
            // Same handling as the per-group branch above, for a reply that holds a single group
            // object instead of an array of groups.
            Object optComunicazioni = jObj.opt("comunicazioni");

            if (optComunicazioni instanceof JSONArray) {
                JSONArray arr = (JSONArray) optComunicazioni;
                if (arr != null)
                    for (int j = 0; j < arr.length(); j++) {
                        JSONObject tmp = arr.optJSONObject(j);
                        Warning warning = new Warning(tmp);
                        if (!warning.id.equals(""))
                            list.add(warning);
                    }
            } else if (optComunicazioni instanceof JSONObject) {
                JSONObject tmp = (JSONObject) optComunicazioni;
                Warning warning = new Warning(tmp);
                if (!warning.id.equals(""))
                    list.add(warning);
            }
        }

        //sort the list by date
        Collections.sort(list, (lhs, rhs) -> rhs.getDate().compareTo(lhs.getDate()));

        // Before returning, the list was sorted with rhs compared to lhs, which gives descending
        // getDate() order; for dates D1 < D2 the result is [D2, D1].
        return list;
    }
}
