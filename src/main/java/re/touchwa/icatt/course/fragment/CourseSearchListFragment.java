/*
 * Shows course search results in a list, lets the user narrow the search by seat, faculty, course
 * name and teacher name in a filter dialog, and saves a chosen course after a confirmation.
 * Results, filter and seat list arrive through the arguments bundle and are kept across recreation
 * through the saved instance state. A search sends two requests that answer through this
 * fragment's exec callback: one for the user's current academic year and one for the year before.
 * Both answers are merged into mCourseSearches, and bindView copies them into the list the
 * RecyclerView adapter displays. The spinner listeners write the chosen seat and faculty into
 * mFilterData, which the requests then read. One dialog field is reused for the filter,
 * confirmation and progress dialogs, so a later dismiss closes whichever of them was shown last.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dynatrace.android.callback.Callback;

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
import re.touchwa.icatt.course.adapters.CourseSearchListAdapter;
import re.touchwa.icatt.course.events.OnCourseSearchSelected;
import re.touchwa.icatt.course.models.CourseSearch;
import re.touchwa.icatt.course.models.FilterData;
import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.requests.TWRCourseSearchRequest;
import re.touchwa.icatt.requests.TWRSaveCourseRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

/**
 * Search course fragment
 */
public class CourseSearchListFragment extends TWRFragment implements Closure, View.OnClickListener {
    /**
     * Current filter criteria. It is created in onViewCreated from the user's seat and faculty
     * codes when neither the arguments nor the saved state supplied one. The filter dialog and
     * spinners then edit it, and every search request reads it.
     */
    private FilterData mFilterData = null;
    private CourseSearchListAdapter mAdapter;
    /**
     * Results of the last search. The first response of a search replaces this list and the second
     * appends to it, and bindView copies it into mList.
     */
    private ArrayList<CourseSearch> mCourseSearches = new ArrayList<>();
    private ArrayList<Seat> mSeatList = new ArrayList<>();
    /**
     * Backing list of mFacultyAdapter. It is cleared and refilled in place, so the spinner shows a
     * new seat's faculties once notifyDataSetChanged is called.
     */
    private ArrayList<String> mFacultyLabels = new ArrayList<>();
    private ArrayAdapter<String> mFacultyAdapter = null;
    /**
     * Academic year text sent with the first request of a search. While it is non-null and equal
     * to the user's current year, exec treats the next response as the first of the pair, and exec
     * clears it before sending the second request.
     */
    private String aac = null;
    /**
     * List passed to the RecyclerView adapter in onViewCreated. It is refilled in place rather
     * than reassigned, so it stays the same instance the adapter was given.
     */
    private ArrayList<CourseSearch> mList = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys are the ones onViewCreated reads back, so any new saved value needs a
        // matching read there.
        outState.putSerializable("STATE_FILTER_DATA", mFilterData);
        outState.putSerializable("STATE_ARRAY_LIST", mCourseSearches);
        outState.putSerializable("STATE_SEAT_LIST", mSeatList);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A key missing from the bundle leaves the matching field null, which replaces the empty
        // default list.
        mCourseSearches = (ArrayList<CourseSearch>) bundle.getSerializable("BUNDLE_LIST");
        mFilterData = (FilterData) bundle.getSerializable("BUNDLE_FILTER_DATA");
        mSeatList = (ArrayList<Seat>) bundle.getSerializable("BUNDLE_SEAT_LIST");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUser runs here, before onViewCreated and the requests that read mUser.
        initUser();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_course_list, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Saved state, when present, overrides what setArguments supplied. Each key is read only
        // when it was stored, so an absent key keeps the argument value.
        if (savedInstanceState != null) {
            if (savedInstanceState.get("STATE_FILTER_DATA") != null)
                this.mFilterData = (FilterData) savedInstanceState.getSerializable("STATE_FILTER_DATA");
            if (savedInstanceState.get("STATE_ARRAY_LIST") != null)
                this.mCourseSearches = (ArrayList<CourseSearch>) savedInstanceState.getSerializable("STATE_ARRAY_LIST");
            if (savedInstanceState.get("STATE_SEAT_LIST") != null)
                this.mSeatList = (ArrayList<Seat>) savedInstanceState.getSerializable("STATE_SEAT_LIST");
        }

        // Defaults the filter to the user's own seat and faculty codes.
        if (mFilterData == null)
            mFilterData = new FilterData(mUser.getCodSede(), mUser.getCodFacolta());

        TextView openFilterView = (TextView) v.findViewById(R.id.openFilter);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        // The adapter is created before bindView is called, because bindView notifies mAdapter.
        recyclerView.setAdapter(mAdapter = new CourseSearchListAdapter(this.mActivity, mList));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
        openFilterView.setOnClickListener(this);

        this.bindView();

        // This adapter wraps mFacultyLabels itself, which stays empty until the filter dialog
        // fills it.
        this.mFacultyAdapter = new ArrayAdapter<>(this.mActivity, android.R.layout.simple_spinner_item, this.mFacultyLabels);
        this.mFacultyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bindView() {
        // Refills the adapter's list from mCourseSearches and notifies the adapter. It runs after
        // the view is set up and after each search response.
        this.mList.clear();
        this.mList.addAll(this.prepareDataForView());
        this.mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns a shallow copy of mCourseSearches in the same order, and bindView shows exactly this
     * copy.
     */
    private ArrayList<CourseSearch> prepareDataForView() {
        ArrayList<CourseSearch> list = new ArrayList<>();
        list.addAll(this.mCourseSearches);
        return list;
    }

    /**
     * Returns the index of the seat whose code equals the filter's sedeDid, ignoring case. For
     * seat codes A, B, C and sedeDid "b" the result is 1, while no match or no filter gives 0.
     */
    private int getPositionOfDefaultSeatSelection() {
        // Seat/ Sede
        if (this.mFilterData == null)
            return 0;

        for (int i = 0; i < this.mSeatList.size(); i++) {
            if (this.mSeatList.get(i).codSede.equalsIgnoreCase(this.mFilterData.sedeDid))
                return i;
        }

        return 0;
    }

    /**
     * Finds the seat matching sedeDid, then returns the index within that seat's faculties whose
     * COD_FACOLTA, as text, equals the filter's codFacolta ignoring case. With no match it falls
     * back to 0, the first faculty.
     */
    private int getPositionOfDefaultFacultySelection() {
        // Faculty of the selected seat
        if (this.mFilterData == null)
            return 0;

        for (int i = 0; i < this.mSeatList.size(); i++) {
            Seat s = this.mSeatList.get(i);
            if (s.codSede.equalsIgnoreCase(this.mFilterData.sedeDid)) {
                for (int j = 0; j < s.faculties.size(); j++) {
                    if (String.valueOf(s.faculties.get(j).COD_FACOLTA).equalsIgnoreCase(this.mFilterData.codFacolta))
                        return j;
                }
            }
        }
        return 0;
    }

    /**
     * Starts the first of the two yearly requests; the response comes back through exec.
     */
    private void onSearch() {
        dialog = Utils.createProgressDialog(getActivity(), null,
                getString(R.string.loading_data)).show();
        // Keeps only the text before the first slash of the user's academic year, which is the
        // same value sent below, so exec can recognise the response to this request.
        aac = this.mUser.getAac().split("/")[0];
        new TWRCourseSearchRequest(getActivity()).run(CourseSearchListFragment.this, this.mFilterData.codSede,
                this.mUser.getAac().split("/")[0],
                this.mFilterData.codFacolta,
                this.mFilterData.sedeDid,
                this.mUser.getMatricola(),
                Utils.getUsernameFromShared(mActivity),
                this.mFilterData.courseName,
                this.mFilterData.teacherName);
    }

    /**
     * Shows a progress dialog and sends the selected course, with the user's identifiers and
     * language, to the save request. Its own callback closes the dialog and shows a success
     * snackbar only when the reply is a JSONObject.
     */
    private void onSaveCourse(final CourseSearch courseSearch) {
        dialog = Utils.createProgressDialog(getActivity(), null,
                getString(R.string.loading_data)).show();
        new TWRSaveCourseRequest(getActivity()).run(new Closure() {
            @Override
            public void exec(Object data) {
                // A failure to dismiss is ignored, so the success message is still shown.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (data instanceof JSONObject) {
                    Utils.createSnackBar((TWRActivity) getActivity(), mContext.getString(R.string.SUCCESS_course_correctly_saved));
                }
            }
        }, this.mUser.getMatricola(), courseSearch.codInsegnamento,
                String.valueOf(courseSearch.annoAccademico),
                this.mUser.getCodSede(),
                courseSearch.tipo,
                courseSearch.docDocente,
                courseSearch.nomeDocente,
                courseSearch.cognomeDocente,
                courseSearch.insegnamento,
                courseSearch.codiceCorsoLaurea,
                courseSearch.descrizioneCorsoLaurea,
                this.mUser.getCognome(),
                Utils.getLanguageCode(),
                Utils.getUsernameFromShared(this.mActivity)
        );
    }

    /**
     * Handled on the main thread because it builds and shows a dialog. An event without a course
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnCourseSearchSelected event) {
        if (event.courseSearch != null) {
            dialog = Utils.createMaterialDialog(this.mActivity, this.getString(R.string.COURSES_SEARCH_save_dialog_title),
                    this.getString(R.string.COURSES_SEARCH_save_dialog_content),
                    this.getString(R.string.yes),
                    this.getString(R.string.no),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // Saving starts only from the positive button; the negative button
                            // just closes the confirmation.
                            onSaveCourse(event.courseSearch);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                        }
                    }).show();
        }
    }

    /**
     * Execute the closure
     *
     * @param data Object to pass to the closure
     */
    @Override
    public void exec(Object data) {
        // Handles both responses of a search. It expects a JSONObject whose "Offerta_Response" is
        // either a JSONObject of results or an empty string meaning no rows.
        if (data != null)
            if (data instanceof JSONObject) {
                Object object = ((JSONObject) data).opt("Offerta_Response");
                if (object instanceof JSONObject || (object instanceof String && ((String) object).isEmpty()) == true) {
                    // The first response is recognised because aac still holds the current year.
                    // The second response finds aac null and takes the else branch.
                    if (aac != null && aac.equals(mUser.getAac().split("/")[0])) {
                        // An empty first response leaves an empty list, not the previous search's rows.
                        this.mCourseSearches = object instanceof JSONObject
                                ? TWRCourseSearchRequest.parseJsonResponse((JSONObject) object) : new ArrayList<CourseSearch>();
                        // Also search the previous academic year
                        int aac = Integer.valueOf(this.aac) - 1;
                        // Clearing the field before the second request makes its response take the
                        // appending branch. The local year computed above is the field's number
                        // minus one, so for "N" the second request asks for N-1.
                        this.aac = null;
                        // Sends the same filter and user values as onSearch, changing only the
                        // year. The progress dialog stays open until this response arrives.
                        new TWRCourseSearchRequest(getActivity())
                                .run(CourseSearchListFragment.this,
                                        mFilterData.codSede,
                                        String.valueOf(aac),
                                        mFilterData.codFacolta,
                                        mFilterData.sedeDid,
                                        mUser.getMatricola(),
                                        Utils.getUsernameFromShared(mActivity),
                                        this.mFilterData.courseName,
                                        this.mFilterData.teacherName
                                );
                    } else {
                        // The second response closes the progress dialog and appends its rows, if
                        // any, after those of the current year.
                        doDismiss();
                        if (object instanceof JSONObject) {
                            mCourseSearches.addAll(TWRCourseSearchRequest.parseJsonResponse((JSONObject) object));
                        }
                    }

                    // Runs after both responses, so the current year's rows appear while the
                    // previous year is still loading.
                    this.bindView();
                    return;
                }
                // A non-empty string under the key is reported as no results for these filters
                // through an ErrorEvent. A missing key or any other value type posts nothing.
                if (object instanceof String) {
                    EventBus.getDefault().post(new ErrorEvent(this.getString(R.string.COURSES_SEARCH_no_data_found_with_filters)));
                }
            } else {
                // A reply that is not a JSONObject posts the same error. Null data skips both
                // branches and only closes the dialog.
                EventBus.getDefault().post(new ErrorEvent(this.getString(R.string.COURSES_SEARCH_no_data_found_with_filters)));
            }
        // Reached on every path that does not bind results, so the progress dialog also closes on
        // failure.
        doDismiss();
    }

    /**
     * Closes whatever dialog the shared field holds. Any failure, including a null field, is
     * logged instead of thrown.
     */
    private void doDismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(mContext.getClass().getSimpleName(), ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Shared by the filter, confirmation and progress dialogs. Each show replaces it, so doDismiss
     * closes only the dialog shown last.
     */
    MaterialDialog dialog;
    /**
     * Assigned each time the filter dialog opens; the seat listener resets its selection when the
     * seat changes.
     */
    AppCompatSpinner mSpinnerFaculty;

    /**
     * On click of the open filters
     *
     * @param view Clicked element
     */
    @Override
    public void onClick(View view) {
        // The enter and exit calls are paired through the finally block, so exit runs even if
        // building the dialog throws.
        Callback.onClick_enter(view);
        try {
            switch (view.getId()) {
                case R.id.openFilter:
                    // Because autoDismiss is turned off below, each button closes the dialog
                    // itself, and a failed check on the positive button leaves the dialog open.
                    MaterialDialog.Builder builder = Utils.createMaterialDialog(this.mActivity, null, R.layout.dialog_favorite_course_filters, this.getString(R.string.send), this.getString(R.string.close_button_text), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(final MaterialDialog dialog) {
                            super.onPositive(dialog);
                            try {
                                View v = dialog.getCustomView();
                                final AppCompatEditText editCourseName = (AppCompatEditText) v.findViewById(R.id.editCourseName);
                                final AppCompatEditText editTeacherName = (AppCompatEditText) v.findViewById(R.id.editTeacherName);

                                mFilterData.courseName = editCourseName.getText().toString();
                                mFilterData.teacherName = editTeacherName.getText().toString();

                                // At least one of course name and teacher name is required. If
                                // both are empty, both fields show an error and no search is sent.
                                if (TextUtils.isEmpty(mFilterData.courseName) && TextUtils.isEmpty(mFilterData.teacherName)) {
                                    editCourseName.setError(getString(R.string.ERROR_COURSE_SEARCH_empty));
                                    editTeacherName.setError(getString(R.string.ERROR_COURSE_SEARCH_empty));
                                } else {
                                    // The filter dialog is dismissed before onSearch replaces the
                                    // shared dialog field with the progress dialog.
                                    dialog.dismiss();
                                    onSearch();
                                }

                            } catch (Exception e) {
                                logError(e);
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            dialog.dismiss();
                        }
                    });


                    dialog = builder
                            .positiveColorRes(R.color.colorText)
                            .negativeColorRes(R.color.redButton)
                            .buttonsGravity(GravityEnum.CENTER)
                            .btnStackedGravity(GravityEnum.CENTER)
                            .autoDismiss(false)
                            .show();


                    // The custom view is read from the dialog after show, and the fields and
                    // spinners are looked up in it here.
                    final View v = dialog.getCustomView();
                    final AppCompatSpinner spinnerSeat = (AppCompatSpinner)
                            v.findViewById(R.id.spinnerSeat);


                    this.mSpinnerFaculty = (AppCompatSpinner)
                            v.findViewById(R.id.spinnerFaculty);


                    final AppCompatEditText editCourseName = (AppCompatEditText)
                            v.findViewById(R.id.editCourseName);
                    // Pre-fills the course name from the last filter.
                    editCourseName.setText(this.mFilterData.courseName);


                    // The faculty labels are refilled for the filter's current seat before the
                    // spinners receive their selections.
                    this.mFacultyLabels.clear();
                    this.mFacultyLabels.addAll(Seat.getFacultyDescrBySeat(this.mSeatList, this.mFilterData.sedeDid));

                    // Both positions are computed from mFilterData before either listener is
                    // attached and can change it.
                    int positionSeat = getPositionOfDefaultSeatSelection();
                    int positionFaculty = getPositionOfDefaultFacultySelection();

                    // Seats spinner
                    ArrayAdapter adapterSeat = new ArrayAdapter(this.mActivity,
                            android.R.layout.simple_spinner_item,
                            Seat.returnListOfStringByField(this.mSeatList, "descrSedeLong"));

                    adapterSeat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerSeat.setAdapter(adapterSeat);
                    // The listener is attached before setSelection, so any selection it receives
                    // writes the seat back into mFilterData.
                    spinnerSeat.setOnItemSelectedListener(new OnSeatSelectedListener());
                    spinnerSeat.setSelection(positionSeat);

                    // Notify faculties spinner
                    this.mFacultyAdapter.notifyDataSetChanged();
                    this.mSpinnerFaculty.setAdapter(this.mFacultyAdapter);
                    this.mSpinnerFaculty.setOnItemSelectedListener(new OnFacultySelectedListener());
                    this.mSpinnerFaculty.setSelection(positionFaculty);


                    break;
            }
        } finally {
            Callback.onClick_exit();
        }
    }

    /**
     * Listener on seat selected
     */
    private class OnSeatSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            Callback.onItemSelected_enter(view, position);
            try {
                // Negative positions are ignored; any other position indexes mSeatList directly.
                if (position > -1) {
                    Seat s = mSeatList.get(position);
                    // Computed before sedeDid is overwritten, because it compares the old seat
                    // with the new one.
                    boolean changed = !mFilterData.sedeDid.equalsIgnoreCase(s.codSede);
                    // codSede receives the seat's descrSede and sedeDid receives its codSede, and
                    // onSearch sends both.
                    mFilterData.codSede = s.descrSede;
                    mFilterData.sedeDid = s.codSede;

                    mFacultyLabels.clear();
                    mFacultyLabels.addAll(Seat.getFacultyDescrBySeat(mSeatList, mFilterData.sedeDid));

                    // Only a real seat change resets the faculty choice to the first entry, so
                    // reselecting the same seat keeps the current faculty.
                    if (changed) {
                        mSpinnerFaculty.setSelection(0);
                    }
                    mFacultyAdapter.notifyDataSetChanged();
                }
            } finally {
                Callback.onItemSelected_exit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Listener on faculty selected
     */
    private class OnFacultySelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            Callback.onItemSelected_enter(view, position);
            try {
                if (position > -1) {
                    // The position is taken within the faculties of the seat named by sedeDid, so
                    // it depends on the seat listener having set sedeDid first.
                    mFilterData.codFacolta = Seat.getFacultyCodeByPosition(mSeatList, mFilterData.sedeDid, position);
                }
            } finally {
                Callback.onItemSelected_exit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
