/*
 * Reads the notification blacklist with a GET on the BLACKLIST_NOTIFICATION route and accepts a
 * reply that is empty, a JSON object or a JSON array. The raw string is parsed here, and whichever
 * form succeeds is passed to SessionManager.onCheckReLogin. An error is reported and the closure
 * receives null. parseJsonResponse turns an array reply into BlackListItem objects.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.BlackListItem;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRBlackListRequest extends TWRBaseRequest
{
	public TWRBlackListRequest(Context context)
	{
		super(context);

		mTag = "TWRBlackListRequest";
	}

	@Override
	public void run(final Closure closure,  Object... params)
	{
		final Object[] mParams = params;

		// Only the closure is recorded in the base fields; the params reach onCheckReLogin through
		// the local copy.
		super.run(closure);

		/* BLACKLIST -> CALL: GET */

		String urlRequest = Router.getInstance(mContext).getPathForKey("BLACKLIST_NOTIFICATION", params);

		RequestFuture<String> future = RequestFuture.newFuture();

		// the response may be empty, a JSON object or a JSON array
		StringRequest stringRequest = SessionManager.getStringRequest(mTag, urlRequest,
				response ->
				{
					if(TextUtils.isEmpty(response))
					{
						SessionManager.onCheckReLogin(response, this, closure, mParams);
					}
					else
					{
						try
						{
							// A string that is not an object makes this throw and falls through to
							// the array attempt. An object string is in turn rejected by the
							// JSONArray constructor, so a well-formed reply is dispatched once.
							JSONObject object = new JSONObject(response);
							SessionManager.onCheckReLogin(object, this, closure, mParams);
						}
						catch (Exception ignored) {}

						try
						{
							JSONArray array = new JSONArray(response);
							SessionManager.onCheckReLogin(array, this, closure, mParams);
						}
						catch (Exception ignored) {}
					}
				},
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(stringRequest);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest, mTag);
	}

	public static ArrayList<BlackListItem> parseJsonResponse(JSONArray json)
	{
		ArrayList<BlackListItem> catalog = new ArrayList<>();

		// Each element is wrapped without filtering, so the list has one item per array element.
		for (int i=0; i<json.length(); i++)
		{
			JSONObject object = json.optJSONObject(i);
			BlackListItem item = new BlackListItem(object);
			catalog.add(item);
		}

		return catalog;
	}
}
