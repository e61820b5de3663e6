/*
 * Lists the group channels of a course in one of two modes, chosen by the
 * GROUPCHANNEL_INTENT_FROM_CALENDAR argument. In calendar mode the rows come from the course's
 * teaching units, and picking one starts the favourite confirmation through FavoriteHandler.
 * Otherwise the rows come from the exam's teachers, filtered to the selected teacher's teaching
 * code, and picking one opens the course detail screen for that teacher. Search picks reach
 * onEvent as OnGroupChannelSelected events on the main thread. Pending posts on the shared Handler
 * are cleared when the fragment is destroyed.
 */
package re.touchwa.icatt.romemedicine.groupchannel.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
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
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.CalendarEventCourse;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.romemedicine.groupchannel.adapters.GroupChannelAdapter;
import re.touchwa.icatt.romemedicine.groupchannel.events.OnGroupChannelSelected;
import re.touchwa.icatt.romemedicine.groupchannel.favouritesUtils.FavoriteHandler;
import re.touchwa.icatt.romemedicine.groupchannel.search.GroupChannelSuggestion;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.teachers.search.DataHelper;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public class GroupChanneListFragment extends TWRFragment implements Closure {

    private RecyclerView mRecyclerView;
    private GroupChannelAdapter mAdapter;
    private ArrayList<CourseDetail.TeachingUnit> mTeachingUnits = new ArrayList<>();
    /**
     * Shared by reference with the adapter and the search filter, and filled in onViewCreated.
     */
    private ArrayList<BridgeTeachingFields> mBridgeTeachingFieldsList = new ArrayList<>();
    private CalendarEventCourse mCourse;
    private CourseDetail.TeachingUnit mFavTecUnit;
    /**
     * The current favourite, or null if there is none. It is passed to FavoriteHandler so the old
     * favourite can be cleared when a new one is set.
     */
    private BridgeTeachingFields mFavGroupChannel;
    /**
     * A single list instance handed to the search view. It is cleared and refilled for each
     * result.
     */
    private List<GroupChannelSuggestion> mSearchResults = new ArrayList<>();
    private Exam mExam;
    private boolean mIsFromCalendar;
    private Runnable mRunnable = null;
    /**
     * Bound to the looper of the thread that creates the fragment. FavoriteHandler posts its
     * delayed close action on this handler.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getBoolean returns false when the key is absent, so a missing flag selects the
        // exam mode.
        mIsFromCalendar = getArguments().getBoolean("GROUPCHANNEL_INTENT_FROM_CALENDAR");
        Log.e("IS FROM CALENDAR", String.valueOf(mIsFromCalendar));

        return inflater.inflate(R.layout.fragment_modalview_items_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Favourite state is worked out again from the arguments below each time the view is
        // created.
        mCourse = null;
        mFavTecUnit = null;
        mFavGroupChannel = null;

        AppCompatTextView integr_course_desc = (AppCompatTextView) view.findViewById(R.id.integr_course_desc);
        AppCompatTextView training_desc = (AppCompatTextView) view.findViewById(R.id.training_desc);
        mAdapter = new GroupChannelAdapter(mActivity, mBridgeTeachingFieldsList);
        if (mIsFromCalendar) {
            mCourse = (CalendarEventCourse) getArguments().getSerializable("course");
            // Each teaching unit becomes one row. If more than one unit is flagged preferito, the
            // last one flagged becomes the favourite.
            for (CourseDetail.TeachingUnit tu : mCourse.teachingUnits) {
                BridgeTeachingFields bridgeTeachingFields = new BridgeTeachingFields(tu, mCourse.codInsegnamento);
                if (tu.preferito) {
                    mFavTecUnit = tu;
                    // Built as a separate object from the row added below. FavoriteHandler sends
                    // its clear request using this object.
                    mFavGroupChannel = new BridgeTeachingFields(tu, mCourse.codInsegnamento);
                }
                mBridgeTeachingFieldsList.add(bridgeTeachingFields);
            }
            integr_course_desc.setText(mCourse.descCorsoIntegrato);
            training_desc.setText(mCourse.descInsegnamento);
        } else {
            mActivity.setTitle(getString(R.string.DISCIPLINE_label_select_group));

            final Teacher selTea = (Teacher) getArguments().getSerializable("teacher");
            mExam = (Exam) getArguments().getSerializable("exam");

            // The cached id of the previously chosen channel, so the adapter can show the matching
            // row as selected.
            String selectedGroupChannelBTFID = CacheManager.getInstance(mContext).getBFTIDStringOfSelected();


            mAdapter.setBTFIDOfSelected(selectedGroupChannelBTFID);
            //  sostituire lista teaching units con il BTFieldsList, ricostruendolo dagli exam passati
            for (final Teacher t : mExam.teachers) {
                BridgeTeachingFields mBridgeTeachingFields;
                // The favourite is checked before the filter below, so it can belong to a teaching
                // code that has no row in this list.
                if (t.flagPreferito) mFavGroupChannel = new BridgeTeachingFields(t);
                // Example: teachers with codes A, B and A, with A selected, give two rows. If B
                // was flagged preferito, B is still the favourite.
                if (!t.codiceInsegnamento.equals(selTea.codiceInsegnamento)) continue; //  creo la lista filtrata
                else {
                    mBridgeTeachingFields = new BridgeTeachingFields(t);
                    mBridgeTeachingFieldsList.add(mBridgeTeachingFields);
                }
            }

            integr_course_desc.setText(mExam.descrizione_insegnamento);
            training_desc.setText(selTea.descrizioneInsegnamento);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Set before setAdapter so the first bind already sees the flag.
        mAdapter.setIsFromCalendar(mIsFromCalendar);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // - - - - - - - - - - - - - - - - - -   S t a r t   S e a r c h   - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        setupFloatingSearch(mSearchResults, (oldQuery, newQuery) -> {
            // Emptying a non-empty box only drops the suggestions. Any other change, including the
            // first letter typed into an empty box, runs the filter.
            if (!oldQuery.equals("") && newQuery.equals("")) {
                mSearchView.clearSuggestions();
            } else {

                mSearchView.showProgress();

                List<GroupChannelSuggestion> mSuggestions = new ArrayList<>();
                for (BridgeTeachingFields fields : mBridgeTeachingFieldsList) {
                    // Case-insensitive substring match on channel description, teaching
                    // description or teacher full name; one match is enough. Example: "ross" keeps
                    // a row whose teacher is "Rossi" even if its channel name does not match.
                    if (!fields.getDescrizioneCanale().toLowerCase().contains(newQuery.toLowerCase())
                            && !fields.getDescrizioneInsegnamento().toLowerCase().contains(newQuery.toLowerCase())
                            && !fields.getTeacherFullName().toLowerCase().contains(newQuery.toLowerCase()))
                        continue;

                    // The lesson id, as a string, becomes the suggestion code. The click handler
                    // matches rows by this value.
                    mSuggestions.add(new GroupChannelSuggestion(String.valueOf(fields.getIdLezione()),
                            fields.getDescrizioneCanale(),
                            fields.getDescrizioneInsegnamento(),
                            fields.getTeacherFullName()));
                }

                DataHelper.findSuggestions(getContext(), newQuery, 3,
                        250L, mSuggestions, result -> {
                            mSearchView.hideProgress();
                            mSearchResults.clear();
                            // The cast holds because the candidates passed in are all
                            // GroupChannelSuggestion objects built above.
                            for (Object suggestionModel : result) {
                                GroupChannelSuggestion gso = (GroupChannelSuggestion) suggestionModel;
                                mSearchResults.add(gso);
                            }
                            mSearchView.swapSuggestions(mSearchResults);
                        });
            }
        }, new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                GroupChannelSuggestion selectedSuggestion = (GroupChannelSuggestion) searchSuggestion;

                BridgeTeachingFields mSelectedGC = null;

                // Takes the first row whose lesson id equals the suggestion code, ignoring case.
                // If no row matches, the click does nothing.
                for (BridgeTeachingFields field : mBridgeTeachingFieldsList) {
                    if (String.valueOf(field.getIdLezione()).equalsIgnoreCase(selectedSuggestion.getCodice())) {
                        mSelectedGC = field;
                        break;
                    }
                }

                if (mSelectedGC != null) {
                    mSearchView.clearSuggestions();
                    mSearchView.clearSearchFocus();

                    // The pick goes through the EventBus and is handled by onEvent on the main
                    // thread rather than by a direct call.
                    EventBus.getDefault().post(new OnGroupChannelSelected(mSelectedGC));
                }
            }

            @Override
            public void onSearchAction(String currentQuery) {

            }
        }, (suggestionView, leftIcon, textView, item, itemPosition) -> {
            // Suggestion rows show only the body text, and the left icon is hidden.
            textView.setText(((GroupChannelSuggestion) item).getBody());
            leftIcon.setVisibility(View.GONE);
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnGroupChannelSelected event) {

        // In calendar mode, isFromCalendar is true and the exam is null, so FavoriteHandler only
        // finishes the activity after the update.
        if (mIsFromCalendar) {
            if (event.bridgeTeachingFields == null)
                return;
            FavoriteHandler handler = new FavoriteHandler(mActivity, mFavGroupChannel, event.bridgeTeachingFields, mRunnable, mHandler);
            handler.askFavouriteConfirm(mUser.getMatricola(), mUser.getCodCdl(), true, null);

        } else {
            // In exam mode, the IntentEvent naming the course detail activity is posted before any
            // existing instance of it is finished and before this activity closes.
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("exam", mExam);
            mBundle.putSerializable("teacher", event.bridgeTeachingFields.getTeacher());
            EventBus.getDefault().post(new IntentEvent(".romemedicine.course.activity.MedicineCourseDetailActivity", mBundle));
            Utils.finishBackgroundActivity(mActivity, ".romemedicine.course.activity.MedicineCourseDetailActivity");
            Utils.activityToManage = null;
            mActivity.finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the stored runnable when it is not null; onPause below does the same.
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including a
        // delayed close that FavoriteHandler has posted.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void exec(Object response) {
        // Only a JSONObject response shows the generic error snackbar. Null and any other type are
        // ignored.
        if (response != null && response instanceof JSONObject) {//in case of error
            Utils.createSnackBar((TWRActivity) getActivity(), getString(R.string.general_error));
        }

    }
}
