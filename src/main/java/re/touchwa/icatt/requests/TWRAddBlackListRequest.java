/*
 * Sends a PUT with a JSON body to the BLACKLIST_NOTIFICATION route, with the params filling the
 * path. The body-taking base run stores the body and logs it, so body must not be null. A normal
 * reply and a ParseError both reach SessionManager.onCheckReLogin; any other error is reported and
 * the closure receives null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRAddBlackListRequest extends TWRBaseRequest
{


	public TWRAddBlackListRequest(Context context)
	{
		super(context);

		mTag = "TWRAddBlackListRequest";
	}

	@Override
	public void run(final Closure closure,  JSONObject body, Object... params)
	{
		final Object[] mParams = params;
		
		super.run(closure, body);
		
		/* BLACKLIST -> CALL: PUT */

		String urlRequest = Router.getInstance(mContext).getPathForKey("BLACKLIST_NOTIFICATION", params);

		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JsonObjectRequest request = SessionManager.putJsonRequest(mTag, urlRequest, body,
				response -> SessionManager.onCheckReLogin(response, this, closure, mParams),
				error -> {
					// an unparsable response body is treated as success
					if (error instanceof ParseError)
					{
						// A substitute reply carrying only a message from a string resource, so
						// the caller gets an object with a message instead of null.
						JSONObject dummy = new JSONObject();

						try
						{
							dummy.put("message", mContext.getString(R.string.SUCCESS_course_correctly_removed));
						}
						catch (Exception ignored) {}

						SessionManager.onCheckReLogin(dummy, TWRAddBlackListRequest.this, closure, mParams);
						// Returning here keeps the error path below from also calling the closure
						// with null.
						return;
					}
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
		
	}
}
