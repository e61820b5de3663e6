/*
 * Shows a teacher's warnings with highlighted ones first and the newest first within each group.
 * The list arrives in the arguments or from saved state, is ordered into mOrderedWarnings, and
 * that ordered list feeds the adapter; tapping a row posts TeacherWarningSelected with that
 * warning on the EventBus.
 */
package re.touchwa.icatt.teachers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.TeacherWarning;
import re.touchwa.icatt.teachers.adapters.TeacherWarningListAdapter;
import re.touchwa.icatt.teachers.events.TeacherWarningSelected;

public class TeacherWarningsFragment extends TWRFragment {

    private ListView listView;
    private TeacherWarningListAdapter mAdapter;
    ArrayList<TeacherWarning> mTeacherWarnings = new ArrayList<>();
    /**
     * Display order built by orderWarnings; the adapter and the click positions refer to this
     * list.
     */
    ArrayList<TeacherWarning> mOrderedWarnings = new ArrayList<>();

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("BUNDLE_LIST", this.mTeacherWarnings);
    }

    @Override public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        // Arguments must carry the list under "BUNDLE_LIST"; a saved list, when present, replaces
        // it in onViewCreated.
        mTeacherWarnings = (ArrayList<TeacherWarning>) bundle.getSerializable("BUNDLE_LIST");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_warnings, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            if(savedInstanceState.get("BUNDLE_LIST") != null) {
                mTeacherWarnings = (ArrayList<TeacherWarning>) savedInstanceState.getSerializable("BUNDLE_LIST");
            }
        }

        listView = (ListView) view.findViewById(android.R.id.list);

        orderWarnings();

        mAdapter = new TeacherWarningListAdapter(mActivity, mOrderedWarnings, false);
        listView.setAdapter(mAdapter);

        // position indexes the adapter, so the posted warning is the one in the tapped row of the
        // ordered list.
        listView.setOnItemClickListener((parent, view1, position, id) -> EventBus.getDefault().post(new TeacherWarningSelected(mAdapter.getItem(position))));
    }

    // Newest first, highlighted warnings ahead of the others
    private void orderWarnings() {
        // A fresh list on each call keeps repeated view creation from adding the warnings twice.
        mOrderedWarnings = new ArrayList<TeacherWarning>();

        // Sorts mTeacherWarnings itself in descending start-time order, so the saved list also
        // ends up sorted.
        Collections.sort(mTeacherWarnings, (o1, o2) -> {
            return o2.parsed_inizio.compareTo(o1.parsed_inizio);
        });

        // Two passes keep the date order inside each group; e.g. A (March), B (January,
        // highlighted) and C (February) become B, A, C.
        for (TeacherWarning w: mTeacherWarnings) {
            if(w.in_evidenza) {
                mOrderedWarnings.add(w);
            }
        }

        for (TeacherWarning w: mTeacherWarnings) {
            if(!w.in_evidenza) {
                mOrderedWarnings.add(w);
            }
        }
    }
}
