/*
 * Fetches the exams still to be taken and offers two static helpers that turn the response into
 * Exam objects and then group them by course year. The response reaches the callback through the
 * session manager's re-login check without a tag. Callers are expected to pass the resulting JSON
 * to parseRequestResponse and then to getOrderedListOfYears.
 */
package re.touchwa.icatt.romemedicine.requests;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRRequestQueue;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Router;
import re.touchwa.icatt.util.SessionManager;

public class TWRRetrieveExamsRequest extends TWRBaseRequest
{
    public TWRRetrieveExamsRequest(Context aContext)
    {
        super(aContext);
    }

    @Override
    public void run(Closure onComplete)
    {
        super.run(onComplete);
        // This route key is resolved without params, unlike the other retrieve requests.
        String path = Router.getInstance(mContext).getPathForKey(
                "ROME_RETRIEVE_esami_da_sostenere");

        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest request = SessionManager.getJsonRequest(mTag, path,
                response -> {
                    // No tag is added here, and no params are forwarded to the re-login check.
                    SessionManager.onCheckReLogin(response, TWRRetrieveExamsRequest.this, onComplete);
                },
                error -> {
                    SessionManager.onErrorReceived(mContext, error);
                    onComplete.exec(null);
                });

        future.setRequest(request);
        TWRRequestQueue.getInstance(mContext).addToRequestQueue(request, mTag);
    }

    /**
     * Builds the exam list from the "Esame" key. A missing key or a value of any other type yields
     * an empty list, never null.
     */
    public static ArrayList<Exam> parseRequestResponse(JSONObject response)
    {
        ArrayList<Exam> exams = new ArrayList<Exam>();

        // "Esame" is either a single object or an array of objects
        Object exam = response.opt("Esame");
        if (exam instanceof JSONArray)
        {
            JSONArray examArray = (JSONArray) exam;
            for (int i = 0; i < examArray.length(); i++) {
                // Each array entry becomes an Exam; optJSONObject returns null for a non-object
                // entry, and that null is what reaches the Exam constructor.
                Exam e = new Exam(examArray.optJSONObject(i));
                exams.add(e);
            }
        }
        else if (exam instanceof JSONObject)
        {
            Exam e = new Exam((JSONObject) exam);
            exams.add(e);
        }

        return exams;
    }

    /**
     * Groups exams by anno_corso, keeping input order within each year. SparseArray stores its int
     * keys in ascending order, so iterating by index gives the years sorted. For example, exams
     * a(2), b(1), c(2) give index 0 → year 1 [b] and index 1 → year 2 [a, c]. An empty input gives
     * an empty SparseArray.
     */
    public static SparseArray<ArrayList<Exam>> getOrderedListOfYears(ArrayList<Exam> someExams)
    {
        SparseArray<ArrayList<Exam>> years = new SparseArray<ArrayList<Exam>>();
        ArrayList<Exam> yearExams = new ArrayList<Exam>();

        for (Exam exam : someExams)
        {
            if (years.get(exam.anno_corso) != null)
            {
                yearExams = years.get(exam.anno_corso);
                yearExams.add(exam);
                years.put(exam.anno_corso, yearExams);
            }
            else
            {
                // The first exam seen for a year starts a fresh list, so years never share a list.
                yearExams = new ArrayList<Exam>();
                yearExams.add(exam);
                years.put(exam.anno_corso, yearExams);
            }
        }

        return years;
    }
}
