/*
 * Shows one tab of a course's detail. mPosition picks the tab: 0 for warnings, 1 for lessons and
 * exercises, 2 for exam sessions. onViewCreated builds one parameter array from the user, exam and
 * teacher. It then creates that tab's requests, keyed by their class simple names, and starts them
 * all after a 100 ms delay. Each JSON reply is routed by its "tag" to a Teacher decorate method
 * and its entry is removed; a non-JSON reply is counted as failed. Once the entries left are no
 * more than the failures, the tab's adapter is built from the lists gathered on mTeacher. The
 * warnings tab also posts its count on EventBus.
 */
package re.touchwa.icatt.romemedicine.course.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.course.adapters.LessonsAdapter;
import re.touchwa.icatt.course.adapters.WarningsAdapter;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.romemedicine.course.adapters.AppealsAdapter;
import re.touchwa.icatt.romemedicine.course.events.NotifyWarningsCount;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.models.TimeAppeal;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveAppealsRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExercisesRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveLessonsRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveRoomChangesRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveWarningExtraClassRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveWarningPostponedRequest;
import re.touchwa.icatt.util.Closure;

public class RomeCourseDetailListViewFragment extends TWRFragment implements Closure {

    private ListView listView;
    private Exam mExam;
    private Teacher mTeacher;
    /**
     * Tab index read from the "POSITION" argument; the default 0 selects the warnings tab.
     */
    private int mPosition;
    /**
     * Kept so onDestroyView can cancel the delayed start.
     */
    private Runnable mRunnable = null;
    /**
     * Created with no arguments, so it posts to the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler();
    private ProgressBar mProgressBar;
    /**
     * Pending requests keyed by class simple name, which must match the "tag" in each reply. An
     * entry is removed when its JSON reply arrives.
     */
    private HashMap<String, TWRBaseRequest> mRequests = new HashMap();
    /**
     * Non-JSON replies since the current batch started. The runnable resets it.
     */
    private int mFailedRequests;


    public RomeCourseDetailListViewFragment() {

    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Lookup or cast failures here are swallowed, leaving mExam and mTeacher unchanged.
        try {
            mExam = (Exam) args.getSerializable("BUNDLE_EXAM");
            mTeacher = (Teacher) args.getSerializable("BUNDLE_TEACHER");
        } catch (Exception e) {
            //DO NOTHING
        }
        mPosition = args.getInt("POSITION", 0);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("BUNDLE_EXAM", mExam);
        outState.putSerializable("BUNDLE_TEACHER", mTeacher);
        outState.putSerializable("POSITION", mPosition);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mRetainInstance = false;
        super.onCreate(savedInstanceState);
        initUser();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rome_course_detail_list_view, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //---------------------------------
        //INITIALIZING VIEW
        //---------------------------------
        if (savedInstanceState != null && savedInstanceState.get("BUNDLE_EXAM") != null) {
            mExam = (Exam) savedInstanceState.getSerializable("BUNDLE_EXAM");
            mTeacher = (Teacher) savedInstanceState.getSerializable("BUNDLE_TEACHER");
        }
        String errorMessage;
        // Sets the text shown when the tab's list is empty. Positions other than 1 and 2 use the
        // warnings text.
        switch (mPosition) {
            case 2: {
                errorMessage = getString(R.string.COURSE_no_appeals);
            } break;
            case 1: {
                errorMessage = getString(R.string.COURSE_no_lessons);
            } break;
            default: {
                errorMessage = getString(R.string.COURSE_no_warnings);
            }
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        listView = (ListView) view.findViewById(R.id.listView);
        TextView emptyView = (TextView) view.findViewById(R.id.emptyView);
        emptyView.setText(errorMessage);
        // From here on mExam and mTeacher are dereferenced, so both must be set by arguments or
        // saved state.
        listView.setEmptyView(emptyView);

        //---------------------------------
        //SETUP RequestParamsForAllRequests
        //---------------------------------
        Object[] params = new Object[] {
            "RM",
            mUser.getAac().split("/")[0],
            mExam.nuovo_insegnamento_prec,
            mTeacher.codiceDocente,
            String.valueOf(mTeacher.annoAccademico),
            mUser.getCodSede(),
            mTeacher.codiceDocente,
        };

        //--------------------------------------------------
        //PREPARING REQUESTS
        //--------------------------------------------------

        switch (mPosition) {
            // Position 2 uses one request, position 1 two, and position 0 three. Any other
            // position leaves the map empty, so the runnable starts nothing and no adapter is set.
            case 2: {
                TWRBaseRequest request = new TWRRetrieveAppealsRequest(getActivity());
                // Every request gets the same array: the fixed "RM", the part of the user's Aac
                // before the first "/", the exam's previous teaching code, the teacher code, the
                // teacher's academic year as a string, the user's site code, and the teacher code
                // again.
                request.setParams(params);
                mRequests.put(TWRRetrieveAppealsRequest.class.getSimpleName(), request);
            } break;
            case 1: {
                TWRBaseRequest lessonsRequest = new TWRRetrieveLessonsRequest(getActivity());
                lessonsRequest.setParams(params);
                TWRBaseRequest exercisesRequest = new TWRRetrieveExercisesRequest(getActivity());
                exercisesRequest.setParams(params);
                mRequests.put(TWRRetrieveLessonsRequest.class.getSimpleName(), lessonsRequest);
                mRequests.put(TWRRetrieveExercisesRequest.class.getSimpleName(), exercisesRequest);
            } break;
            case 0: {
                //INITIALIZING REQUESTS for Warnings
                TWRBaseRequest roomChangesReq = new TWRRetrieveRoomChangesRequest(getActivity());
                roomChangesReq.setParams(params);

                TWRBaseRequest postponedReq = new TWRRetrieveWarningPostponedRequest(getActivity());
                postponedReq.setParams(params);

                TWRBaseRequest extraClassReq = new TWRRetrieveWarningExtraClassRequest(getActivity());
                extraClassReq.setParams(params);

                mRequests.put(TWRRetrieveRoomChangesRequest.class.getSimpleName(), roomChangesReq);
                mRequests.put(TWRRetrieveWarningPostponedRequest.class.getSimpleName(), postponedReq);
                mRequests.put(TWRRetrieveWarningExtraClassRequest.class.getSimpleName(), extraClassReq);
            }
        }
        //------------------------
        //PERFORMING REQUESTS
        //------------------------
        mRunnable = () -> {
            // Each reply comes back through exec. The list is built once every request has
            // answered.
            if (mRequests.size() > 0) {
                showLoading();
                // Reset before each batch, so failures from an earlier start aren't counted again.
                mFailedRequests = 0;
                for (TWRBaseRequest request: mRequests.values()) {
                    // Replies arrive in exec, which removes entries from this same map.
                    request.run(this);
                }
            }
        };
        // The start is delayed 100 ms; onDestroyView cancels it if the view goes first.
        mHandler.postDelayed(mRunnable, 100);
    }


    @Override
    public void onDestroyView() {
        if (mRunnable != null) {
            // Stops a start that is still pending, so no requests run for a destroyed view.
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroyView();
    }


    private void dismiss() {
        mProgressBar.setVisibility(View.GONE);
    }


    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }


    private void parseJsonResponse(@NonNull JSONObject json) {
        // The tag equals the request's class simple name. An unknown tag falls through every case
        // and changes nothing. Results build up on the shared mTeacher object.
        String tag = json.optString("tag");
        switch (tag) {
            //WARNINGS
            case "TWRRetrieveRoomChangesRequest": {
                mTeacher.decorateRoomChange(json);
            } break;
            case "TWRRetrieveWarningPostponedRequest": {
                mTeacher.decoratePostponed(json);
            } break;
            case "TWRRetrieveWarningExtraClassRequest": {
                mTeacher.decorateExtraClasses(json);
            } break;
            //LESSONS
            case "TWRRetrieveLessonsRequest": {
                mTeacher.decorateLessons(json);
            } break;
            case "TWRRetrieveExercisesRequest": {
                mTeacher.decorateExercises(json);
            } break;
            //APPEALS
            case "TWRRetrieveAppealsRequest": {
                mTeacher.decorateAppeals(json);
            } break;
        }
    }


    private void setWarningsAdapter() {
        // Flat list mixing header strings with items. The order is extra classes, then postponed,
        // then room changes, and a section with no items gets no header.
        ArrayList<Object> arrayList = new ArrayList<>();
        if (mTeacher.extraClasses.size() > 0) {
            // A header string added just before its items.
            arrayList.add(getString(R.string.COURSE_detail_extraordinary)); //HEADER
            arrayList.addAll(mTeacher.extraClasses);
        }
        if (mTeacher.postponed.size() > 0) {
            arrayList.add(getString(R.string.COURSE_detail_suspended));
            arrayList.addAll(mTeacher.postponed);
        }
        if (mTeacher.roomChanges.size() > 0) {
            arrayList.add(getString(R.string.COURSE_detail_exchange)); //HEADER
            arrayList.addAll(mTeacher.roomChanges);
        }

        //-----------------------------------------------------------------------------
        //NOTIFY WARNINGS COUNT
        //-----------------------------------------------------------------------------
        EventBus.getDefault().post(new NotifyWarningsCount(mTeacher.getWarningCount()));

        //-----------------------------------------------------------------------------
        //SETTING UP ADAPTER
        //-----------------------------------------------------------------------------
        WarningsAdapter adapter = new WarningsAdapter(mActivity, arrayList);
        // Clears any click listener, so the rows do nothing when tapped.
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }


    private void setLessonsAdapter() {
        // Lessons come before exercises, each led by a formatted header string when it has
        // entries.
        ArrayList<Object> items = new ArrayList<>();
        if (mTeacher.timeLessons.size() > 0) {
            // The header gets the academic year as the year plus the last two digits of the next
            // year. It also gets the day strings of the first and last entries, with their first
            // four characters cut off.
            items.add(String.format(getString(R.string.COURSE_detail_lessons_header),
                    String.format("%1$s/%2$s", String.valueOf(mTeacher.annoAccademico), String.valueOf(mTeacher.annoAccademico + 1).substring(2)),
                    mTeacher.timeLessons.first().giorno.substring(4), mTeacher.timeLessons.last().giorno.substring(4)));
            items.addAll(mTeacher.timeLessons);
        }
        if (mTeacher.timeExercises.size() > 0) {
            items.add(String.format(getString(R.string.COURSE_detail_exercises_header),
                    String.format("%1$s/%2$s", String.valueOf(mTeacher.annoAccademico), String.valueOf(mTeacher.annoAccademico + 1).substring(2)),
                    mTeacher.timeExercises.first().giorno.substring(4), mTeacher.timeExercises.last().giorno.substring(4)));
            items.addAll(mTeacher.timeExercises);
        }
        //-----------------------------------------------------------------------------
        //SETTING UP ADAPTER
        //-----------------------------------------------------------------------------
        LessonsAdapter adapter = new LessonsAdapter(mActivity, items);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }


    private void setAppealsAdapter() {
        // Stays empty when the teacher has no exam sessions, so the list's empty view shows.
        ArrayList<TimeAppeal> arrayList = new ArrayList<>();
        if (mTeacher.timeAppeals.size() > 0) {
            // A header row built from the generic session layout and inflated without a parent. It
            // shows the academic year, a divider, and no registration marker.
            View view =  LayoutInflater.from(getContext()).inflate(R.layout.list_appeal_generic_item, null);
            TextView emptyTextView = (TextView) view.findViewById(R.id.textView);
            emptyTextView.setText(String.format(getString(R.string.COURSES_appeal_year),
                    String.valueOf(mTeacher.annoAccademico), String.valueOf(mTeacher.annoAccademico + 1).substring(2)));
            emptyTextView.setTextColor(getResources().getColor(R.color.listItemTitle));
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.registeredView).setVisibility(View.GONE);
            // Added before setAdapter and marked not selectable.
            listView.addHeaderView(view, null, false);
            // Replaces the empty list with the sessions gathered from the teacher.
            arrayList = mTeacher.gatherAppeals();
        }

        //-----------------------------------------------------------------------------
        //SETTING UP ADAPTER
        //-----------------------------------------------------------------------------
        AppealsAdapter adapter = new AppealsAdapter(mActivity, arrayList);
        // Exam-session rows use no divider, unlike the other two tabs.
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
    }


    @Override
    public void exec(Object obj) {
        // Log tag, taken from the context's class, else the activity's class name, else a fixed
        // name.
        String name = mContext != null ? mContext.getClass().getCanonicalName() : mActivity != null ? mActivity.getLocalClassName() : "RomeCourseDetailListViewFragment";

        //-----------------------------------------------------------------------
        //MANAGING RESPONSE
        //-----------------------------------------------------------------------
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            String tag = json.optString("tag");
            // Only the entry matching the tag is removed. A reply with an unknown tag is still
            // parsed but removes nothing.
            if (mRequests.get(tag) != null) {
                mRequests.remove(tag);
            }
            parseJsonResponse(json);
        } else {
            // A non-JSON result only hides the progress bar and removes no entry, but it is
            // counted, so this tab's list is built once every request has answered.
            mFailedRequests++;
            try {
                dismiss();
            } catch (Exception e) {
                Log.e(name, ExceptionUtils.getStackTrace(e));
            }
        }

        //-----------------------------------------------------------------------
        //INSTANTIATING ADAPTER
        //-----------------------------------------------------------------------
        try {
            // Runs once the entries left are the failed ones. Errors while building the adapter
            // are logged, not rethrown.
            if (mRequests.size() <= mFailedRequests) {
                // Example with three warning requests: after two JSON replies, 1 entry is left and
                // there are 0 failures, so it waits. If the third reply fails, 1 <= 1 and the list
                // is built. If the third reply succeeds, 0 <= 0 and the list is built.
                dismiss();
                // Positions other than 0–2 build no adapter.
                switch (mPosition) {
                    case 2: {
                        setAppealsAdapter();
                    } break;
                    case 1: {
                        setLessonsAdapter();
                    } break;
                    case 0: {
                        setWarningsAdapter();
                    } break;
                }
            }
        } catch (Exception e) {
            Log.e(name, ExceptionUtils.getStackTrace(e));
        }
    }

}
