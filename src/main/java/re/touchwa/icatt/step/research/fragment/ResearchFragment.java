/*
 * Lists the user's saved researches, filtered by a segmented toggle: position 0 passes true to
 * loadMyResearches, any other position passes false. The list reloads on every resume, on each
 * toggle change and after a removal. Removing a row asks for confirmation first. Opening a row
 * re-runs the research from its stored conditions; a non-empty result opens
 * ResearchDetailActivity, and an empty one shows a message dialog. The list observer lives as long
 * as the view, while the start and remove observers are attached per action and detached on
 * SUCCESS or ERROR.
 */
package re.touchwa.icatt.step.research.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.afollestad.materialdialogs.MaterialDialog;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRActivity;
import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.customclasses.EmptyRecyclerView;
import re.touchwa.icatt.models.ResearchFilter;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.research.activity.ResearchDetailActivity;
import re.touchwa.icatt.step.research.activity.StartResearchActivity;
import re.touchwa.icatt.step.research.adapter.ResearchAdapter;
import re.touchwa.icatt.step.resources.ResearchResource;
import re.touchwa.icatt.step.resources.ResearchResultResource;
import re.touchwa.icatt.step.viewmodel.ResearchViewModel;
import re.touchwa.icatt.util.Utils;

public class ResearchFragment extends TWRFragment {

    private ResearchViewModel mResearchViewModel;

    private EmptyRecyclerView mRecyclerView;
    private ResearchAdapter mAdapter;
    private SegmentedButtonGroup mSegmentedButtonGroup;
    private Button mStartResearchButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_research, container, false);

        TextView activeAdsDisclaimer = rootView.findViewById(R.id.activeAdsDisclaimer);
        // The disclaimer is always hidden on this screen.
        activeAdsDisclaimer.setVisibility(View.GONE);

        mStartResearchButton = rootView.findViewById(R.id.startResearchButton);
        mStartResearchButton.setOnClickListener(v -> startActivity(new Intent(getContext(), StartResearchActivity.class)));

        mSegmentedButtonGroup = rootView.findViewById(R.id.segmentedButtonGroup);
        // The listener is a field initialised at construction, but its lambda reads
        // mResearchViewModel only when called, so it needs the assignment later in this method.
        mSegmentedButtonGroup.setOnPositionChangedListener(positionChangedListener);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        // Vertical manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        // Creo l'adapter per popolare la RecyclerView
        mAdapter = new ResearchAdapter(getActivity(), new ArrayList<>());
        mAdapter.setRemoveResearchListener(research -> {
            MaterialDialog dialog = Utils.createMaterialDialog(getActivity(), getString(R.string.STEP_RESEARCH_dialog_title),
                    research.getDescrizioneRicerca(), getString(R.string.yes), getString(R.string.no),
                    new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The observer is registered just before removeResearch so the
                            // request's states reach onRequestFinished, which detaches it once the
                            // request ends.
                            setRemoveResearchListener();
                            mResearchViewModel.removeResearch(research);
                        }
                    }).build();
            dialog.show();
        });
        mAdapter.setOpenDetailListener(research -> {
            // Listen to response
            setStartResearchListener();
            // Only the code of each filter is forwarded and the descriptions are dropped; a
            // research with no filters sends an empty list.
            ArrayList<String> codiciTipoOfferta = new ArrayList<>();
            for (ResearchFilter rf : research.getListaCodiciEDescrizTipoOfferta()) {
                codiciTipoOfferta.add(rf.getCodice());
            }
            mResearchViewModel.startResearch(research.getCondizioneLuogoOfferta(), research.getCondizioneArea(),
                    codiciTipoOfferta, research.getFlagDisabile(), research.getFlagCollocamento(),
                    research.getCondizioneProvOfferta(), research.getDescCondizioneProvOfferta(),
                    research.getCondizioneNazioneOfferta(), research.getDescCondizioneNazioneOfferta(),
                    research.getParoleChiave());
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(rootView.findViewById(R.id.emptyView));

        // The ViewModel is created after the adapter callbacks are set; those callbacks only run
        // on user taps, after this method has returned.
        mResearchViewModel = ViewModelProviders.of(this).get(ResearchViewModel.class);

        setResearchListener();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the screen becomes visible again, for example
        // after returning from StartResearchActivity or ResearchDetailActivity.
        mResearchViewModel.loadMyResearches(mSegmentedButtonGroup.getPosition() == 0);
    }

    // ==============================================================================================
    // Listeners
    // ==============================================================================================

    private SegmentedButtonGroup.OnPositionChangedListener positionChangedListener = position ->
            mResearchViewModel.loadMyResearches(position == 0);

    private void setResearchListener() {
        // Bound to the view lifecycle, so the observer is dropped with the view and re-added in
        // the next onCreateView.
        mResearchViewModel.getMyResearches().observe(getViewLifecycleOwner(), this::onResearchChanged);
    }

    private void setStartResearchListener() {
        mResearchViewModel.getAdFromResearch().observe(this, this::onResearchStarted);
    }

    private void setRemoveResearchListener() {
        mResearchViewModel.getRequestState().observe(this, this::onRequestFinished);
    }

    // ==============================================================================================
    // Observers
    // ==============================================================================================

    private void onResearchChanged(ResearchResource response) {
        // Unlike the other observers, this one has no null guard.
        switch (response.status) {
            case SUCCESS:
                if (response.data != null) {
                    mAdapter.setResearches(response.data);
                }
                dismissDialog();
                break;
            case ERROR:
                dismissDialog();
                break;
            case LOADING:
                showProgressDialog();
                // Clearing the list while loading keeps rows from the previous toggle position
                // from showing under the progress dialog.
                mAdapter.setResearches(new ArrayList<>());
                break;
        }
    }

    private void onResearchStarted(ResearchResultResource response) {
        if (response == null) return;

        switch (response.status) {
            case SUCCESS:
                if (response.data != null) {
                    if (!response.data.isEmpty()) {
                        Intent intent = new Intent(getContext(), ResearchDetailActivity.class);
                        // The extras use the same keys that ResearchDetailFragment reads in
                        // setArguments, where a missing one throws.
                        intent.putParcelableArrayListExtra("BUNDLE_ADS", response.data);
                        // The parameters are taken from the response, not rebuilt from the row, so
                        // the detail screen reuses exactly what the ViewModel searched with.
                        intent.putExtra("BUNDLE_RESEARCH_PARAMS", response.params);
                        startActivity(intent);
                    } else {
                        MaterialDialog emptyResultDialog =
                                Utils.createMaterialDialog(getActivity(), null,
                                        getString(R.string.STEP_RESEARCH_DETAIL_empy_view),
                                        getString(R.string.close_button_text)).build();
                        emptyResultDialog.show();
                    }
                }
                // Unsubscribe
                mResearchViewModel.getAdFromResearch().removeObservers(this);
                // Consume result
                mResearchViewModel.clearResearchResults();
                dismissDialog();
                break;
            case ERROR:
                // Unsubscribe
                mResearchViewModel.getAdFromResearch().removeObservers(this);
                // Consume result
                mResearchViewModel.clearResearchResults();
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
                Utils.createSnackBar((TWRActivity) mActivity, getString(R.string.STEP_RESEARCH_research_removed));
                // The list is reset and then reloaded for the current toggle position, so the
                // removed research disappears from the list.
                mResearchViewModel.resetMyResearches(mSegmentedButtonGroup.getPosition() == 0);
                mResearchViewModel.loadMyResearches(mSegmentedButtonGroup.getPosition() == 0);
                mResearchViewModel.getRequestState().removeObservers(this);
                dismissDialog();
                break;
            case ERROR:
                // On failure only the observer and dialog are cleared; the list is left as it was.
                mResearchViewModel.getRequestState().removeObservers(this);
                dismissDialog();
                break;
            case LOADING:
                showProgressDialog();
                break;
        }
    }
}
