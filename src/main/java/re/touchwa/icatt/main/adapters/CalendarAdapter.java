/*
 * Pager adapter with one page per timestamp in mTimestamps. Each page shows a participation-state
 * header above either an empty view or a vertical list of that day's courses. Courses and
 * participation records are assigned to a day by comparing their parsedDate with the day's "dd
 * EEE" key, ignoring case. Both notifyDataSetChanged variants rebuild every TabLayout tab's custom
 * view, indexing mTimestamps by tab index, so the tab count must not exceed the list size. Clicks
 * from the per-page list adapters come back here and are forwarded to the optional listener.
 */
package re.touchwa.icatt.main.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.bhuman.icatt.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import re.touchwa.icatt.interfaces.CalendarClickListener;
import re.touchwa.icatt.models.CalendarEvent;
import re.touchwa.icatt.models.CalendarEventCourse;
import re.touchwa.icatt.models.CalendarEventParticipation;
import re.touchwa.icatt.user.activity.UserManagePartecipantionsActivity;
import re.touchwa.icatt.util.Utils;

public class CalendarAdapter extends PagerAdapter implements CalendarClickListener {
    private Context mContext = null;
    private ViewPager mViewPager = null;
    private TabLayout mTabLayout = null;
    private CalendarClickListener mListener = null;

    private View mCurrentView;
    /**
     * Page timestamps in milliseconds, one per page; the constructor stores the caller's list
     * itself.
     */
    private ArrayList<Long> mTimestamps = new ArrayList<Long>();
    private ArrayList<CalendarEventCourse> mCourses = new ArrayList<CalendarEventCourse>();
    private ArrayList<CalendarEventParticipation> mParticipations = new ArrayList<>();
    /**
     * Builds the day key used for matching, holding only the day of month and the weekday name,
     * e.g. "05 Mon".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd EEE", Locale.getDefault());
    private boolean mIsInitialization = true;
    /**
     * Handed to each page's CalendarListAdapter.
     */
    private long mCurrDate = -1;

    public CalendarAdapter(ViewPager pViewPager, TabLayout pTabLayout, ArrayList<Long> pTimestamps, ArrayList<CalendarEventCourse> pCourses, ArrayList<CalendarEventParticipation> pParticipations, boolean pIsInitialization, long pCurrDate) {
        mContext = pViewPager.getContext();
        this.mViewPager = pViewPager;
        this.mTabLayout = pTabLayout;
        this.mTimestamps = pTimestamps;
        this.mCourses = pCourses;
        this.mParticipations = pParticipations;
        this.mIsInitialization = pIsInitialization;
        this.mCurrDate = pCurrDate;
    }

    public void setListener(CalendarClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mTimestamps != null ? mTimestamps.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so pages always show the current lists.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager treats as primary; getCurrentItem returns null until this has
        // been called once.
        mCurrentView = (View) object;
    }

    /**
     * Gets the current view from the adapter.
     *
     * @return The current view.
     */
    public View getCurrentItem() {
        return mCurrentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        long stamp = mTimestamps.get(position);

        // The title is the raw timestamp as a decimal string; the visible tab text comes from the
        // custom views set in notifyDataSetChanged.
        return String.valueOf(stamp);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArrayList<CalendarEventCourse> coursesOfThisDay = new ArrayList<>();

        // Get all the lessons of the day
        long stamp = mTimestamps.get(position);
        // Example: a stamp formatting to "05 Mon" collects every course whose parsedDate is "05
        // Mon" or "05 mon".
        for (CalendarEventCourse event: mCourses) {
            if (event.parsedDate.equalsIgnoreCase(mDateFormat.format(stamp))) {
                coursesOfThisDay.add(event);
            }
        }

        LinearLayout layout;

        // Inflate the empty layout if no event
        if (coursesOfThisDay.size() <= 0) {
            layout = (LinearLayout) View.inflate(mContext, R.layout.empty_view, null);
            container.addView(layout);
            // The participation header is filled on the empty layout as well as on the list
            // layout.
            setParticipationLayout(layout, stamp);
            return layout;
        }

        // Inflate the list of lessons
        layout = (LinearLayout) View.inflate(mContext, R.layout.list_calendar_view, null);
        setParticipationLayout(layout, stamp);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // Each page gets its own list adapter with this adapter as its listener, so row clicks
        // reach mListener through the forwarding methods below.
        CalendarListAdapter adapter = new CalendarListAdapter(mContext, coursesOfThisDay, mCurrDate);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        container.addView(layout);

        return layout;
    }

    /**
     * Get the view to show in the Tab.
     *
     * @param pTabLayout The TabLayout widget.
     * @param pTimestamp The timestamp of the day.
     * @return The view to show.
     */
    private View getTabView(TabLayout pTabLayout, long pTimestamp) {
        // Inflates a tab with the date as "dd/M" and the weekday as "EEE", both via Utils, and
        // gives both texts the TabLayout's color list so they follow the tab's selected state.
        View tab = LayoutInflater.from(mContext).inflate(R.layout.tab_custom_view, null);
        TextView date = (TextView) tab.findViewById(R.id.tabDay);
        TextView day = (TextView) tab.findViewById(R.id.tabText);
        LinearLayout authorizationCircle = (LinearLayout)tab.findViewById(R.id.authorization_circle);

        // Get localized day of the month
        String parsedDate = Utils.parseDateTimeFromFormat(pTimestamp, "dd/M");

        // Get localized day of the week
        String parsedDay = Utils.parseDateTimeFromFormat(pTimestamp, "EEE");

        date.setText(parsedDate);
        day.setText(parsedDay);

        date.setTextColor(pTabLayout.getTabTextColors());
        day.setTextColor(pTabLayout.getTabTextColors());

        return tab;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Stays on the first tab when no timestamp falls on today.
        int nextSelectedTab = 0;

        // Set the custom view for every tab
        for (int i=0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            View customTab = getTabView(mTabLayout, mTimestamps.get(i));

            // Set the selected page
            Format formatter = new SimpleDateFormat("dd EEE", Locale.getDefault());
            String currentDateString = formatter.format(System.currentTimeMillis());
            String tmpString = formatter.format(mTimestamps.get(i));
            if (currentDateString.equalsIgnoreCase(tmpString)) {
                nextSelectedTab = i;
            }

            tab.setCustomView(customTab);
        }

        // Select the tab of the current date
        mViewPager.setCurrentItem(nextSelectedTab);
    }

    /**
     * Notify the changes to this adapter.
     *
     * @param pCurrentTab The current selected tab.
     */
    public void notifyDataSetChanged(int pCurrentTab) {
        // Same tab rebuild as the no-argument variant, but without searching for today, so the
        // caller can keep the page the user was on.
        super.notifyDataSetChanged();
        // Set the custom view for every tab
        for (int i=0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);

            View customTab = getTabView(mTabLayout, mTimestamps.get(i));

            tab.setCustomView(customTab);
        }

        // Select the given tab
        mViewPager.setCurrentItem(pCurrentTab);
    }

    /**
     * Ottiene lo stato di presenza dalla lista degli stati di presenza relativo al giorno indicato dal timestampDate
     * @param pTimestampDate timestamp del giorno di cui si deve controllare lo stato di presenza
     * @return stato della presenza (o -1 se non trovato)
     */
    private int getCurrentDayParticipationState(long pTimestampDate) {

        // The first record whose key matches the day decides the state; with no match the result
        // -1 falls to the default branch in setParticipationLayout.
        for (CalendarEventParticipation currentPartecipation : mParticipations) {
            if (currentPartecipation.parsedDate.equalsIgnoreCase(mDateFormat.format(pTimestampDate))) {
                return currentPartecipation.getStatoPresenza();
            }
        }
        return -1;
    }

    private void setParticipationLayout(LinearLayout pContainerLayout, long pTimestamp) {
        LinearLayout mHeaderContainer = pContainerLayout.findViewById(R.id.home_calendar_header_container);

        ImageView mImageContainer = pContainerLayout.findViewById(R.id.ico_state_partecipation);
        TextView mStateLabel = pContainerLayout.findViewById(R.id.lbl_state_participation);
        TextView mManageLinkLabel = pContainerLayout.findViewById(R.id.link_manage_participation);

        int participationState = getCurrentDayParticipationState(pTimestamp);
        // States 0, 1 and 5 show the allowed message, 99 shows the rebookable message, and 9, -1
        // and any other value show the not-allowed message.
        switch (participationState) {
            case 0:
            case 1:
            case 5:
                setAllowedMessage(mImageContainer, mStateLabel);
                break;
            case 9:
                setNotAllowedMessage(mImageContainer, mStateLabel);
                break;
            case 99:
                setRebookableMessage(mImageContainer, mStateLabel);
                break;
            default:
                setNotAllowedMessage(mImageContainer, mStateLabel);
                break;
        }

        // The manage link opens the participations screen whatever the state shown.
        mManageLinkLabel.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, UserManagePartecipantionsActivity.class);
            mContext.startActivity(intent);
        });
    }

    private void setAllowedMessage(ImageView pImage, TextView pLabel) {
        pImage.setImageResource(R.drawable.participation_allowed);
        pLabel.setText(mContext.getString(R.string.CALENDAR_allowed_participation));
    }
    private void setNotAllowedMessage(ImageView pImageView, TextView pLabel) {
        pImageView.setImageResource(R.drawable.participation_not_allowed);
        pLabel.setText(mContext.getString(R.string.CALENDAR_not_allowed_participation));
    }
    private void setRebookableMessage(ImageView pImageView, TextView pLabel) {
        pImageView.setImageResource(R.drawable.participation_rebookable);
        pLabel.setText(mContext.getString(R.string.PARTICIPANTS_message_bookable_access));
    }

    /**
     * Each forwarding method drops the click silently when no listener has been set.
     */
    @Override
    public void onTeacherClicked(View view, int position) {
        if (mListener != null) {
            mListener.onTeacherClicked(view, position);
        }
    }

    @Override
    public void onClassroomClicked(View view, int position) {
        if (mListener != null) {
            mListener.onClassroomClicked(view, position);
        }
    }

    @Override
    public void onConfirmPresenceClicked(View view, int position) {
        if (mListener != null) {
            mListener.onConfirmPresenceClicked(view, position);
        }
    }
}
