/*
 * Lists the teachings of one exam and lets the user pick one, either by tapping a row or by
 * choosing a search suggestion. Its arguments carry the exam and the focused teaching fields.
 * Teachers are reduced to one per teaching code, and that one list feeds both the adapter and the
 * search. Row taps and suggestion picks both post OnDisciplineSelected. onEvent turns that event
 * into an IntentEvent for the channel list and then closes the host activity.
 */
package re.touchwa.icatt.romemedicine.disciplines.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.romemedicine.disciplines.adapters.DisciplineAdapter;
import re.touchwa.icatt.romemedicine.disciplines.events.OnDisciplineSelected;
import re.touchwa.icatt.romemedicine.disciplines.search.DisciplineSuggestion;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.teachers.search.DataHelper;

public class DisciploneListFragment extends TWRFragment {

    private DisciplineAdapter mAdapter;
    private Exam mExam;
    private RecyclerView mRecyclerView;
    private ArrayList<Teacher> mTeachers = new ArrayList<>();

    private List<DisciplineSuggestion> mSearchResults = new ArrayList<>();

    private BridgeTeachingFields mFocusedBridgeTeachingFields;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "exam" argument must be present and hold an Exam, because onViewCreated iterates its
        // teachers.
        mExam = (Exam) getArguments().getSerializable("exam");
        return inflater.inflate(R.layout.fragment_modalview_items_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Nothing checks this for null, but each row bind calls equals on its code, so a missing
        // entry fails once rows are drawn.
        mFocusedBridgeTeachingFields = (BridgeTeachingFields) getArguments().getSerializable("sel_bridge_teaching_fields");

        LinearLayout header = view.findViewById(R.id.header);
        header.setVisibility(View.GONE);

        // Keep a single entry per teaching code
        for (Teacher teacher: mExam.teachers) {
            // The first teacher with a given code wins. For example, codes A, B, A give two rows,
            // A and B, keeping the first A.
            boolean found = false;
            for (Teacher existingTeacher : mTeachers) {
                if (teacher.codiceInsegnamento.equals(existingTeacher.codiceInsegnamento))
                    found = true;
            }
            if (!found)
                mTeachers.add(teacher);
        }

        mRecyclerView = view.findViewById(R.id.recyclerView);
        // The adapter shares mTeachers with the search code below, so both work on the same
        // deduplicated list.
        mAdapter = new DisciplineAdapter(mActivity, mTeachers, mFocusedBridgeTeachingFields);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Wires the search bar with three callbacks: query changes build suggestions, a picked
        // suggestion selects its teaching, and a binder draws each suggestion row.
        setupFloatingSearch(mSearchResults, (oldQuery, newQuery) -> {

            // Erasing a non-empty query only clears the suggestions. Every other change runs a
            // search, including one where both queries are empty.
            if (!oldQuery.equals("") && newQuery.equals("")) {
                mSearchView.clearSuggestions();
            } else {

                mSearchView.showProgress();
                List localSuggestions = new ArrayList<>();
                for (Teacher teacher: mTeachers) {
                    // Case-insensitive substring match on the description. For example, the query
                    // "ana" matches "ANATOMY I".
                    if (teacher.descrizioneInsegnamento.toLowerCase().contains(newQuery.toLowerCase()))
                        localSuggestions.add(new DisciplineSuggestion(teacher.codiceInsegnamento, teacher.descrizioneInsegnamento));
                }

                // Local matches go to DataHelper.findSuggestions, and its callback delivers the
                // list actually shown.
                DataHelper.findSuggestions(getContext(), newQuery, 3, 250, localSuggestions,
                        results -> {
                            mSearchView.hideProgress();

                            // The shared list is cleared and refilled rather than replaced, which
                            // keeps the same instance that was given to setupFloatingSearch.
                            mSearchResults.clear();

                            // Each result is cast, so the callback must deliver only
                            // DisciplineSuggestion objects or a ClassCastException follows.
                            for (Object result: results)
                                mSearchResults.add((DisciplineSuggestion) result);

                            mSearchView.swapSuggestions(mSearchResults);
                        });
            }
        }, new FloatingSearchView.OnSearchListener(){

            @Override
            public void onSearchAction(String query) {
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

                // Maps the suggestion back to a teacher by teaching code, ignoring case. The first
                // match wins, and a code with no match does nothing at all.
                DisciplineSuggestion suggestion = (DisciplineSuggestion) searchSuggestion;
                Teacher foundTeacher = null;
                for (Teacher teacher: mTeachers) {
                    if (teacher.codiceInsegnamento.equalsIgnoreCase(suggestion.getmCodiceInsegnamento())) {
                        foundTeacher = teacher;
                        break;
                    }
                }

                if (foundTeacher != null) {
                    mSearchView.clearSuggestions();
                    mSearchView.clearSearchFocus();
                    // As a tap on its row, picking the suggestion opens the teaching's channels.
                    EventBus.getDefault().post(new OnDisciplineSelected(foundTeacher));
                }
            }
        }, (view1, leftIcon, textView, item, itemPosition) -> {
            // Suggestion rows show only the body text, with the left icon hidden.
            DisciplineSuggestion colorSuggestion = (DisciplineSuggestion) item;
            textView.setText(colorSuggestion.getBody());
            leftIcon.setVisibility(View.GONE);
        });

    }

    /**
     * Runs on the main thread for each OnDisciplineSelected posted while this fragment is
     * registered on the bus, from row taps and suggestion picks alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDisciplineSelected event) {

        // A null teacher is ignored, so nothing opens and the picker stays open.
        if (event.teacher == null)
            return;

        Bundle bundle = new Bundle();
        // false tells the receiving screen that this launch did not come from the calendar. The
        // chosen teacher and the exam travel with it.
        bundle.putBoolean("GROUPCHANNEL_INTENT_FROM_CALENDAR",false);
        bundle.putSerializable("teacher",event.teacher);
        bundle.putSerializable("exam",mExam);
        // Navigation goes through an IntentEvent that names the target activity by relative class
        // name. finish then closes this modal so it is not left behind the channel list.
        EventBus.getDefault().post(new IntentEvent(".romemedicine.groupchannel.activity.GroupChanneListActivity", bundle));
        mActivity.finish();
    }
}
