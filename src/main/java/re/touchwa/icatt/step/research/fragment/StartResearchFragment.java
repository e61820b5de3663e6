/*
 * A search form that keeps each filter choice in a field paired with a badge view, and sends those
 * fields to ResearchViewModel to run a search. Province, country and offer-area rows each open
 * FilterListActivity, and the two offer-type rows open MultiFilterListActivity; each returns its
 * choice through onActivityResult, routed by request code (100 to 103). The segmented control
 * switches between an Italy mode ("I") and a foreign mode ("E"). Parameters given through
 * setArguments are applied to the fields and views once the layout is inflated. The start button
 * first attaches an observer, then calls startResearch. onResearchStarted opens
 * ResearchDetailActivity and finishes the host when results are found.
 */
package re.touchwa.icatt.step.research.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.ResearchParams;
import re.touchwa.icatt.step.research.activity.FilterListActivity;
import re.touchwa.icatt.step.research.activity.MultiFilterListActivity;
import re.touchwa.icatt.step.research.activity.ResearchDetailActivity;
import re.touchwa.icatt.step.resources.ResearchResultResource;
import re.touchwa.icatt.step.viewmodel.ResearchViewModel;
import re.touchwa.icatt.util.Utils;

/**
 * Each filter keeps its value in two places: a field that is sent to the search, and a badge that
 * shows the user it is set.
 */
public class StartResearchFragment extends TWRFragment {

    // Resources
    private AppCompatTextView mResetFilters;
    /**
     * Tappable rows. Province, Italy offer type and the reserved group appear only in Italy mode;
     * country and foreign offer type appear only in foreign mode.
     */
    private LinearLayout mProvinceFilter;
    private LinearLayout mCountryFilter;
    private LinearLayout mOfferArea;
    private LinearLayout mOfferTypeItaly;
    private LinearLayout mOfferTypeForeign;
    private LinearLayout mReservedGroup;
    /**
     * Badges are VISIBLE while their filter is set and INVISIBLE after a reset. Single-choice
     * badges show the description or "1"; offer-type badges show how many codes are chosen.
     */
    private TextView mProvinceFilterBadge;
    private TextView mCountryFilterBadge;
    private TextView mOfferAreaBadge;
    private TextView mOfferTypeBadgeForeign;
    private TextView mOfferTypeBadgeItaly;
    /**
     * Position 0 selects Italy mode ("I") and position 1 selects foreign mode ("E"), as handled by
     * the listener in onCreateView.
     */
    private SegmentedButtonGroup mSegmentedButtonGroup;
    private LinearLayout mDisableFilter;
    private ImageView mDisableCheck;
    private LinearLayout mPlacementFilter;
    private ImageView mPlacementCheck;
    private EditText mKeyWords;
    private Button mStartResearchButton;

    // Research parameters
    private String mOfferAreaFilterCode = "";
    /**
     * The two modes keep separate offer-type lists. Only the list matching mCountrySelected is
     * sent when the search starts.
     */
    private ArrayList<String> mOfferTypeItalyFiltersCodes = new ArrayList<>();
    private ArrayList<String> mOfferTypeForeignFiltersCodes = new ArrayList<>();
    /**
     * Single-choice filters store a code and a description. An empty string means no filter is
     * set.
     */
    private String mProvinceFilterCode = "";
    private String mProvinceFilterDescription = "";
    private String mCountryFilterCode = "";
    private String mCountryFilterDescription = "";
    /**
     * Holds "I" or "E". It decides which offer-type list is sent and which list a result for
     * request code 101 updates.
     */
    private String mCountrySelected = "I";
    private boolean mDisableSelected = false;
    private boolean mPlacementSelected = false;

    // Other
    private ResearchParams mResearchParams;
    /**
     * Created at the end of onCreateView. It is used only from the click listener and the
     * observer, both of which run after that.
     */
    private ResearchViewModel mResearchViewModel;

    // ----------- Starter ----------

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);

        if (bundle != null) {
            // Read here, before onCreateView runs, so that bindFiltersWithArguments can prefill
            // the form from these parameters.
            mResearchParams = bundle.getParcelable("BUNDLE_RESEARCH_PARAMS");
        }

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_start_research, container, false);

        // Resources
        mResetFilters = view.findViewById(R.id.resetFilters);
        // Clears every filter value and badge. The Italy/foreign mode is left as it is.
        mResetFilters.setOnClickListener(view1 -> resetFilters());

        mProvinceFilter = view.findViewById(R.id.provinceFilter);
        mProvinceFilterBadge = view.findViewById(R.id.provinceFilterBadge);
        mCountryFilter = view.findViewById(R.id.countryFilter);
        mCountryFilterBadge = view.findViewById(R.id.countryFilterBadge);
        mOfferArea = view.findViewById(R.id.offerArea);
        mOfferAreaBadge = view.findViewById(R.id.offerAreaBadge);
        mOfferTypeItaly = view.findViewById(R.id.offerTypeItaly);
        mOfferTypeBadgeItaly = view.findViewById(R.id.offerTypeBadgeItaly);
        mOfferTypeForeign = view.findViewById(R.id.offerTypeForeign);
        mOfferTypeBadgeForeign = view.findViewById(R.id.offerTypeBadgeForeign);
        mReservedGroup = view.findViewById(R.id.reservedGroup);
        // The filter type and the request code are both 102, so onActivityResult can tell which
        // filter the returned code belongs to. The current code is sent along with the request.
        mProvinceFilter.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), FilterListActivity.class);
            intent.putExtra("BUNDLE_FILTER_TYPE", 102);
            intent.putExtra("BUNDLE_FILTER_DATA", mProvinceFilterCode);
            startActivityForResult(intent, 102);
        });
        // Country list uses type and request code 103.
        mCountryFilter.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), FilterListActivity.class);
            intent.putExtra("BUNDLE_FILTER_TYPE", 103);
            intent.putExtra("BUNDLE_FILTER_DATA", mCountryFilterCode);
            startActivityForResult(intent, 103);
        });
        // Offer-area list uses type and request code 100. This row is visible in both modes.
        mOfferArea.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), FilterListActivity.class);
            intent.putExtra("BUNDLE_FILTER_TYPE", 100);
            intent.putExtra("BUNDLE_FILTER_DATA", mOfferAreaFilterCode);
            startActivityForResult(intent, 100);
        });
        // Both offer-type rows use request code 101. The returned list is stored according to
        // mCountrySelected at the moment the result arrives.
        mOfferTypeItaly.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), MultiFilterListActivity.class);
            intent.putExtra("BUNDLE_COUNTRY", mCountrySelected);
            intent.putStringArrayListExtra("BUNDLE_FILTER_DATA", mOfferTypeItalyFiltersCodes);
            startActivityForResult(intent, 101);
        });
        mOfferTypeForeign.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), MultiFilterListActivity.class);
            intent.putExtra("BUNDLE_COUNTRY", mCountrySelected);
            intent.putStringArrayListExtra("BUNDLE_FILTER_DATA", mOfferTypeForeignFiltersCodes);
            startActivityForResult(intent, 101);
        });
        mSegmentedButtonGroup = view.findViewById(R.id.segmentedButtonGroup);
        // Switching modes only changes which rows are visible. Values already set stay in their
        // fields; for example, a province code chosen before switching to foreign mode is still
        // passed to startResearch.
        mSegmentedButtonGroup.setOnPositionChangedListener(position -> {
            switch (position)
            {
                case 0:
                    mProvinceFilter.setVisibility(View.VISIBLE);
                    mOfferTypeItaly.setVisibility(View.VISIBLE);
                    mReservedGroup.setVisibility(View.VISIBLE);
                    mCountryFilter.setVisibility(View.GONE);
                    mOfferTypeForeign.setVisibility(View.GONE);
                    mCountrySelected = "I";
                    break;
                case 1:
                    mProvinceFilter.setVisibility(View.GONE);
                    mOfferTypeItaly.setVisibility(View.GONE);
                    mReservedGroup.setVisibility(View.GONE);
                    mCountryFilter.setVisibility(View.VISIBLE);
                    mOfferTypeForeign.setVisibility(View.VISIBLE);
                    mCountrySelected = "E";
                    break;
            }
        });
        mDisableFilter = view.findViewById(R.id.disableSelect);
        mDisableCheck = view.findViewById(R.id.disableCheck);
        mPlacementFilter = view.findViewById(R.id.placementSelect);
        mPlacementCheck = view.findViewById(R.id.placementCheck);
        // The visibility of the check mark is the toggle state. INVISIBLE keeps the row's layout
        // space, and the boolean field mirrors the check mark for the search.
        mDisableFilter.setOnClickListener(view1 -> {
            if (mDisableCheck.getVisibility() == View.VISIBLE) {
                mDisableSelected = false;
                mDisableCheck.setVisibility(View.INVISIBLE);
            } else {
                mDisableSelected = true;
                mDisableCheck.setVisibility(View.VISIBLE);
            }
        });
        mPlacementFilter.setOnClickListener(view1 -> {
            if (mPlacementCheck.getVisibility() == View.VISIBLE) {
                mPlacementSelected = false;
                mPlacementCheck.setVisibility(View.INVISIBLE);
            } else {
                mPlacementSelected = true;
                mPlacementCheck.setVisibility(View.VISIBLE);
            }
        });
        mKeyWords = view.findViewById(R.id.keyWords);
        mStartResearchButton = view.findViewById(R.id.startResearchButton);
        // The observer is attached before the search starts so that the LOADING and SUCCESS/ERROR
        // states it publishes reach onResearchStarted. It is removed again when the search reaches
        // SUCCESS or ERROR.
        mStartResearchButton.setOnClickListener(view1 -> {
            setStartResearchListener();
            // Chooses the list for the current mode. For example, with "E" selected, only the
            // foreign offer-type codes are sent, whatever the Italy list holds.
            ArrayList<String> offerTypeFiltersCodes =
                    mCountrySelected.equalsIgnoreCase("I") ? mOfferTypeItalyFiltersCodes : mOfferTypeForeignFiltersCodes;
            mResearchViewModel.startResearch(
                    mCountrySelected,
                    mOfferAreaFilterCode,
                    offerTypeFiltersCodes,
                    mDisableSelected,
                    mPlacementSelected,
                    mProvinceFilterCode,
                    mProvinceFilterDescription,
                    mCountryFilterCode,
                    mCountryFilterDescription,
                    mKeyWords.getText().toString()
            );
        });

        // Runs after every view has been found, because binding writes badges, check marks and the
        // keyword field. It does not use the view model, which is created just below.
        bindFiltersWithArguments();

        // Instantiate viewmodel
        mResearchViewModel = ViewModelProviders.of(this).get(ResearchViewModel.class);

        return view;
    }

    // ----------- Binding methods ----------

    private void bindFiltersWithArguments()
    {
        // Without parameters, the form keeps its defaults: Italy mode and no filters.
        if (mResearchParams != null)
        {
            // Italy or foreign params
            if (mResearchParams.luogoOfferta.equalsIgnoreCase("I"))
            {
                // Province filter
                if (mResearchParams.descrizioneSiglaProvincia != null && mResearchParams.descrizioneProvincia != null)
                {
                    // The province is applied only when both its code and its description are
                    // present.
                    mProvinceFilterCode = mResearchParams.descrizioneSiglaProvincia;
                    mProvinceFilterDescription = mResearchParams.descrizioneProvincia;
                    mProvinceFilterBadge.setVisibility(View.VISIBLE);
                    mProvinceFilterBadge.setText(mResearchParams.descrizioneProvincia);
                }

                // Offer type italy filter
                if (mResearchParams.listaTipiOfferta != null && !mResearchParams.listaTipiOfferta.isEmpty())
                {
                    // The parameter list is used directly as the Italy list. For example, 3 codes
                    // give the badge the text "3".
                    mOfferTypeItalyFiltersCodes = mResearchParams.listaTipiOfferta;
                    mOfferTypeBadgeItaly.setVisibility(View.VISIBLE);
                    mOfferTypeBadgeItaly.setText(String.valueOf(mResearchParams.listaTipiOfferta.size()));
                }

                // Disable and placement toggle
                if (mResearchParams.flagDisabile)
                {
                    // The disable and placement flags are restored only for Italy parameters,
                    // where their rows are visible.
                    mDisableSelected = true;
                    mDisableCheck.setVisibility(View.VISIBLE);
                }
                if (mResearchParams.flagCollocamento)
                {
                    mPlacementSelected = true;
                    mPlacementCheck.setVisibility(View.VISIBLE);
                }
            }
            else if (mResearchParams.luogoOfferta.equalsIgnoreCase("E"))
            {
                // Switch to foreign tab
                mSegmentedButtonGroup.setPosition(1, false);

                // Country filter
                if (mResearchParams.codiceNazione != null && mResearchParams.descrizioneNazione != null)
                {
                    // The country is applied only when both its code and its description are
                    // present. This branch has already moved the segmented control to the foreign
                    // tab.
                    mCountryFilterCode = mResearchParams.codiceNazione;
                    mCountryFilterDescription = mResearchParams.descrizioneNazione;
                    mCountryFilterBadge.setVisibility(View.VISIBLE);
                    mCountryFilterBadge.setText(mResearchParams.descrizioneNazione);
                }

                // Offer type foreign filter
                if (mResearchParams.listaTipiOfferta != null && !mResearchParams.listaTipiOfferta.isEmpty())
                {
                    // In foreign mode, the parameter list becomes the foreign offer-type list, and
                    // the badge shows its size.
                    mOfferTypeForeignFiltersCodes = mResearchParams.listaTipiOfferta;
                    mOfferTypeBadgeForeign.setVisibility(View.VISIBLE);
                    mOfferTypeBadgeForeign.setText(String.valueOf(mResearchParams.listaTipiOfferta.size()));
                }
            }

            // Offer area filter
            if (mResearchParams.codiceArea != null && !mResearchParams.codiceArea.isEmpty())
            {
                // The offer area is a single choice, so its badge always reads "1". It is applied
                // in either mode.
                mOfferAreaFilterCode = mResearchParams.codiceArea;
                mOfferAreaBadge.setVisibility(View.VISIBLE);
                mOfferAreaBadge.setText("1");
            }

            // Keywords
            if (mResearchParams.paroleChiave != null)
            {
                // Keywords are restored only when not null. The field keeps its text otherwise.
                mKeyWords.setText(mResearchParams.paroleChiave);
            }
        }
    }

    // ----------- Actions ----------

    private void resetFilters()
    {
        // Province filter
        mProvinceFilterCode = "";
        // The mode and mCountrySelected are not changed, so after a reset the form stays on the
        // current tab.
        mProvinceFilterDescription = "";
        mProvinceFilterBadge.setVisibility(View.INVISIBLE);

        // Country filter
        mCountryFilterCode = "";
        mCountryFilterDescription = "";
        mCountryFilterBadge.setVisibility(View.INVISIBLE);

        // Offer area filter
        mOfferAreaFilterCode = "";
        mOfferAreaBadge.setVisibility(View.INVISIBLE);

        // Offer type italy filters
        mOfferTypeItalyFiltersCodes.clear();
        // clear() empties the current list object in place, including a list that came from the
        // arguments or from a result intent.
        mOfferTypeBadgeItaly.setVisibility(View.INVISIBLE);

        // Offer type foreign filters
        mOfferTypeForeignFiltersCodes.clear();
        mOfferTypeBadgeForeign.setVisibility(View.INVISIBLE);

        // Disable and placement toggle
        mDisableSelected = false;
        mDisableCheck.setVisibility(View.INVISIBLE);
        mPlacementSelected = false;
        mPlacementCheck.setVisibility(View.INVISIBLE);

        // Keywords
        mKeyWords.getText().clear();
    }

    /**
     * Any result other than RESULT_OK leaves the filters unchanged. On RESULT_OK, the returned
     * intent must carry the expected extras.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Offer area filter
            case 100:
                if (resultCode == Activity.RESULT_OK)
                {
                    // An empty code means the user cleared the choice in the list screen, so the
                    // filter is reset and its badge hidden.
                    String code = data.getStringExtra("code");
                    if (!code.equals(""))
                    {
                        mOfferAreaFilterCode = code;
                        mOfferAreaBadge.setVisibility(View.VISIBLE);
                        mOfferAreaBadge.setText("1");
                    }
                    else
                    {
                        mOfferAreaFilterCode = "";
                        mOfferAreaBadge.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            // Multi filter offer type
            case 101:
                if (resultCode == Activity.RESULT_OK)
                {
                    // A quantity of -1 means the extra was missing, and both lists are then left
                    // as they were. For example, quantity 2 in mode "E" replaces the foreign list
                    // with the returned filters and sets that badge to "2".
                    int quantity = data.getIntExtra("quantity", -1);
                    ArrayList<String> offerTypeFiltersCodes = data.getStringArrayListExtra("filters");
                    if (quantity != -1)
                    {
                        if (mCountrySelected.equalsIgnoreCase("I"))
                        {
                            mOfferTypeItalyFiltersCodes = offerTypeFiltersCodes;
                            mOfferTypeBadgeItaly.setVisibility(View.VISIBLE);
                            mOfferTypeBadgeItaly.setText(String.valueOf(quantity));
                        }
                        else if (mCountrySelected.equalsIgnoreCase("E"))
                        {
                            mOfferTypeForeignFiltersCodes = offerTypeFiltersCodes;
                            mOfferTypeBadgeForeign.setVisibility(View.VISIBLE);
                            mOfferTypeBadgeForeign.setText(String.valueOf(quantity));
                        }
                    }
                }
                break;

            // Province filter
            case 102:
                // The province result works like the area result, but it also stores the
                // description and shows it on the badge.
                if (resultCode == Activity.RESULT_OK)
                {
                    String code = data.getStringExtra("code");
                    String description = data.getStringExtra("description");
                    if (!code.equals(""))
                    {
                        mProvinceFilterCode = code;
                        mProvinceFilterDescription = description;
                        mProvinceFilterBadge.setVisibility(View.VISIBLE);
                        mProvinceFilterBadge.setText(description);
                    }
                    else
                    {
                        mProvinceFilterCode = "";
                        mProvinceFilterDescription = "";
                        mProvinceFilterBadge.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            // Country filter
            case 103:
                // The country result mirrors the province case, using the country fields and
                // badge.
                if (resultCode == Activity.RESULT_OK)
                {
                    String code = data.getStringExtra("code");
                    String description = data.getStringExtra("description");
                    if (!code.equals(""))
                    {
                        mCountryFilterCode = code;
                        mCountryFilterDescription = description;
                        mCountryFilterBadge.setVisibility(View.VISIBLE);
                        mCountryFilterBadge.setText(description);
                    }
                    else
                    {
                        mCountryFilterCode = "";
                        mCountryFilterDescription = "";
                        mCountryFilterBadge.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    // ----------- Data observers ----------

    private void setStartResearchListener() {
        // The fragment is the lifecycle owner, so LiveData delivers values only while the fragment
        // is at least started.
        mResearchViewModel.getAdFromResearch().observe(this, this::onResearchStarted);
    }

    private void removeStartResearchListener() {
        // Removes every observer this fragment registered on the result LiveData, not just the
        // most recent one.
        mResearchViewModel.getAdFromResearch().removeObservers(this);
    }

    private void onResearchStarted(ResearchResultResource researchResultResource) {
        // A null value is ignored and does not close the progress dialog.
        if (researchResultResource == null) return;
        boolean shouldQuitActivity = false;
        // Only LOADING, SUCCESS and ERROR are handled. For any other status, nothing happens.
        switch (researchResultResource.status)
        {
            case LOADING:
                showProgressDialog();
                break;
            case SUCCESS:
                // Null data skips both the detail screen and the empty dialog, and goes straight
                // to cleanup.
                if (researchResultResource.data != null) {
                    if (!researchResultResource.data.isEmpty()) {
                        shouldQuitActivity = true;
                        Intent intent = new Intent(getContext(), ResearchDetailActivity.class);
                        intent.putParcelableArrayListExtra("BUNDLE_ADS", researchResultResource.data);
                        intent.putExtra("BUNDLE_RESEARCH_PARAMS", researchResultResource.params);
                        startActivity(intent);
                    } else {
                        Utils.createMaterialDialog(
                                getActivity(),
                                null,
                                getString(R.string.STEP_RESEARCH_DETAIL_empy_view),
                                getString(R.string.close_button_text)
                        ).show();
                    }
                }
                // The observer is removed before the results are cleared, so any value the view
                // model publishes while clearing is not handled here.
                removeStartResearchListener();
                mResearchViewModel.clearResearchResults();
                dismissDialog();
                if (shouldQuitActivity)
                {
                    // mActivity is the host activity held by TWRFragment. The host finishes with
                    // RESULT_OK only when a non-empty result opened the detail screen.
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
                break;
            // An error only removes the observer, clears the results and closes the dialog. No
            // message is shown and the form keeps its filters.
            case ERROR:
                removeStartResearchListener();
                mResearchViewModel.clearResearchResults();
                dismissDialog();
                break;
        }
    }

}
