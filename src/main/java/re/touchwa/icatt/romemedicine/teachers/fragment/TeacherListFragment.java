/*
 * Shows a sorted, searchable list of teachers collected from the user's exams. On view creation it
 * shows a progress dialog and fetches the exams. It then builds one teacher request per exam
 * insegnamento and runs them all after a short handler delay, passing the fragment itself as the
 * callback. Each answer reaches exec, which merges new teachers into mTeachers and, once every
 * request has answered, dismisses the dialog and rebuilds the list. The floating search matches
 * mTeachers by full name and posts OnTeacherSelected on EventBus when a suggestion is picked,
 * while mTeachers is saved in the instance state so a recreated view starts from the previous
 * list.
 */
package re.touchwa.icatt.romemedicine.teachers.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.requests.TWRBaseRequest;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExamTeachersRequest;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExamsRequest;
import re.touchwa.icatt.romemedicine.teachers.adapters.TeacherListAdapter;
import re.touchwa.icatt.romemedicine.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.romemedicine.teachers.search.DataHelper;
import re.touchwa.icatt.romemedicine.teachers.search.TeacherSuggestion;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

/**
 * Implementing Closure lets the fragment pass itself to each request, so the exam request's
 * failures and every teacher request's result arrive in exec.
 */
public class TeacherListFragment extends TWRFragment implements Closure {

    private RecyclerView mRecyclerView;
    private TeacherListAdapter mAdapter;
    /**
     * A single list shared by the adapter, the search filter and the duplicate check; updateUI
     * sorts it in place and hands the same reference to a new adapter.
     */
    private ArrayList<Teacher> mTeachers = new ArrayList<>();
    /**
     * Replaced on each exam response and read by getExamFromTag to map a response tag back to its
     * exam.
     */
    private ArrayList<Exam> mExams = new ArrayList<>();
    MaterialDialog dialog;
    /**
     * Reused across queries: each search result clears and refills it before it is passed to
     * swapSuggestions.
     */
    private List<TeacherSuggestion> mSearchResults = new ArrayList<>();
    private Runnable mRunnable;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler mHandler;
    /**
     * Pending teacher requests, keyed by exam insegnamento. A key is removed when its JSON
     * response arrives; a failed request keeps its key and is counted in mFailedRequests, so all
     * have answered once the keys left equal the failures. Exams sharing an insegnamento end up
     * with only one request.
     */
    private HashMap<String, TWRBaseRequest> mRequests;
    /**
     * Counts non-JSON results since the last prepareRequestsForTeachers, which resets it to zero.
     */
    private int mFailedRequests;

    public TeacherListFragment() {
        mRunnable = null;
        mHandler = new Handler();
        mRequests = new HashMap<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList is serializable, so this works only while every Teacher in it is serializable
        // as well.
        outState.putSerializable("BUNDLE_LIST", mTeachers);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check if savedInstanceState is set
        if (savedInstanceState != null) {
            if (savedInstanceState.get("BUNDLE_LIST") != null) {
                // The restored list replaces the empty default before the adapter is built. The
                // server load below still runs, and parseJsonResponse skips codes already present,
                // so restored teachers are not added twice.
                mTeachers = (ArrayList<Teacher>) savedInstanceState.getSerializable("BUNDLE_LIST");
            }
        }
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Initialize adapter
        mAdapter = new TeacherListAdapter(mActivity, mTeachers);

        // Assign adapter to RecyclerView
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        setupFloatingSearch(mSearchResults,
                (oldQuery, newQuery) -> {
                    // Only a change from a non-empty query to an empty one clears the suggestions.
                    // An empty-to-empty change takes the else branch, and because contains("") is
                    // always true it lists every teacher.
                    if (!oldQuery.equals("") && newQuery.equals("")) {
                        mSearchView.clearSuggestions();
                    } else {
                        mSearchView.showProgress();
                        List<TeacherSuggestion> teachers = new ArrayList<>();
                        for (Teacher teacher: mTeachers) {
                            // This is a case-insensitive substring match on the full name, so
                            // "ross" matches "Mario Rossi".
                            if (teacher.getFullName().toLowerCase().contains(newQuery.toLowerCase())) {
                                teachers.add(new TeacherSuggestion(teacher.codiceDocente,teacher.getFullName()));
                            }
                        }
                        // The list passed in is already filtered here. DataHelper returns it
                        // through the callback after about 250 ms on a background thread.
                        DataHelper.findSuggestions(getContext(), newQuery, 3,
                                250, teachers, results -> {
                                    mSearchView.hideProgress();
                                    mSearchResults.clear();
                                    for (Object p : results) {
                                        mSearchResults.add((TeacherSuggestion) p);
                                    }
                                    mSearchView.swapSuggestions(mSearchResults);
                                });
                    }
                }, new FloatingSearchView.OnSearchListener() {

                    @Override
                    public void onSearchAction(String currentQuery) {
                    }

                    @Override
                    public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                        // The cast holds because only TeacherSuggestion objects are put into
                        // mSearchResults.
                        TeacherSuggestion teacherSuggestion = (TeacherSuggestion) searchSuggestion;
                        Teacher teacher = null;
                        for (Teacher t: mTeachers) {
                            // The code is matched case-insensitively and the first match wins. If
                            // nothing matches, the search stays open and nothing is posted.
                            if (t.codiceDocente.equalsIgnoreCase(teacherSuggestion.getCodice())) {
                                teacher = t;
                                break;
                            }
                        }
                        if (teacher != null) {
                            mSearchView.clearSuggestions();
                            mSearchView.clearSearchFocus();
                            EventBus.getDefault().post(new OnTeacherSelected(teacher));
                        }
                    }
                }, (suggestionView, leftIcon, textView, item, itemPosition) -> {
                    textView.setText(((TeacherSuggestion)item).getBody());
                    leftIcon.setVisibility(ImageView.GONE);
                });

        // Load teachers from server

        dialog = Utils.createProgressDialog(getActivity(),null,
                getString(R.string.loading_data)).show();

        TWRRetrieveExamsRequest request1 = new TWRRetrieveExamsRequest(getActivity());
        request1.run(result -> {
            if (result instanceof JSONObject) {
                JSONObject response = (JSONObject) result;
                mExams.clear();
                mExams.addAll(TWRRetrieveExamsRequest.parseRequestResponse(response));
                // For each exam, retrieve its teachers
                prepareRequestsForTeachers();
            } else {
                // A failed exam request goes through exec as a failure. With no pending keys, the
                // check 0 <= 1 holds, so the dialog closes and updateUI shows whatever mTeachers
                // already holds.
                exec(result);
            }
        });
    }

    private void updateUI() {
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alfa" because uppercase
        // letters have lower codes.
        Collections.sort(mTeachers, (p1, p2) -> p1.getFullName().compareTo(p2.getFullName()));

        // Set new adapter
        mAdapter = new TeacherListAdapter(mActivity, mTeachers);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void prepareRequestsForTeachers() {
        // With no exams the dialog is closed without calling updateUI, and the list keeps its
        // current contents.
        if (mExams.size() > 0) {
            // The keys and the failure count are reset together, because the completion check in
            // exec compares the two.
            mRequests.clear();
            mFailedRequests = 0;
            for (Exam exam:mExams) {
                TWRBaseRequest request = new TWRRetrieveExamTeachersRequest(mActivity,exam.insegnamento);
                // Each user value is cut at its first "/": a value "x/y" gives "x", and a value
                // without "/" is used whole.
                request.setParams("RM",mUser.getAac().split("/")[0],exam.nuovo_insegnamento,
                        exam.nuovo_insegnamento_prec,exam.insegnamento,
                        String.valueOf(exam.anno_accademico),mUser.getOaacesa().split("/")[0],"10");
                // exec reads the "tag" field of each response to find both the key to remove and
                // the exam to attach.
                request.setTag(exam.insegnamento);
                mRequests.put(exam.insegnamento,request);
            }

            // The requests are only started when the runnable runs, 100 ms later, and every one of
            // them reports back to exec.
            mRunnable = () -> {
                if (mRequests.size() > 0) {
                    for (TWRBaseRequest request:mRequests.values()) {
                        request.run(this);
                    }
                }
            };
            mHandler.postDelayed(mRunnable, 100);
        } else {
            dialog.dismiss();
        }
    }

    private void parseJsonResponse(JSONObject response, Exam exam) {
        // optJSONArray returns null when the key is missing or is not an array, and in that case
        // nothing is added.
        JSONArray jsonArray = response.optJSONArray("DocenteDidattica");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject teacherJson = jsonArray.optJSONObject(i);
                Teacher teacher = new Teacher(teacherJson);
                // Teachers with an empty code are skipped, and so are teachers whose code is
                // already listed. A teacher who appears in several exams therefore keeps the exam
                // of whichever response arrived first.
                if (!TextUtils.isEmpty(teacher.codiceDocente) &&
                        !checkIfInList(teacher.codiceDocente)) {
                    teacher.exam = exam;
                    mTeachers.add(teacher);
                }
            }
        }
    }

    private boolean checkIfInList(String codiceDocente) {
        // This is a linear scan per teacher, so merging n teachers costs on the order of n²
        // comparisons.
        for (Teacher teacher:mTeachers) {
            if (teacher.codiceDocente.equalsIgnoreCase(codiceDocente)) {
                return true;
            }
        }
        return false;
    }

    private Exam getExamFromTag(String insegnamento) {
        for (Exam exam:mExams) {
            // The first exam whose insegnamento matches, ignoring case, is returned. If none
            // matches it returns null, and the teachers from that response get a null exam.
            if (exam.insegnamento.equalsIgnoreCase(insegnamento)) {
                return exam;
            }
        }
        return null;
    }

    @Override
    public void exec(Object object) {
        if (object instanceof JSONObject) {
            JSONObject response = (JSONObject) object;
            // optString returns "" when the response has no tag, and then no key is removed.
            String tag = response.optString("tag");
            if (mRequests.get(tag) != null) {
                mRequests.remove(tag);
            }
            parseJsonResponse(response, getExamFromTag(tag));
        } else {
            mFailedRequests++;
            try {
                // Any exception from dismiss is swallowed, so the count above still stands and the
                // completion check below still runs.
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
        // Worked example: with three requests and one failure, the two answers bring the keys from
        // 3 to 1 and the failure brings the count to 1. Whichever of them arrives last satisfies 1
        // <= 1.
        try {
            // A JSONObject response removes its key. A non-JSON result leaves its key in place but
            // is counted, so once every request has answered the keys left equal the failures.
            if (mRequests.size() <= mFailedRequests) {
                dialog.dismiss();
                // This runs only after the last pending answer, so the list is sorted and rebound
                // once for the whole batch.
                updateUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
