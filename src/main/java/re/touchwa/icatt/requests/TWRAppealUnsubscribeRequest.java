/*
 * Unsubscribes from an exam appeal with a GET on the CORSI_appeal_unsubscribe route, with the
 * params filling the path, and normalizes the server reply. run forwards the reply to
 * SessionManager.onCheckReLogin, or on an error reports it and passes null to the closure.
 * parseJsonResponse maps the RESPONSE object to a JSON object holding a boolean status and a
 * message.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRAppealUnsubscribeRequest extends TWRBaseRequest
{
	public TWRAppealUnsubscribeRequest(Context context)
	{
		super(context);

		mTag = "TWRAppealUnsubscribeRequest";
	}
	
	@Override
	public void run(final Closure closure, Object... params)
	{
		super.run(closure, params);
		
		/* CORSI -> CALL: appeal_unsubscribe */

		String urlRequest = Router.getInstance(mContext).getPathForKey("CORSI_appeal_unsubscribe", params);

		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JsonObjectRequest request = SessionManager.getJsonRequest(mTag, urlRequest,
				response -> SessionManager.onCheckReLogin(response, this, closure, params),
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
	}

	public static JSONObject parseJsonResponse(Context context, JSONObject json)
	{
		JSONObject response = json.optJSONObject("RESPONSE");

		JSONObject output = new JSONObject();

		/* Invalid response */
		if(response == null)
		{
			try
			{
				output.put("status", false);
				output.put("message", context.getString(R.string.general_error));
			}
			catch (Exception e)
			{
				Log.e("TWRAppealUnsubscribe", ExceptionUtils.getStackTrace(e));
			}
			return output;
		}

		try
		{
			// Only an ESITO of 0 counts as success; a missing ESITO defaults to -1 and so gives
			// false. A missing DESC_ESITO falls back to the general error text, e.g.
			// {"ESITO":0,"DESC_ESITO":"ok"} gives status true and message ok.
			output.put("status", response.optInt("ESITO", -1) == 0);
			output.put("message", response.optString("DESC_ESITO", context.getString(R.string.general_error)));
		}
		catch (Exception e)
		{
			Log.e("TWRAppealUnsubscribe", ExceptionUtils.getStackTrace(e));
		}

		return output;
	}
}
