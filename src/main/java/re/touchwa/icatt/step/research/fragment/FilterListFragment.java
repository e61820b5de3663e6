/*
 * Shows a single-choice list of research filters whose kind comes from the integer filter type in
 * the arguments. It can preselect the filter whose code matches a code passed in. setArguments has
 * to run before the view is created, since onCreateView picks the LiveData to observe from that
 * type and onViewCreated asks the ResearchViewModel to load it. Each loaded list is copied into
 * fresh ResearchFilter objects for the adapter, while the loaded objects are kept in mFilters.
 * getSelectedFilter copies the adapter's flags back onto those loaded objects before returning the
 * chosen one.
 */
package re.touchwa.icatt.step.research.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.commons.TWRFragment;
import re.touchwa.icatt.models.ResearchFilter;
import re.touchwa.icatt.models.Resource;
import re.touchwa.icatt.step.research.adapter.FilterAdapter;
import re.touchwa.icatt.step.viewmodel.ResearchViewModel;

public class FilterListFragment extends TWRFragment {

    private int mFilterType;
    private String mFilterFromArguments;

    private FilterAdapter mAdapter;
    private ArrayList<ResearchFilter> mFilters;

    private ResearchViewModel mResearchViewModel;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        if (args != null) {
            // A missing type becomes -1, which matches no case below, so nothing is observed or
            // loaded; a missing code becomes null and nothing is preselected.
            mFilterType = args.getInt("BUNDLE_FILTER_TYPE", -1);
            mFilterFromArguments = args.getString("BUNDLE_FILTER_DATA", null);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_research_filter, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        mAdapter = new FilterAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(mAdapter);

        mResearchViewModel = ViewModelProviders.of(this).get(ResearchViewModel.class);
        setDataListener();

        return root;
    }

    // Filter types: 100 offer areas, 102 provinces, 103 countries
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Types other than these three load nothing, leaving the list empty.
        switch (mFilterType) {
            case 103:
                mResearchViewModel.loadCountries();
                break;
            case 100:
                mResearchViewModel.loadOfferAreas();
                break;
            case 102:
                mResearchViewModel.loadProvinces();
                break;
        }
    }

    public ResearchFilter getSelectedFilter() {
        updateOriginalFilters();
        return mAdapter.getSelectedFilter();
    }

    /**
     * Copies selection flags by index from the adapter's copies to the loaded objects; both lists
     * are built from one response in one order, so index i is the same filter in each. While the
     * adapter holds the empty list set on LOADING, nothing is copied.
     */
    private void updateOriginalFilters() {
        ArrayList<ResearchFilter> updated = mAdapter.getFilters();
        for (int i = 0; i < updated.size(); i++) {
            mFilters.get(i).setSelected(updated.get(i).isSelected());
        }
    }

    private void setDataListener() {
        switch (mFilterType) {
            case 103:
                mResearchViewModel.getCountries().observe(getViewLifecycleOwner(), this::setDataChanged);
                break;
            case 100:
                mResearchViewModel.getOfferAreas().observe(getViewLifecycleOwner(), this::setDataChanged);
                break;
            case 102:
                mResearchViewModel.getProvinces().observe(getViewLifecycleOwner(), this::setDataChanged);
                break;
        }
    }

    private void setDataChanged(Resource<ArrayList<ResearchFilter>> response) {
        switch (response.status) {
            case LOADING:
                showProgressDialog();
                // Empties the list while loading, which also resets the adapter's checked position
                // to -1.
                mAdapter.setFilters(new ArrayList<>());
                break;
            case ERROR:
                dismissDialog();
                // On error the dialog is closed and the list is left as it was.
                break;
            case SUCCESS:
                if (response.data != null) {

                    ArrayList<ResearchFilter> filters = new ArrayList<>();

                    if (mFilterFromArguments != null) {
                        for (ResearchFilter f : response.data) {
                            // Fresh copies keep clicks from changing the ViewModel's objects; the
                            // code match ignores case, so for example an argument of mi selects
                            // the row with code MI.
                            filters.add(new ResearchFilter(f.getCodice(), f.getDescrizione(), f.getCodice().equalsIgnoreCase(mFilterFromArguments)));
                        }
                    } else {
                        for (ResearchFilter f : response.data) {
                            filters.add(new ResearchFilter(f.getCodice(), f.getDescrizione(), false));
                        }
                    }

                    mAdapter.setFilters(filters);
                    // Stored after setFilters, so that updateOriginalFilters writes the flags back
                    // into the loaded objects.
                    mFilters = response.data;
                }
                dismissDialog();
                break;
        }
    }
}
