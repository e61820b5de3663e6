/*
 * Lists ads, and a two-position segmented control chooses which list the view model loads,
 * position 0 for the Italian list and position 1 for the foreign one. Tapping a row opens
 * AdDetailActivity for a result, and a RESULT_OK return reloads the list for the segment currently
 * selected. Separately, the count of active ads is loaded once and shown in a disclaimer, after
 * which its observer is removed.
 */
package re.touchwa.icatt.step.ads.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.customclasses.EmptyRecyclerView;
import re.touchwa.icatt.databinding.FragmentAdsListBinding;
import re.touchwa.icatt.models.Ad;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.ads.activity.AdDetailActivity;
import re.touchwa.icatt.step.ads.adapter.AdsListAdapter;
import re.touchwa.icatt.step.resources.AdResource;
import re.touchwa.icatt.step.viewmodel.AdsViewModel;

public class AdsListFragment extends TWRFragment {

    /**
     * Request code used to recognise the result of the detail screen in onActivityResult.
     */
    private static int AD_DETAIL_ACTIVITY = 100;

    private AdsViewModel mAdsViewModel;
    private EmptyRecyclerView mRecyclerView;
    private AdsListAdapter mAdsListAdapter;

    private SegmentedButtonGroup mSegmentedButtonGroup;

    private AppCompatTextView mAdsSearchDisclaimer;
    private Button mStartSearchButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentAdsListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ads_list, container, false);
        View view = binding.getRoot();

        // Search parts
        mAdsSearchDisclaimer = view.findViewById(R.id.activeAdsDisclaimer);
        // INVISIBLE keeps the disclaimer's space in the layout until the count arrives and the
        // text is made visible.
        mAdsSearchDisclaimer.setVisibility(View.INVISIBLE);
        // Research button
        mStartSearchButton = view.findViewById(R.id.startResearchButton);
        mStartSearchButton.setVisibility(View.GONE);

        /* Segmented button for search */
        mSegmentedButtonGroup = view.findViewById(R.id.segmentedButtonGroup);
        mSegmentedButtonGroup.setOnPositionChangedListener(positionChangedListener);

        // Recycler View
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty, and its country flag is taken from the initial segment, which
        // is true when position 0 is selected.
        mAdsListAdapter = new AdsListAdapter(getActivity(), new ArrayList<>(), mSegmentedButtonGroup.getPosition() == 0);
        mAdsListAdapter.setItemClickListener((view1, position) -> {
            // The position indexes the adapter's current list, which is replaced on every load.
            Ad ad = mAdsListAdapter.getAds().get(position);
            Intent startDetailAd = new Intent(getContext(), AdDetailActivity.class);
            // These are the same keys that AdDetailFragment.setArguments reads.
            startDetailAd.putExtra("BUNDLE_ID_AD", ad.getIdAnnuncio());
            startDetailAd.putExtra("BUNDLE_ID_COMPANY", ad.getIdAzienda());
            startDetailAd.putExtra("isPreferred", ad.getFlagPreferito());
            startActivityForResult(startDetailAd, AD_DETAIL_ACTIVITY);
        });
        mRecyclerView.setAdapter(mAdsListAdapter);
        mRecyclerView.setEmptyView(view.findViewById(R.id.emptyView));

        mAdsViewModel = ViewModelProviders.of(this).get(AdsViewModel.class);
        binding.setAdsViewModel(mAdsViewModel);
        setAdsListener();
        setActiveAdsCountListener();
        // Both listeners are registered before this load starts, so its result is not missed.
        mAdsViewModel.loadActiveAdsCount();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first list loaded is always the Italian one, which matches the adapter's flag when
        // the initial segment is position 0.
        mAdsViewModel.loadAdsItalia();
    }

    // region: Listeners
    private void setAdsListener() {
        mAdsViewModel.getAds().observe(getViewLifecycleOwner(), this::onAdsListChanged);
    }

    private void setActiveAdsCountListener() {
        // Observed with the fragment itself as owner, unlike the ad list. This lets
        // onActiveAdsCount remove the observer by that owner after the first SUCCESS or ERROR.
        mAdsViewModel.getActiveAdsCount().observe(this, this::onActiveAdsCount);
    } // endregion Listeners

    private void onAdsListChanged(AdResource adResource) {
        switch (adResource.status) {
            case SUCCESS:
                if (adResource.data != null) {
                    mAdsListAdapter.setAds(adResource.data);
                }
                dismissDialog();

                break;
            case LOADING:
                showProgressDialog();
                // Clearing the list while loading prevents ads from the previously selected
                // segment from staying visible.
                mAdsListAdapter.setAds(new ArrayList<>());
                break;
            case ERROR:
                dismissDialog();
                break;
        }
    }

    private void onActiveAdsCount(@NonNull Resource<Integer> resource) {
        switch (resource.status) {
            case SUCCESS:
                if (resource.data != null) {
                    mAdsSearchDisclaimer.setText(String.format(getString(R.string.STEP_ads_search_disclaimer), resource.data));
                    mAdsSearchDisclaimer.setVisibility(View.VISIBLE);
                }
                // The observer is removed after the first final result, so the disclaimer is set
                // at most once. LOADING is ignored and keeps the observer attached.
                mAdsViewModel.getActiveAdsCount().removeObservers(this);
                break;
            case ERROR:
                mAdsViewModel.getActiveAdsCount().removeObservers(this);
                break;
        }
    }

    // region: Click listeners
    private SegmentedButtonGroup.OnPositionChangedListener positionChangedListener = position -> {
        // The adapter flag is switched before the load starts, so the new list is rendered with
        // the matching country setting. Positions other than 0 and 1 are ignored.
        if (position == 0) {
            mAdsListAdapter.setCountry(true);
            mAdsViewModel.loadAdsItalia();
        } else if (position == 1) {
            mAdsListAdapter.setCountry(false);
            mAdsViewModel.loadAdsEstero();
        }
    };
    // endregion Click listeners

    // region: Activity results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the list unchanged. On RESULT_OK, the current segment
        // decides which list is reloaded.
        if (requestCode == AD_DETAIL_ACTIVITY && resultCode == Activity.RESULT_OK) {
            mAdsViewModel.reloadAds(mSegmentedButtonGroup.getPosition() == 0);
        }
    }
    // endregion: Activity results

}
