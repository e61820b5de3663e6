/*
 * Builds a JSON payload for a message sent to a site with optional attached files, and posts it to
 * a path filled from the first four arguments. The reply goes to the shared re-login check, and
 * errors are reported with a null callback. parseRequestResponse reads a categories reply and
 * publishes either the category list or an error on the default EventBus, so results reach
 * subscribers rather than a return value.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplication;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.models.AttachedFile;
import re.touchwa.icatt.models.RequestCategory;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.warning.events.RequestInfoEvent;

public class TWRRequestInfoBySedeWebRequest extends TWRBaseRequest {
    private static final Map<String, String> signatures = new HashMap<>();

    static {
        signatures.put("JVBERi0", "application/pdf");
        signatures.put("R0lGODdh", "image/gif");
        signatures.put("R0lGODlh", "image/gif");
        signatures.put("iVBORw0KGgo", "image/png");
        signatures.put("9j", "image/jpg");
    }

    /**
     * Everything after the last dot is taken as the extension, so "report.final.pdf" gives "pdf".
     * A name with no dot is used whole, since lastIndexOf gives -1 and -1 + 1 is 0. An unknown
     * extension gives null.
     */
    private String getMimeType(AttachedFile file) {
        String fileExtension = file.getFileName().substring(file.getFileName().lastIndexOf(".") + 1,
                file.getFileName().length());
        MimeTypeMap m = MimeTypeMap.getSingleton();
        String mimetype = m.getMimeTypeFromExtension(fileExtension);
        return mimetype;
    }

    public TWRRequestInfoBySedeWebRequest(Context context) {
        super(context);
        // The tag comes from the calling context's class rather than from this request class, so
        // it names the screen that sent the request.
        mTag = mContext.getClass().getCanonicalName();
    }

    @Override
    public void run(final Closure mClosure, final Object... mParams) {
        super.run(mClosure);
        String pathForRequest = Router.getInstance(mContext)
                .getPathForKey("AVVISI_insert_comunicazione_by_sede_web", mParams[0], mParams[1], mParams[2], mParams[3]);
        JSONObject payload = new JSONObject();
        try {
            payload.put("idMacroarea", mParams[0]);
            // Argument layout: 4 is the title, 5 is the text and 6 is a List of AttachedFile.
            payload.put("titolo", mParams[4]);
            payload.put("text", mParams[5]);
            // This is an unchecked cast. If argument 6 is null or not a list, the exception lands
            // in the catch below, and the payload is sent without "listaFiles".
            List<AttachedFile> files = (List<AttachedFile>) mParams[6];
            JSONArray listaFiles = new JSONArray();
            if (files.size() > 0) {
                for (AttachedFile file : files) {
                    JSONObject jsonFile = new JSONObject();
                    jsonFile.put("fileName", file.getFileName());
                    // getMimeType returns null for an unknown extension. org.json's put removes
                    // the key for a null value, so such a file has no "fileType" entry.
                    jsonFile.put("fileType", getMimeType(file));
                    jsonFile.put("base64string", file.getBase64string());
                    listaFiles.put(jsonFile);
                }
            }
            // An empty file list still sends "listaFiles" as an empty array.
            payload.put("listaFiles", listaFiles);
        } catch (Exception e) {
            // After a caught exception, the request still goes out with whatever fields were set
            // before the failure.
            Toolkit.traceException(mContext, e);
        }
        logRequest(payload);
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.postJsonRequest(mTag, pathForRequest, payload, (response) -> {
            // The re-login check receives the instance's mParams field, not the arguments passed
            // to this call.
            SessionManager.onCheckReLogin(response, this, mClosure, this.mParams);
        }, error -> {
            SessionManager.onErrorReceived(mContext, error);
            mClosure.exec(null);
        });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * The checks run in a fixed order. A categories object wins even if "error" is also present,
     * then "error" is used, and a reply with neither gets the general error text.
     */
    public static void parseRequestResponse(JSONObject response) {
        JSONObject error = response.optJSONObject("error");
        JSONObject categorie = response.optJSONObject("CategorieComunicazioniResponse");
        if (categorie != null) {
            ArrayList<RequestCategory> result = new ArrayList<>();
            JSONArray categories = categorie.optJSONArray("groupCategoria");
            // "groupCategoria" may be an array or a single object. A single object is wrapped into
            // a one-element array, and a missing value leaves the array empty, which publishes an
            // empty list.
            if (categories == null) {
                categories = new JSONArray();
                JSONObject single = categorie.optJSONObject("groupCategoria");
                if (single != null) {
                    categories.put(single);
                }
            }
            for (int i = 0; i < categories.length(); i++) {
                JSONObject obj = categories.optJSONObject(i);
                RequestCategory category = new RequestCategory(obj);
                // Only categories whose id is 0 or more are kept. For example, one with id -1 is
                // dropped.
                if (category.id > -1) {
                    result.add(category);
                }
            }
            EventBus.getDefault().post(new RequestInfoEvent(result));
        } else if (error != null) {
            // optString gives an empty string when "faultstring" is absent, so the error event may
            // carry no text.
            EventBus.getDefault().post(new ErrorEvent(error.optString("faultstring")));
        } else {
            EventBus.getDefault().post(new ErrorEvent(TWRApplication.getInstance().getString(R.string.general_error)));
        }
    }
}
