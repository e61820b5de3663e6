/*
 * Builds the home screen: a welcome line, a grid of dashboard tiles and, when the fifth tile is an
 * active calendar tile, a weekly lesson calendar fetched from the server one week at a time.
 * onViewCreated lays out the tiles through setupDashboard and then calls initCalendar, which
 * attaches an empty CalendarAdapter and calls loadCalendarData to post a delayed request; the
 * reply reaches exec, which posts a parse step that fills mCourses and mParticipations and
 * rebuilds the pager in updateCalendarUI. The fetch and the parse share mRunnable and mRequest,
 * which onPause and onStop cancel, while needCalendarRefresh makes onResume load the current week
 * again. Taps from the calendar either confirm presence or set a favourite teaching unit, and
 * setting a favourite ends with a reload.
 */
package re.touchwa.icatt.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidadvance.topsnackbar.TSnackbar;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import it.bhuman.icatt.R;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.course.adapters.CourseModulesAdapter;
import re.touchwa.icatt.customviews.CalendarPager;
import re.touchwa.icatt.customviews.HomeMenu;
import re.touchwa.icatt.dynamicsetup.DynamicDashboardSetupManager;
import re.touchwa.icatt.feedback.FeedbackManager;
import re.touchwa.icatt.freeclassrooms.activity.FreeClassroomsActivity;
import re.touchwa.icatt.interfaces.CalendarClickListener;
import re.touchwa.icatt.main.adapters.CalendarAdapter;
import re.touchwa.icatt.main.events.ReloadCalendarView;
import re.touchwa.icatt.models.CalendarEventCourse;
import re.touchwa.icatt.models.CalendarEventParticipation;
import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.models.DashboardTile;
import re.touchwa.icatt.requests.TWRCalendarRequest;
import re.touchwa.icatt.requests.TWRConfirmPresenceRequest;
import re.touchwa.icatt.requests.TWRUpdateFavoriteFlagRequest;
import re.touchwa.icatt.user.activity.UserDetailActivity;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.CalendarEventManager;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRCalendar;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.welcome.activity.WelcomeActivity;

/**
 * Closure lets this fragment receive the replies of the calendar, confirm-presence and
 * favourite-flag requests in exec, and CalendarClickListener lets the adapter report taps on a
 * teacher, a classroom or the presence button.
 */
public class HomeFragment extends TWRFragment implements Closure, CalendarClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Public copy of the inherited bottomSheetLayout, assigned on every onResume once
     * onViewCreated has looked the layout up.
     */
    public BottomSheetLayout bottomSheet;

    private CalendarAdapter mAdapter;

    /**
     * Holds whichever step is pending: the 500 ms fetch from loadCalendarData or the 100 ms parse
     * from exec. Each new one replaces the field, and pause or stop removes only the one stored
     * here.
     */
    private Runnable mRunnable = null;

    private Handler mHandler = new Handler();

    /**
     * The calendar request most recently started, cancelled before a new load and on pause or
     * stop.
     */
    private TWRCalendarRequest mRequest = null;

    private TabLayout mTabLayout;

    private CalendarPager mViewPager;

    /**
     * True after an arrow tap, false after a pull-to-refresh; the snackbar dismissal in
     * updateCalendarUI reads it to pick the order of its page moves.
     */
    private boolean mIsCalendarSwiped = false;

    private Timestamp mFocusDate;

    /**
     * The course whose teacher was tapped last; onItemClick and
     * openFavouritesGroupChannelManagement both act on it.
     */
    private CalendarEventCourse mCourse = null;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayout mCalendarContainer;

    //ArrayList of Mondays Timestamp
    private ArrayList<Long> mTimestamps = new ArrayList<>();
    /**
     * The same two list objects go to every CalendarAdapter built here; initCalendar clears them,
     * and exec's parse step clears them and fills them again from CalendarEventManager.
     */
    private ArrayList<CalendarEventCourse> mCourses = new ArrayList<>();
    private ArrayList<CalendarEventParticipation> mParticipations = new ArrayList<>();

    /**
     * One-shot flag set by disableRefreshCalendar and used up by the next updateCalendarUI, which
     * turns the pull-to-refresh gesture off.
     */
    private boolean disableSwipeToRefresh = false;

    /**
     * Set when a fetch starts and when ReloadCalendarView arrives, cleared only when
     * updateCalendarUI finishes. Example: a pause after the fetch starts but before the parse
     * leaves it true, so onResume runs initCalendar(0).
     */
    private boolean needCalendarRefresh = false;

    private boolean isToReloadPage = false;

    /**
     * Read once in onCreate. The feedback view appears when it is exactly 4, and both the stored
     * and local counts then go up, so the view is not shown again for this count.
     */
    private int mFeedbackCounter = 0;

    /**
     * Monday and Saturday of the week from the last arrow-driven load; each arrow load first
     * resets them to empty, and current-week loads leave them as they are.
     */
    private String mRangeDateFrom = "";
    private String mRangeDateTo = "";

    /**
     * Key -1 holds TWRCalendar's saved previous Monday and key 1 its saved next Monday, filled by
     * initCalendar before loadCalendarData's runnable reads them.
     */
    private Hashtable<Integer, Long> mTimestampExtrem = new Hashtable<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        mFeedbackCounter = Utils.getFeedbackCounter(mActivity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUser runs before inflating so mUser is ready when onViewCreated checks it.
        initUser();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the calendar if requested
        if (needCalendarRefresh || Utils.sharedNeedCalendarRefresh) {
            initCalendar(0);
        }

        //Clear saved elements
        Utils.setSharedValue(mContext, "CACHE_SHARED", "Carriera","");
        Utils.setSharedValue(mContext, "CACHE_SHARED", "ESAME","");


        bottomSheet = bottomSheetLayout;
        mFocusDate = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the pending step stops a queued fetch or parse from running while stopped, and
        // the in-flight request is cancelled as in onPause.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mRequest != null) {
            mRequest.cancel();
        }
        // The fragment registers with EventBus here and stays registered until onDestroy; while
        // registered, a ReloadCalendarView only marks the calendar for reload on the next
        // onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A fetch that was posted but not yet run is dropped here; if it had already started,
        // needCalendarRefresh is still true and onResume loads the week again.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a logged-in user the app restarts at WelcomeActivity in a fresh task and returns
        // before any view is wired, so no calendar load is ever scheduled.
        if(mUser == null){
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
            return;
        }
        TextView welcomeLabel = view.findViewById(R.id.welcomeLabel);
        // A non-empty group picks a text with name, surname and group; otherwise a male or female
        // greeting is formatted with name and surname only.
        if (!mUser.getGruppo().isEmpty()) {
            welcomeLabel.setText(String.format(getString(R.string.USER_group), mUser.getNome(), mUser.getCognome(), mUser.getGruppo()));
        } else {
            String welcomeMale = getString(R.string.MAIN_welcome_male);
            String welcomeFemale = getString(R.string.MAIN_welcome_female);
            String welcomeMessage;
            if (mUser.isMale()) {
                welcomeMessage = welcomeMale;
            } else {
                welcomeMessage = welcomeFemale;
            }
            welcomeLabel.setText(String.format(welcomeMessage, mUser.getNome(), mUser.getCognome()));
        }
        // The inherited bottomSheetLayout hosts the teaching-unit sheet opened in onTeacherClicked
        // and closed in onItemClick.
        bottomSheetLayout = view.findViewById(R.id.view_container);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mViewPager = view.findViewById(R.id.calendarPager);
        mSwipeRefreshLayout= view.findViewById(R.id.swipeToRefresh);
        mCalendarContainer = view.findViewById(R.id.calendar_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        welcomeLabel.setOnClickListener(view1 -> startActivity(new Intent(getActivity(), UserDetailActivity.class)));
        ImageView arrowPrevious = view.findViewById(R.id.week_back_arrow);
        arrowPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the load as swiped, so the snackbar dismissal nudges forward then back,
                // except on the last page.
                mIsCalendarSwiped = true;
                initCalendar(-1);
            }
        });

        ImageView arrowNext = view.findViewById(R.id.week_next_arrow);
        arrowNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back arrow, but toward the saved next Monday.
                mIsCalendarSwiped = true;
                initCalendar(1);
            }
        });

        //Aule libere
        ImageButton auleLibere = (ImageButton)view.findViewById(R.id.aule_libere);
        auleLibere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), FreeClassroomsActivity.class);
                startActivity(intent);
            }
        });

        //Stellina
        ImageButton iStellina = (ImageButton) view.findViewById(R.id.iStellina);
        iStellina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button opens the course list; a Rome medicine session gets that
                // module's own CourseListActivity, every other session the generic one.
                Utils.createMaterialDialog(getActivity(), null, getString(R.string.CALENDAR_info_alert), getString(R.string.MAIN_exams), getString(R.string.close_button_text), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        Intent intent;

                        SessionManager sessionManager = SessionManager.getInstance(mActivity);
                        if(sessionManager.isMedicineRomeUser()) {
                            //Modulo specifico di medicina
                            intent = new Intent(getActivity(), re.touchwa.icatt.romemedicine.course.activity.CourseListActivity.class);
                        } else {
                            intent = new Intent(getActivity(), re.touchwa.icatt.course.activity.CourseListActivity.class);
                        }
                        getActivity().startActivity(intent);
                    }
                }).show();
            }
        });
        // setupDashboard runs first because it stores the HAS_WEEKLY_CALENDAR flag and shows or
        // hides the calendar; initCalendar then does nothing unless the session reports a weekly
        // calendar.
        setupDashboard(view);
        initCalendar(0);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the current week and, through loadCalendarWithoutRefresh, also switches
        // the gesture off for about a minute.
        if(mFocusDate!=null){
            mFocusDate = null;
        }
        mIsCalendarSwiped = false;
        loadCalendarWithoutRefresh();
    }

    // Calendar stuff methods
    private void initCalendar(int direction_click) {
        // Without a weekly calendar nothing is cleared, built or fetched.
        if(SessionManager.getInstance(mContext).hasWeeklyCalendar()) {

            // Clearing before building lets the first adapter show the week's days without stale
            // lessons while the fetch is pending; it is built with true here and false in
            // updateCalendarUI.
            mTimestamps.clear();
            mCourses.clear();
            mParticipations.clear();
            mTimestampExtrem.clear();
            // This class only passes 0, -1 and 1. In every case both saved Mondays are stored in
            // mTimestampExtrem, and a swipe takes its days from the chosen saved Monday.
            switch (direction_click) {
                case 0:
                    //Current week
                    mTimestamps.addAll(TWRCalendar.getInstance(mActivity).getCurrentWeekFromMonday());
                    mTimestampExtrem.put(-1, TWRCalendar.getInstance(mActivity).getPrevMondaySaved());
                    mTimestampExtrem.put(1, TWRCalendar.getInstance(mActivity).getNextMondaySaved());
                    break;
                case -1:
                    //Previous week
                    mTimestampExtrem.put(-1, TWRCalendar.getInstance(mActivity).getPrevMondaySaved());
                    mTimestampExtrem.put(1, TWRCalendar.getInstance(mActivity).getNextMondaySaved());
                    Long prevMonday = TWRCalendar.getInstance(mActivity).getPrevMondaySaved();
                    mTimestamps.addAll(TWRCalendar.getInstance(mActivity).getWeekFromSelectedMonday(prevMonday));
                    break;
                case 1:
                    //Next week
                    mTimestampExtrem.put(-1, TWRCalendar.getInstance(mActivity).getPrevMondaySaved());
                    mTimestampExtrem.put(1, TWRCalendar.getInstance(mActivity).getNextMondaySaved());
                    Long nextMonday = TWRCalendar.getInstance(mActivity).getNextMondaySaved();
                    mTimestamps.addAll(TWRCalendar.getInstance(mActivity).getWeekFromSelectedMonday(nextMonday));
                    break;
            }

            // A new adapter is attached to the pager and tabs each time, and then loadCalendarData
            // schedules the fetch for the same direction.
            mAdapter = new CalendarAdapter(mViewPager, mTabLayout, mTimestamps, mCourses, mParticipations, true, System.currentTimeMillis());
            mAdapter.setListener(this);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager, true);
            mAdapter.notifyDataSetChanged();
            loadCalendarData(direction_click);
        }
    }

    /**
     * Set only inside loadCalendarData's runnable. It is read in exec, so the response parser
     * knows whether the data is for a swiped week.
     */
    private boolean isSwiped = false;

    /**
     * The parameter gives the week to fetch: 0 is the current week, a positive value the next week
     * and a negative one the previous week. The fetch runs 500 ms later, on the main thread. Each
     * call cancels the request still in flight and removes the runnable still pending before
     * posting a new one.
     */
    private void loadCalendarData(final int weekDirection) {
        if(SessionManager.getInstance(mContext).hasWeeklyCalendar()) {

            try {
                if (mRequest != null) {
                    mRequest.cancel();
                }
            } catch (Exception e) {
                Logger.getLogger(mActivity.getLocalClassName()).log(Level.SEVERE, null, e);
            }
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            mRunnable = () -> {
                // A reload after a favourite pick keeps the progress dialog already showing.
                showProgressDialog();
                // A load that a pause or stop cancels starts again on resume; updateCalendarUI
                // clears the flag.
                needCalendarRefresh = true;
                mRequest = new TWRCalendarRequest(mActivity);
                String dateFrom;
                String dateTo;
                // A swipe queries the week around the saved previous or next Monday. The range it
                // gets from its Monday and Saturday entries is kept in mRangeDateFrom/mRangeDateTo,
                // which openFavouritesGroupChannelManagement later writes to shared storage.
                if (weekDirection != 0) {
                    mRangeDateFrom = "";
                    mRangeDateTo = "";
                    if (weekDirection > 0) {
                        Hashtable<Integer, String> timestampsWantedWeek = TWRCalendar.getInstance(mActivity).retrieveWantedWeekExtreme(mTimestampExtrem.get(1));
                        mRangeDateFrom = timestampsWantedWeek.get(Calendar.MONDAY);
                        mRangeDateTo = timestampsWantedWeek.get(Calendar.SATURDAY);
                        Log.e("WEEK TO SWIPE", timestampsWantedWeek.toString());
                        mRequest.run(this, mUser, mRangeDateFrom, mRangeDateTo);

                        isSwiped = true;
                    } else {
                        // weekDirection < 0
                        Hashtable<Integer, String> timestampsWantedWeek = TWRCalendar.getInstance(mActivity).retrieveWantedWeekExtreme(mTimestampExtrem.get(-1));
                        mRangeDateFrom = timestampsWantedWeek.get(Calendar.MONDAY);
                        mRangeDateTo = timestampsWantedWeek.get(Calendar.SATURDAY);
                        Log.e("WEEK TO SWIPE", timestampsWantedWeek.toString());
                        mRequest.run(this, mUser, mRangeDateFrom, mRangeDateTo);
                        isSwiped = true;
                    }
                } else {
                    //Retrieve date range from the current week
                    ArrayList<Long> weekList = TWRCalendar.getInstance(mActivity).getCurrentWeekFromMonday();

                    Hashtable<Integer, String> timestampsWantedWeek = TWRCalendar.getInstance(mActivity).retrieveWantedWeekExtreme(weekList.get(0));

                    dateFrom = timestampsWantedWeek.get(Calendar.MONDAY);
                    dateTo = timestampsWantedWeek.get(Calendar.SATURDAY);

                    mRequest.run(this, mUser, dateFrom, dateTo);
                    isSwiped = false;
                }
            };

            // Example: two arrow taps 200 ms apart; the second call removes the first runnable, so
            // only one request is sent, 500 ms after the second tap.
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    /**
     * Runs on the main thread from exec's parse step, after both lists have been filled.
     */
    private void updateCalendarUI() {
        //Courses sorting depending on start time

        Collections.sort(mCourses, (course, s) -> course.oraInizio.compareTo(s.oraInizio));

        Collections.sort(mParticipations, (course, s) -> course.oraInizio.compareTo(s.oraInizio));

        // The page showing before the rebuild is handed to the new adapter's notifyDataSetChanged,
        // so the user stays on the same day.
        int indexPosition = mViewPager.getCurrentItem();

        mAdapter = new CalendarAdapter(mViewPager, mTabLayout, mTimestamps, mCourses, mParticipations, false, System.currentTimeMillis());
        mAdapter.setListener(this);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager, true);
        mAdapter.notifyDataSetChanged(indexPosition);
        // A failure here is only logged, and the remaining steps still run.
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            mTwrMaterialDialog.dismiss();

        } catch (Exception e) {
            logError(e);
        }


        // Turns the gesture off only after the load the pull started has finished;
        // disableRefreshCalendar has already scheduled it to come back on.
        if(disableSwipeToRefresh){
            mSwipeRefreshLayout.setEnabled(false);
            disableSwipeToRefresh = false;
        }
        needCalendarRefresh = false;
        // getString needs an attached fragment, so no snackbar is shown once the fragment is
        // detached.
        if (isAdded()) {
            Utils.createSnackBar((TWRActivity) mActivity, getString(R.string.CALENDAR_updated), new TSnackbar.Callback() {
                @Override
                public void onDismissed(TSnackbar snackbar, int event) {
                    // Each branch moves the pager one page and back, so the visible day ends where
                    // it started. ViewPager cannot go past the last page, so the last page steps
                    // back first. Example with six days: on page 5 it goes 4 then 5; on page 2 it
                    // goes 3 then 2, whether or not the load was swiped.
                    if (!mIsCalendarSwiped || mViewPager.getCurrentItem() == mTimestamps.size() - 1) {
                        if (mViewPager.getCurrentItem() == mTimestamps.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        } else {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                        }
                    } else {
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }
                    // Feedback is offered only while the activity is still resumed when the
                    // snackbar closes, and only when the counter is exactly 4.
                    if (getActivity() != null)
                        if (getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            if (mFeedbackCounter == 4) {
                                FeedbackManager feedbackManager = new FeedbackManager((TWRActivity) mActivity, mUser);
                                feedbackManager.showFeedbackView();
                                Utils.increaseFeedbackCounter(mActivity);
                                mFeedbackCounter++;
                            }
                        }
                }
            }, -1);
        }

    }

    /**
     * Sends favourite flag "1" for the chosen teaching unit behind a progress dialog; the callback
     * reloads the current week, whose fetch closes the dialog once the calendar is redrawn.
     */
    private void executeUpdateFlag(CalendarEventCourse course, CourseDetail.TeachingUnit teachingUnit) {
        mTwrMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();

        TWRUpdateFavoriteFlagRequest request = new TWRUpdateFavoriteFlagRequest(getActivity());
        Object[] params = {
                mUser.getMatricola(),
                Integer.valueOf(teachingUnit.codice),
                Integer.valueOf(teachingUnit.idEdizione),
                course.codInsegnamento,
                "1",
                teachingUnit.codiceCorsoLaurea,
                teachingUnit.teacher.codice,
                "P",
                Utils.getUsernameFromShared(getActivity())
        };
        request.run(o -> loadCalendarData(0), params);
    }

    /**
     * Sends flag "0" for a unit that was a favourite, with no dialog; its reply is ignored and no
     * reload follows.
     */
    private void executeUpdateNoFavoriteFlag(CalendarEventCourse course, CourseDetail.TeachingUnit teachingUnit) {
        TWRUpdateFavoriteFlagRequest request = new TWRUpdateFavoriteFlagRequest(getActivity());
        Object[] params = {
                mUser.getMatricola(),
                Integer.valueOf(teachingUnit.codice),
                Integer.valueOf(teachingUnit.idEdizione),
                course.codInsegnamento,
                "0",
                teachingUnit.codiceCorsoLaurea,
                teachingUnit.teacher.codice,
                "P",
                Utils.getUsernameFromShared(getActivity())
        };
        request.run(o -> {
            //do nothing here
        }, params);
    }

    /**
     * Iterate list of tiles state and intent_class and give it to HomeMenuViews
     *
     * @param view
     */
    protected void setupDashboard(View view){
        // The calendar starts hidden, with swipe-to-refresh off and the stored flag false; only
        // the fifth tile can turn them on.
        mSwipeRefreshLayout.setEnabled(false);
        mCalendarContainer.setVisibility(View.GONE);
        Utils.setSharedValue(mContext, "iCATT_SHARED", "HAS_WEEKLY_CALENDAR", false);

        // Tiles 0 to 3 fill the four grid views in order, tile 4 only decides whether the calendar
        // is shown and leaves item null, and any later tiles are ignored.
        List<DashboardTile> dashboardList = new DynamicDashboardSetupManager().getDashboardTilesList(mActivity);
        for (int i = 0; i < dashboardList.size(); i++) {

            DashboardTile tileElement = dashboardList.get(i);
            HomeMenu item = null;
            switch (i) {
                case 0:
                    item = (HomeMenu) view.findViewById(R.id.top_sx);
                    break;
                case 1:
                    item = (HomeMenu) view.findViewById(R.id.top_dx);
                    break;
                case 2:
                    item = (HomeMenu) view.findViewById(R.id.bottom_sx);
                    break;
                case 3:
                    item = (HomeMenu) view.findViewById(R.id.bottom_dx);
                    break;
                case 4:
                    //EXTRA: if the 5th tile is an active calendar tile, display mSwipeRefreshLayout and mCalendarContainer
                    if (tileElement.getTipologia() == 13 && tileElement.getStato().equals("A")) {
                        Utils.setSharedValue(mContext, "iCATT_SHARED", "HAS_WEEKLY_CALENDAR", true);
                        mSwipeRefreshLayout.setEnabled(true);
                        mCalendarContainer.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    item = null;
            }
            // A tile lacking its icon, text or background is left as the layout defines it.
            boolean isPopulated = tileElement != null && tileElement.getIconResource() != null && tileElement.getTextResource() != null && tileElement.getBackgroundResource() != null;
            if (item != null && isPopulated) {
                item.setTileIcon(tileElement.getIconResource());
                item.setTileText(tileElement.getTextResource());
                item.setTileBackgroundImage(tileElement.getBackgroundResource());
                item.setState(mContext, mActivity, tileElement.getStato(), tileElement.getIntentClass(), mUser);
            }
        }
    }

    @Override
    public void exec(Object o) {

        // Non-null JSON with NotificaAggiornamento is a presence-confirmation reply; any other
        // JSON object is calendar data; a non-null non-JSON result is ignored; null counts as a
        // failure and only clears the dialog and the refresh spinner.
        if (o != null) {
            if (o instanceof JSONObject) {
                final JSONObject mResponse = (JSONObject) o;
                if (mResponse.has("NotificaAggiornamento")) {
                    dismissDialog();
                    // An esito of OK shows the success snackbar, and anything else shows the error
                    // snackbar.
                    if (mResponse.optJSONObject("NotificaAggiornamento").optString("esito").equals("OK")) {
                        String responsePresence = mContext.getString(R.string.CONFIRM_PRESENCE_confirm_presence_ok_reponse);
                        Utils.createSnackBar((TWRActivity) getActivity(), responsePresence);
                    } else {
                        String responsePresence = mContext.getString(R.string.CONFIRM_PRESENCE_confirm_presence_resp_error);
                        Utils.createErrorSnackBar((TWRActivity) getActivity(), responsePresence);
                    }
                } else {
                    // Parsing is deferred by 100 ms and stored in mRunnable, so a pause or stop
                    // before it runs drops the update, and the resume loads the week again.
                    mRunnable = () -> {
                        mCourses.clear();
                        mParticipations.clear();
                        // fromAPI fills static lists on CalendarEventManager, which are copied
                        // into this fragment's lists right after, so the two lists hold only this
                        // reply's events.
                        CalendarEventManager.fromAPI(mResponse, isSwiped);

                        mCourses.addAll(CalendarEventManager.mEventCourseList);
                        mParticipations.addAll(CalendarEventManager.mEventPartecipationList);

                        // Arrow-driven replies only clear the swipe flag; a current-week reply
                        // also stores its classroom list as JSON under FREE_CLASSROOMS_KEY_LIST.
                        if(isSwiped){
                            isSwiped = false;
                        }else{
                            String json = new Gson().toJson(CalendarEventManager.mEventClassroomList);
                            Utils.setSharedValue(mContext, "iCATT_SHARED", "FREE_CLASSROOMS_KEY_LIST", json);
                        }
                        updateCalendarUI();

                    };
                    mHandler.postDelayed(mRunnable, 100);
                }
            }
        } else {
            dismissDialog();
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    //Teacher, ClassRoom, ConfirmPresence listeners from CalendarAdapter
    @Override
    public void onTeacherClicked(View view, int position) {

        // The adapter stores the event in the tag under tag_item; a missing tag or one that is not
        // a CalendarEventCourse ends the tap.
        Object object = view.getTag(R.id.tag_item);

        if (object == null)
            return;

        if (!(object instanceof CalendarEventCourse))
            return;

        mCourse = ((CalendarEventCourse) object);
        SessionManager sessionManager = SessionManager.getInstance(mActivity);
        //Modulo specifico medicina
        if(sessionManager.isMedicineRomeUser()) {
            openFavouritesGroupChannelManagement();
        }else{
            //Modulo generico
            showBottomSheet(this, new CourseModulesAdapter(mCourse.teachingUnits));
        }

    }

    @Override
    public void onClassroomClicked(View view, int position) {

        Object object = view.getTag(R.id.tag_item);

        if (object == null)
            return;

        if (!(object instanceof CalendarEventCourse))
            return;

        CalendarEventCourse item = (CalendarEventCourse) object;

        // Opens the point-of-interest view for the event's classroom code.
        Utils.showPoiInformation(item.codAula);
    }
    @Override
    public void onConfirmPresenceClicked(View view, final int codCalendarioAule) {

        // On confirm, a progress dialog opens and a presence request is sent for this classroom
        // slot; its reply reaches exec under NotificaAggiornamento. The request is kept in a local
        // variable that shadows the field, so onPause and onStop do not cancel it.
        Utils.createMaterialDialog(mActivity, mActivity.getString(R.string.CONFIRM_PRESENCE_confirm_presence_in_classroom),
                mActivity.getString(R.string.CONFIRM_PRESENCE_confirm_presence_in_classroom_quest),
                mActivity.getString(R.string.confirm),
                mActivity.getString(R.string.cancel),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        MaterialDialog.Builder builder = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data));
                        mTwrMaterialDialog = builder.show();
                        TWRConfirmPresenceRequest mRequest = new TWRConfirmPresenceRequest(getActivity());
                        mRequest.run(HomeFragment.this, mUser.getMatricola(), codCalendarioAule);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }


    //Modulo specifico medicina

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every row is cast to TeachingUnit, so the sheet's list must hold only teaching units.
        // Example with A (favourite) and B: picking B sends "0" for A, then "1" for B, and the
        // second request's callback reloads the week.
        Object object = adapterView.getItemAtPosition(i);

        if (object instanceof CourseDetail.TeachingUnit) {
            // deactivate the current favourites

            for (int j = 0; j < adapterView.getCount(); j++) {
                CourseDetail.TeachingUnit unit = (CourseDetail.TeachingUnit) adapterView.getItemAtPosition(j);

                if (unit.preferito) {
                    executeUpdateNoFavoriteFlag(mCourse, unit);
                }
            }

            CourseDetail.TeachingUnit unit = (CourseDetail.TeachingUnit) object;
            executeUpdateFlag(mCourse, unit);
            bottomSheetLayout.dismissSheet();
        }
    }



    @Subscribe
    public void onEvent(ReloadCalendarView event) {
        // Only marks the calendar; the reload itself happens on the next onResume.
        needCalendarRefresh = true;
    }


    private void openFavouritesGroupChannelManagement() {

        CacheManager.getInstance(mActivity);
        // The course is stored in the cache under course and also put in the bundle, with the date
        // range of the last arrow-driven load saved beside it.
        CacheManager.saveShareObject(mCourse, "course");
        // Example: after moving to next week and coming back with a pull, these still hold next
        // week's Monday and Saturday, since current-week loads do not touch them; before any arrow
        // tap they are empty.
        Utils.setSharedValue(mContext, "iCATT_SHARED", "RANGE_DATE_FROM", mRangeDateFrom);
        Utils.setSharedValue(mContext, "iCATT_SHARED", "RANGE_DATE_TO", mRangeDateTo);

        Bundle bundle = new Bundle();
        bundle.putBoolean("GROUPCHANNEL_INTENT_FROM_CALENDAR", true);
        bundle.putSerializable("course",mCourse);
        // Posts an IntentEvent that names the group-channel list activity by a package-relative
        // class name and carries the bundle flagging that it came from the calendar.
        EventBus.getDefault().post(new IntentEvent(".romemedicine.groupchannel.activity.GroupChanneListActivity",bundle));
    }

    private void loadCalendarWithoutRefresh() {
        initCalendar(0);
        // The one-shot flag is set right away, so the updateCalendarUI ending this load switches
        // the gesture off.
        disableRefreshCalendar();
    }

    private void disableRefreshCalendar() {
        disableSwipeToRefresh = true;

        // The re-enable is counted from the pull, not from the end of the load. Example: with the
        // 500 ms fetch delay and a quick reply, the gesture is off for roughly 59.5 s. Pause and
        // stop do not remove this runnable.
        mHandler.postDelayed(() -> mSwipeRefreshLayout.setEnabled(true), (1000 * 60));

    }
}
