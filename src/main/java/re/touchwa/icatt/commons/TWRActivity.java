/*
 * Base activity for the app's screens. The int overload of setContentView finds the toolbar and
 * drawer in the inflated layout, so a subclass must use that overload for them to be wired.
 * onCreate loads the user from the stored login session before the subclass continues. Between
 * resume and stop the activity is registered on the default EventBus: IntentEvents become started
 * activities, and ErrorEvents become snackbars when the screen has no fragments. It also acts as
 * the side-menu animator's listener: onSwitch routes a tapped menu item by its name, and
 * addViewToContainer puts a row into side_menu_container.
 */
package re.touchwa.icatt.commons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import it.bhuman.icatt.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.dynamicsetup.DynamicMenuSetupManager;
import re.touchwa.icatt.interfaces.Resourceble;
import re.touchwa.icatt.interfaces.ScreenShotable;
import re.touchwa.icatt.main.activity.HomeActivity;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.TWRLog;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;
import re.touchwa.icatt.util.ViewAnimator;

/**
 * Base of the app's screens. It sets the toolbar (appToolbar) as action bar, hosts the side menu
 * of a layout that has a drawer_layout, marks itself as the active activity and listens on
 * EventBus from resume until stop, opening the screens that IntentEvents name.
 */
public class TWRActivity extends AppCompatActivity implements ViewAnimator.ViewAnimatorListener {

    /**
     * Null when the content layout has no drawer_layout, because setupSideMenu returns before
     * creating it.
     */
    protected ActionBarDrawerToggle mDrawerToggle;
    protected DrawerLayout mDrawerLayout;
    /**
     * Built from the stored session in initUser; it stays null when no session was stored.
     */
    protected User mUser;
    protected Context mContext;
    protected Toolbar mToolbar;
    /**
     * Set only by setupFloatingSearch.
     */
    protected FloatingSearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before control returns to a subclass's onCreate, so code after its super call can
        // use mUser.
        initUser();
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        // Replaced on every call, and null when the new layout has no appToolbar; in that case the
        // action bar is left as it was.
        mToolbar = findViewById(R.id.appToolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
        // Must come after the layout is inflated, because it looks up drawer_layout in that
        // layout.
        setupSideMenu();
    }

    /**
     * The side menu opens at the end edge; its rows come from the stored menu list each time it
     * opens.
     */
    private void setupSideMenu() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawerLayout == null) return;
        // app_name serves as both the open and the close description of the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        // The toolbar's navigation button stays the back arrow: the toggle handles no item.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                ((ViewGroup) findViewById(R.id.side_menu_container)).removeAllViews();
                // The rows are rebuilt on every opening: the container is emptied first, then a
                // new ViewAnimator, with this activity as its listener, shows the stored menu
                // list.
                new ViewAnimator<>(TWRActivity.this, new DynamicMenuSetupManager().getMenuItemList(TWRActivity.this),
                        null, mDrawerLayout, TWRActivity.this).showMenuContent();
            }
        });
    }

    protected void setDisplayHomeAsUpEnabled() {
        if (mToolbar == null) return;
        // Back navigation is wired both on the toolbar's icon click and through the action bar's
        // home-as-up indicator.
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // A non-null mToolbar means setContentView made it the support action bar, so
        // getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
    }

    protected void setToolbarTitle(int resId) {
        // A layout without an action bar drops the title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        }
    }

    public int getToolbarHeight() {
        // 0 until the toolbar has been laid out.
        return mToolbar != null ? mToolbar.getHeight() : 0;
    }

    protected void setWindowBackgroundByName(String drawableName) {
        // Looks the drawable up by name in the app's own package; getIdentifier returns 0 for an
        // unknown name.
        getWindow().setBackgroundDrawableResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
    }

    protected void initUser() {
        String userStr = SessionManager.getInstance(this).getLoginSession();
        // With no stored session mUser stays as it was; a session that fails to parse gives an
        // empty User.
        if (userStr != null) {
            try {
                mUser = new User(new JSONObject(userStr));
            } catch (Exception e) {
                Toolkit.traceException(this, e);
                mUser = new User();
            }
        }
    }

    protected void setupFloatingSearch(final List<? extends SearchSuggestion> data, final FloatingSearchView.OnQueryChangeListener onQueryChangeListener, final FloatingSearchView.OnSearchListener onSearchListener, final SearchSuggestionsAdapter.OnBindSuggestionCallback bindSuggestionCallback) {
        // Requires the current layout to contain floating_search_view; the calls below use the
        // result without a null check.
        mSearchView = findViewById(R.id.floating_search_view);
        mSearchView.setOnQueryChangeListener(onQueryChangeListener);
        mSearchView.setOnSearchListener(onSearchListener);
        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // On focus the whole list is offered, whatever the query.
                mSearchView.hideProgress();
                mSearchView.swapSuggestions(data);
            }

            @Override
            public void onFocusCleared() {
                // Losing focus only stops the progress indicator; the suggestions on screen stay
                // as they are.
                mSearchView.hideProgress();
            }
        });
        mSearchView.setOnBindSuggestionCallback(bindSuggestionCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the front, so the most recently resumed screen is the active
        // one.
        TWRApplicationBase.setActiveActivity(this);
        // EventBus rejects a second registration of the same subscriber, and onResume can run
        // again after onPause without an onStop, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop rather than onPause keeps events coming to a screen that is
        // paused but still visible.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntentEvent event) {
        TWRLog.d("onEvent with IntentEvent");
        // A name that does not resolve to a class gives null, and the event is then ignored.
        Class<?> goalClass = Utils.getClassFromString(event.className);
        if (goalClass != null) {
            Intent intent = new Intent(this, goalClass);
            // Extras and flags are optional; when either is null, the intent keeps its default.
            if (event.bundle != null)
                intent.putExtras(event.bundle);
            if (event.flags != null)
                intent.setFlags(event.flags);
            startActivity(intent);
        }
    }

    /**
     * Errors of screens without fragments; a screen's TWRFragment shows its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        // A null or empty message shows nothing, and so does any screen that holds a fragment.
        if (getSupportFragmentManager().getFragments().isEmpty() && !TextUtils.isEmpty(event.message)) {
            Utils.createErrorSnackBar(this, event.message);
        }
    }

    @Override
    public void disableHomeButton() {
        if (getSupportActionBar() != null) getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void enableHomeButton() {
        if (getSupportActionBar() != null) getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position) {
        // Item names act as commands: HOME, links, CLOSE, and every other name goes to
        // Utils.appViewManager with the current user.
        String name = slideMenuItem.getName();
        if (name.equals("HOME")) {
            // On the home screen itself, HOME starts nothing.
            if (!(this instanceof HomeActivity)) {
                Intent intent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP returns to a home instance already on the back stack,
                // closing the screens above it, rather than stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else if (name.startsWith("http")) {
            // Any name beginning with http, https included, opens with ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(name)));
        } else if (!name.equals("CLOSE")) {
            Utils.appViewManager(this, this, name, mUser);
        }
        // The screenshotable passed in is returned unchanged.
        return screenShotable;
    }

    @Override
    public void addViewToContainer(View view) {
        ((ViewGroup) findViewById(R.id.side_menu_container)).addView(view);
    }
}
