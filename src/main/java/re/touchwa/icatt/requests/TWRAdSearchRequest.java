/*
 * Runs an ad search whose URL is the RICERCHE_ad_search route plus one listaTipiOfferta query pair
 * per selected offer type. It fills mClosure and mParams and logs itself, just as the base run
 * does, then queues a GET. Replies go through SessionManager.onCheckReLogin, and an error ends
 * with the closure receiving null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;

public class TWRAdSearchRequest extends TWRBaseRequest
{
	public TWRAdSearchRequest(Context context)
	{
		super(context);

		mTag = "TWRAdSearchRequest";
	}

	public void run(final Closure closure, ArrayList<String> selectedOffers, Object... params)
	{
		mClosure = closure;
		mParams = params;

		TWRLog.d("Running run on " + this.getClass().getSimpleName());

		String urlRequest = Router.getInstance(mContext).getPathForKey("RICERCHE_ad_search", params);
		StringBuilder buffer = new StringBuilder(urlRequest);
		// Each type is appended under a repeated key, e.g. ["A","B"] adds
		// "&listaTipiOfferta=A&listaTipiOfferta=B". An empty list leaves the route URL unchanged.
		for (String tipoOff : selectedOffers) {
			buffer.append("&listaTipiOfferta=").append(tipoOff);
		}
		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JsonObjectRequest request = SessionManager.getJsonRequest(mTag, buffer.toString(),
				response -> SessionManager.onCheckReLogin(response, this, closure, params),
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
	}
}
