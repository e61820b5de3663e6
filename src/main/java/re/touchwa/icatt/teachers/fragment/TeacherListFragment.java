/*
 * Lists the teachers found in the user's career and lets the user search them by name. A progress
 * dialog is shown and a course list request runs for the current user; its response comes back
 * through exec, which caches the career JSON in shared preferences, rebuilds the teacher list and
 * gives the RecyclerView a new adapter. The floating search builds suggestions from the teachers
 * whose full name contains the query, and choosing one posts OnTeacherSelected on the EventBus for
 * the matching teacher.
 */
package re.touchwa.icatt.teachers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.Career;
import re.touchwa.icatt.models.Teacher;
import re.touchwa.icatt.requests.TWRCourseListRequest;
import re.touchwa.icatt.teachers.adapters.TeacherListAdapter;
import re.touchwa.icatt.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.teachers.search.DataHelper;
import re.touchwa.icatt.teachers.search.TeacherSuggestion;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class TeacherListFragment extends TWRFragment implements Closure {

    private RecyclerView mRecyclerView;
    private TeacherListAdapter mAdapter;
    private ArrayList<Teacher> mTeachers = new ArrayList<>();
    private List<TeacherSuggestion> mSearchResults = new ArrayList<>();
    MaterialDialog dialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the teacher list is saved; search results are rebuilt from later queries.
        outState.putSerializable("BUNDLE_LIST", this.mTeachers);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            if(savedInstanceState.get("BUNDLE_LIST") != null) {
                // A restored list is shown at once, but the request below still runs and replaces
                // it when it answers.
                mTeachers = (ArrayList<Teacher>) savedInstanceState.getSerializable("BUNDLE_LIST");
            }
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mAdapter = new TeacherListAdapter(mActivity, mTeachers);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        setupFloatingSearch(mSearchResults, (oldQuery, newQuery) -> {
            // Clearing a non-empty query just removes the suggestions; any other change, including
            // empty to empty, runs a search.
            if (!oldQuery.equals("") && newQuery.equals("")) {
                mSearchView.clearSuggestions();
            } else {
                mSearchView.showProgress();
                List manualTeacherSuggestions = new ArrayList<>();
                for(Teacher teacher : mTeachers) {
                    // Matching is a case-insensitive substring test on the full name, e.g. "ros"
                    // matches a teacher named "Mario Rossi".
                    if(teacher.getFullName().toLowerCase().contains(newQuery.toLowerCase())) {
                        manualTeacherSuggestions.add(new TeacherSuggestion(teacher.codice, teacher.getFullName()));
                    }
                }
                // The local matches are passed to DataHelper.findSuggestions, whose callback
                // replaces mSearchResults and swaps them into the view.
                DataHelper.findSuggestions(getContext(), newQuery, 3, 250L, manualTeacherSuggestions,
                        results -> {
                            mSearchView.hideProgress();
                            // mSearchResults is cleared and refilled in place because this same
                            // list object was handed to setupFloatingSearch.
                            mSearchResults.clear();
                            for (Object suggestion : results) {
                                mSearchResults.add((TeacherSuggestion) suggestion);
                            }
                            mSearchView.swapSuggestions(mSearchResults);
                });
            }
        }, new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                TeacherSuggestion teacherSuggestion = (TeacherSuggestion) searchSuggestion;

                Teacher findedTeacher = null;
                for(Teacher teacher : mTeachers) {
                    // The suggestion is mapped back to a teacher by codice, ignoring case; if none
                    // matches, nothing is posted and the suggestions stay open.
                    if(teacher.codice.equalsIgnoreCase(teacherSuggestion.getCodice())) {
                        findedTeacher = teacher;
                        break;
                    }
                }

                if(findedTeacher != null) {
                    mSearchView.clearSuggestions();
                    mSearchView.clearSearchFocus();
                    EventBus.getDefault().post(new OnTeacherSelected(findedTeacher));
                }
            }

            @Override
            public void onSearchAction(String currentQuery) {

            }
        }, (suggestionView, leftIcon, textView, item, itemPosition) -> {
            // Suggestions show only their body text, with the left icon hidden.
            textView.setText(((TeacherSuggestion)item).getBody());
            leftIcon.setVisibility(View.GONE);
        });

        // The dialog is shown before the request so exec can dismiss it on whatever result comes
        // back.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

        TWRCourseListRequest courseListRequest = new TWRCourseListRequest(getActivity());
        courseListRequest.run(this, mUser);
    }

    @Override
    public void exec(Object event) {
        // Dismissed first, for every event, so a null or non-JSON result still closes the dialog.
        dialog.dismiss();
        if(event != null && event instanceof  JSONObject) {
            JSONObject jsonObject = (JSONObject) event;
            // Only the "Carriera" object is used; when it is missing, the current list and adapter
            // stay as they are.
            jsonObject = jsonObject.optJSONObject("Carriera");
            if (jsonObject != null) {
                // The raw career JSON is stored under "Carriera" in the "CACHE_SHARED" preferences
                // before it is parsed.
                Utils.setSharedValue(mContext, "CACHE_SHARED", "Carriera", jsonObject.toString());

                Career career = new Career(jsonObject);
                mTeachers = career.getAllTeachersInCareer();
                // A new adapter is built around the new list object now assigned to mTeachers.
                mAdapter = new TeacherListAdapter(mActivity, mTeachers);
                mRecyclerView.setAdapter(mAdapter);

                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
