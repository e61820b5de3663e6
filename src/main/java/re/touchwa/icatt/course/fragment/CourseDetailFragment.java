/*
 * Shows the detail screen for one course, loads the selected teaching unit from the server and
 * runs the exam-registration flow for it. Setup starts from arguments or saved state.
 * onViewCreated picks the starting teaching-unit code and calls loadData, and the request's answer
 * returns through exec, which parses the course, finds the unit by code and rebinds the header,
 * menu and status views. The subscribe button leads through onPreCheckExamRequest and
 * onCheckExamRequest, which fetch and cache eligibility on the unit, to onCheckExam, which opens
 * the appeal bottom sheet, a survey prompt or an error. Registration, unsubscribe and mode-edit
 * results go back to the host through AppealRegistrationInterface, and ReloadCourseView events
 * reset the cached eligibility.
 */
package re.touchwa.icatt.course.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidadvance.topsnackbar.TSnackbar;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.course.activity.SurveyWebViewActivity;
import re.touchwa.icatt.course.adapters.AppealsAdapter;
import re.touchwa.icatt.course.adapters.CourseModulesAdapter;
import re.touchwa.icatt.course.adapters.CourseRegistrationAdapter;
import re.touchwa.icatt.course.adapters.LessonsAdapter;
import re.touchwa.icatt.course.adapters.WarningsAdapter;
import re.touchwa.icatt.course.events.AppealRegistrationEvent;
import re.touchwa.icatt.course.events.ReloadCourseView;
import re.touchwa.icatt.course.interfaces.AppealRegistrationInterface;
import re.touchwa.icatt.models.Course;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.CourseRegistration;
import re.touchwa.icatt.remoteexams.RemoteExamsManager;
import re.touchwa.icatt.requests.TWRCheckExamRequest;
import re.touchwa.icatt.requests.TWRCourseDetailRequest;
import re.touchwa.icatt.requests.TWRUpdateFavoriteFlagRequest;
import re.touchwa.icatt.romemedicine.requests.TWRSSOLoginRequest;
import re.touchwa.icatt.teachers.events.OnTeacherSelected;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.util.ViewUtils;

/**
 * Acts as the Closure for the course-detail request, as the click listener for its own buttons,
 * and as the item listener for the module picker. Fields such as mUser, mActivity, mContext and
 * bottomSheetLayout are used here but not declared here, so they come from TWRFragment.
 */
public class CourseDetailFragment extends TWRFragment implements Closure, View.OnClickListener, AdapterView.OnItemClickListener {

    public CourseDetailFragment() {
    }

    /**
     * Origin code for the course, "P" unless the arguments or saved state give another value; it
     * is only sent with the favorite-flag update.
     */
    private String mCourseOrigin = "P";
    /**
     * Code of the teaching unit to load. It stays -1 until onViewCreated reads it from the course
     * detail or onItemClick sets it, and both loadData and exec use it.
     */
    private int mTeachingUnitCode = -1;
    /**
     * Unit currently shown. It is replaced in exec by the lookup on mTeachingUnitCode and can be
     * null, which bindBaseViews and the favorite click check for.
     */
    private CourseDetail.TeachingUnit mTeachingUnit = null;
    /**
     * One-shot request to open registration as soon as data has loaded; updateUIWithTeachingUnit
     * clears it before it clicks.
     */
    private boolean mForceRegistration = false;

    /**
     * Variable for normal appeal
     */
    private AppealsAdapter mAppealsAdapter = null;
    private LessonsAdapter mLessonsAdapter = null;
    private WarningsAdapter mWarningsAdapter = null;
    private AppealRegistrationInterface mCallback = null;
    /**
     * Kept from onCreateView so that createViewForAppealRegistration can inflate the appeal sheet
     * later, so that method needs the view to have been created first.
     */
    private LayoutInflater mInflater;
    private ScrollView mScrollView;
    /**
     * Shared progress dialog. loadData, onCheckExamRequest and executeUpdateFlag each replace it,
     * and each completion dismisses whichever dialog is current.
     */
    MaterialDialog dialog;
    Course mCourse;
    private TextView courseTitleDetail;
    private TextView courseTeacherName;
    private ImageView courseFavorite;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    // start up properties
    public static final String BUNDLE_COURSE = "BUNDLE_COURSE";
    /**
     * The same keys serve for the fragment arguments and for the saved instance state, so both
     * paths fill the same four fields.
     */
    public static final String BUNDLE_TEACHING_UNIT = "BUNDLE_TEACHING_UNIT";
    public static final String BUNDLE_ORIGIN = "BUNDLE_ORIGIN";
    public static final String BUNDLE_FORCE_FLAG = "BUNDLE_FORCE_FLAG";

    /**
     * Reads the arguments as soon as they are set, so the fields are filled before onCreate and
     * onViewCreated run. A null bundle leaves every default in place.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args == null) {
            return;
        }

        mCourse = (Course) args.getSerializable(BUNDLE_COURSE);
        // A failed cast of the teaching unit is only logged, under the active activity's class
        // name, and mTeachingUnit stays null.
        try {
            mTeachingUnit = (CourseDetail.TeachingUnit) args.getSerializable(BUNDLE_TEACHING_UNIT);
        } catch (Exception e) {
            Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(),
                    ExceptionUtils.getStackTrace(e));
        }
        // The defaults match the field defaults, so missing keys give origin "P" and no forced
        // registration.
        mCourseOrigin = args.getString(BUNDLE_ORIGIN, "P");
        mForceRegistration = args.getBoolean(BUNDLE_FORCE_FLAG, false);

    }

    /**
     * Saves the same four fields under the argument keys so that onViewCreated can restore them
     * after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(BUNDLE_COURSE, mCourse);
        outState.putSerializable(BUNDLE_TEACHING_UNIT, mTeachingUnit);
        outState.putString(BUNDLE_ORIGIN, mCourseOrigin);
        outState.putBoolean(BUNDLE_FORCE_FLAG, mForceRegistration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUser();

        // Converts 400 dp to pixels for the bottom sheet; on a display with density 2.0 this gives
        // 800 px.
        bottomSheetHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is stored for the later appeal sheet as well as used here.
        mInflater = inflater;
        return mInflater.inflate(R.layout.fragment_course_detail, container, false);
    }

    /**
     * The host must implement AppealRegistrationInterface. Otherwise attaching throws
     * IllegalStateException, so a host without it fails at once instead of when registration is
     * attempted.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppealRegistrationInterface) {
            mCallback = (AppealRegistrationInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null; // => avoid leaking
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved state overrides the arguments only when it holds a course, so a bundle without
        // BUNDLE_COURSE keeps the values from setArguments.
        if (savedInstanceState != null) {
            if (savedInstanceState.get(BUNDLE_COURSE) != null) {
                mCourse = (Course) savedInstanceState.getSerializable(BUNDLE_COURSE);
                try {
                    mTeachingUnit = (CourseDetail.TeachingUnit) savedInstanceState.getSerializable(BUNDLE_TEACHING_UNIT);
                } catch (Exception e) {
                    Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(),
                            ExceptionUtils.getStackTrace(e));
                }
                mCourseOrigin = savedInstanceState.getString(BUNDLE_ORIGIN, "P");
                mForceRegistration = savedInstanceState.getBoolean(BUNDLE_FORCE_FLAG, false);
            }
        }

        bottomSheetLayout = view.findViewById(R.id.view_container);

        mScrollView = view.findViewById(R.id.scrollView);
        TextView courseName = view.findViewById(R.id.courseName);
        courseTitleDetail = view.findViewById(R.id.courseTitleDetail);
        courseTeacherName = view.findViewById(R.id.courseTeacherName);
        courseFavorite = view.findViewById(R.id.courseFavorite);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // mCourse must be set by now; the name is shown in upper case while the appeal sheet shows
        // it as given.
        courseName.setText(mCourse.nome.toUpperCase());

        courseTeacherName.setPaintFlags(courseTeacherName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Binds the menu once with the unit known before loading, and updateViewInBaseOfData binds
        // it again after the server reply.
        Utils.bindCourseMenu(CourseDetailFragment.this, mTeachingUnit, view);

        // If the course has no detail or no unit can be taken from its list, loadData never runs.
        // Instead an error snackbar appears and the activity finishes 1000 / 4 = 250 ms after the
        // snackbar is dismissed.
        try {
            mTeachingUnitCode = mCourse.courseDetail.getTeachingUnitFromList().codice;
            loadData();
        } catch (Exception e) {
            TSnackbar.Callback callback = new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    new Handler().postDelayed(() -> {
                        mActivity.finish();
                    }, 1000 / 4);
                }
            };
            Utils.createErrorSnackBar((TWRActivity) mActivity, getString(R.string.ERROR_COURSE_no_detail), callback);
            Toolkit.traceException(mContext, e);

        }

        // The listeners are set on both paths, including after a failed load.
        courseTitleDetail.setOnClickListener(this);
        courseFavorite.setOnClickListener(this);

    }

    /**
     * load remote data
     */
    private void loadData() {
        // Opens the shared progress dialog, and exec dismisses it when the reply comes.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

        // Passes this fragment as the Closure, so the reply reaches exec together with the unit
        // code chosen at that moment and the course's own JSON.
        new TWRCourseDetailRequest(getActivity()).run(this, String.valueOf(mUser.getMatricola())
                , Utils.getUsernameFromShared(mActivity), mUser.getCodSede()
                , Utils.getLanguageCode(), String.valueOf(mTeachingUnitCode), mCourse.jsonObject);
    }

    /**
     * Only entered from the subscribe click once a session and course detail exist. With several
     * teaching units the user first confirms the teacher of the selected unit; with one unit the
     * eligibility check starts at once.
     */
    private void onPreCheckExamRequest() {

        // With several units and no selected unit or teacher, the method returns without any
        // dialog.
        if (mCourse.courseDetail.teachingUnits.size() > 1) {
            if (mTeachingUnit == null || mTeachingUnit.teacher == null) {
                return;
            }

            Utils.createMaterialDialog(getActivity(), null
                    , getString(R.string.COURSE_detail_alert_message, mTeachingUnit.teacher.getFullName())
                    , getString(R.string.COURSE_detail_alert_message_positive)
                    , getString(R.string.COURSE_detail_alert_message_negative), new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    onCheckExamRequest();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    // Declining reopens the module picker by clicking the title, which shows the
                    // sheet because there is more than one unit; the user can then choose another
                    // unit, which triggers a reload.
                    courseTitleDetail.performClick();
                }

                @Override
                public void onNeutral(MaterialDialog dialog) {
                    super.onNeutral(dialog);

                }
            }).neutralText(getString(R.string.close_button_text)).autoDismiss(true).show();
        } else {
            // With a single unit or none, this goes straight to the check, which itself does
            // nothing without a unit and teacher.
            onCheckExamRequest();
        }

    }

    /**
     * check exam
     */
    private void onCheckExamRequest() {
        // Eligibility is cached on the teaching unit, so it is fetched once and reused until
        // showEvaluationSurveyWebView or a ReloadCourseView event sets it back to null.
        if (mTeachingUnit != null && mTeachingUnit.teacher != null) {
            // When there is no cached result yet, this asks the server. The sede sent is the
            // course's own code unless that is empty, in which case the user's is used, and a
            // literal "null" in the academic-year values becomes an empty string.
            if (mTeachingUnit.ammissibilita == null) {
                dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
                TWRCheckExamRequest request = new TWRCheckExamRequest(mActivity);
                // The callback dismisses the progress dialog and stores a JSONObject reply on the
                // unit. It calls this method again only when that left a non-null value, so the
                // second pass takes the else branch into onCheckExam; a null reply or a result
                // that stays null ends the flow silently.
                request.run(o -> {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(),
                                ExceptionUtils.getStackTrace(e));
                    }

                    if (o != null) {
                        if (o instanceof JSONObject) {
                            mTeachingUnit.setAmmissibilita((JSONObject) o);
                        }

                        if (mTeachingUnit.ammissibilita != null) {
                            onCheckExamRequest();
                        }
                    }
                }, String.valueOf(mCourse.annoFrequenzaIscrizAppello)
                        , mTeachingUnit.teacher.codice, TextUtils.isEmpty(mCourse.codiceSedeInsegnamento) ? mUser.getCodSede() : mCourse.codiceSedeInsegnamento
                        , mCourse.codice, mCourse.codiceInsPadreIscrizioneAppello
                        , mUser.getBADGE_ANNO_ACCADEMICO_CORRENTE().replace("null", ""), mUser.getBADGE_ANNO_ACCADEMICO_PRECEDENTE().replace("null", "")
                        , mUser.getMatricola(), Utils.getLanguageCode()
                        , String.valueOf(mCourse.sessione), Utils.getUsernameFromShared(mActivity));
            } else {
                // The cached result is acted on without a request.
                onCheckExam();
            }
        }
    }

    /**
     * action after check exams
     */
    private void onCheckExam() {

        // get eligibility appeal
        CourseDetail.EligibilityAppeal ammissibilita = mTeachingUnit.ammissibilita;
        // The server description replaces the default dialog text in the survey cases and becomes
        // the error text in the default case.
        String testo = ammissibilita.descrizione;
        int esito = ammissibilita.esito;

        // Only 0, 98 and 99 have their own handling, and every other value is shown as an
        // eligibility error. Example: 0 with two appeals opens the registration sheet, and 0 with
        // none shows the no-appeals dialog.
        switch (esito) {
            case 0:
                if (ammissibilita.appeals.size() > 0) {
                    createViewForAppealRegistration();
                } else {
                    Utils.createMaterialDialog(mActivity, null, getString(R.string.ERROR_no_appeals), getString(R.string.close_button_text)).show();

                }
                break;
            // redirect to eval survey
            case 98:
                // This dialog's only action is the survey, and closing it leaves the cached
                // eligibility as it is.
                Utils.createMaterialDialog(mActivity, null, testo.isEmpty() ? getString(R.string.COURSE_detail_compulsory_survey) : testo, getString(R.string.COURSE_detail_survey_button), getString(R.string.close_button_text), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        showEvaluationSurveyWebView();
                    }

                }).show();
                break;
            // redirect to eval survey
            case 99:
                // Unlike 98, declining the survey here continues to the appeal sheet or to the
                // no-appeals dialog, based on the cached appeals.
                Utils.createMaterialDialog(mActivity, null, testo.isEmpty() ? getString(R.string.COURSE_detail_optional_survey) : testo, getString(R.string.COURSE_detail_survey_button), getString(R.string.close_button_text), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        showEvaluationSurveyWebView();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                        if (mTeachingUnit.ammissibilita.appeals.size() > 0) {
                            createViewForAppealRegistration();
                        } else {
                            Utils.createMaterialDialog(mActivity, null, getString(R.string.ERROR_no_appeals), getString(R.string.close_button_text)).show();

                        }
                    }
                }).show();
                break;

            default:
                // show error
                showEligibilityError();
                break;
        }
    }

    /**
     * SHOW error if no sessione subscribe
     */
    private void showNoExamSession() {
        // Shown when the course's session number is not above zero.
        Utils.createMaterialDialog(getActivity(), null, getString(R.string.ERROR_no_exam_sessione), getString(R.string.close_button_text)).show();
    }

    /**
     * Show eligibility check errors
     */
    private void showEligibilityError() {
        // Builds the message in priority order: the server description, then a general message if
        // that is empty. It is then replaced by the no-appeals text when esito is 0 with an empty
        // appeal list.
        String message = mTeachingUnit.ammissibilita.descrizione;

        if (message.isEmpty()) {
            message = getString(R.string.COURSES_appeal_general_error_message);
        }

        if (mTeachingUnit.ammissibilita.esito == 0 && mTeachingUnit.ammissibilita.appeals.size() == 0) {
            message = getString(R.string.ERROR_no_appeals);
        }

        // Without an attached activity no dialog can be built, so the message falls back to a
        // short Toast on the context.
        if (getActivity() == null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Utils.createMaterialDialog(getActivity(), null
                , message
                , getString(R.string.close_button_text)
        ).show();

    }

    /**
     * Logs in over SSO with the stored matricola and password. On a non-null reply it opens
     * SurveyWebViewActivity with the session's SSO token under "BUNDLE_SSO_TOKEN".
     */
    private void showEvaluationSurveyWebView() {
        // This local dialog shadows the shared field, so the survey login does not replace the
        // dialog other flows dismiss.
        MaterialDialog dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        new TWRSSOLoginRequest(mActivity).run(o -> {
            dialog.dismiss();

            if (o != null) {
                String sso_token = SessionManager.getInstance(getActivity()).getSSOToken();

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_SSO_TOKEN", sso_token);

                Intent intent = new Intent(getActivity(), SurveyWebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // The cached eligibility is cleared whether or not the login succeeded, so the next
            // subscribe click asks the server again.
            mTeachingUnit.ammissibilita = null;

        }, mUser.getMatricola()
                , Utils.getStringFromShared(mActivity, "iCATT_SHARED", "PASSWORD"));
    }

    /**
     * update remote flag
     */
    private void executeUpdateFlag() {

        // The course list is marked for reload before the request and again when it completes,
        // even on failure.
        dialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        /*
         * ************** isCourseReloadRequired
         */
        Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", true);

        // The value sent is the opposite of the current flag: a favorite sends "0" and a
        // non-favorite sends "1". Example: with preferito true, "0" is sent, a non-null reply sets
        // preferito to false, and bindBaseViews shows the unselected star.
        TWRUpdateFavoriteFlagRequest request = new TWRUpdateFavoriteFlagRequest(getActivity());
        // The favorite flag is flipped locally only when the callback receives a non-null result.
        request.run((o) -> {
            try {
                dialog.dismiss();
                /*
                 * ************** isCourseReloadRequired
                 */
                Utils.setSharedValue(mContext, "CACHE_SHARED", "IS_COURSE_LIST_TO_RELOAD", true);
            } catch (Exception e) {
                Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(),
                        ExceptionUtils.getStackTrace(e));
            }

            if (o != null) {
                mTeachingUnit.preferito = !mTeachingUnit.preferito;
                bindBaseViews();
            }

        }, mUser.getMatricola(), String.valueOf(mTeachingUnit.codice)
                , String.valueOf(mTeachingUnit.idEdizione), mCourse.codice
                , mTeachingUnit.preferito ? "0" : "1"
                , mTeachingUnit.codiceCorsoLaurea
                , String.valueOf(mTeachingUnit.teacher.codice)
                , mCourseOrigin, Utils.getUsernameFromShared(mActivity));
    }

    /**
     * Update views with the loaded teaching unit
     */
    private void updateUIWithTeachingUnit() {
        // Passes null because updateViewInBaseOfData never reads its argument; it only dismisses
        // the dialog and rebinds.
        updateViewInBaseOfData(null);

        try {
            if (getView() != null) {
                // The subscribe button is clicked on the first completed load while the force flag
                // is set, and the flag is then cleared.
                if (mForceRegistration) {
                    // The flag is cleared before the click, so a reload caused by the click cannot
                    // fire registration a second time.
                    mForceRegistration = false;
                    getView().findViewById(R.id.subscribeButton).performClick();
                }
            }
        } catch (Exception e) {
            Log.e(TWRApplicationBase.getActiveActivity().getLocalClassName(),
                    ExceptionUtils.getStackTrace(e));
        }
    }

    /***
     * Update fragment data and related views
     *
     * @param o
     */
    private void updateViewInBaseOfData(Object o) {
        // Dismissing can throw if the dialog is missing or already gone; the error is logged and
        // binding still goes on.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            logError(e);
        }

        // bind header views
        bindBaseViews();
        // bind bottom views
        Utils.bindCourseMenu(this, mTeachingUnit, getView());
    }

    /**
     * bind base views
     */
    private void bindBaseViews() {
        // The star is unselected whenever no unit is loaded.
        courseFavorite.setImageResource(mTeachingUnit != null && mTeachingUnit.preferito ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);

        // With no unit, only the title changes, and the teacher name and its click listener keep
        // their earlier state.
        if (mTeachingUnit == null) {
            courseTitleDetail.setText(getString(R.string.COURSE_no_detail));
            return;
        }

        // A missing teacher gives an empty name both in the title's second argument and in the
        // teacher line.
        String teacher = mTeachingUnit.teacher == null ? "" : mTeachingUnit.teacher.getFullName();

        // set title
        String title = String.format(getString(R.string.COURSE_detail_title), mTeachingUnit.descrizione
                , mTeachingUnit.teacher != null ? mTeachingUnit.teacher.getFullName() : "");

        courseTitleDetail.setText(title);
        courseTeacherName.setText(teacher);

        // The listener is set again on each bind and reads the field when clicked, so it posts the
        // teacher of the unit current at click time.
        courseTeacherName.setOnClickListener(v -> {
            EventBus.getDefault().post(new OnTeacherSelected(mTeachingUnit.teacher));
        });
    }

    /**
     * Create view for subscription to exam
     */
    private void createViewForAppealRegistration() {

        // Builds the appeal-choice sheet from the cached eligibility, so the caller must have
        // checked that the appeal list is not empty.
        final View rootView = mInflater.inflate(R.layout.inflate_course_appeal_registration, null);

        TextView courseName = rootView.findViewById(R.id.courseName);
        ExpandableHeightListView appealsList = rootView.findViewById(R.id.appealsList);

        courseName.setText(mCourse.nome);

        // The adapter is given the list while it is still empty and filled afterwards, which is
        // why notifyDataSetChanged is called below.
        ArrayList<Object> list = new ArrayList<>();
        BaseAdapter adapter = new CourseRegistrationAdapter(mActivity, list, mCourse);

        appealsList.setAdapter(adapter);

        // append times
        list.add(getString(R.string.COURSE_detail_appeals_dates));
        // The list mixes item types: a header string, every appeal, a second header string, the
        // teacher, and an Integer. For example, three appeals give seven items.
        list.addAll(mTeachingUnit.ammissibilita.appeals);

        // append professor
        list.add(getString(R.string.COURSE_detail_professor));
        list.add(mTeachingUnit.teacher);
        // dividers
        list.add(Integer.valueOf(2));

        adapter.notifyDataSetChanged();
        appealsList.setExpanded(true);

        // The sheet gets the current height of bottomSheetLayout, not bottomSheetHeight.
        showBottomSheet(rootView, bottomSheetLayout.getHeight());
        bottomSheetLayout.expandSheet();
    }

    /**
     * The user's appeal choice arrives on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppealRegistrationEvent event) {
        // Nothing happens while detached, because onDetach clears the callback.
        if (mCallback != null) {
            /*
             * hide bottom sheet
             */
            bottomSheetLayout.dismissSheet();

            // The sheet is closed first, then the course, appeal and teacher are handed to the
            // host.
            mCallback.onAppealRegistration(mCourse, event.selectedAppeal, event.selectedTeacher);
        }
    }

    /**
     * reload view on event
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReloadCourseView event) {
        /*
         * update core model propertie
         */
        mCourse.iscrittoAppello = event.iscrittoAppello;
        /*
         * reset eligibility to force reload
         */
        mTeachingUnit.ammissibilita = null;
        /*
         * update data params and view for appeal registration (remote course list)
         */
        if (mCourse.iscrittoAppello && event.jsonObject != null) {
            // Only when the user is now registered and the event carries JSON. "Iscrizione" builds
            // a new registration and marks it open, while "ModificaIscrizione" only updates the
            // chosen mode; with neither key the course keeps its registration data.
            if (event.jsonObject.has("Iscrizione")) {
                mCourse.courseRegistration = new CourseRegistration(event.jsonObject.optJSONObject("Iscrizione"));
                mCourse.iscrizioneAperta = true;
            } else if (event.jsonObject.has("ModificaIscrizione")) {
                JSONObject jsonObject = event.jsonObject.optJSONObject("ModificaIscrizione");
                mCourse.modSvolgimentoScelta = jsonObject.optString("modSvolgimentoScelta");
            }
        } else {
            // Not registered, or no JSON: the chosen mode and the registration are cleared.
            mCourse.modSvolgimentoScelta = "";
            mCourse.courseRegistration = null;
        }

        // Only the status views are refreshed; no server reload happens here.
        updateCourseUIView();

    }

    /**
     * update course view
     */
    private void updateCourseUIView() {
        // The status views are set from the course and unit, so it must run after exec has
        // replaced mCourse and mTeachingUnit.
        ViewUtils.setUserCourseStatus(CourseDetailFragment.this, getView(), mCourse, mTeachingUnit);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // ----------------------------------------
            // OPEN BOTTOM SHEET
            // ----------------------------------------
            case R.id.courseTitleDetail:
                // The module picker opens only when there are at least two units; otherwise the
                // title click does nothing.
                if (mCourse.courseDetail != null
                        && mCourse.courseDetail.teachingUnits != null
                        && mCourse.courseDetail.teachingUnits.size() > 1) {
                    showBottomSheet(this, new CourseModulesAdapter(mCourse.courseDetail.teachingUnits));
                }
                break;
            // ----------------------------------------
            // UPDATE COURSE FLAG
            // ----------------------------------------
            case R.id.courseFavorite:
                // Without a loaded unit the favorite request would have no codes to send, so the
                // click is ignored.
                if (mTeachingUnit == null) {
                    return;
                }
                executeUpdateFlag();
                break;
            // ----------------------------------------
            // EXAM REGISTRATION
            // ----------------------------------------
            case R.id.subscribeButton:
                // if sessione is not null continue
                if (mCourse.sessione > 0) {
                    // This also runs for the automatic click from mForceRegistration. With a
                    // session but no course detail the click does nothing.
                    if (mCourse.courseDetail != null) {
                        /*
                         * check du presenza moduli, se sono presenti moduli
                         * l'utente deve scegliere quale modulo scegliere
                         * e dunque quale corrispondente docente fare lo scroll
                         */
                        onPreCheckExamRequest();
                    }
                } else {
                    showNoExamSession();
                }
                break;
            // ----------------------------------------
            // EXAM TERMINATION
            // ----------------------------------------
            case R.id.unsubscribeButton:
                // Only a yes answer acts, handing the course and current teacher to the host; no
                // answers do nothing.
                Utils.createMaterialDialog(getActivity(), null
                        , getString(R.string.COURSE_detail_unsubscribe_dialog_body), getString(R.string.yes)
                        , getString(R.string.no), new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        mCallback.onAppealUnsubscribe(mCourse, mTeachingUnit.teacher);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
                break;

            // Only a listener on the manager's dialog is registered here, and the course changes
            // only when that dialog is dismissed.
            case R.id.EditButton:
                // get extra data from force remote exam set mode
                final RemoteExamsManager rem = new RemoteExamsManager(TWRApplicationBase.getActiveActivity(), mCourse.modSvolgimentoScelta, mCourse.modAppPresRemoto);

                rem.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal without confirming leaves the course unchanged. On confirm the
                        // selected mode and the self-declaration text and code are copied onto the
                        // course before the host receives it.
                        if (rem.getIsOkClick()) {
                            /*
                             * send the updated on local
                             */
                            String mod = rem.getExamModeSelected();
                            /*
                             * get exam utility data
                             */
                            mCourse.modSvolgimentoScelta = mod;
                            mCourse.selfDeclarationText = rem.getSelfDeclarationText();
                            mCourse.selfDeclarationCode = rem.getSelfDeclarationCode();

                            /*
                             * send the course update through the activity callback
                             */
                            mCallback.onAppealUpdate(mCourse);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks come from the module picker opened in onClick, which passes this fragment
        // along with the module adapter.
        Object item = parent.getItemAtPosition(position);

        // Items that are not teaching units are ignored, and the sheet stays open.
        if (item instanceof CourseDetail.TeachingUnit) {
            // The new code is stored before loadData, because both the request and exec's lookup
            // read it.
            mTeachingUnitCode = ((CourseDetail.TeachingUnit) item).codice;
            bottomSheetLayout.dismissSheet();

            // reload after bottom sheet dismiss
            loadData();
        }
    }

    /**
     * Receives the course-detail reply started by loadData, once for each request.
     */
    @Override
    public void exec(Object o) {
        // The current progress dialog is dismissed first, even for a null reply.
        dialog.dismiss();

        // A null reply or one that is not a JSONObject leaves all views as they are.
        if (o != null && o instanceof JSONObject) {

            JSONObject jso = ((JSONObject) o).optJSONObject("InsegnamentoDettaglio");

            if (jso != null) {
                // The course is rebuilt from the reply, and the unit is found again by the stored
                // code, so choosing a module changes what is shown.
                mCourse = TWRCourseDetailRequest.parseJsonResponse(jso, mCourse);
                // find teaching unit in list
                mTeachingUnit = mCourse.courseDetail.getTeachingUnitByCode(mTeachingUnitCode);
                updateCourseUIView();
                // Status views come first, then the header, the menu and any forced registration.
                updateUIWithTeachingUnit();
            } else {
                // A JSON reply without "InsegnamentoDettaglio" is reported as a general error
                // through the event bus.
                EventBus.getDefault().post(new ErrorEvent(getResources().getString(R.string.general_error)));
            }
        }
    }
}
