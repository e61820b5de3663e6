/*
 * Fetches the ad list through a GET on the ANNUNCI_retrieve_ads route, using all params as path
 * arguments. The base run records the closure and params first. The reply then goes to
 * SessionManager.onCheckReLogin with this request and the params, while a network error is
 * reported and ends with the closure receiving null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRAdsRequest extends TWRBaseRequest
{
	public TWRAdsRequest(Context context)
	{
		super(context);

		mTag = "TWRAdsRequest";
	}

	@Override
	public void run(final Closure closure,  Object... params)
	{
		final Object[] mParams = params;
		
		super.run(closure, params);
		
		/* ANNUNCI -> CALL: retrieve_ads */

		String urlRequest = Router.getInstance(mContext).getPathForKey("ANNUNCI_retrieve_ads", params);

		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JsonObjectRequest request = SessionManager.getJsonRequest(mTag, urlRequest,
				response -> SessionManager.onCheckReLogin(response, this, closure, mParams),
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);

		
	}

}
