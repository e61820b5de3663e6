/*
 * Keeps the logged-in user's session in the iCATT_SHARED preferences file and builds the Volley
 * requests the app sends. getInstance creates the singleton and loads the preferences into a
 * static field, and the static getters read that field, so getInstance must have run at least once
 * before they are called. The login methods write the user fields, and saveBEDatas spreads the
 * backend's communications, dashboard and menu JSON over three other preference files. The request
 * factories add headers such as X-USERNAME, which is taken through Utils from the USERNAME key.
 * onCheckReLogin and onErrorReceived then either run the caller's closure, start a relogin, or
 * post an ErrorEvent on the default EventBus.
 */
package re.touchwa.icatt.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import it.bhuman.icatt.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRReloginFromAppRequest;

/**
 * Session Management Class.
 */
public class SessionManager {
	//STATIC CLASS VARIABLES TO RETRIEVE USER DATAS
	/** Shared Preferences reference */
	private static SharedPreferences preferences;
	/** Editor reference for Shared preferences */
	private static Editor editor;
	/** Mode private for Shared preferences */
	private static int PRIVATE_MODE = 0;
	/** Context */
	private static Context mContext;
	/**
	 * Created on the first getInstance call and then reused, so any later Context argument only
	 * matters for loading preferences while they are still null.
	 */
	private static SessionManager mInstance;

	/**
	 * Constructor
	 */
	private SessionManager(Context context) {
		// The application context is stored, not the caller's context, so the static field
		// outlives any activity passed in.
		mContext = context.getApplicationContext();
	}
	/**
	 * Singleton
	 */
	public static SessionManager getInstance(Context context) {
		// Lazy creation with no locking; the first caller's context decides mContext.
		if(mInstance == null) {
			mInstance = new SessionManager(context);
		}
		// Preferences are loaded independently of the instance check, through the caller's
		// context; PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE.
		if(preferences == null) {
			preferences = context.getSharedPreferences("iCATT_SHARED", PRIVATE_MODE);
		}
		return mInstance;
	}


	/**
	 * With a null context the map is left untouched, so the no-context request overloads, which
	 * pass null, send no X-USERNAME header.
	 */
	public static void addHeaders(Context ctx, HashMap<String, String> map) {
		if(ctx != null) {
			map.put("X-USERNAME", Utils.getStringFromShared(ctx, "iCATT_SHARED", "USERNAME"));
		}
	}

	/**
	 * Full login: stores credentials and code, sets LOGGED_IN to true, and commits synchronously
	 * so a following isLoggedIn call already sees the new values.
	 */
	public void createLoginSession(String user, String userName, String pwdWS, String userCode, boolean romeUser, String profile, String oaacesa) throws Exception {
		editor = preferences.edit();

		editor.putString("USER", user);
		editor.putString("USERNAME", userName);
		editor.putString("PASSWORD", pwdWS);
		editor.putString("MATRICOLA", userCode);

		editor.putBoolean("LOGGED_IN", true);
		editor.putBoolean("ROME_USER", romeUser);
		editor.putString("USER_PROFILE",profile);
		editor.putString("OAACESA",oaacesa);

		editor.commit();
	}

	/**
	 * Short login variant: it writes only USER, ROME_USER, USER_PROFILE and OAACESA and leaves
	 * LOGGED_IN, USERNAME and PASSWORD as they were.
	 */
	public void createLoginSession(String user, boolean romeUser, String profile, String oaacesa) throws Exception {
		editor = preferences.edit();

		editor.putString("USER", user);
		editor.putBoolean("ROME_USER", romeUser);
		editor.putString("USER_PROFILE",profile);
		editor.putString("OAACESA",oaacesa);

		editor.commit();
	}

	/**
	 * Stored in the same iCATT_SHARED file, so clearSession also removes it.
	 */
	public void saveSSOToken(String token) {
		editor = preferences.edit();
		editor.putString("INNOAUTHCOOKIE", token);
		editor.commit();
	}

	/**
	 * Returns an empty string, not null, when no token was saved.
	 */
	public String getSSOToken() {
		return preferences.getString("INNOAUTHCOOKIE", "");
	}

	/**
	 * Unlike the other string getters this one defaults to null, so a null result means USER was
	 * never written or was cleared.
	 */
	public String getLoginSession() {
		return preferences.getString("USER", null);
	}

	public String getUserProifle() {
		return preferences.getString("USER_PROFILE", "");
	}

	/**
	 * Static getters read the static preferences field directly; they need a prior getInstance
	 * call or preferences is still null.
	 */
	public static String getOaacesa() {
		return preferences.getString("OAACESA", "");
	}

	/**
	 * Returns -1 when the key was never stored.
	 */
	public static Long getNexMonday() {
		return preferences.getLong("NEXT_MONDAY", -1);
	}

	public static Long getPrevMonday() {
		return preferences.getLong("PREV_MONDAY", -1);
	}

	public static String getFreeClassroomsList() {
		return preferences.getString("FREE_CLASSROOMS_KEY_LIST", "");
	}

	public boolean isLoggedIn() {
		return preferences.getBoolean("LOGGED_IN", false);
	}

	public boolean isRomeUser() {
		return preferences.getBoolean("ROME_USER", false);
	}

	/**
	 * RomeUser flag or other users for evocampus different rome students
	 */
	public boolean isRomeUserEvo() {
		// True for every profile other than PADANO, including the empty default when no profile is
		// stored.
		return !getUserProifle().equals("PADANO");
	}

	public boolean isMedicineRomeUser() {
		return isLikeMedicineRomeUser();
	}

	public boolean isLikeMedicineRomeUser() {
		// Matches exactly RM_MEDICINA or RM_ESTERNO, case-sensitive; isMedicineRomeUser returns
		// the same result.
		return getUserProifle().equals("RM_MEDICINA") || getUserProifle().equals("RM_ESTERNO");
	}

	/**
	 * Weekly calendar for agenda instead of daily
	 */
	public boolean hasWeeklyCalendar() {
		// False until a HAS_WEEKLY_CALENDAR boolean is present in iCATT_SHARED.
		return preferences.getBoolean("HAS_WEEKLY_CALENDAR", false);
	}

	/**
	 * Remove all session data
	 */
	public void clearSession() {
		// Clears only the iCATT_SHARED file; the communications, dashboard and menu files written
		// by saveBEDatas keep their contents.
		editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Save Dashboard, Menu and Communications data
	 */
	public static void saveBEDatas(Context ctx, JSONObject data) {
		// Each of the three sections follows the same steps: remove the old key and commit, then
		// read the value as either an object or an array, and store its JSON text only if one of
		// them is present. A missing section therefore ends up deleted rather than left stale.
		SharedPreferences prefs;
		// Save COMMUNICATIONS data. Then, clear old
		prefs = ctx.getSharedPreferences("COMMUNICATIONS_SHARED", PRIVATE_MODE);
		editor = prefs.edit();
		editor.remove("COMMUNICATIONS");
		editor.commit();

		// The instanceof checks decide the shape: at most one of comm and commAr is non-null, so
		// {"comunicazioni":[1,2]} stores "[1,2]".
		JSONObject comm = data.opt("comunicazioni") instanceof JSONObject? data.optJSONObject("comunicazioni"):null;
		JSONArray commAr = data.opt("comunicazioni") instanceof JSONArray? data.optJSONArray("comunicazioni"):null;

		String communicationsJson = null;
		if (comm != null) {
			communicationsJson = comm.toString();
		} else {
			if (commAr != null) {
				communicationsJson = commAr.toString();
			}
		}

		// Skipped when the key is absent or holds something other than an object or array, leaving
		// the key removed.
		if(communicationsJson != null && communicationsJson.length() > 0) {
			Utils.setSharedValue(ctx, "COMMUNICATIONS_SHARED", "COMMUNICATIONS", communicationsJson);
		}

		// Save Dashboard and Header menu/footer
		JSONObject profilatura = data.optJSONObject("profilatura");

		// DASHBOARD
		prefs = ctx.getSharedPreferences("DASHBOARD_SHARED", PRIVATE_MODE);
		editor = prefs.edit();
		editor.remove("DASHBOARD");
		editor.commit();

		// Same object-or-array choice as for comunicazioni, applied inside the profilatura object.
		JSONObject dashboard = profilatura.opt("dashboard") instanceof JSONObject? profilatura.optJSONObject("dashboard"):null;
		JSONArray dashboardAr = profilatura.opt("dashboard") instanceof JSONArray? profilatura.optJSONArray("dashboard"):null;

		String dashboardJson = null;
		if (dashboard != null) {
			dashboardJson = dashboard.toString();
		} else {
			if (dashboardAr != null) {
				dashboardJson = dashboardAr.toString();
			}
		}

		if(dashboardJson != null && dashboardJson.length() > 0) {
			Utils.setSharedValue(ctx, "DASHBOARD_SHARED", "DASHBOARD", dashboardJson);
		}

		// MENU
		prefs = ctx.getSharedPreferences("MENU_SHARED", PRIVATE_MODE);
		editor = prefs.edit();
		editor.remove("MENU");
		editor.commit();

		// Menu follows the same pattern and is stored under MENU in MENU_SHARED.
		JSONObject menu = profilatura.opt("menu") instanceof JSONObject? profilatura.optJSONObject("menu"):null;
		JSONArray menuAr = profilatura.opt("menu") instanceof JSONArray? profilatura.optJSONArray("menu"):null;

		String menuJson = null;
		if (menu != null) {
			menuJson = menu.toString();
		} else {
			if (menuAr != null) {
				menuJson = menuAr.toString();
			}
		}

		if(menuJson != null && menuJson.length() > 0) {
			Utils.setSharedValue(ctx, "MENU_SHARED", "MENU", menuJson);
		}
	}

	/**
	 * Convenience overload with a null context, so the request carries no X-USERNAME header.
	 */
	public static JsonObjectRequest getJsonRequest(String route, String path,	Listener<JSONObject> listener, ErrorListener errorListener) {
		return getJsonRequest(null, route, path, listener, errorListener);
	}

	public static JsonObjectRequest getJsonRequest(final Context context, String route, String path,	Listener<JSONObject> listener, ErrorListener errorListener) {
		// Headers are rebuilt each time Volley asks for them, so a USERNAME saved after the
		// request was created is still picked up.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, path, null, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				addHeaders(context, headers);
				return headers;
			}
		};
		// Every factory here turns Volley's cache off, so each response comes from the network.
		jsonRequest.setShouldCache(false);
		// DefaultRetryPolicy(45000, 1, 1.0f) means a 45000 ms first timeout and one retry; since
		// the timeout grows by itself times the multiplier, the retry gets 45000 + 45000 × 1.0 =
		// 90000 ms.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return jsonRequest;
	}

	public static JsonObjectRequest postJsonRequest(String route, String path, JSONObject params,	Listener<JSONObject> listener, ErrorListener errorListener) {
		return postJsonRequest(null, route, path, params, listener, errorListener);
	}

	public static JsonObjectRequest postJsonRequest(final Context context, final String route, String path, JSONObject params,	Listener<JSONObject> listener, ErrorListener errorListener) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST, path, params, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				addHeaders(context, headers);
				headers.put("Content-Type", "application/json");
				headers.put("x-mock-response-name", "Default");
				// The route name is compared case-insensitively, and only TWRMindRegistration gets
				// the API-AUTH-TOKEN header.
				if(route.equalsIgnoreCase("TWRMindRegistration")) {
					headers.put("API-AUTH-TOKEN", "YOUR_API_AUTH_TOKEN");
				}
				return headers;
			}

			@Override
			protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
				// Declared outside the try so the JSONException branch can still inspect the raw
				// body text.
				String parsed = "";
				try {
					parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
					return Response.success(new JSONObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException e) {
					// An XHTML page instead of JSON is wrapped under the "html" key
					if(parsed.contains("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">")) {
						// When the body is not JSON but contains the XHTML 1.0 Strict doctype, it
						// is returned as a success shaped {"html": body}, so listeners must check
						// for the html key.
						JSONObject obj = new JSONObject();
						try {
							obj.put("html", parsed);
							return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
						} catch (JSONException e1) {
							Log.e(context.getPackageName(), ExceptionUtils.getStackTrace(e1));
						}
					}
					// Any other non-JSON body becomes a ParseError and reaches the error listener.
					return Response.error(new ParseError(e));
				}
			}
		};
		jsonRequest.setShouldCache(false);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return jsonRequest;
	}

	public static JsonObjectRequest putJsonRequest(String route, String path, JSONObject params,	Listener<JSONObject> listener, ErrorListener errorListener) {
		return putJsonRequest(null, route, path, params, listener, errorListener);
	}

	public static JsonObjectRequest putJsonRequest(Context context, final String route, String path, JSONObject params,	Listener<JSONObject> listener, ErrorListener errorListener) {
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.PUT, path, params, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// These headers contain only Content-Type and the route-dependent token;
				// addHeaders is not called, so no X-USERNAME is sent.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				if(route.equalsIgnoreCase("TWRMindRegistration")) {
					headers.put("API-AUTH-TOKEN", "YOUR_API_AUTH_TOKEN");
				}
				return headers;
			}
		};
		jsonRequest.setShouldCache(false);
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return jsonRequest;
	}

	public static StringRequest getStringRequest(String route, String path,	Listener<String> listener, ErrorListener errorListener) {
		return getStringRequest(null, route, path, listener, errorListener);
	}

	public static StringRequest getStringRequest(final Context context, String route, String path,	Listener<String> listener, ErrorListener errorListener) {
		StringRequest stringRequest = new StringRequest(Method.GET, path, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				addHeaders(context, headers);
				return headers;
			}
		};
		stringRequest.setShouldCache(false);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return stringRequest;
	}

	public static InputStreamRequest getInputStreamRequest(String route, String path,	Listener<byte[]> listener, ErrorListener errorListener) {
		return getInputStreamRequest(null, route, path, listener, errorListener);
	}

	public static InputStreamRequest getInputStreamRequest(Context context, String route, String path,	Listener<byte[]> listener, ErrorListener errorListener) {
		final Context cContext = context;
		InputStreamRequest iStreamRequest = new InputStreamRequest(Method.GET, path, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				addHeaders(cContext, headers);
				return headers;
			}
		};
		iStreamRequest.setShouldCache(false);
		iStreamRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return iStreamRequest;
	}

	public static StringRequest postRequest(String route, String path, final String contentType, final Map<String, String> requestHeaders, final Map<String, String> paramsMap, 
			Listener<String> listener, ErrorListener errorListener) {
		StringRequest stringRequest = new StringRequest(Method.POST, path, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", contentType);
				// requestHeaders must be non-null, since size() is called on it; an empty map adds
				// nothing beyond Content-Type.
				if(requestHeaders.size() > 0) {
					headers.putAll(requestHeaders);
				}
				return headers;
			}
			@Override
			public String getBodyContentType() {
				return contentType;
			}

			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// Volley builds the POST body from this map, encoded with getParamsEncoding;
				// contentType only sets the header and body type.
				return paramsMap;
			};
		};
		stringRequest.setShouldCache(false);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return stringRequest;
	}

	public static JsonArrayRequest getArrayRequest(String route, String path,	Listener<JSONArray> listener, ErrorListener errorListener) {
		return getArrayRequest(null, route, path, listener, errorListener);
	}

	public static JsonArrayRequest getArrayRequest(Context context, String route, String path, Listener<JSONArray> listener, ErrorListener errorListener) {
		final Context cContext = context;
		JsonArrayRequest jArrayRequest = new JsonArrayRequest(Method.GET, path, null, listener, errorListener) {
			/* (non-Javadoc)
			 * @see com.android.volley.Request#getHeaders()
			 */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				addHeaders(cContext, headers);
				return headers;
			}

			/* (non-Javadoc)
			 * @see com.android.volley.toolbox.JsonArrayRequest#parseNetworkResponse(com.android.volley.NetworkResponse)
			 */
			@Override
			protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
				try {
					String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
					// An empty or missing body is returned as an empty JSONArray rather than a
					// parse error, and utf-8 is used when the response names no charset.
					if(TextUtils.isEmpty(jsonString)) {
						return Response.success(new JSONArray(), HttpHeaderParser.parseCacheHeaders(response));
					} else {
						return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
					}
				} catch (UnsupportedEncodingException e) {
					return Response.error(new ParseError(e));
				} catch (JSONException e) {
					return Response.error(new ParseError(e));
				}
			}
		};
		jArrayRequest.setShouldCache(false);
		jArrayRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));

		return jArrayRequest;
	}

	/**
	 * Called with raw responses: non-JSON responses and JSON without an "error" object go straight
	 * to the closure, while error code "002" starts a relogin through TWRReloginFromAppRequest
	 * with the closure and the original request. Any other error posts an ErrorEvent with the
	 * faultstring, and in that case the closure is never run.
	 */
	public static void onCheckReLogin(Object response, TWRBaseRequest request, Closure closure, Object... tokens) {
		// If server hasn't sent a json, run the closure directly
		if (!(response instanceof JSONObject)) {
			// The response is handed over unchanged, whatever its type.
			closure.exec(response);
			return;
		}

		// If error is null, run the closure and exit
		JSONObject resp = (JSONObject) response;
		JSONObject error = resp.optJSONObject("error");
		if (error == null) {
			closure.exec(resp);
			return;
		}

		// Read error fault code and message
		String faultCode = error.optString("faultcode");
		String faultString = error.optString("faultstring");

		//DEBUG LOG
		Log.e("Check ReLogin", "faultcode: "+faultCode);
		Log.e("Check ReLogin", "faultstring: "+faultString);

		// A missing faultcode reads as an empty string through optString, so it takes the
		// ErrorEvent branch.
		if (faultCode.equals("002")) {
			// With varargs, a call without tokens gives an empty array, not null; the null branch
			// runs only when null is passed explicitly, and it swaps in an empty array only when a
			// body exists.
			if (tokens != null) {
				if (request.getBody() != null) {
					new TWRReloginFromAppRequest(request.getContext()).run(closure, request, request.getBody(), tokens);
				} else {
					new TWRReloginFromAppRequest(request.getContext()).run(closure, request, tokens);
				}
			} else {
				if (request.getBody() != null) {
					new TWRReloginFromAppRequest(request.getContext()).run(closure, request, request.getBody(), new Object[0]);
				} else {
					new TWRReloginFromAppRequest(request.getContext()).run(closure, request);
				}
			}
		} else {
			//INFORM ACTIVITY OF ERROR
			EventBus.getDefault().post(new ErrorEvent(faultString));			
		}
	}

	/**
	 * Exactly one ErrorEvent is posted per call. A NetworkError maps to the no-connection string;
	 * otherwise the message is taken from a body shaped {"error":{"faultstring":"X"}}, giving "X".
	 */
	public static void onErrorReceived(Context ctx, Exception error) {
		String msg = ctx.getString(R.string.general_error);

		if (error instanceof NetworkError) {
			msg = ctx.getString(R.string.ERROR_no_connection);
		} else {
			try {
				error.printStackTrace();
				error.getLocalizedMessage();
				error.getMessage();

				// A non-Volley exception fails this cast, and the catch then logs it and keeps the
				// general error message.
				VolleyError tempError = (VolleyError) error;
				if (tempError.networkResponse != null) {
					byte[] data = tempError.networkResponse.data;
					if (data != null) {
						String temp = new String(data);
						JSONObject tempObj = new JSONObject(temp);

						tempObj = tempObj.optJSONObject("error");
						// If the error object has no faultstring, optString keeps the message
						// chosen so far.
						msg = tempObj
								.optString("faultstring", msg);
					}
				}
			} catch (Exception e) {
				Log.e(ctx.getPackageName(), ExceptionUtils.getStackTrace(e));
			}
		}

		//INFORM ACTIVITY OF ERROR
		EventBus.getDefault().post(new ErrorEvent(msg));
	}

}
