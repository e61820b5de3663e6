/*
 * Shows the user's own ads in a list split by a two-position segmented control, where position 0
 * selects the Italia list and position 1 the Estero list. The segment listener and the initial
 * load ask AdsViewModel for a list. One observer on its my-ads LiveData turns the loading, success
 * and error states into the progress dialog, the adapter rows and the count disclaimer. Tapping a
 * row opens AdDetailActivity for a result, and an OK result makes the view model reload whichever
 * side is currently selected.
 */
package re.touchwa.icatt.step.ads.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import re.touchwa.icatt.step.ads.activity.AdDetailActivity;
import re.touchwa.icatt.step.ads.adapter.AdsListAdapter;
import re.touchwa.icatt.step.resources.AdResource;
import re.touchwa.icatt.step.viewmodel.AdsViewModel;

public class MyAdsListFragment extends TWRFragment {
    /**
     * Request code matched in onActivityResult to recognise the return from the detail screen.
     */
    private static int AD_DETAIL_ACTIVITY = 100;

    private EmptyRecyclerView mRecyclerView;
    private Button mStartSearchButton;
    private SegmentedButtonGroup mSegmentedButtonGroup;
    private AdsViewModel mAdsViewModel;
    private AdsListAdapter mAdsListAdapter;
    private AppCompatTextView mAdsSearchDisclaimer;

    /**
     * The adapter's flag is updated before the load so rows drawn from the incoming list use the
     * matching side; positions other than 0 and 1 do nothing.
     */
    SegmentedButtonGroup.OnPositionChangedListener positionChangedListener = position -> {
        if (position == 0) {
            mAdsListAdapter.setCountry(true);
            mAdsViewModel.loadMyAdsItalia();
        }
        else if (position == 1) {
            mAdsListAdapter.setCountry(false);
            mAdsViewModel.loadMyAdsEstero();
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentAdsListBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ads_list, container, false);
        View view = binding.getRoot();

        mAdsSearchDisclaimer = view.findViewById(R.id.activeAdsDisclaimer);

        mStartSearchButton = view.findViewById(R.id.startResearchButton);
        // The layout's search button has no role on this screen, so it is hidden.
        mStartSearchButton.setVisibility(View.GONE);

        mSegmentedButtonGroup = view.findViewById(R.id.segmentedButtonGroup);
        mSegmentedButtonGroup.setOnPositionChangedListener(positionChangedListener);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and takes its side flag from the control's current position;
        // rows arrive later through setAds in the observer.
        mAdsListAdapter = new AdsListAdapter(getActivity(), new ArrayList<>(), mSegmentedButtonGroup.getPosition() == 0);
        mAdsListAdapter.setItemClickListener((itemView, position) -> {
            // Position indexes the adapter's current list, which the observer replaces on every
            // LOADING and SUCCESS state.
            Ad item = mAdsListAdapter.getAds().get(position);
            Intent intent = new Intent(getContext(), AdDetailActivity.class);
            intent.putExtra("BUNDLE_ID_AD", item.getIdAnnuncio());
            intent.putExtra("BUNDLE_ID_COMPANY", item.getIdAzienda());
            intent.putExtra("isPreferred", item.getFlagPreferito());
            startActivityForResult(intent, AD_DETAIL_ACTIVITY);
        });
        mRecyclerView.setAdapter(mAdsListAdapter);
        TextView emptyView = view.findViewById(R.id.emptyView);
        emptyView.setText(R.string.STEP_my_no_ads);
        // The empty view appears whenever the adapter has no rows, including while a load runs,
        // because LOADING clears the list.
        mRecyclerView.setEmptyView(emptyView);

        mAdsViewModel = ViewModelProviders.of(this).get(AdsViewModel.class);
        binding.setAdsViewModel(mAdsViewModel);
        // Must run after mAdsViewModel is assigned, since the observer is registered on it.
        setMyAdsListener();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load always asks for the Italia list.
        mAdsViewModel.loadMyAdsItalia();
    }

    private void setMyAdsListener() {
        mAdsViewModel.getMyAds().observe(getViewLifecycleOwner(), resource -> {
            switch (resource.status) {
                case SUCCESS:
                    ArrayList<Ad> result = resource.data;
                    if (result != null) {
                        // The disclaimer template is chosen from the segment position at the
                        // moment the result arrives, because the my-ads stream carries no side;
                        // for example 3 ads with position 1 fill the foreign template with 3.
                        if (mSegmentedButtonGroup.getPosition() == 0)
                            mAdsSearchDisclaimer.setText(String.format(getString(R.string.STEP_my_ads_italy_search_disclaimer), result.size()));
                        else
                            mAdsSearchDisclaimer.setText(String.format(getString(R.string.STEP_my_ads_foreign_search_disclaimer), result.size()));
                        mAdsListAdapter.setAds(result);
                    }
                    // The dialog is dismissed even when data is null, and in that case the rows
                    // are left as they were.
                    dismissDialog();
                    break;
                case LOADING:
                    showProgressDialog();
                    // Clearing here keeps rows from an earlier list off screen while the fetch
                    // runs.
                    mAdsListAdapter.setAds(new ArrayList<>());
                    break;
                case ERROR:
                    // An error leaves the adapter untouched, so after a LOADING state the list
                    // stays empty.
                    dismissDialog();
                    break;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AD_DETAIL_ACTIVITY  && resultCode == Activity.RESULT_OK) {
            // true reloads the Italia side, false the Estero side.
            mAdsViewModel.reloadAds(mSegmentedButtonGroup.getPosition() == 0);
        }
    }
}
