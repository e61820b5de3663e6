/*
 * Downloads a notice's attachment as bytes; a separate static step then writes it to a file and
 * asks for it to be opened. run passes all parameters to the route and also reads the second and
 * third as filename and content type. These go into the static fields, which the success listener
 * rewrites from its own captured copies just before calling SessionManager.onCheckReLogin.
 * parseOutputFromLoadAttachment reads those fields and posts an OpenFileIntent for bytes, or an
 * ErrorEvent for a JSON fault or a failed file write.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplication;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.commons.events.OpenFileIntent;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.InputStreamRequest;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class TWRWarningAttachmentRequest extends TWRBaseRequest {

    /**
     * These static fields are shared by all instances. parseOutputFromLoadAttachment reads the
     * filename and type of the request whose response was most recently received.
     */
    private static InputStreamRequest mRequest;
    private static String filename;
    private static String contentType;

    public TWRWarningAttachmentRequest(Context ctx) {
        super(ctx);
        mTag = "TWRWarningAttachmentRequest";
    }

    @Override
    public void run(final Closure closure, Object... params) {
        super.run(closure, params);
        String path = Router.getInstance(mContext).getPathForKey("AVVISI_load_allegato", params);
        filename = (String) params[1];
        contentType = (String) params[2];
        // A content type of "application/octect-stream", compared ignoring case, is replaced by
        // "application/pdf" before it is stored and captured.
        if (contentType.equalsIgnoreCase("application/octect-stream"))
            contentType = "application/pdf";

        // Local copies are captured so that, if another instance has overwritten the static fields
        // since this run, the reply restores this request's own filename and type before it is
        // handed on.
        final String requestFilename = filename;
        final String requestContentType = contentType;
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        mRequest = SessionManager.getInputStreamRequest(mTag, path,
                output -> {
                    filename = requestFilename;
                    contentType = requestContentType;
                    SessionManager.onCheckReLogin(output, this, closure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    closure.exec(null);
                }
        );
        future.setRequest(mRequest);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(mRequest, mTag);
    }

    /**
     * Output of any other type, including null, does nothing, and a JSON reply without an error
     * object posts nothing either.
     */
    public static void parseOutputFromLoadAttachment(Context ctx, Object output) {
        if (output instanceof JSONObject) {
            JSONObject obj = (JSONObject) output;
            JSONObject error = obj.optJSONObject("error");
            if (error != null) {
                String message = error.optString("faultstring");
                EventBus.getDefault().post(new ErrorEvent(message));
            }
        } else if (output instanceof byte[]) {
            byte[] data = (byte[]) output;
            Uri uri = Utils.createFileWithName(ctx, data, filename);
            if (uri != null)
                EventBus.getDefault().post(new OpenFileIntent(uri, contentType));
            else
                EventBus.getDefault().post(new ErrorEvent(TWRApplication.getInstance().getString(R.string.general_error)));
        }
    }
}
