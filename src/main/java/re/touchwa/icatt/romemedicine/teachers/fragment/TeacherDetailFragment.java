/*
 * Shows a teacher's name at once, then fetches full details and warnings through two requests and
 * fills in the rest of the screen once both have answered. The teacher comes from the arguments or
 * from saved state. onViewCreated registers both requests in mRequests, keyed by tag, and posts a
 * delayed runnable that shows a progress dialog and runs them with the teacher code. Each request
 * reports back through exec, which removes its tag and merges the JSON into mTeacher or
 * mTeacherWarnings. When the map becomes empty, exec closes the dialog and calls updateUI.
 */
package re.touchwa.icatt.romemedicine.teachers.fragment;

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
import re.touchwa.icatt.models.TeacherWarning;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.requests.TWRTeacherDetailRequest;
import re.touchwa.icatt.requests.TWRTeacherWarningRequest;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class TeacherDetailFragment extends TWRFragment implements Closure, View.OnClickListener {

	Teacher mTeacher;
	ArrayList<TeacherWarning> mTeacherWarnings = new ArrayList<>();
	MaterialDialog dialog;
	private Runnable mRunnable = null;
	private Handler mHandler = new Handler();

	/**
	 * Pending requests, keyed by the same tag the responses carry; an empty map means every answer
	 * is in.
	 */
	private HashMap<String, TWRBaseRequest> mRequests = new HashMap<>();

	public TeacherDetailFragment() {}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the teacher and the warnings lets onViewCreated restore them without relying on
		// the arguments.
		outState.putSerializable("BUNDLE_TEACHER", mTeacher);
		outState.putSerializable("BUNDLE_LIST", mTeacherWarnings);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		// Runs when the activity sets the arguments, before onCreate, so mTeacher is set before
		// the view is built. The args must contain "BUNDLE_TEACHER", or the name lookup in
		// onViewCreated fails.
		mTeacher = (Teacher)args.getSerializable("BUNDLE_TEACHER");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_teacher_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Saved state overrides the arguments, so a recreated screen keeps the decorated teacher
		// and the fetched warnings.
		if (savedInstanceState != null) {
			if (savedInstanceState.get("BUNDLE_TEACHER") != null) {
				mTeacher = (Teacher)savedInstanceState.getSerializable("BUNDLE_TEACHER");
			}
			if (savedInstanceState.get("BUNDLE_LIST") != null) {
				mTeacherWarnings = (ArrayList)savedInstanceState.getSerializable("BUNDLE_LIST");
			}
		}

		bottomSheetLayout = (BottomSheetLayout)view.findViewById(R.id.view_container);

		TextView teacherName = (TextView)view.findViewById(R.id.teacherName);
		TextView teacherEmail = (TextView)view.findViewById(R.id.teacherEmail);
		TextView teacherPhone1 = (TextView)view.findViewById(R.id.teacherPhone1);
		TextView teacherPhone2 = (TextView)view.findViewById(R.id.teacherPhone2);
		RelativeLayout teacherCoursesLabel = (RelativeLayout)view.findViewById(R.id.teacherCoursesLabel);
		RelativeLayout teacherWarningsLabel = (RelativeLayout)view.findViewById(R.id.teacherWarningsLabel);
		teacherName.setText(mTeacher.getFullName());
		// The courses row starts hidden, and nothing in this class makes it visible again.
		teacherCoursesLabel.setVisibility(View.GONE);
		teacherCoursesLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("BUNDLE_TEACHER", mTeacher);
				EventBus.getDefault().post(new IntentEvent(".romemedicine.course.activity.CourseListActivity", bundle));
			}
		});
		teacherWarningsLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("BUNDLE_LIST", mTeacherWarnings);
			}
		});
        // The requests run on every view creation, whether or not state was restored.
        initRequests();
	}

	private void initRequests() {
		TWRBaseRequest teacherDetailRequest = new TWRTeacherDetailRequest(getActivity());
		TWRBaseRequest teacherWarningRequest = new TWRTeacherWarningRequest(getActivity());
		mRequests.put("TWRTeacherDetailRequest", teacherDetailRequest);
		mRequests.put("TWRTeacherWarningRequest", teacherWarningRequest);
		final TeacherDetailFragment self = this;
		mRunnable = new Runnable() {

			@Override
			public void run() {
				if (mRequests.size() > 0) {
					self.showLoading();
					for (TWRBaseRequest request : mRequests.values()) {
						// Each request gets the same teacher code as a string and reports back
						// through exec on this fragment.
						request.run(self, String.valueOf(mTeacher.codiceDocente));
					}
				}
			}
		};
		// The 100 ms delay runs the requests after onViewCreated returns. onDestroyView removes
		// the runnable if the view is destroyed before it fires.
		mHandler.postDelayed(mRunnable, 100);
	}

	private void showLoading() {
		dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
	}

	private void dismiss() {
		// Exceptions are swallowed, including the null-dialog case when no request was ever
		// started.
		try {
			dialog.dismiss();
		} catch (Exception e) { }
	}

	private void updateUI() {
		View view = getView();
		TextView teacherReceiving = (TextView)view.findViewById(R.id.teacherReceiving);
		TextView teacherEmail = (TextView)view.findViewById(R.id.teacherEmail);
		TextView teacherPhone1 = (TextView)view.findViewById(R.id.teacherPhone1);
		TextView teacherPhone2 = (TextView)view.findViewById(R.id.teacherPhone2);
		// Reads the fields that decorateTeacher may have filled in from the detail response.
		teacherReceiving.setText(mTeacher.ricevimento);
		teacherEmail.setText(mTeacher.email);
		teacherPhone1.setText(mTeacher.telefono_1);
		teacherPhone2.setText(mTeacher.telefono_2);
		// An empty contact value hides its whole row; the cast requires that row to be a
		// LinearLayout parent.
		if (TextUtils.isEmpty(mTeacher.email)) {
			((LinearLayout)teacherEmail.getParent()).setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mTeacher.telefono_1)) {
			((LinearLayout)teacherPhone1.getParent()).setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(mTeacher.telefono_2)) {
			((LinearLayout)teacherPhone2.getParent()).setVisibility(View.GONE);
		}
		// The warnings row stays only when mTeacherWarnings has at least one entry.
		if (mTeacherWarnings.size() == 0) {
			((RelativeLayout)view.findViewById(R.id.teacherWarningsLabel)).setVisibility(View.GONE);
		}
	}

	@Override
	public void exec(Object response) {
		if (response instanceof JSONObject) {
            JSONObject jsonResult = (JSONObject)response;
            String tag = jsonResult.optString("tag");
			if (mRequests.get(tag)!=null) {
				mRequests.remove(tag);
			}
		parseJsonResponse(jsonResult);
		} else if (response instanceof String) {
            // A plain String is taken as the tag itself, so its request counts as done with no
            // data to parse.
            String tag = (String)response;
			if (mRequests.get(tag)!=null) {
				mRequests.remove(tag);
			}
		} else {
			// Any other response closes the dialog but leaves mRequests unchanged, so updateUI
			// does not run yet.
			try {
				dismiss();
			} catch (Exception e) { }
		}
		try {
			// Example: with both requests pending, the detail response removes its tag and leaves
			// one entry, so nothing updates; the warning response then empties the map. Exceptions
			// from updateUI, such as a missing view, are swallowed.
			if (mRequests.size() <= 0) {
				dismiss();
				updateUI();
			}
		} catch (Exception e) { }
	}

	private void parseJsonResponse(JSONObject jsonResul) {
		String tag = jsonResul.optString("tag");
		switch (tag) {
			case "TWRTeacherDetailRequest":
				// Detail data is merged into the existing teacher, while warnings replace the list
				// outright; unknown tags change nothing.
				mTeacher.decorateTeacher(jsonResul);
				break;
			case "TWRTeacherWarningRequest":
				mTeacherWarnings = TWRTeacherWarningRequest.parseJsonResponse(jsonResul);
				break;
		}
	}

	@Override
	public void onDestroyView() {
		// Removing the pending runnable keeps the requests and the dialog from starting after the
		// view is gone.
		mHandler.removeCallbacks(mRunnable);
		dismiss();
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

}
