package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWROfferTypesRequest extends TWRBaseRequest {

    public TWROfferTypesRequest(Context context) {
        super(context);
        mTag = "TWROfferTypesRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {

        super.run(closure, params);

        // params go to the Router with the route key to build the URL.
        String url = Router.getInstance(mContext).getPathForKey("RICERCHE_retrieve_offer_types", params);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();

        JsonObjectRequest jsonObjectRequest = SessionManager.getJsonRequest(mTag, url,
                response -> {
                    // The response goes to the re-login check together with this request and its
                    // params, so the same call can be repeated.
                    SessionManager.onCheckReLogin(response, TWROfferTypesRequest.this, closure, params);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                });

        future.setRequest(jsonObjectRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(jsonObjectRequest, mTag);
    }
}
