/*
 * Requests the events for one room, using only the first argument in the route, and sends the JSON
 * reply through the shared re-login check. Two static parsers read "AuleInformaticaGroupEvent".
 * One returns the room's events as a list. The other copies the description into a given Seat and
 * publishes the update, or an error, on the default EventBus.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.models.SeatEvent;
import re.touchwa.icatt.rooms.events.SeatUpdate;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRSeatDetailRequest extends TWRBaseRequest {
    public TWRSeatDetailRequest(Context context) {
        super(context);
        mTag = TWRSeatDetailRequest.class.getSimpleName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure, mParams);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("AULE_INFORMATICHE_retrieve_aule_events", mParams[0]);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, pathForRequest, (response) -> {
            SessionManager.onCheckReLogin(response, this, mClosure, this.mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * This returns an empty list, never null, when the group or its "event" value is missing or of
     * another type.
     */
    public static ArrayList<SeatEvent> parseJsonResponse(JSONObject response) {
        ArrayList<SeatEvent> events = new ArrayList<>();
        JSONObject auleInfo = response.optJSONObject("AuleInformaticaGroupEvent");
        if (auleInfo != null) {
            // "event" is a single object or an array of objects
            Object root = auleInfo.opt("event");
            if (root instanceof JSONObject) {
                JSONObject event = (JSONObject) root;
                events.add(new SeatEvent(event));
            } else if (root instanceof JSONArray) {
                JSONArray eventList = (JSONArray) root;
                for (int l = 0; l < eventList.length(); l++) {
                    // A non-object array element becomes null and is passed to the SeatEvent
                    // constructor unchanged.
                    JSONObject event = eventList.optJSONObject(l);
                    events.add(new SeatEvent(event));
                }
            }
        }
        return events;
    }

    /**
     * The seat passed in is changed in place. If the reply has neither "error" nor the group,
     * nothing is posted and the seat is left unchanged.
     */
    public static void parseJsonResponse(JSONObject response, Seat seat) {
        JSONObject error = response.optJSONObject("error");
        JSONObject auleInfo = response.optJSONObject("AuleInformaticaGroupEvent");
        if (error != null) {
            EventBus.getDefault().post(new ErrorEvent(error.optString("faultstring")));
        } else if (auleInfo != null) {
            // optString gives an empty string when "description" is absent, so the seat's old
            // content is replaced by that empty string.
            seat.content = auleInfo.optString("description");
            EventBus.getDefault().post(new SeatUpdate(seat));
        }
    }
}
