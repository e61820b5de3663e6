/*
 * Fetches a user's weekly calendar from the server through Volley. The user overload gathers ten
 * path values from the user record, shared preferences, the language and the current academic
 * year, then delegates to the generic run. The generic run picks a range or non-range route key,
 * builds a GET with caching off and queues it under this request's tag. Successful replies go
 * through SessionManager.onCheckReLogin with the original params; failures post a localized
 * ErrorEvent on the default EventBus and call the closure with null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.models.CodiceSede;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

/**
 * Calendar request
 */
public class TWRCalendarRequest extends TWRBaseRequest {

    public TWRCalendarRequest(Context context) {
        super(context);
        mTag = "TWRCalendarRequest";
    }

    public void run(Closure closure, User user, String unixDateFrom, String unixDateTo) {
        super.run(closure);

        // get params to build request path
        String[] current_year_params = Utils.getCurrentAcademicYear(mContext);
        // CodiceSede.getCode maps the user's site code; when it has no mapping (null), the raw
        // site code is sent instead.
        String codCdl_code = CodiceSede.getCode(user.getCodSede());
        if (codCdl_code == null)
            codCdl_code = user.getCodSede();

        // Order matters because the Router fills the path by position: slot 0 is the matricola and
        // slots 8 and 9 are the range bounds. The first element of the academic-year array fills
        // both slots 4 and 5.
        Object[] params = new Object[10];
        params[0] = user.getMatricola();
        params[1] = codCdl_code;
        params[2] = Utils.getStringFromShared(mContext, "iCATT_SHARED", "USERNAME");
        params[3] = Utils.getLanguageCode();
        params[4] = current_year_params[0];
        params[5] = current_year_params[0];
        params[6] = user.getCodCdl();
        params[7] = user.getCognome();
        params[8] = unixDateFrom;
        params[9] = unixDateTo;

        // The literal true boxes to match the Boolean overload below, which selects range mode.
        run(closure, true, params);
    }

    /**
     * is_range_mode is a Boolean, so passing null throws when it is unboxed in the if.
     */
    public void run(Closure closure, Boolean is_range_mode, Object... params) {
        super.run(closure);

        String r_path = "";
        if (is_range_mode) {
            r_path = Router.getInstance(mContext).getPathForKey("WEEKLY_CALENDAR_RANGE", params);
        } else {
            r_path = Router.getInstance(mContext).getPathForKey("WEEKLY_CALENDAR", params);
        }

        Log.e(mTag, r_path);

        // calls da server
        final RequestFuture<JSONObject> futureRequst = RequestFuture.newFuture();

        Request request;

        request = SessionManager.getJsonRequest(mTag, r_path, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                SessionManager.onCheckReLogin( response, TWRCalendarRequest.this, closure, params );
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error handler

                EventBus.getDefault().post(new ErrorEvent(mContext.getString(R.string.ERROR_calendar_not_available)));

                closure.exec(null);
            }
        });
        // With caching off, every call goes to the network instead of returning a stored calendar.
        request.setShouldCache(false);

        futureRequst.setRequest(request);
        // The future is kept on the base instance as mFuture.
        mFuture = futureRequst;

        // Add the request to the RequestQueue.
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

}
