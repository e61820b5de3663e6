/*
 * Shared base for the maps screen: it loads the POI list once, offers a search box that filters
 * it, and shows the chosen POI's name and address with a Moovit navigation button. loadData opens
 * a progress dialog and runs the POI request with this activity as its Closure, so the result
 * arrives in exec. exec stores the list and, when the launching intent named a POI, shows it at
 * once. The search box filters that stored list on each query change, and picking a suggestion
 * calls the subclass's showPoiInformation. The Moovit button posts an event on the default
 * EventBus, which onEvent turns into a Utils call.
 */
package re.touchwa.icatt.maps.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.icatt.TWRApplicationBase;
import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.maps.events.UseMoovitToNavigate;
import re.touchwa.icatt.maps.search.DataHelper;
import re.touchwa.icatt.maps.search.PoiSuggestion;
import re.touchwa.icatt.models.Poi;
import re.touchwa.icatt.requests.TWRPoiByIdAndNameRequest;
import re.touchwa.icatt.util.Closure;
import re.touchwa.icatt.util.Utils;

public abstract class MapsActivityBase extends TWRActivity implements Closure, View.OnClickListener {

    /**
     * Replaced in onCreate by the intent extra, which may be null; exec tests it with
     * TextUtils.isEmpty, so null and empty both mean no preselection.
     */
    protected String mPoiName = "";
    /**
     * Full result list, replaced in exec; the search filters this list, so it offers nothing until
     * the request answers.
     */
    protected ArrayList<PoiSuggestion> mResults = new ArrayList<>();
    protected TWRPoiByIdAndNameRequest mRequest = null;

    /**
     * Handed to setupFloatingSearch and refilled in place by the suggestion callback.
     */
    protected List<PoiSuggestion> mSearchResults = new ArrayList<>();

    /**
     * Written only by onRequestPermissionsResult; the subclass reads it in onResume.
     */
    protected boolean hasPemission = false;

    protected MaterialDialog dialog;

    /**
     * Last POI shown; the Moovit click reads its coordinates, so it must be set before that button
     * is pressed.
     */
    protected Poi mPoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        mPoiName = getIntent().getStringExtra("BUNDLE_STRING");

        setDisplayHomeAsUpEnabled();

        initUser();

        AppCompatImageButton moovit = (AppCompatImageButton) findViewById(R.id.moovitButton);

        moovit.setOnClickListener(this);
    }

    protected void initFloatingSearch() {
        setupFloatingSearch(
                mSearchResults,
                (oldQuery, newQuery) -> {
                    // Erasing the whole query clears the list; any other change, even empty to
                    // empty, filters. Matching is a case-insensitive substring test on the body,
                    // so the query lib keeps Main Library.
                    if (!oldQuery.equals("") && newQuery.equals("")) {
                        mSearchView.clearSuggestions();
                    } else {
                        mSearchView.showProgress();

                        List<PoiSuggestion> filteredResults = new ArrayList<>();
                        for(PoiSuggestion p : mResults)
                            if(p.getBody().toLowerCase().contains(newQuery.toLowerCase()))
                                filteredResults.add(p);

                        DataHelper.findSuggestions(
                                this,
                                newQuery,
                                -1,
                                250L,
                                filteredResults,
                                results -> {
                                    mSearchView.hideProgress();
                                    // The contents are replaced rather than the field, so the list
                                    // object passed to setupFloatingSearch stays the current one.
                                    mSearchResults.clear();
                                    for(Object result : results)
                                        mSearchResults.add((PoiSuggestion) result);
                                    mSearchView.swapSuggestions(mSearchResults);
                                }
                        );
                    }
                },
                new FloatingSearchView.OnSearchListener() {
                    @Override
                    public void onSuggestionClicked(SearchSuggestion clickedSuggestion) {
                        Poi clickedPoi = ((PoiSuggestion) clickedSuggestion).getPoi();

                        // Suggestions without a POI are ignored and leave the list and focus as
                        // they are.
                        if (clickedPoi != null) {
                            mSearchView.clearSuggestions();
                            mSearchView.clearSearchFocus();
                            showPoiInformation(clickedPoi);
                        }
                    }

                    // Submitting the query does nothing; a POI is chosen only by clicking a
                    // suggestion.
                    @Override
                    public void onSearchAction(String currentQuery) {

                    }
                },
                (suggestionView, leftIcon, textView, item, itemPosition) -> {
                    // Each row shows the name, then a second line with the description and town in
                    // parentheses, in two fonts and colours; the left icon is hidden.
                    PoiSuggestion clickedSuggestion = (PoiSuggestion) item;
                    Utils.generateTextWithCalligraphyColorsAndRelativeSpan(textView,
                            "%1$s\n%2$s", clickedSuggestion.getPoi().name,
                            String.format("%1$s (%2$s)", clickedSuggestion.getPoi().description,
                                    clickedSuggestion.getPoi().address.town),
                            "Roboto-Regular", "Roboto-Light",
                            getResources().getColor(R.color.black),
                            getResources().getColor(R.color.defaultGrey),
                            0.9f, 0.75f);
                    leftIcon.setVisibility(View.GONE);
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.right_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.buttonMenu:
                mDrawerLayout.openDrawer(Gravity.END);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult (int code, String[] permissions, int[] grants) {
        super.onRequestPermissionsResult(code, permissions, grants);
        // Code 1 is the one passed from MapsActivity.onResume. The flag becomes true only with
        // exactly two results, both PERMISSION_GRANTED (0); for example {0, -1} or a single result
        // leaves it false.
        if(code == 1) {
            if(grants.length == 2 && grants[0] == 0 && grants[1] == 0)
                hasPemission = true;
            else {
                hasPemission = false;
                Log.e(getClass().getSimpleName(), "Localizzazion permission denided A");
            }
        }
        else
            Log.e(getClass().getSimpleName(), "Localizzazion permission denided B");
    }

    /**
     * threadMode MAIN delivers the event on the main thread, whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UseMoovitToNavigate event) {
        Utils.useMoovitToNavigate(this, event.latitude, event.longitude);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The click goes through EventBus instead of calling Utils directly; onEvent here
            // handles it while this instance is registered.
            case R.id.moovitButton: {
                // Lancio evento per utilizzare Moovit
                EventBus.getDefault().post(new UseMoovitToNavigate(mPoi.latitude, mPoi.longitude));
            }
            break;
        }
    }

    @Override
    public void exec(Object result) {

        try {
            // Dismissed before the null check so the dialog also closes on a failed request; a
            // null dialog or a failed dismiss is only logged.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(mContext.getClass().getCanonicalName(), ExceptionUtils.getStackTrace(e));
        }

        // A null result keeps the previous mResults.
        if (result == null)
            return;

        // The request must deliver an ArrayList of PoiSuggestion; the unchecked cast does not
        // verify the element type.
        mResults = (ArrayList<PoiSuggestion>) result;
        if (!TextUtils.isEmpty(mPoiName)) {
            for (PoiSuggestion suggestion : mResults) {
                // The first POI whose name or identifier equals the extra, ignoring case, is
                // shown; for example the extra main library matches the name Main Library.
                if (suggestion.getPoi().name.equalsIgnoreCase(mPoiName) || suggestion.getPoi().identifier.equalsIgnoreCase(mPoiName)) {
                    showPoiInformation(suggestion.getPoi());
                    break;
                }
            }
        }
    }

    protected void showPoiInformationCommon(Poi poi) {
        TextView poiLabel = (TextView) findViewById(R.id.poiDescription);
        TextView poiAddress = (TextView) findViewById(R.id.poiAddress);
        LinearLayout moovitContainer = (LinearLayout) findViewById(R.id.moovitContainer);

        // The Moovit container becomes visible here, once a POI is known.
        moovitContainer.setVisibility(View.VISIBLE);

        // MAPS_poi_address receives street, zip code and town, in that order.
        poiAddress.setText(String.format(getString(R.string.MAPS_poi_address), poi.address.street,
                poi.address.zip_code, poi.address.town));

        // Name on the first line and description on the second, with the same fonts and colours as
        // the search rows but sizes 1.0 and 0.65.
        Utils.generateTextWithCalligraphyColorsAndRelativeSpan(poiLabel,
                "%1$s\n%2$s", poi.name, poi.description,
                "Roboto-Regular", "Roboto-Light",
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.defaultGrey),
                1.0f, 0.65f);

    }

    protected void loadData() {
        dialog = Utils
                .createProgressDialog(this, null, getString(R.string.loading_data))
                .show();

        mRequest = new TWRPoiByIdAndNameRequest(TWRApplicationBase.getCurrentContext());
        // this is the Closure whose exec receives the result and closes the dialog opened above.
        mRequest.run(this, "13");
    }

    /**
     * MapsActivity's version places the marker, calls showPoiInformationCommon and moves the
     * camera.
     */
    abstract void showPoiInformation(Poi poi);

}
