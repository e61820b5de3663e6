/*
 * Shows the user's courses as expandable sections, one per year, in a RecyclerView, optionally
 * limited to one teacher. onResume chooses a source for the career. It parses the cached
 * "Carriera" JSON when the teacher-list flag is set, or when cached JSON exists and no reload is
 * flagged. Otherwise it shows a progress dialog and runs TWRCourseListRequest with this fragment
 * as the Closure, and exec then parses the result, caches it and binds it. Expand and collapse
 * callbacks keep sectionExpanded current, so the same sections open again whenever the list is
 * rebuilt. The host must implement CourseListInterface, which receives search clicks.
 */
package re.touchwa.icatt.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.course.adapters.CourseListAdapter;
import re.touchwa.icatt.course.interfaces.CourseListInterface;
import re.touchwa.icatt.course.interfaces.CourseYearExpandedListener;
import re.touchwa.icatt.course.items.CourseParentItem;
import re.touchwa.icatt.models.Career;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseYear;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.requests.TWRCourseListRequest;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class CourseListFragment extends TWRFragment implements CourseYearExpandedListener, Closure {
    /**
     * Progress dialog shown during the request; exec dismisses it, and onResume dismisses any
     * earlier one before showing another.
     */
    MaterialDialog dialog;
    Career  mCareer = null;
    /**
     * When non-null, this limits the courses to this teacher and hides the search box.
     */
    Teacher mTeacher = null;
    private CourseListInterface mCallback = null;
    private CourseListAdapter   mAdapter;
    /**
     * Titles of the sections to open on the next rebuild: onYearExpanded adds a title without
     * checking for duplicates, and onYearCollapsed removes one occurrence.
     */
    private ArrayList<String>   sectionExpanded = new ArrayList<>();
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("CAREER", mCareer);
        outState.putSerializable("BUNDLE_TEACHER", mTeacher);
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // The teacher is replaced only when the bundle is present and holds a value under this
        // key.
        if (bundle != null)
            if (bundle.getSerializable("BUNDLE_TEACHER") != null)
                mTeacher = (Teacher) bundle.getSerializable("BUNDLE_TEACHER");
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onResume, which passes mUser to the course request.
        initUser();
    }


    @Override
    public void onResume() {
        super.onResume();

        boolean isFromTeacherList = CacheManager.getInstance(mContext).getIsFromTeacherList();
        JSONObject jsonObject = CacheManager.getInstance(mContext).retrieveJson("Carriera");
        // The teacher-list flag takes precedence over the reload flag; if no JSON is cached,
        // loadCarrieraFromShared does nothing.
        if (isFromTeacherList) {
            loadCarrieraFromShared(jsonObject);

        } else if (CacheManager.getInstance(mContext).isCourseListToReload() || jsonObject == null){
            // The reload flag is cleared before the request, so later resumes read the cache
            // unless the flag is set again.
            Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", false);


            if (dialog != null) try { dialog.dismiss(); } catch (Exception exception) { logError(exception); }
            dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
            // The response comes back through exec, which is this fragment's Closure method.
            new TWRCourseListRequest(getActivity()).run(this, mUser);

        } else {
            loadCarrieraFromShared(jsonObject);
        }
    }


            
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.get("BUNDLE_TEACHER") != null)
                mTeacher = (Teacher) savedInstanceState.getSerializable("BUNDLE_TEACHER");

            // A saved career is bound straight away, before the search setup below.
            if (savedInstanceState.get("CAREER") != null) {
                mCareer = (Career) savedInstanceState.getSerializable("CAREER");
                /** bind view **/
                try {
                    bindView();
                } catch (Exception ex) {
                    Logger.getLogger(mActivity.getLocalClassName()).log(Level.SEVERE, null, ex);
                }// end of bind view
            }
        }

        TextView courseSearch = (TextView) view.findViewById(R.id.courseSearch);
        // The search field's parent container is hidden, not just the field itself.
        if (mTeacher != null)
            ((ViewGroup)courseSearch.getParent()).setVisibility(View.GONE);
        
        courseSearch.setOnClickListener( v -> {
                // mCallback can be null between onDetach and the next onAttach.
                if (mCallback != null)
                    mCallback.onSearchClicked();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // check if context implements callbacks
        if (!(context instanceof CourseListInterface)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallback = (CourseListInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }
    
    
    /**
     * Throws when getView() returns null, and every caller catches and logs the exception. Each
     * call creates a new adapter and layout manager, and passes this fragment as the expansion
     * listener.
     */
    private void bindView() throws Exception {
        View view = getView();

        ArrayList<CourseParentItem> data = prepareDataForView();


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mAdapter = new CourseListAdapter(mActivity, data, this);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * Walks the career's years in order and skips any year with no matching courses. For example,
     * with years 1, 2 and 3, where year 2 is empty, two sections result. If nothing is remembered
     * as expanded, the last section (year 3 here) opens and its title is stored, so it stays open
     * on later rebuilds.
     */
    private ArrayList<CourseParentItem> prepareDataForView() {
        ArrayList<CourseParentItem> data = new ArrayList<>();

        for (CourseYear courseYear : mCareer.getOrderedListOfYears()) {
            ArrayList<Course> courses = mCareer.getCoursesByYearAndTeacher(courseYear.year, mTeacher);

            if (courses.size() > 0) {
                CourseParentItem item = new CourseParentItem(String.format(getString(R.string.COURSES_course_year), courseYear.year), courses);
                data.add(item);
            }
        }

        // if there is no expanded section, take last one
        if (sectionExpanded.isEmpty() && data.size()>0) {
            CourseParentItem item = data.get(data.size()-1);
            item.setInitiallyExpandend(true);
            sectionExpanded.add(item.getTitle());
        }

        // check which section is expaneded
        for (CourseParentItem item : data)
            if (sectionExpanded.contains(item.getTitle()))
                item.setInitiallyExpandend(true);


        return data;
    }

    @Override public void exec(Object param) {
        // dismiss sits inside the try because dialog may be null; the resulting exception is only
        // logged.
        try { dialog.dismiss(); } catch (Exception exception) { logError(exception); }

        // Anything other than a JSONObject, or a response without a "Carriera" object, leaves the
        // current list unchanged.
        if (param != null && param instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) param;

            JSONObject carrieraJson = jsonObject.optJSONObject("Carriera");
            if (carrieraJson != null) {
                mCareer = new Career(carrieraJson);
                // Stores the raw career JSON in the CACHE_SHARED values under the "Carriera" key.
                Utils.setSharedValue(mContext, "CACHE_SHARED", "Carriera", carrieraJson.toString());

                /** bind view */
                try {
                    bindView();
                } catch (Exception ex) {
                    logError(ex);
                }
            }
        }
    }

    @Override public void onYearExpanded(String yearTitle) {
        if (yearTitle != null)
            sectionExpanded.add(yearTitle);
    }

    @Override public void onYearCollapsed(String sectionTitle) {
        sectionExpanded.remove(sectionTitle);
    }

    /**
     * A null cache leaves mCareer and any bound list unchanged.
     */
    private void loadCarrieraFromShared(JSONObject jsonObject) {
        if (jsonObject != null) {
            mCareer = new Career(jsonObject);

            try {
                bindView();
            } catch (Exception ex) {
                Logger.getLogger(mActivity.getLocalClassName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
