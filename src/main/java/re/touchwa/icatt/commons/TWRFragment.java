/*
 * Base fragment that keeps the host activity, its context and a Utils instance from onAttach until
 * onDetach, and listens on EventBus from onResume to onStop. Two events are handled: an ErrorEvent
 * shows a snackbar on the application's active activity, and an OpenFileIntent opens an app picker
 * in the bottom sheet. The other methods are helpers for subclasses: bottom sheets, the floating
 * search bar, one reused progress dialog, hiding the keyboard and loading the user from the login
 * session. The sheet helpers use bottomSheetLayout, which this class never assigns, so a subclass
 * must set it before calling any of them.
 */
package re.touchwa.icatt.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.IntentPickerSheetView;

import it.bhuman.icatt.R;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.events.ErrorEvent;
import re.touchwa.icatt.commons.events.OpenFileIntent;
import re.touchwa.icatt.interfaces.ScreenShotable;
import re.touchwa.icatt.models.User;
import re.touchwa.icatt.util.SessionManager;
import re.touchwa.icatt.util.Toolkit;
import re.touchwa.icatt.util.Utils;

public class TWRFragment extends Fragment implements ScreenShotable {

    /**
     * Read only once, in onCreate, so a subclass has to change it before super.onCreate runs for
     * the change to take effect.
     */
    protected boolean mRetainInstance = true;
    protected User mUser;
    protected Utils mUtils;
    protected AppCompatActivity mActivity;
    protected Context mContext;
    protected BottomSheetLayout bottomSheetLayout;
    /**
     * Peek translation used by showBottomSheet(fragment, adapter); with the default 0 that call
     * passes 0 as the peek height.
     */
    protected int bottomSheetHeight = 0;
    protected FloatingSearchView mSearchView;
    /**
     * The one progress dialog this fragment tracks; showProgressDialog reuses it while it is
     * showing, so repeated calls do not stack dialogs.
     */
    protected MaterialDialog mTwrMaterialDialog;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(mRetainInstance);
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException unless the host is an AppCompatActivity;
        // setToolbarTitle and the sheet and keyboard helpers rely on this field being set.
        this.mActivity = (AppCompatActivity)context;
        mUtils = Utils.getInstance(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
        this.mActivity = null;
        this.mUtils = null;
        // The progress dialog belongs to the old activity's window, so it is closed and dropped.
        dismissDialog();
        mTwrMaterialDialog = null;
    }

    public void onResume() {
        super.onResume();
        // EventBus throws if an object registers twice, and onResume can run again without onStop
        // running in between, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        // Unregistering in onStop means events posted while the fragment is stopped never reach
        // the onEvent handlers below.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    protected void setToolbarTitle (final String title) {
        // Works only between onAttach and onDetach, and only when the host activity has a support
        // action bar; otherwise getSupportActionBar returns null and this throws.
        mActivity.getSupportActionBar().setTitle(title);
    }


    //bottom sheet layout
    protected void showBottomSheet(TWRFragment fragment, BaseAdapter adapter) {

        // The row is inflated with the sheet layout as parent so it gets that parent's layout
        // params, but attach is false because showWithSheetView adds the view itself.
        final View root = LayoutInflater.from(mActivity).inflate(R.layout.bottom_sheet_view, bottomSheetLayout, false);
        final ListView sheetListView = (ListView) root.findViewById(R.id.listView);
        sheetListView.setAdapter(adapter);
        // The fragment argument can be a different fragment from this one; rows respond to clicks
        // only if that fragment implements OnItemClickListener.
        if (fragment instanceof AdapterView.OnItemClickListener)
            sheetListView.setOnItemClickListener((AdapterView.OnItemClickListener)fragment);
        bottomSheetLayout.setPeekSheetTranslation(this.bottomSheetHeight);
        bottomSheetLayout.showWithSheetView(root);
    }

    protected void initUser(){
        // With no stored session mUser is left unchanged, so it stays null on the first call; if
        // the stored JSON fails to parse, the failure is traced and an empty User is used instead.
        String userStr = SessionManager.getInstance(getActivity()).getLoginSession();
        if(userStr != null){
            try {
                mUser = new User(new JSONObject(userStr));
            } catch (Exception e) {
                Toolkit.traceException(this.mContext, e);
                mUser = new User(); // no user
            }
        }
    }

    /**
     * Same as the adapter variant, but the caller supplies a ready view and the peek height in
     * place of the bottomSheetHeight field.
     */
    public void showBottomSheet(final View root, float bottomSheetHeight) {

        bottomSheetLayout.setPeekSheetTranslation(bottomSheetHeight);
        bottomSheetLayout.showWithSheetView(root);

    }

    protected void showShareIntentPicker(final Intent intent, String pickerTitle) {

        // The sheet lists the apps that can handle the intent; picking one closes the sheet and
        // starts the intent aimed at that specific activity.
        final IntentPickerSheetView intentPickerSheet = new IntentPickerSheetView(getActivity(), intent, pickerTitle, new IntentPickerSheetView.OnIntentPickedListener()  {
            @Override
            public void onIntentPicked(IntentPickerSheetView.ActivityInfo activityInfo) {
                bottomSheetLayout.dismissSheet();
                Intent sharingIntent = activityInfo.getConcreteIntent(intent);
                startActivity(sharingIntent);
            }
        });

        bottomSheetLayout.showWithSheetView(intentPickerSheet);

    }

    protected View createBottomSheetView(int layoutResId) {
        return LayoutInflater.from(mActivity).inflate(layoutResId, bottomSheetLayout, false);
    }

    protected void hideKeyBoard() {
        try {
            // The window is first set to keep the keyboard hidden, and then the keyboard is closed
            // on the decor view's token; any exception is logged instead of thrown.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    @Override
    public void takeScreenShot() {

    }

    //search view
    protected void setupFloatingSearch(final List<? extends SearchSuggestion> data, final FloatingSearchView.OnQueryChangeListener onQueryChangeListener, final FloatingSearchView.OnSearchListener onSearchListener, final SearchSuggestionsAdapter.OnBindSuggestionCallback bindSuggestionCallback) {
        // Needs the fragment view to exist and to contain floating_search_view, so call it from
        // onViewCreated or later; earlier, getView returns null.
        mSearchView = (FloatingSearchView) getView().findViewById(R.id.floating_search_view);
        mSearchView.setOnQueryChangeListener(onQueryChangeListener);
        mSearchView.setOnSearchListener(onSearchListener);

        mSearchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                //show suggestions when search bar gains focus
                mSearchView.hideProgress();
                // Gaining focus always shows the whole data list without filtering; narrowing it
                // by query is left to the supplied onQueryChangeListener.
                mSearchView.swapSuggestions(data);
            }

            @Override
            public void onFocusCleared() {
                mSearchView.hideProgress();
            }
        });

        mSearchView.setOnBindSuggestionCallback(bindSuggestionCallback);

        mSearchView.setOnSuggestionsListHeightChanged(new FloatingSearchView.OnSuggestionsListHeightChanged() {
            @Override
            public void onSuggestionsListHeightChanged(float newHeight) {
                // nothing to do on height changes
            }
        });
    }

    public void showProgressDialog(){
        // A new dialog is built only when none exists or the last one is no longer showing, and
        // the new one replaces the stored reference.
        if (mTwrMaterialDialog == null || !mTwrMaterialDialog.isShowing()) {
            mTwrMaterialDialog = Utils.createProgressDialog(getActivity(), null, getString(R.string.loading_data)).show();
        }
    }

    public void dismissDialog(){
        try {
            // Dismissing can fail once the dialog's window is gone, for example during detach, so
            // the error is logged instead of thrown.
            if (mTwrMaterialDialog != null && mTwrMaterialDialog.isShowing()) {
                mTwrMaterialDialog.dismiss();
            }
        } catch (Exception e){
            logError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event){
        // A null or empty message is ignored; the snackbar goes to the application's active
        // activity, cast to TWRActivity, so that activity must be a TWRActivity.
        if(!TextUtils.isEmpty(event.message)){
            Utils.createErrorSnackBar((TWRActivity) TWRApplicationBase.getActiveActivity(), event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenFileIntent event) {
        if(event.uri != null) {
            Intent intent = new Intent();
            // NEW_TASK lets the chosen viewer start in its own task; the intent carries the
            // event's uri and MIME type, and the user picks the app from the sheet.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(event.uri, event.contentType);
            showShareIntentPicker(intent, getString(R.string.open_with));
        }
    }

    protected void logError(Exception e){
        AppCompatActivity activity = (AppCompatActivity) TWRApplicationBase.getActiveActivity();
        // The log tag is the active activity's local class name, or a fixed label when no active
        // activity is set.
        String screenName = activity != null ? ((Activity) activity).getLocalClassName() : "GENERIC ERROR LABEL";
        Log.e(screenName, ExceptionUtils.getStackTrace(e));
    }
    
}
