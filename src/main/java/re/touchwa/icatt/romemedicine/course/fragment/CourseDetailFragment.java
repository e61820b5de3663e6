/*
 * Shows one exam's detail: course and channel names, the chosen teacher, a favourite star and
 * subscribe/unsubscribe buttons. The exam comes from arguments or saved state. The teacher is
 * chosen either from arguments, a favourite or the first entry, or, in reload mode, by a remote
 * teachers request whose reply parseJsonResponse matches against a stored channel. Clicks go
 * through onClick to the host activity callback, to EventBus IntentEvents, to shared cached values
 * and to FavoriteHandler. onEvent updates the first tab's badge from NotifyWarningsCount events.
 * Callbacks queued on mHandler are removed on pause and stop, and all of them are cleared on
 * destroy.
 */
package re.touchwa.icatt.romemedicine.course.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dynatrace.android.callback.Callback;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.customviews.TWRBadgeView;
import re.touchwa.icatt.main.events.ReloadCalendarView;
import re.touchwa.icatt.romemedicine.course.events.NotifyWarningsCount;
import re.touchwa.icatt.romemedicine.course.interfaces.RomeMedicineCourseDetailInterface;
import re.touchwa.icatt.romemedicine.groupchannel.favouritesUtils.FavoriteHandler;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.romemedicine.models.Exam;
import re.touchwa.icatt.romemedicine.models.Teacher;
import re.touchwa.icatt.romemedicine.requests.TWRRetrieveExamTeachersRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.util.ViewUtils;

public class CourseDetailFragment extends TWRFragment implements View.OnClickListener, AdapterView.OnItemClickListener, Closure {

    private Exam mExam;
    /**
     * The teacher currently displayed; mRetrievedTeacher holds the one passed in arguments, if
     * any.
     */
    private Teacher mTeacher = null;
    private boolean mForceRegistration = false;
    /**
     * Channel of the exam's favourite teacher, or null when none is flagged; passed to
     * FavoriteHandler as the current favourite.
     */
    private BridgeTeachingFields mFavGroupChannel = null;
    /**
     * Set only in reload mode, where parseJsonResponse dereferences it, so that mode needs
     * "sel_bridge_teaching_fields" in the arguments.
     */
    private BridgeTeachingFields mRetrievedGroupChannel;
    private ImageView mStar;
    private Teacher mRetrievedTeacher = null;
    private Runnable mRunnable = null;
    private Handler mHandler = new Handler();
    private RomeMedicineCourseDetailInterface mCallback = null;
    private MaterialDialog dialog;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        // With null arguments, the previously set exam and force flag are kept.
        if (args == null) {
            return;
        }

        // These keys must match the ones written in onSaveInstanceState and read in onViewCreated.
        mExam = (Exam) args.getSerializable("BUNDLE_COURSE");
        mForceRegistration = args.getBoolean("BUNDLE_FORCE_FLAG", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("BUNDLE_COURSE", mExam);
        outState.putBoolean("BUNDLE_FORCE_FLAG", mForceRegistration);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();
        // Converts 400 dp to pixels for the current screen; at density 2.0 this gives 800.
        bottomSheetHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rome_course_detail, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mCallback is non-null from attach until detach.
        if (!(context instanceof RomeMedicineCourseDetailInterface)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        mCallback = (RomeMedicineCourseDetailInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order of precedence: saved state first, then an "exam" argument overrides it;
        // getArguments() must be non-null here.
        if (savedInstanceState != null && savedInstanceState.get("BUNDLE_COURSE") != null) {
            mExam = (Exam) savedInstanceState.getSerializable("BUNDLE_COURSE");
        }

        Exam exam = (Exam) getArguments().getSerializable("exam");
        if (exam != null) {
            mExam = exam;
        }

        TextView textView = view.findViewById(R.id.courseName);
        textView.setText(mExam.descrizione_insegnamento.toUpperCase());
        TextView tvTeacherName = view.findViewById(R.id.courseTeacherName);
        // ORs the underline flag into the existing paint flags so the others are kept.
        tvTeacherName.setPaintFlags(tvTeacherName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mStar = view.findViewById(R.id.star_favorite);

        // Reload mode shows a progress dialog and asks for the exam's teachers; parseJsonResponse
        // later dismisses the dialog and picks the teacher.
        if (getArguments().getBoolean("INTENT_RELOAD_EXAM", false)) {
            mRetrievedGroupChannel = (BridgeTeachingFields) getArguments().getSerializable("sel_bridge_teaching_fields");
            dialog = Utils.createProgressDialog(mActivity, null, getString(R.string.loading_data)).show();

            // Only the part before the first "/" of each user code is sent; for example "X/Y"
            // becomes "X".
            new TWRRetrieveExamTeachersRequest(mActivity, mExam.insegnamento).run(response -> parseJsonResponse(response, false), "RM", mUser.getAac().split("/")[0], mExam.nuovo_insegnamento, mExam.nuovo_insegnamento_prec, mExam.insegnamento, String.valueOf(mExam.anno_accademico), mUser.getOaacesa().split("/")[0], mUser.getCodSede());

        } else {

            // Teacher selection: the argument teacher if given, otherwise the first one flagged
            // favourite (which also selects the star), otherwise the first teacher. Example: for
            // [T1, T2 favourite], mTeacher is T2. The exam must have at least one teacher or
            // get(0) throws.
            mFavGroupChannel = null;
            mTeacher = null;

            Teacher teacher = (Teacher) getArguments().getSerializable("teacher");
            mRetrievedTeacher = teacher;

            if (mRetrievedTeacher == null) {

                // Check if there is a favourite teacher on this exam
                for (Teacher _teacher : mExam.teachers) {
                    if (_teacher.flagPreferito) {
                        mFavGroupChannel = new BridgeTeachingFields(_teacher);
                        mTeacher = _teacher;
                        mStar.setImageResource(R.drawable.ic_star_selected);
                        break;
                    }
                }

                // Select first teacher if there is no favourite
                if (mFavGroupChannel == null && mTeacher == null) {
                    mTeacher = mExam.teachers.get(0);
                }
            } else {
                mTeacher = teacher;
            }

            // Only with an argument teacher does the star follow its flag; otherwise the star is
            // changed only when a favourite was found.
            if (mRetrievedTeacher != null) {
                if (mRetrievedTeacher.flagPreferito) {
                    mStar.setImageResource(R.drawable.ic_star_selected);
                } else {
                    mStar.setImageResource(R.drawable.ic_star_unselected);
                }
            }

            // getView() is already non-null here because onCreateView has returned, and
            // updateTeachersView relies on it.
            updateTeachersView();
        }

        AppCompatButton subscribeButton = view.findViewById(R.id.subscribeButton);
        Button unsubscribeButton = view.findViewById(R.id.unsubscribeButton);
        subscribeButton.setOnClickListener(this);
        unsubscribeButton.setOnClickListener(this);

        bottomSheetLayout =  view.findViewById(R.id.view_container);
        // The flag is cleared both in the field and in the arguments so the forced click fires
        // once and not again on view recreation. Posting it 50 ms later runs it after
        // onViewCreated has returned.
        if (mForceRegistration) {
            mForceRegistration = false;
            getArguments().putBoolean("BUNDLE_FORCE_FLAG", false);
            Runnable run = () ->  {
                subscribeButton.performClick();
            };
            new Handler().postDelayed(run, 50);
        }
    }

    /**
     * With an empty teacher list nothing is updated and no click listeners are attached to the
     * names or the star; otherwise it falls back to the first teacher if none is chosen.
     */
    private void updateTeachersView() {
        View subfragmentView = getView();

        TextView courseName = subfragmentView.findViewById(R.id.courseTitleDetail);
        TextView groupChannelName = subfragmentView.findViewById(R.id.group_channel_name);
        TextView teacherNameView = subfragmentView.findViewById(R.id.courseTeacherName);

        if (mExam.teachers.size() > 0) {

            if (mTeacher == null) {
                mTeacher = mExam.teachers.get(0);
            }

            //updating course user's registration status
            ViewUtils.setUserCourseStatus(this, getView(), mExam);
            //binding all UI items to their proper layers
            Utils.bindCourseMenu(this, mExam, mTeacher, subfragmentView);
            courseName.setText(mTeacher.descrizioneInsegnamento);
            groupChannelName.setText(mTeacher.descrizioneCanale);
            // Formats as "first last" from the teacher's nome and cognome.
            teacherNameView.setText(String.format("%1$s %2$s", mTeacher.nome, mTeacher.cognome));

            teacherNameView.setOnClickListener(this);
            groupChannelName.setOnClickListener(this);
            courseName.setOnClickListener(this);
            mStar.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The enter and exit calls are paired by try/finally, so exit runs even if handling
        // throws.
        Callback.onItemClick_enter(view, i);
        try {
            Object item = adapterView.getItemAtPosition(i);

            // Only Teacher rows are handled: the choice is stored per student number and course
            // code, the view is refreshed and the sheet is closed.
            if (item instanceof Teacher) {
                Teacher t = (Teacher) item;
                mTeacher = t;
                Utils.setSharedValue(mActivity, mUser.getMatricola(), mExam.insegnamento, mTeacher.codiceDocente);
                updateTeachersView();
                bottomSheetLayout.dismissSheet();
            }
        } finally {
            Callback.onItemClick_exit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyWarningsCount event) {
        // Any missing view along the chain throws inside the try, so it is logged and does not
        // crash the fragment.
        View v = getView();
        try {
            TabLayout mTabLayout = v.findViewById(R.id.tabLayout);
            TabLayout.Tab tab = mTabLayout.getTabAt(0);
            TWRBadgeView customTab = tab.getCustomView().findViewById(R.id.badgeView);
            customTab.setBadgeText(String.valueOf(event.count));
            Log.e("TAB TEXT: ", tab.getText().toString());
        } catch (Exception iee) {
            logError(iee);
        }
    }

    @Override
    public void onClick(View view) {
        Callback.onClick_enter(view);
        try {
        int id = view.getId();
        Bundle args = new Bundle();
        args.putSerializable("exam", mExam);
        // Reset on every click; only the title and channel branches set it again to this activity.
        Utils.activityToManage = null;

        switch (id) {
            case R.id.subscribeButton:
            case R.id.unsubscribeButton:
                // Marks the course list for reload before passing the appeal id to the host and
                // asking calendar views to reload.
                Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", Boolean.TRUE);
                mCallback.onButtonClicked(mExam.appelloId);
                EventBus.getDefault().post(new ReloadCalendarView());
                break;

            case R.id.courseTitleDetail:
                Utils.activityToManage = mActivity;
                // The discipline list opens only when the exam has more than one teacher,
                // preferring the argument teacher over the displayed one.
                if (mExam.teachers.size() > 1) {
                    if (mRetrievedTeacher != null) {
                        BridgeTeachingFields bridgeTeachingFields = new BridgeTeachingFields(mRetrievedTeacher);
                        args.putSerializable("sel_bridge_teaching_fields", bridgeTeachingFields);
                        setOriginValues(bridgeTeachingFields);
                    } else {
                        BridgeTeachingFields bridgeTeachingFields = new BridgeTeachingFields(mTeacher);
                        args.putSerializable("sel_bridge_teaching_fields", bridgeTeachingFields);
                        setOriginValues(bridgeTeachingFields);
                    }

                    EventBus.getDefault().post(new IntentEvent(".romemedicine.disciplines.activity.DisciplineListActivity", args));
                }
                break;

            case R.id.courseTeacherName:
                mCallback.onTeacherClicked(mTeacher);
                break;

            case R.id.group_channel_name:
                setOriginValues(new BridgeTeachingFields(mTeacher));
                args.putBoolean("GROUPCHANNEL_INTENT_FROM_CALENDAR", false);
                args.putSerializable("teacher", mTeacher);
                EventBus.getDefault().post(new IntentEvent(".romemedicine.groupchannel.activity.GroupChanneListActivity", args));
                break;

            case R.id.star_favorite:
                // Looks for a favourite teacher with the same course code; if none matches,
                // mFavGroupChannel keeps its earlier value, possibly null.
                for (Teacher _teacher : mExam.teachers) {
                    if (_teacher.codiceInsegnamento.equals(mTeacher.codiceInsegnamento) && _teacher.flagPreferito) {
                        mFavGroupChannel = new BridgeTeachingFields(_teacher);
                        break;
                    }
                }
                Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", Boolean.TRUE);
                new FavoriteHandler(mActivity, mFavGroupChannel, new BridgeTeachingFields(mTeacher), mRunnable, mHandler).askFavouriteConfirm(mUser.getMatricola(), mUser.getCodCdl(), false, mExam);
                break;
        }
    } finally {
      Callback.onClick_exit();
    }
}

    private void setOriginValues(BridgeTeachingFields bridgeTeachingFields) {
        // Also sets activityToManage, so every caller leaves it pointing at this activity.
        Utils.activityToManage = mActivity;
        // memorizzo codInsegnamento e id dell'oggetto BTF selezionato per fare riferimento in discipline detail activity
        Utils.setSharedValue(mContext, "CACHE_SHARED", "DISCIPLINE_ORIGIN_CODICE_INSEGNAMENTO", bridgeTeachingFields.getCodiceInsegnamento());
        String idStringOfSelected = Utils.getBTFIDString(bridgeTeachingFields);
        Utils.setSharedValue(mContext, "CACHE_SHARED", "BTF_ID_STRING_OF_SELECTED", idStringOfSelected);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, not only
        // mRunnable.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void exec(Object o) {
        Toast.makeText(mActivity, "callback!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Teachers are decorated only when the reply is a JSONObject with a "DocenteDidattica" array;
     * in every case the dialog is dismissed and matching runs on the current teacher list.
     */
    private void parseJsonResponse(Object response, boolean toManage) {

        if (response instanceof JSONObject) {
            JSONObject object = (JSONObject) response;
            JSONArray teachers = object.optJSONArray("DocenteDidattica");

            if (teachers != null) {
                mExam.decorateTeachers(teachers);
            }
        }

        try {
            dialog.dismiss();
        } catch (Exception e) {
            // A failed dismiss is logged so that teacher matching still runs.
            Log.e(this.getClass().getName(), e.getMessage());
        }

        // search for teacher
        for (Teacher _teacher : mExam.teachers) {
            // A match needs the same teacher code, edition id, lesson id and course code. The loop
            // does not stop there, so the last match wins; with no match mTeacher stays as before
            // and updateTeachersView falls back to the first teacher if it is null.
            if (mRetrievedGroupChannel.getTeacher().codiceDocente.equals(_teacher.codiceDocente) && mRetrievedGroupChannel.getIdEdizione() == _teacher.idEdizione && mRetrievedGroupChannel.getIdLezione() == _teacher.idLezione && mRetrievedGroupChannel.getCodiceInsegnamento().equals(_teacher.codiceInsegnamento))
                mTeacher = _teacher;
            // Only the first favourite teacher sets mFavGroupChannel; matching continues past it.
            if (_teacher.flagPreferito && mFavGroupChannel == null) {
                mFavGroupChannel = new BridgeTeachingFields(_teacher);
                mStar.setImageResource(R.drawable.ic_star_selected);
            }
        }

        updateTeachersView();
    }
}
