/*
 * Loads the user's booklet of exams and parses it into Exam objects. run calls super.run and then
 * issues the GET. The instance is also a Closure: its exec stores the value it is given as the
 * shared USER string and then repeats the GET, so it can be passed wherever a Closure is expected
 * and resume the load afterwards. Replies go to SessionManager.onCheckReLogin together with this
 * object, the closure held in mClosure and the stored parameters.
 */
package re.touchwa.icatt.requests;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.models.Exam;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Utils;

public class TWRUserBookletRequest extends TWRBaseRequest implements Closure {

    public TWRUserBookletRequest(Context context) {
        super(context);
        // getName gives the fully qualified class name, so this tag differs from the simple names
        // that some sibling requests use.
        mTag = getClass().getName();
    }

    @Override
    public void run(Closure closure, Object... params) {
        super.run(closure, params);

        getUserBooklet();
    }

    /**
     * Accepts "Esame" as one object or an array and keeps every entry without filtering. A missing
     * key gives an empty list, never null.
     */
    public static ArrayList<Exam> parseJsonRequest(JSONObject outputObj) {
        ArrayList<Exam> output = new ArrayList<>();
        Object rootNode = outputObj.opt("Esame");
        if (rootNode != null) {
            JSONObject examObj;
            Exam exam;
            if (rootNode instanceof JSONObject) {
                examObj = (JSONObject) rootNode;
                exam = new Exam(examObj);
                output.add(exam);
            } else if (rootNode instanceof JSONArray) {
                JSONArray examArr = (JSONArray) rootNode;
                for (int i = 0; i < examArr.length(); i++) {
                    examObj = examArr.optJSONObject(i);
                    exam = new Exam(examObj);
                    output.add(exam);
                }
            }
        }

        return output;
    }

    @Override
    public void exec(Object ret) {
        // ret must not be null, since toString is called on it. Writing the USER value first means
        // the new request only runs after it is stored.
        Utils.setSharedValue(mContext, "iCATT_SHARED", "USER", ret.toString());

        getUserBooklet();
    }

    private void getUserBooklet() {
        String path = Router.getInstance(mContext).getPathForKey("LIBRETTO_retrieve");
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        Log.e(mTag, path);
        JsonObjectRequest request = SessionManager.getJsonRequest(
                mTag, path,
                (JSONObject output) -> {
                    // Uses mClosure and mParams rather than run's arguments, because this method
                    // is also reached from exec, where no closure is passed in.
                    SessionManager.onCheckReLogin(output, this, mClosure, mParams);
                },
                (VolleyError error) -> {
                    SessionManager.onErrorReceived(mContext, error);
                    mClosure.exec(null);
                });
        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }
}
