/*
 * Loads notification events as a JSON array with a GET to the Router's NOTIFICHE_EVENTI path,
 * using the parameters stored on the base request via getParams(). run wraps the array in an
 * object with tag and output keys before handing it to SessionManager.onCheckReLogin along with
 * this request and those same parameters. The static parseJsonResponse turns such an array into
 * Notification objects and is independent of run.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRNotificationEventsRequest extends TWRBaseRequest {

    public TWRNotificationEventsRequest(Context context) {
        super(context);
        mTag = "TWRNotificationEventsRequest";
    }

    @Override
    public void run(final Closure closure) {

        super.run(closure);

        // getParams() is read again in the response handler, so the URL and the re-login check
        // both use the base request's stored parameters.
        String url = Router.getInstance(mContext).getPathForKey("NOTIFICHE_EVENTI", getParams());
        RequestFuture<JSONArray> future = RequestFuture.newFuture();

        // On error the closure receives mTag, the tag string "TWRNotificationEventsRequest",
        // instead of null. SessionManager is not notified.
        JsonArrayRequest jsonArrayRequest = SessionManager.getArrayRequest(mTag, url,
                response -> {
                    // Wrap the array so the re-login check can handle it like an object response
                    JSONObject jsonObject = new JSONObject();
                    // A failing put is swallowed, and the partly filled object is still passed on.
                    try {
                        jsonObject.put("tag", "TWRNotificationEventsRequest");
                        jsonObject.put("output", response);
                    } catch (Exception e) {

                    }
                    SessionManager.onCheckReLogin(jsonObject, TWRNotificationEventsRequest.this, closure, getParams());

                },
                error -> closure.exec(mTag));

        future.setRequest(jsonArrayRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonArrayRequest, mTag);
    }

    /**
     * Builds one Notification per array entry and keeps only those whose id_notifica is above
     * zero. For example, entries with ids 5, 0 and 12 give a two-element list, and an empty array
     * gives an empty list.
     */
    public static ArrayList<Notification> parseJsonResponse(JSONArray array) {

        ArrayList<Notification> notifications = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            Notification n = new Notification(object);
            if (n.id_notifica > 0) {
                notifications.add(n);
            }
        }
        return notifications;
    }

}
