/*
 * Binds research filters as a list in which any number of rows can be selected, each showing its
 * description and a check icon while selected. A click flips the filter's flag and redraws that
 * row, and the redraw runs setItem, which adds or removes the filter's code in mSelectedFilters.
 * getSelectedFilters rescans the whole list before returning the codes, so rows that were never
 * bound still count. The adapter changes the flags on the very objects passed to setFilters.
 */
package re.touchwa.icatt.step.research.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.interfaces.ItemClickListener;
import re.touchwa.icatt.models.ResearchFilter;

public class MultiFilterAdapter extends RecyclerView.Adapter<MultiFilterAdapter.ViewHolder> implements ItemClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty instead of null, though setFilters can still store null, which getItemCount and
     * getSelectedFilters both handle.
     */
    private ArrayList<ResearchFilter> mFilters = new ArrayList<>();
    /**
     * Codes of the selected filters. It is updated in setItem and in getSelectedFilters, so it
     * reflects the current selection when read.
     */
    private ArrayList<String> mSelectedFilters = new ArrayList<>();

    public MultiFilterAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setFilters(ArrayList<ResearchFilter> filters) {
        mFilters = filters;
        notifyDataSetChanged();
    }

    public ArrayList<ResearchFilter> getFilters() {
        return mFilters;
    }

    /**
     * Brings the list in line with the filters' current selection, then returns the live list,
     * which later bindings keep changing.
     */
    public ArrayList<String> getSelectedFilters() {
        // Example: with filters A selected, B unselected and C selected, and the list already
        // holding [B], B is removed, A and C are added once each, and the result is [A, C].
        if (mFilters != null) {
            for (ResearchFilter filter : mFilters) {
                if (filter.isSelected()) {
                    if (!mSelectedFilters.contains(filter.getCodice())) {
                        mSelectedFilters.add(filter.getCodice());
                    }
                } else {
                    mSelectedFilters.remove(filter.getCodice());
                }
            }
        }
        return mSelectedFilters;
    }

    @NonNull
    @Override
    public MultiFilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_research_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MultiFilterAdapter.ViewHolder holder, int position) {
        holder.setItem(mFilters.get(position), this);
    }

    @Override
    public int getItemCount() {
        return mFilters == null ? 0 : mFilters.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        ResearchFilter filter = mFilters.get(position);
        // Only the flag changes here; the code list is updated when the redraw requested next
        // rebinds this row through setItem.
        filter.setSelected(!filter.isSelected());
        notifyItemChanged(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener clickListener;
        ResearchFilter filter;

        TextView name;
        ImageView iconCheck;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.textName);
            iconCheck = view.findViewById(R.id.iconCheck);

            view.setOnClickListener(this);
        }

        // The selected codes are kept in sync while binding
        void setItem(ResearchFilter filter, ItemClickListener clickListener) {
            this.filter = filter;
            this.clickListener = clickListener;

            name.setText(filter.getDescrizione());

            if (filter.isSelected()) {
                // The contains check keeps each code in the list at most once, however often the
                // row is bound.
                if (!mSelectedFilters.contains(filter.getCodice())) {
                    mSelectedFilters.add(filter.getCodice());
                }
                iconCheck.setVisibility(View.VISIBLE);
            } else {
                // Removing an absent code leaves the list unchanged, so unselected rows can be
                // bound any number of times.
                mSelectedFilters.remove(filter.getCodice());
                iconCheck.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
