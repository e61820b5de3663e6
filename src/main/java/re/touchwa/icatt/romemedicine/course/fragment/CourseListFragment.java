/*
 * Shows the user's exams grouped by course year in a RecyclerView. If a Teacher arrives in the
 * arguments, only that teacher's exam is listed. Otherwise the exams come from the JSON cached
 * under "ESAME". A TWRRetrieveExamsRequest is run instead when the reload flag is set or nothing
 * is cached; its reply comes back through exec, which stores it and parses it. Each path refills
 * mExams and calls bindView, which regroups the exams by year and sets a new adapter. mExams and
 * mTeacher are saved to and restored from the instance state bundle.
 */
package re.touchwa.icatt.romemedicine.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Career;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.romemedicine.course.adapters.CourseListAdapter;
import re.touchwa.icatt.romemedicine.course.items.CourseParentItem;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExamsRequest;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.TWRLog;
import re.touchwa.icatt.util.Utils;

public class CourseListFragment extends TWRFragment implements Closure {

    /**
     * Progress dialog for the running exam request. retrieveExam creates it before the request
     * starts, so exec can dismiss it.
     */
    MaterialDialog dialog;
    Career mCareer = null;
    /**
     * Exams the list is built from. Each data path clears it and then refills it. onViewCreated
     * may replace it with the saved copy.
     */
    private ArrayList<Exam> mExams = new ArrayList<>();
    /**
     * When non-null, the fragment shows only this teacher's exam and never runs the request.
     */
    private Teacher mTeacher = null;


    public CourseListFragment() {

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onViewCreated reads back after recreation.
        outState.putSerializable("STATE_ARRAY_LIST", mExams);
        outState.putSerializable("BUNDLE_TEACHER", mTeacher);
    }


    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // A missing or null entry leaves mTeacher as it was.
            Serializable serializable = args.getSerializable("BUNDLE_TEACHER");
            if (serializable != null) {
                mTeacher = (Teacher) serializable;
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mTeacher == null) {
            //comportamento standard dell'onResume()
            if (CacheManager.getInstance(mContext).isCourseListToReload()) {
                // The flag is cleared before the request starts, so it stays cleared even if the
                // request fails.
                Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", false);
                retrieveExam();
            } else {
                // exec stores each response as a string under this same "ESAME" key.
                JSONObject json = CacheManager.getInstance(mContext).retrieveJson("ESAME");
                if (json != null) {
                    mExams.clear();
                    mExams.addAll(TWRRetrieveExamsRequest.parseRequestResponse(json));
                    try {
                        // Any exception while binding is logged and the list is left as it was.
                        bindView();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    retrieveExam();
                }
            }
        } else {
            // In teacher mode the list holds at most one exam; a teacher with no exam gives an
            // empty list.
            mExams.clear();
            Exam exam = mTeacher.exam;
            if (exam != null) {
                mExams.add(exam);
            }
            try {
                bindView();
            } catch (Exception e) {
                logError(e);
            }
        }
    }


    private void retrieveExam() {
        // Closes an earlier dialog so only one is showing; a failure to dismiss it is logged.
        if (dialog != null) try { dialog.dismiss(); } catch (Exception exception) { logError(exception); }
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

        TWRBaseRequest examRequest = new TWRRetrieveExamsRequest(getActivity());
        // This fragment is the Closure, so the reply is delivered to exec.
        examRequest.run(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rome_course_list, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreate and before onResume, so onResume works on the restored exams
        // and teacher. Only the keys actually present are restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.get("STATE_ARRAY_LIST") != null) {
                mExams = (ArrayList<Exam>) savedInstanceState.getSerializable("STATE_ARRAY_LIST");
            }
            if (savedInstanceState.get("BUNDLE_TEACHER") != null) {
                mTeacher = (Teacher) savedInstanceState.getSerializable("BUNDLE_TEACHER");
            }
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Needs the fragment's view to exist. Each call sets a fresh adapter and layout manager, so
     * calling it again rebuilds the whole list.
     */
    private void bindView() throws Exception {
        View inflatedView = this.getView();
        ArrayList<CourseParentItem> parentItems = prepareDataForView();

        RecyclerView recyclerView = (RecyclerView) inflatedView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new CourseListAdapter(mActivity, parentItems));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }


    private ArrayList<CourseParentItem> prepareDataForView() {
        ArrayList<CourseParentItem> parentItems = new ArrayList<>();
        int annoCorso;
        try {
            annoCorso = Integer.parseInt(mUser.getAnnoCorso());
        } catch (Exception e) {
            TWRLog.d("Unable to parse user.annoCorso");
            logError(e);
            // -1 stands in when the user's course year can't be parsed; the expansion check below
            // compares against it.
            annoCorso = -1;
        }
        // SparseArray keeps its keys in ascending order, so the groups appear by increasing year.
        // For example, keys 1, 2, 3 give three headers; if annoCorso is 2, only the second group
        // starts expanded.
        SparseArray<ArrayList<Exam>> exams = TWRRetrieveExamsRequest.getOrderedListOfYears(mExams);
        for (int i = 0; i < exams.size(); i++) {
            int key = exams.keyAt(i);
            ArrayList<Exam> items = exams.get(key);
            parentItems.add(new CourseParentItem(String.format(getString(R.string.COURSES_course_year), key), items));
            // Only the group's first exam is compared with the user's course year.
            if (items.size() > 0 && items.get(0).anno_corso == annoCorso) {
                parentItems.get(parentItems.size() - 1).setInitiallyExpandend(true);
            }
        }
        return parentItems;
    }


    @Override
    public void exec(Object obj) {
        // Dismissed before the result is checked, so the dialog also closes when the reply is not
        // JSON.
        dialog.dismiss();
        if (obj != null && obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            mExams.clear();
            // Saved as a string so later resumes can build the list without a new request.
            Utils.setSharedValue(mContext, "CACHE_SHARED", "ESAME", json.toString());
            mExams.addAll(TWRRetrieveExamsRequest.parseRequestResponse(json));
            try {
                bindView();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

}
