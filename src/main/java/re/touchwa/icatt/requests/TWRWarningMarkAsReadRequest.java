/*
 * Marks one warning as read. run takes the warning's identifier as params[0] and builds the URL
 * from the Router key "AVVISI_mark_as_read". It queues a string request, and the plain-text reply
 * is turned into a Boolean for the closure; on a network error the closure gets null.
 */
package re.touchwa.icatt.requests;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

/**
 * TWRWarningMarkAsReadRequest
 * <p>
 * Volley request to retrieve the variable responsible to tag as read a warnings for the current student.
 */
public class TWRWarningMarkAsReadRequest extends TWRBaseRequest {

    public TWRWarningMarkAsReadRequest(Context context) {
        super(context);
        mTag = "TWRWarningMarkAsReadRequest";
    }

    public void run(final Closure closure, Object... params){
        super.run(closure, params);

        // params must hold at least one element, or indexing params[0] throws
        // ArrayIndexOutOfBoundsException.
        String url = Router.getInstance(mContext).getPathForKey(
                "AVVISI_mark_as_read",
                params[0]
        );

        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = SessionManager.getStringRequest(
                mTag,
                url,
                response -> {
                    parseNetworkResponse(closure, response);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    // null signals a failed request, as opposed to false, which means the server
                    // replied with something other than true.
                    closure.exec(null);
                }
        );
        future.setRequest(stringRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(stringRequest, mTag);
    }

    private void parseNetworkResponse(Closure closure, String response){
        try{
            // parseBoolean is true only for "true" in any letter case and false for anything else,
            // including null, without throwing; "TRUE" gives true, "1" gives false.
            boolean success = Boolean.parseBoolean(response);
            closure.exec(success);
        }catch(Exception e){
            closure.exec(false);
        }
    }
}
