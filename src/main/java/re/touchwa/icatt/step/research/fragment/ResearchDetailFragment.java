/*
 * Shows the ads found by a research and lets the user act on them. Both the ad list and the
 * research parameters come from the fragment arguments and must be present. Tapping an ad opens
 * AdDetailActivity; an OK result there reloads the ads and runs the same research again. Results
 * reach onResearchStarted, which replaces the adapter's list. The save button asks for a name and
 * saves the research; onRequestFinished observes that request only until it succeeds or fails.
 */
package re.touchwa.icatt.step.research.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.customclasses.EmptyRecyclerView;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.ResearchParams;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.ads.activity.AdDetailActivity;
import re.touchwa.icatt.step.ads.adapter.AdsListAdapter;
import re.touchwa.icatt.step.research.activity.StartResearchActivity;
import re.touchwa.icatt.step.resources.ResearchResultResource;
import re.touchwa.icatt.step.viewmodel.AdsViewModel;
import re.touchwa.icatt.step.viewmodel.ResearchViewModel;
import re.touchwa.icatt.util.Utils;

public class ResearchDetailFragment extends TWRFragment {

    private EmptyRecyclerView mRecyclerView;
    private AdsListAdapter mAdsListAdapter;
    private Button mSaveResearchButton;
    private Button mShowResearchFilters;

    private AdsViewModel mAdsViewModel;
    private ResearchViewModel mResearchViewModel;

    private ArrayList<Ad> mAdsFromResearch;
    private ResearchParams mResearchParams;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mAdsFromResearch = args.getParcelableArrayList("BUNDLE_ADS");
            mResearchParams = args.getParcelable("BUNDLE_RESEARCH_PARAMS");
        }

        // A null bundle leaves both fields null, so it fails here just as a bundle missing either
        // key does.
        if (mAdsFromResearch == null || mResearchParams == null) {
            throw new IllegalStateException("Entry data incorrectly setup for ResearchDetailFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_research_detail, container, false);

        mShowResearchFilters = rootView.findViewById(R.id.showResearchFilters);
        mShowResearchFilters.setOnClickListener(v -> {
            Intent startResearch = new Intent(getContext(), StartResearchActivity.class);
            startResearch.putExtra("BUNDLE_RESEARCH_PARAMS", mResearchParams);
            // Request code 101 is handled in onActivityResult, where RESULT_OK finishes the host
            // activity.
            startActivityForResult(startResearch, 101);
        });
        mSaveResearchButton = rootView.findViewById(R.id.saveResearch);
        mSaveResearchButton.setOnClickListener(v -> {
            MaterialDialog sendObjectDialog =
                    Utils.createInputTextDialog(mActivity, getString(R.string.STEP_RESEARCH_DETAIL_dialog_title), null,
                            null, false, (d, s) -> {
                                // The observer is attached only after the user confirms, and just
                                // before the save call, so it receives that request's LOADING,
                                // SUCCESS and ERROR states; onRequestFinished detaches it again.
                                setSaveResearchListener();
                                mResearchViewModel.saveResearch(s.toString(), mResearchParams);
                            }, getString(R.string.close_button_text), getString(R.string.save)).build();
            sendObjectDialog.show();
        });

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        // Vertical manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Creo l'adapter per popolare la RecyclerView
        mAdsListAdapter = new AdsListAdapter(getActivity(), mAdsFromResearch,
                mResearchParams.luogoOfferta.equalsIgnoreCase("I"));
        mAdsListAdapter.setItemClickListener((view1, position) -> {
            // The position indexes the adapter's current list, which onResearchStarted may have
            // replaced since the fragment was created.
            Ad selectedAd = mAdsListAdapter.getAds().get(position);
            Intent adDetailIntent = new Intent(getContext(), AdDetailActivity.class);
            adDetailIntent.putExtra("BUNDLE_ID_AD", selectedAd.getIdAnnuncio());
            adDetailIntent.putExtra("BUNDLE_ID_COMPANY", selectedAd.getIdAzienda());
            adDetailIntent.putExtra("isPreferred", selectedAd.getFlagPreferito());
            // Request code 100 brings control back to onActivityResult, which refreshes the list
            // when the detail screen reports RESULT_OK.
            startActivityForResult(adDetailIntent, 100);
        });
        mRecyclerView.setAdapter(mAdsListAdapter);
        mRecyclerView.setEmptyView(rootView.findViewById(R.id.emptyView));

        // Both ViewModels are scoped to this fragment, so their LiveData outlives view recreation
        // as long as the fragment exists.
        mAdsViewModel = ViewModelProviders.of(this).get(AdsViewModel.class);
        mResearchViewModel = ViewModelProviders.of(this).get(ResearchViewModel.class);

        // Unlike the save observer, this one stays attached for the fragment's lifetime, so
        // re-runs triggered from onActivityResult also update the list.
        setStartResearchListener();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK, is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Force reload ads list
                    mAdsViewModel.reloadAds(mResearchParams.luogoOfferta.equalsIgnoreCase("I"));
                    // The research is re-run with the unchanged parameters, and its new results
                    // arrive through onResearchStarted.
                    mResearchViewModel.startResearch(mResearchParams);
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.finish();
                }
        }
    }

    // ==============================================================================================
    // Listeners
    // ==============================================================================================

    private void setStartResearchListener() {
        mResearchViewModel.getAdFromResearch().observe(this, this::onResearchStarted);
    }

    private void setSaveResearchListener() {
        mResearchViewModel.getRequestState().observe(this, this::onRequestFinished);
    }

    // ==============================================================================================
    // Observers
    // ==============================================================================================

    private void onResearchStarted(ResearchResultResource response) {
        // Null values are skipped without touching the list or the progress dialog.
        if (response == null) return;

        switch (response.status) {
            case SUCCESS:
                // If SUCCESS carries null data, the current list stays, but the results are still
                // cleared and the dialog dismissed.
                if (response.data != null) {
                    mAdsListAdapter.setAds(response.data);
                    mAdsFromResearch = response.data;
                }
                // Consume previous results
                mResearchViewModel.clearResearchResults();

                dismissDialog();
                break;
            case ERROR:
                dismissDialog();
                break;
            case LOADING:
                showProgressDialog();
                break;
        }
    }

    private void onRequestFinished(Resource response) {
        if (response == null) return;

        switch (response.status) {
            case SUCCESS:
                // The cast requires the host activity to be a TWRActivity.
                Utils.createSnackBar((TWRActivity) mActivity, getString(R.string.STEP_RESEARCH_DETAIL_saved_research));
                mResearchViewModel.resetMyResearches(mResearchParams.luogoOfferta.equalsIgnoreCase("I"));
                // Unsubscribe after get result
                mResearchViewModel.getRequestState().removeObservers(this);
                dismissDialog();
                break;
            case ERROR:
                // Unsubscribe
                mResearchViewModel.getRequestState().removeObservers(this);
                dismissDialog();
                break;
            case LOADING:
                showProgressDialog();
                break;
        }
    }
}
