/*
 * Fetches the accommodation list through Volley and turns the JSON reply into Accommodation
 * objects. run builds the URL from seven params and queues a GET tagged with mTag. A reply goes to
 * SessionManager.onCheckReLogin; on an error, the error is reported and the closure is called with
 * null. parseJsonResponse is the separate static step that callers apply to the reply.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Accommodation;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRAccommodationListRequest extends TWRBaseRequest
{
	public TWRAccommodationListRequest(Context context)
	{
		super(context);

		mTag = "TWRAccommodationListRequest";
	}

	@Override
	public void run(final Closure closure,  Object... params)
	{
		final Object[] mParams = params;
		
		super.run(closure, params);

		// params[0] becomes the Router key and params[1] to params[6] fill the path, so at least
		// seven params are required or this line throws.
		String urlRequest = Router.getInstance(mContext).getPathForKey(String.valueOf(params[0]), params[1], params[2], params[3], params[4], params[5], params[6]);

		// Only a String equal to "-1" matches here. The zone filter is then dropped from the
		// query, e.g. "...?listaZone=-1&x=1" becomes "...?x=1".
		if(params[5].equals("-1"))
			urlRequest = urlRequest.replace("listaZone=-1&", "");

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


	public static ArrayList<Accommodation> parseJsonResponse(JSONObject json)
	{
		ArrayList<Accommodation> mAccommodations = new ArrayList<>();

		// A reply with no Insertion array yields an empty list, and entries whose id is not
		// positive are skipped.
		JSONArray insertion = json.optJSONArray("Insertion");
		
		if(insertion != null)
		{
			for (int i=0; i < insertion.length(); i++)
			{
				JSONObject insertionJSON = insertion.optJSONObject(i);
				
				Accommodation mAccommodation = new Accommodation(insertionJSON);
				if(mAccommodation.id > 0)
				mAccommodations.add(mAccommodation);
			}
			
		}
		return mAccommodations;
		
	}
	
	
}
