/*
 * Shows a multi-choice list of offer types for the country code passed in the arguments,
 * preselecting those whose codes appear in the passed code list. onCreateView attaches the
 * observer picked by the country code, and onViewCreated asks the ResearchViewModel to load offer
 * types for that same code, so setArguments has to run first. Loaded filters are copied for the
 * adapter, and the loaded objects are kept in mFilters. getSelectedFilters writes the adapter's
 * flags back onto them, then returns the selected codes.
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
import re.touchwa.icatt.step.research.adapter.MultiFilterAdapter;
import re.touchwa.icatt.step.viewmodel.ResearchViewModel;

public class MultiFilterListFragment extends TWRFragment {

    private String mCountry;
    private ArrayList<String> mFiltersCodeFromArguments;

    private MultiFilterAdapter mAdapter;
    private ArrayList<ResearchFilter> mFilters;

    private ResearchViewModel mResearchViewModel;

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);

        if (args != null) {
            // A missing country becomes the empty string, which attaches no observer even though
            // loadOfferTypes is still called with it; a missing code list stays null and nothing
            // is preselected.
            mCountry = args.getString("BUNDLE_COUNTRY", "");
            mFiltersCodeFromArguments = args.getStringArrayList("BUNDLE_FILTER_DATA");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_research_filter, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        mAdapter = new MultiFilterAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        mResearchViewModel = ViewModelProviders.of(this).get(ResearchViewModel.class);
        setDataListener();

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mResearchViewModel.loadOfferTypes(mCountry);
    }

    /**
     * Flags are written back first, so mFilters matches the codes that are returned.
     */
    public ArrayList<String> getSelectedFilters() {
        updateOriginalFilters();
        return mAdapter.getSelectedFilters();
    }

    /**
     * Pairs the two lists by index, which holds because both are built from one response in one
     * order; while the adapter holds the empty list set on LOADING, nothing is copied.
     */
    private void updateOriginalFilters() {
        ArrayList<ResearchFilter> updated = mAdapter.getFilters();
        for (int i = 0; i < updated.size(); i++) {
            mFilters.get(i).setSelected(updated.get(i).isSelected());
        }
    }

    // "I" selects the Italian offer types, "E" the foreign ones
    private void setDataListener() {
        // Any other code, including the empty default, attaches no observer, so no rows ever
        // appear.
        switch (mCountry) {
            case "I":
                mResearchViewModel.getOfferTypesItalia().observe(getViewLifecycleOwner(), this::setDataChanged);
                break;
            case "E":
                mResearchViewModel.getOfferTypesEstero().observe(getViewLifecycleOwner(), this::setDataChanged);
                break;
        }
    }

    private void setDataChanged(Resource<ArrayList<ResearchFilter>> response) {
        switch (response.status) {
            case LOADING:
                showProgressDialog();
                // Empties the list while a load runs.
                mAdapter.setFilters(new ArrayList<>());
                break;
            case ERROR:
                dismissDialog();
                break;
            case SUCCESS:
                if (response.data != null) {

                    ArrayList<ResearchFilter> filters = new ArrayList<>();

                    if (mFiltersCodeFromArguments != null) {
                        for (ResearchFilter f : response.data) {
                            // The match is exact and case-sensitive, and any number of rows may
                            // start selected; for example, codes [A, C] check rows A and C.
                            filters.add(new ResearchFilter(f.getCodice(), f.getDescrizione(), mFiltersCodeFromArguments.contains(f.getCodice())));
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
