/*
 * Registers for an exam appeal by POSTing a JSON body to the CORSI_appeal_registration route,
 * whose URL takes no params. run maps params[0] to params[16] onto named fields in a fixed order
 * and adds a constant source field. The reply goes to SessionManager.onCheckReLogin, and an error
 * ends with the closure receiving null. parseJsonResponse then pulls the outcome text from the
 * reply.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;

public class TWRAppealRegistrationRequest extends TWRBaseRequest
{
	public TWRAppealRegistrationRequest(Context context)
	{
		super(context);

		mTag = "TWRAppealRegistrationRequest";
	}
	
	@Override
	public void run(final Closure closure, Object... params)
	{
		super.run(closure, params);
		
		/* CORSI -> CALL: appeal_registration */

		String urlRequest = Router.getInstance(mContext).getPathForKey("CORSI_appeal_registration");

		RequestFuture<JSONObject> future = RequestFuture.newFuture();

		JSONObject jsonObject = new JSONObject();

		try
		{
			// Callers must pass at least seventeen params in this order. With fewer, the first
			// missing index throws and the catch below logs it. The body is then sent holding only
			// the fields put so far; e.g. ten params send annoAccademicoEsame through
			// serviceAccount.
			jsonObject.put("annoAccademicoEsame", params[0]);
			jsonObject.put("codiceDocente", params[1]);
			jsonObject.put("codiceSede", params[2]);
			jsonObject.put("codiceInsegnamento", params[3]);
			jsonObject.put("codiceInsegnamentoPadreIscrizioneAppello", params[4]);
			jsonObject.put("sessione", params[5]);
			jsonObject.put("codiceFrazionamento", params[6]);
			jsonObject.put("progAppello", params[7]);
			jsonObject.put("matricola", params[8]);
			jsonObject.put("serviceAccount", params[9]);
			jsonObject.put("locale", params[10]);
			jsonObject.put("idappelloprofitto", params[11]);
			jsonObject.put("flagIntegrazione", params[12]);
			jsonObject.put("descrInsegnamento", params[13]);
			jsonObject.put("sorgente", "ICATT-ANDROID");
			jsonObject.put("modSvolgimentoScelta", params[14]);
			jsonObject.put("autocertificazioneText", params[15]);
			jsonObject.put("autocertificazioneCode", params[16]);
			
		}
		catch (Exception e)
		{
			/* Logger */
			Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(), ExceptionUtils.getStackTrace(e));

			Toolkit.traceException(mContext, e);
		}

		JsonObjectRequest request = SessionManager.postJsonRequest(mContext, mTag, urlRequest, jsonObject,
				response -> SessionManager.onCheckReLogin(response, this, closure, params),
				error -> {
					SessionManager.onErrorReceived(mContext, error);
					closure.exec(null);
				});

		future.setRequest(request);

		TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
	}

	public static String parseJsonResponse(JSONObject json, String defaultString)
	{
		// Returns Iscrizione.descrizioneEsito, which is "" when that key is absent, and returns
		// defaultString only when the Iscrizione object itself is missing.
		JSONObject iscrizione = json.optJSONObject("Iscrizione");

		if(iscrizione != null)
			return iscrizione.optString("descrizioneEsito");

		return defaultString;
	}
}
