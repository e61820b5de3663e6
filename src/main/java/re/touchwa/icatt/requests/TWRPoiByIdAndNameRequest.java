/*
 * Searches points of interest with a GET to the Router path for
 * MAPPE_load_pois_by_category_and_name. Before starting, it cancels this instance's previous
 * search if that search is still pending. The inherited mFuture field holds the future of the
 * latest search, which links successive run calls on the same object. The response is turned into
 * PoiSuggestion objects by parseJsonResponse before reaching the closure; errors go to
 * SessionManager and give the closure null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.maps.search.PoiSuggestion;
import re.touchwa.icatt.models.Poi;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRPoiByIdAndNameRequest extends TWRBaseRequest {

    public TWRPoiByIdAndNameRequest(Context context) {
        super(context);
        mTag = "TWRPoiByIdAndNameRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);

        // Only params[0] is used to build the path.
        String url = Router.getInstance(mContext).getPathForKey("MAPPE_load_pois_by_category_and_name", params[0]);

        // Cancel any search still pending before starting a new one
        if (mFuture != null && !mFuture.isDone()) {

            // Cancelling a RequestFuture also cancels the Volley request it was set with, so an
            // outdated search's result is not delivered after a newer search has started.
            mFuture.cancel(true);
        }

        // A fresh future is stored in the field for each call, so the next call can detect and
        // cancel this one.
        mFuture = RequestFuture.newFuture();

        JsonObjectRequest objectRequest = SessionManager.getJsonRequest(mTag, url,
                response -> {
                    closure.exec(parseJsonResponse(response));
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        mFuture.setRequest(objectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(objectRequest, mTag);

    }


    /**
     * Accepts two response shapes. If an XmlAccessType object is present, its poi entry is read,
     * and that entry may be a single object or an array. Otherwise a top-level Poi object is read.
     * Each POI becomes one PoiSuggestion. For example, {"XmlAccessType":{"poi":[a,b]}} gives two
     * suggestions, while {"Poi":c} gives one.
     */
    public static ArrayList<PoiSuggestion> parseJsonResponse(JSONObject jsonObject) {

        ArrayList<PoiSuggestion> poiList = new ArrayList<>();


        JSONObject XmlAccessType = jsonObject.optJSONObject("XmlAccessType");
        JSONObject Poi = jsonObject.optJSONObject("Poi");

        if (XmlAccessType != null) {
            // A poi entry that is missing or of any other type adds nothing.
            Object object = XmlAccessType.opt("poi");
            if (object instanceof JSONObject) {
                Poi poi = new Poi((JSONObject) object);
                poiList.add(new PoiSuggestion(poi));
            }

            if (object instanceof JSONArray) {
                JSONArray poiArray = (JSONArray) object;
                for (int i = 0; i < poiArray.length(); i++) {
                    Poi poi = new Poi(poiArray.optJSONObject(i));
                    poiList.add(new PoiSuggestion(poi));
                }
            }
        } else if (Poi != null) {

            Poi poi = new Poi(Poi);
            poiList.add(new PoiSuggestion(poi));
        }
        return poiList;

    }
}
