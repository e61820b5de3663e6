/*
 * Fetches seat lists from two routed endpoints and turns the JSON replies into Seat lists. The
 * no-argument run uses the route key for the plain list, and the varargs run passes its params
 * into the faculty-specific route. Both queue a GET built by SessionManager, hand a successful
 * reply to SessionManager.onCheckReLogin with the closure, and on error report it and call the
 * closure with null. The two static parsers are applied separately to a reply: parseJsonResponse
 * reads "Sede" and keeps only enabled seats, while parseFullJsonResponse reads "sedi" and keeps
 * all of them.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRSeatListRequest extends TWRBaseRequest {

    public TWRSeatListRequest(Context ctx) {
        super(ctx);

        mTag = "TWRSeatListRequest";
    }

    @Override
    public void run(final Closure closure) {
        super.run(closure);

        String path = Router.getInstance(mContext).getPathForKey("RETRIEVE_list_sedi");

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag + " - I", path);
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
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
     * Accepts the node as either one object or an array, because a single seat arrives as a bare
     * object. Seats with an empty codSede are dropped first, then disabled ones. Returns null only
     * when "Sede" is absent, so callers can tell a missing key from a list that filtered down to
     * empty. For example, three seats where one has a blank code and one is disabled yield a list
     * of one.
     */
    public static ArrayList<Seat> parseJsonResponse(JSONObject outputObj) {
        ArrayList<Seat> output = new ArrayList<>();
        ArrayList<Seat> finalSeats = new ArrayList<>();
        Object rootNode = outputObj.opt("Sede");

        if (rootNode != null) {
            if (rootNode instanceof JSONObject) {
                JSONObject seatObj = (JSONObject) rootNode;
                Seat seat = new Seat(seatObj);
                if (!TextUtils.isEmpty(seat.codSede))
                    output.add(seat);

            } else if (rootNode instanceof JSONArray) {
                JSONArray seatsArr = (JSONArray) rootNode;
                for (int i = 0; i < seatsArr.length(); i++) {
                    JSONObject seatObj = seatsArr.optJSONObject(i);
                    Seat seat = new Seat(seatObj);
                    if (!TextUtils.isEmpty(seat.codSede))
                        output.add(seat);
                }

            }

            // Filtering on enabled is a second pass over the already code-checked list, so
            // finalSeats keeps the server's order.
            for(Seat s: output)
                if(s.enabled)
                    finalSeats.add(s);

            return finalSeats;
        }

        return null;
    }


    @Override
    public void run(Closure closure, Object ... params) {
        super.run(closure, params);

        // The whole params array is passed to the route, so the number and order of its
        // placeholders decide what callers must supply.
        String path = Router.getInstance(mContext).getPathForKey("RETRIEVE_list_sedi_facolta",params);

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag+" - II", path);
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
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
     * Unlike parseJsonResponse, this never returns null and does not filter by enabled. A "sedi"
     * that is missing, or is neither an object nor an array, gives an empty list.
     */
    public static ArrayList<Seat> parseFullJsonResponse(JSONObject outputObj) {
        ArrayList<Seat> output = new ArrayList<>();
        Object rootNode = outputObj.opt("sedi");
        Seat seat;

        if (rootNode instanceof JSONObject) {
            JSONObject seatObj = (JSONObject) rootNode;
            seat = new Seat(seatObj);
            if (!TextUtils.isEmpty(seat.codSede))
                output.add(seat);

        } else if (rootNode instanceof JSONArray) {
            JSONArray seatsArr = (JSONArray) rootNode;
            for (int i = 0; i < seatsArr.length(); i++) {
                JSONObject seatObj = seatsArr.optJSONObject(i);
                seat = new Seat(seatObj);
                if (!TextUtils.isEmpty(seat.codSede))
                    output.add(seat);
            }
        }

        return output;
    }
}
