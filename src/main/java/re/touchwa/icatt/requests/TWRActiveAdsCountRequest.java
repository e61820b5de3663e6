/*
 * Asks the server for the count of active ads with a GET built from a fixed Router key that takes
 * no params. The reply goes to SessionManager.onCheckReLogin together with this request and the
 * closure. On a network error the error is reported and the closure receives null, which is how
 * the caller learns of a failure.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRActiveAdsCountRequest extends TWRBaseRequest
{

	public TWRActiveAdsCountRequest(Context context)
	{
		super(context);

		mTag = "TWRActiveAdsCountRequest";
	}

	@Override
	public void run(final Closure closure)
	{
		super.run(closure);

		/* ANNUNCI -> CALL: retrieve_active_ads_count */

		String urlRequest = Router.getInstance(mContext).getPathForKey("ANNUNCI_retrieve_active_ads_count");

		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		// No params are passed on to the re-login check, since run(Closure) takes none.
		JsonObjectRequest request = SessionManager.getJsonRequest(mTag, urlRequest,
				response -> SessionManager.onCheckReLogin(response, this, closure),
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
	}
}
