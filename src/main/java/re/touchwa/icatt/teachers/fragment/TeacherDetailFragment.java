/*
 * Shows one teacher's details, taken from the fragment arguments or from saved state, and loads
 * more data from two server requests. After the view is built, a runnable posted 100 ms later
 * shows a progress dialog and starts both requests with this fragment as their callback. Each
 * response reaches exec, which removes the request whose key matches the response tag from
 * mRequests and stores the parsed data in mTeacher or mTeacherWarnings. Once mRequests is empty
 * the dialog is dismissed and updateUI fills in the contacts and hides empty rows. The courses and
 * warnings rows post IntentEvents on the EventBus carrying the teacher or the warning list.
 */
package re.touchwa.icatt.teachers.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.models.TeacherWarning;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRTeacherDetailRequest;
import re.touchwa.icatt.requests.TWRTeacherWarningRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class TeacherDetailFragment extends TWRFragment implements Closure, View.OnClickListener {

    Teacher mTeacher;
    /**
     * Warnings loaded for this teacher; replaced wholesale by the warning response and handed to
     * the warnings screen when its row is tapped.
     */
    ArrayList<TeacherWarning> mTeacherWarnings = new ArrayList<>();
    /**
     * Delayed start of the requests, kept so onDestroyView can cancel it if it has not run yet.
     */
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();
    /**
     * Requests still waiting for a response, keyed by the same string each response carries in its
     * "tag" field; exec relies on that match to know when all of them have answered.
     */
    private HashMap<String, TWRBaseRequest> mRequests = new HashMap<>();

    MaterialDialog dialog;

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both the teacher and the loaded warnings are saved so onViewCreated can restore them
        // instead of relying on the arguments alone.
        outState.putSerializable("BUNDLE_TEACHER", this.mTeacher);
        outState.putSerializable("BUNDLE_LIST", this.mTeacherWarnings);
    }

    @Override public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Reads the teacher straight from the bundle when arguments are set, so mTeacher is
        // available before onCreate and onViewCreated run.
        mTeacher = (Teacher) bundle.getSerializable("BUNDLE_TEACHER");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_detail, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved values take precedence over the arguments; each key is applied only when present.
        if(savedInstanceState != null) {
            if(savedInstanceState.get("BUNDLE_TEACHER") != null) {
                mTeacher = (Teacher) savedInstanceState.getSerializable("BUNDLE_TEACHER");
            }

            if(savedInstanceState.get("BUNDLE_LIST") != null) {
                mTeacherWarnings = (ArrayList<TeacherWarning>) savedInstanceState.getSerializable("BUNDLE_LIST");
            }
        }

        bottomSheetLayout = (BottomSheetLayout) view.findViewById(R.id.view_container);
        TextView teacherName = (TextView) view.findViewById(R.id.teacherName);
        TextView teacherEmail = (TextView) view.findViewById(R.id.teacherEmail);
        TextView teacherPhone1 = (TextView) view.findViewById(R.id.teacherPhone1);
        TextView teacherPhone2 = (TextView) view.findViewById(R.id.teacherPhone2);
        RelativeLayout coursesLabel = view.findViewById(R.id.teacherCoursesLabel);
        TextView goToCourses = view.findViewById(R.id.teacherCoursesLabelText);
        RelativeLayout warningsLabel = view.findViewById(R.id.teacherWarningsLabel);

        // Only the name is shown here; the other fields are filled by updateUI after the detail
        // request answers. mTeacher must not be null at this point.
        teacherName.setText(mTeacher.getFullName());
        goToCourses.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_TEACHER", mTeacher);
            EventBus.getDefault().post(new IntentEvent(".course.activity.CourseListActivity", bundle));
        });
        // Passes the list held at the moment of the tap, so tapping before the warning response
        // arrives sends the list as it is then.
        warningsLabel.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_LIST", mTeacherWarnings);
            EventBus.getDefault().post(new IntentEvent(".teachers.activity.TeacherWarningsActivity", bundle));
        });

        initRequests();
    }

    @Override public void onDestroyView() {
        // Cancels the delayed request start so it does not fire after the view is gone; it has no
        // effect once the runnable has already run.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroyView();
    }

    //region Requests
    private void initRequests() {

        TWRTeacherDetailRequest teacherDetailRequest = new TWRTeacherDetailRequest(getActivity());
        TWRTeacherWarningRequest teacherWarningRequest = new TWRTeacherWarningRequest(getActivity());

        mRequests.put("TWRTeacherDetailRequest", teacherDetailRequest);
        mRequests.put("TWRTeacherWarningRequest", teacherWarningRequest);

        mRunnable = () -> {
            if (mRequests.size() > 0) {
                showLoading();

                // Each request still in the map runs with the teacher's codice as a string and
                // reports back to exec through this fragment.
                for (TWRBaseRequest request : mRequests.values()) {
                    request.run(this, String.valueOf(mTeacher.codice));
                }
            }
        };
        // The requests start 100 ms later on the handler's looper rather than inside onViewCreated
        // itself.
        mHandler.postDelayed(mRunnable, 100);
    }

    private void showLoading() {
        // The shown dialog is kept in the field so dismiss can close it when the last response
        // arrives.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
    }

    private void dismiss() {
        // Any exception while dismissing, including a null dialog when showLoading never ran, is
        // ignored.
        try {
            dialog.dismiss();
        }catch (Exception e) {

        }
    }

    private void updateUI() {
        // getView() is null once the view is destroyed; the exception that follows is caught and
        // logged by exec.
        View view = getView();
        TextView teacherReceiving = (TextView) view.findViewById(R.id.teacherReceiving);
        TextView teacherEmail = (TextView) view.findViewById(R.id.teacherEmail);
        TextView teacherPhone1 = (TextView) view.findViewById(R.id.teacherPhone1);
        TextView teacherPhone2 = (TextView) view.findViewById(R.id.teacherPhone2);

        teacherReceiving.setText(mTeacher.ricevimento);
        teacherEmail.setText(mTeacher.email);
        teacherPhone1.setText(mTeacher.telefono_1);
        teacherPhone2.setText(mTeacher.telefono_2);

        // Each contact row is hidden by making the LinearLayout that holds its text view GONE when
        // the value is null or empty, which TextUtils.isEmpty treats alike.
        if(TextUtils.isEmpty(mTeacher.email)) {
            ((LinearLayout) teacherEmail.getParent()).setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(mTeacher.telefono_1)) {
            ((LinearLayout) teacherPhone1.getParent()).setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(mTeacher.telefono_2)) {
            ((LinearLayout) teacherPhone2.getParent()).setVisibility(View.GONE);
        }
        // The warnings row is hidden when no warnings were loaded.
        if(mTeacherWarnings.size() == 0) {
            RelativeLayout teacherWarnings = (RelativeLayout) view.findViewById(R.id.teacherWarningsLabel);
            teacherWarnings.setVisibility(View.GONE);
        }
    }

    private void parseJsonResponse(JSONObject response) {
        // The tag names the request that produced this response; an unknown tag falls through the
        // switch and changes nothing.
        String tag = response.optString("tag");
        switch (tag) {
            case "TWRTeacherDetailRequest":
                // The detail response is applied to the existing mTeacher through decorateTeacher,
                // and updateUI then reads its fields.
                mTeacher.decorateTeacher(response);
                break;
            case "TWRTeacherWarningRequest":
                // Replaces the whole list rather than appending, so a repeated response does not
                // add the warnings twice.
                mTeacherWarnings = TWRTeacherWarningRequest.parseJsonResponse(response);
                break;
        }
    }

    @Override public void exec(Object event) {
        if (event != null) {
            if (event instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) event;
                String mTag = jsonObject.optString("tag");

                // Only a known tag is removed, so a response for an unknown or already answered
                // tag leaves the pending count unchanged.
                if (mRequests.get(mTag) != null) {
                    mRequests.remove(mTag);
                }

                parseJsonResponse(jsonObject);
            } else {
                // A non-JSON event closes the dialog but removes no request, so the screen still
                // waits for the remaining responses.
                try {
                    dismiss();
                }catch (Exception e) {
                    logError(e);
                }
            }

            try {
                // Runs only after every request has answered; e.g. with two requests, the first
                // response leaves one key and does nothing, and the second empties the map and
                // updates the screen.
                if (mRequests.size() <= 0) {
                    dismiss();
                    updateUI();
                }
            }catch (Exception e) {
                logError(e);
            }
        }
    }
    //endregion

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teacherCoursesLabel:

                break;
        }
    }
}
