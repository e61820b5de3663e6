/*
 * Shows the student's favourite courses in a list and lets them remove a course or run a filtered
 * course search. Each resume requests the favourites and, unless seats are cached, the seat list.
 * Those responses and the search responses all come back through the one exec callback, which
 * tells them apart by their top-level JSON key and uses mCounter to decide when to close the
 * progress dialog. The filter dialog edits the shared mFilterData through two dependent spinners,
 * seat then faculty. A confirmed search queries the current academic year and then the previous
 * one, merges both result sets and hands them to the host activity through CourseSearchInterface.
 */
package re.touchwa.icatt.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.course.adapters.FavoriteCourseListAdapter;
import re.touchwa.icatt.course.events.OnCourseSelected;
import re.touchwa.icatt.course.events.OnShowCourseDetail;
import re.touchwa.icatt.course.interfaces.CourseSearchInterface;
import re.touchwa.icatt.course.items.CourseParentItem;
import re.touchwa.icatt.course.models.CourseSearch;
import re.touchwa.icatt.course.models.FilterData;
import re.touchwa.icatt.models.Career;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.requests.TWRCourseSearchRequest;
import re.touchwa.icatt.requests.TWRFavoriteCourseListRequest;
import re.touchwa.icatt.requests.TWRRemoveCourseRequest;
import re.touchwa.icatt.requests.TWRSeatListRequest;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class FavoriteCourseListFragment extends TWRFragment implements Closure, View.OnClickListener {
	/**
	 * Built from the "Carriera" response; its courses list feeds the adapter, is edited in place
	 * when a course is removed, and is saved across recreation.
	 */
	private Career mCareer = null;
	/**
	 * Filter shared by the filter dialog, both spinner listeners and every search request; built
	 * from the user's seat and faculty in onViewCreated only when nothing was restored.
	 */
	private FilterData mFilterData = null;

	/**
	 * Seats with their faculties, filled from the cache or from the seat response; spinner
	 * positions index straight into this list.
	 */
	private ArrayList<Seat> mSeatList = new ArrayList<>();
	/**
	 * Backing list of mFacultyAdapter, so it is cleared and refilled rather than replaced, letting
	 * the adapter keep seeing the same list.
	 */
	private ArrayList<String> mFacultyLabels = new ArrayList<>();
	private ArrayAdapter<String> mFacultyAdapter = null;

	/**
	 * Kept as a field because OnSeatSelectedListener resets its selection when the seat changes.
	 */
	AppCompatSpinner mSpinnerFaculty;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("CAREER", mCareer);
		outState.putSerializable("STATE_FILTER_DATA", mFilterData);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUser();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A dialog left from an earlier resume is closed first, because the next line overwrites
		// the only reference to it.
		if (dialog != null) doDismiss();
		dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

		// mCounter counts the responses exec must still receive before it may dismiss the dialog;
		// the favourites request accounts for one.
		mCounter = 1;
		// Only the part of the academic-year string before the first "/" is sent as the year.
		new TWRFavoriteCourseListRequest(getActivity()).run(this, mUser.getMatricola(), mUser.getCodSede(), mUser.getAac().split("/")[0], String.valueOf(mUser.getAnnoAccademicoIscrizione()), Utils.getLanguageCode(), Utils.getUsernameFromShared(mActivity));

		JSONObject seatJsonObject = CacheManager.getInstance(mContext).retrieveJson("sedi");

		// With no cached seats a second request is counted, so the dialog stays up until both
		// responses arrive.
		if (seatJsonObject == null) {
			mCounter++;
			new TWRSeatListRequest(getActivity()).run(this, mUser.getAac().split("/")[0]);
		} else {
			if (mCounter == 2)
				mCounter = 1;
			// Cached seats are parsed at once, so no second callback is expected on this path.
			mSeatList = TWRSeatListRequest.parseFullJsonResponse(seatJsonObject);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_favorite_course_list, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restores what onSaveInstanceState stored; each key is checked so an absent entry leaves
		// its field unchanged.
		if (savedInstanceState != null) {
			if (savedInstanceState.get("CAREER") != null) {
				mCareer = (Career) savedInstanceState.getSerializable("CAREER");
			}
			if (savedInstanceState.get("STATE_FILTER_DATA") != null) {
				mFilterData = (FilterData) savedInstanceState.getSerializable("STATE_FILTER_DATA");
			}
		}

		// The default filter applies only when nothing was restored, so a filter the user already
		// edited survives recreation.
		if (mFilterData == null)
			mFilterData = new FilterData(mUser.getCodSede(), mUser.getCodFacolta());

		TextView mOpenFilterTextView = (TextView) view.findViewById(R.id.openFilter);
		mOpenFilterTextView.setOnClickListener(this);

		// Created once over mFacultyLabels and attached to the faculty spinner each time the
		// filter dialog opens.
		mFacultyAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, mFacultyLabels);
		mFacultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement CourseSearchInterface, since mCallback shows course details and
		// search results; it is cleared again in onDetach.
		if (!(context instanceof CourseSearchInterface))
			throw new IllegalStateException("Activity must implement fragment's callbacks.");

		mCallback = (CourseSearchInterface) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallback = null;
	}

	// ----------------------------------------------------------------------
	// View Initializer
	// ----------------------------------------------------------------------

	private void bindView() {
		// Rebuilds the adapter from scratch on every call, so the list reflects mCareer.courses
		// after a new career response or a removal.
		final View view = getView();

		ArrayList<CourseParentItem> courseParentItems = prepareDataForView();

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		FavoriteCourseListAdapter adapter = new FavoriteCourseListAdapter(mActivity, courseParentItems);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
	}

	private ArrayList<CourseParentItem> prepareDataForView() {
		ArrayList<CourseParentItem> retVal = new ArrayList<>();
		// One group whose label carries the course count, for example 3 courses format the label
		// with "3"; it needs mCareer to be set.
		retVal.add(new CourseParentItem(getString(R.string.COURSES_SEARCH_parent_label, String.valueOf(mCareer.courses.size())), mCareer.courses));
		retVal.get(retVal.size() - 1).setInitiallyExpandend(true);

		return retVal;
	}

	// ----------------------------------------------------------------------
	// Private Methods
	// ----------------------------------------------------------------------

	private int getPositionOfDefaultSeatSelection() {
		// Index in mSeatList of the seat whose code matches sedeDid ignoring case; 0, the first
		// seat, when no filter or no match.
		if (mFilterData == null)
			return 0;

		for (int i = 0; i < mSeatList.size(); i++) {
			if (mSeatList.get(i).codSede.equalsIgnoreCase(mFilterData.sedeDid)) {
				return i;
			}
		}

		return 0;
	}

	private int getPositionOfDefaultFacultySelection() {
		if (mFilterData == null)
			return 0;

		// Index of the filter's faculty within the matching seat's own faculties, comparing the
		// numeric code as text; it lines up with the faculty spinner because those labels come
		// from the same seat. Falls back to 0.
		for (int i = 0; i < mSeatList.size(); i++) {
			Seat seat = mSeatList.get(i);

			if (seat.codSede.equalsIgnoreCase(mFilterData.sedeDid)) {
				for (int j = 0; j < seat.faculties.size(); j++) {
					if (String.valueOf(seat.faculties.get(j).COD_FACOLTA).equalsIgnoreCase(mFilterData.codFacolta)) {
						return j;
					}
				}
			}
		}

		return 0;
	}

	private void onSearch() {
		dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
		// Setting aac to the current year marks the first of two search passes, which exec checks;
		// searchResults is reset so an earlier search's results are not mixed in.
		aac = mUser.getAac().split("/")[0];
		searchResults = new ArrayList<>();
		new TWRCourseSearchRequest(getActivity()).run(this, mFilterData.codSede, mUser.getAac().split("/")[0], mFilterData.codFacolta, mFilterData.sedeDid, mUser.getMatricola(), Utils.getUsernameFromShared(mActivity), mFilterData.courseName, mFilterData.teacherName);
	}

	private void onRemoveCourse(final Course course) {
		dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

		// Uses its own closure instead of exec, so a removal response is never taken for a
		// favourites, seat or search response.
		new TWRRemoveCourseRequest(getActivity()).run(new Closure() {
			@Override
			public void exec(Object result) {
				try {
					dialog.dismiss();
				} catch (Exception ignored) {

				}

				// Only a JSONObject result counts as success; otherwise the list is left as it
				// was.
				if (result instanceof JSONObject) {
					Utils.createSnackBar((TWRActivity) getActivity(), ((JSONObject) result).optString("message"));

					ArrayList<Course> courses = new ArrayList<>();

					// Copies every course except those whose code matches ignoring case, then
					// refills the same list, since removing while iterating over it would throw
					// ConcurrentModificationException.
					for (Course item : mCareer.courses) {
						if (!item.codice.equalsIgnoreCase(course.codice))
							courses.add(item);
					}

					mCareer.courses.clear();
					mCareer.courses.addAll(courses);

					bindView();
				}
			}
		}, mUser.getMatricola(), course.codice, course.codiceCorsoDiLaurea, Utils.getUsernameFromShared(mActivity));
	}

	// ----------------------------------------------------------------------
	// Local Variable
	// ----------------------------------------------------------------------

	MaterialDialog dialog;

	/**
	 * Results of the current-year pass, later extended with the previous-year results.
	 */
	private ArrayList<CourseSearch> searchResults;

	/**
	 * Overwritten in onResume before any request is sent.
	 */
	private int mCounter = 2;
	private CourseSearchInterface mCallback = null;
	/**
	 * Year of the first search pass; set in onSearch and cleared once the previous-year request is
	 * sent or the search ends, and exec will not dismiss the dialog while it is set.
	 */
	private String aac = null;

	// ----------------------------------------------------------------------
	// Local Class
	// ----------------------------------------------------------------------

	private class OnSeatSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (position > -1) {
				Seat seat = mSeatList.get(position);

				// The faculty is reset only when the seat really changes, so reopening the dialog
				// on the same seat keeps the preselected faculty.
				boolean changeFaculty = !mFilterData.sedeDid.equalsIgnoreCase(seat.codSede);

				// codSede receives the seat description while sedeDid receives the seat code; both
				// are sent with each search.
				mFilterData.codSede = seat.descrSede;
				mFilterData.sedeDid = seat.codSede;

				mFacultyLabels.clear();
				mFacultyLabels.addAll(Seat.getFacultyDescrBySeat(mSeatList, mFilterData.sedeDid));

				if (changeFaculty)
					mSpinnerFaculty.setSelection(0);

				mFacultyAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do Nothing
		}
	}

	private class OnFacultySelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (position > -1) {
				// Maps the spinner position back to a faculty code within the currently selected
				// seat.
				mFilterData.codFacolta = Seat.getFacultyCodeByPosition(mSeatList, mFilterData.sedeDid, position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// Do Nothing
		}
	}

	// ----------------------------------------------------------------------
	// Event Bus
	// ----------------------------------------------------------------------

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final OnCourseSelected onCourseSelected) {
		// Removal happens only after the user confirms in the dialog.
		if (onCourseSelected.course != null) {
			dialog = Utils.createMaterialDialog(mActivity, getString(R.string.COURSES_SEARCH_remove_dialog_title), getString(R.string.COURSES_SEARCH_remove_dialog_content), getString(R.string.yes), getString(R.string.no), new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					super.onPositive(dialog);
					onRemoveCourse(onCourseSelected.course);
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					super.onNegative(dialog);
				}
			}).show();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(OnShowCourseDetail onShowCourseDetail) {
		Course course = onShowCourseDetail.course;

		if (course != null) {
			// A course with no teachers does not open the detail view.
			if (course.teachers.size() == 0)
				return;

			mCallback.showCourseDetail(onShowCourseDetail.course);
		}
	}

	// ----------------------------------------------------------------------
	// Closure Method
	// ----------------------------------------------------------------------
	@Override
	public void exec(Object result) {
		// Every response lands here. Example: resume with no cached seats sets mCounter to 2, the
		// favourites reply drops it to 1 and the seat reply to 0, which dismisses the dialog when
		// no search is pending.
		mCounter--;

		if (aac == null && mCounter <= 0)
			doDismiss();

		if (result != null && result instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) result;

			// The response type is told apart by which key is present; the career key is checked
			// first.
			JSONObject careerJsonObject = jsonObject.optJSONObject("Carriera");
			Object courseJsonObject = jsonObject.opt("Offerta_Response");
			JSONObject seatJsonObject = jsonObject.optJSONObject("Sedi");

			if (careerJsonObject != null) {
				mCareer = new Career(careerJsonObject);

				if (mCareer.courses.size() == 0) {
					EventBus.getDefault().post(new ErrorEvent(getString(R.string.COURSES_SEARCH_no_data_found)));
				}

				bindView();
			} else if (seatJsonObject != null) {
				// Stores the raw seat JSON in shared values under "sedi" before parsing it.
				Utils.setSharedValue(mContext, "CACHE_SHARED", "sedi", seatJsonObject.toString());
				mSeatList = TWRSeatListRequest.parseFullJsonResponse(seatJsonObject);
			} else if (courseJsonObject != null && (courseJsonObject instanceof JSONObject || (courseJsonObject instanceof String && ((String) courseJsonObject).isEmpty()))) {
				// aac still equal to the current year means this is the first pass: keep its
				// results and query the previous year, so current year N is followed by N - 1.
				if (aac != null && aac.equals(mUser.getAac().split("/")[0])) {

					if (courseJsonObject instanceof JSONObject)
						searchResults = TWRCourseSearchRequest.parseJsonResponse((JSONObject) courseJsonObject);

					// Repeat the search on the previous academic year
					int previousAac = Integer.valueOf(aac) - 1;
					// Cleared before the second request so its response takes the else branch and
					// merges.
					aac = null;
					new TWRCourseSearchRequest(getActivity()).run(this, mFilterData.codSede, String.valueOf(previousAac), mFilterData.codFacolta, mFilterData.sedeDid, mUser.getMatricola(), Utils.getUsernameFromShared(mActivity), mFilterData.courseName, mFilterData.teacherName);
				} else {
					// Second pass: close the dialog, merge the results, then report either no data
					// or the combined list.
					doDismiss();

					if (courseJsonObject instanceof JSONObject)
						searchResults.addAll(TWRCourseSearchRequest.parseJsonResponse((JSONObject) courseJsonObject));

					if (searchResults.size() == 0) {
						EventBus.getDefault().post(new ErrorEvent(getString(R.string.COURSES_SEARCH_no_data_found_with_filters)));
					} else {
						mCallback.showSearchResults(searchResults, mFilterData, mSeatList);
					}
				}

			} else if (courseJsonObject != null && courseJsonObject instanceof String) {
				// Any other string ends the search with the no-results message.
				aac = null;
				doDismiss();
				EventBus.getDefault().post(new ErrorEvent(getString(R.string.COURSES_SEARCH_no_data_found_with_filters)));
			}
		} else if (aac != null) {
			aac = null;
			doDismiss();
		}
	}

	/**
	 * A failing dismissal, including one on a null dialog, is logged rather than thrown.
	 */
	private void doDismiss() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			logError(e);
			Log.e(mContext.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
		}
	}

	// ----------------------------------------------------------------------
	// Click Listener
	// ----------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.openFilter) {
			// With autoDismiss(false) the positive button leaves the dialog open after a
			// validation error, so each button dismisses it itself.
			MaterialDialog.Builder builder = Utils.createMaterialDialog(mActivity, null, R.layout.dialog_favorite_course_filters, getString(R.string.send), getString(R.string.close_button_text), new MaterialDialog.ButtonCallback() {
				@Override
				public void onPositive(MaterialDialog dialog) {
					super.onPositive(dialog);

					try {
						View view = dialog.getCustomView();
						AppCompatEditText editCourseName = (AppCompatEditText) view.findViewById(R.id.editCourseName);
						AppCompatEditText editTeacherName = (AppCompatEditText) view.findViewById(R.id.editTeacherName);

						mFilterData.courseName = editCourseName.getText().toString();
						mFilterData.teacherName = editTeacherName.getText().toString();

						// At least one of course name or teacher name is required before
						// searching.
						if (TextUtils.isEmpty(mFilterData.courseName) && TextUtils.isEmpty(mFilterData.teacherName)) {
							editCourseName.setError(getString(R.string.ERROR_COURSE_SEARCH_empty));
							editTeacherName.setError(getString(R.string.ERROR_COURSE_SEARCH_empty));
						} else {
							dialog.dismiss();
							onSearch();
						}
					} catch (Exception e) {
						Log.e(mContext.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
					}
				}

				@Override
				public void onNegative(MaterialDialog dialog) {
					super.onNegative(dialog);
					dialog.dismiss();
				}
			});

			builder.positiveColorRes(R.color.colorText)
					.negativeColorRes(R.color.redButton)
					.buttonsGravity(GravityEnum.CENTER)
					.btnStackedGravity(GravityEnum.CENTER)
					.autoDismiss(false);

			dialog = builder.show();

			View view = dialog.getCustomView();

			AppCompatSpinner mSpinnerSeat = (AppCompatSpinner) view.findViewById(R.id.spinnerSeat);
			mSpinnerFaculty = (AppCompatSpinner) view.findViewById(R.id.spinnerFaculty);
			AppCompatEditText editCourseName = (AppCompatEditText) view.findViewById(R.id.editCourseName);

			editCourseName.setText(mFilterData.courseName);

			// Labels are refilled for the current seat before the default positions are computed.
			mFacultyLabels.clear();
			mFacultyLabels.addAll(Seat.getFacultyDescrBySeat(mSeatList, mFilterData.sedeDid));

			int positionDefaultSelectedSeat = getPositionOfDefaultSeatSelection();
			int positionDefaultSelectedFaculty = getPositionOfDefaultFacultySelection();

			ArrayAdapter<String> seatString = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, Seat.returnListOfStringByField(mSeatList, "descrSedeLong"));
			seatString.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			mSpinnerSeat.setAdapter(seatString);
			mSpinnerSeat.setOnItemSelectedListener(new OnSeatSelectedListener());
			mSpinnerSeat.setSelection(positionDefaultSelectedSeat);

			mSpinnerFaculty.setAdapter(mFacultyAdapter);
			mFacultyAdapter.notifyDataSetChanged();
			mSpinnerFaculty.setOnItemSelectedListener(new OnFacultySelectedListener());
			mSpinnerFaculty.setSelection(positionDefaultSelectedFaculty);
		}
	}
}
