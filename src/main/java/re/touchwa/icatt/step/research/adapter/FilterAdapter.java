/*
 * Binds a list of ResearchFilter rows, each showing its description and a check icon that is
 * visible only while the filter is selected. Row clicks reach onItemClick through the holder,
 * which flips the clicked filter and clears the one at mCheckedPosition, so clicks keep a single
 * choice. mCheckedPosition is first taken from the first preselected filter when a list is set,
 * and binding a selected row writes that row's position back. Owners read the choice through
 * getSelectedFilter, which looks up the filter at that position.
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

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> implements ItemClickListener {

    /**
     * -1 means no row is checked. The constructor, setFilters, onItemClick and the binding of a
     * selected row (see setItem) set this.
     */
    private int mCheckedPosition = -1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ResearchFilter> mFilters;

    public FilterAdapter(Context context, ArrayList<ResearchFilter> filters) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mFilters = filters;
        mCheckedPosition = findCheckedPosition(filters);
    }

    /**
     * Returns the index of the first filter marked selected, or -1 for a null list, an empty list
     * or one with none selected; for example, flags false, true, true give 1.
     */
    private int findCheckedPosition(ArrayList<ResearchFilter> filters) {
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).isSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The checked position is recomputed before the full refresh, so an index from the previous
     * list is dropped instead of being applied to the new one.
     */
    public void setFilters(ArrayList<ResearchFilter> filters) {
        mFilters = filters;
        mCheckedPosition = findCheckedPosition(filters);
        notifyDataSetChanged();
    }

    public ArrayList<ResearchFilter> getFilters() {
        return mFilters;
    }

    /**
     * When nothing is checked this returns a new unselected placeholder rather than null, so
     * callers can read fields from it without a null test.
     */
    public ResearchFilter getSelectedFilter() {
        if (mCheckedPosition != -1) {
            return mFilters.get(mCheckedPosition);
        } else {
            return new ResearchFilter("", "", false);
        }
    }

    @NonNull
    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_research_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FilterAdapter.ViewHolder holder, int position) {
        holder.setItem(mFilters.get(position), this);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mFilters == null ? 0 : mFilters.size();
    }

    // Single selection: the previously checked item is cleared, clicking it again deselects it
    @Override
    public void onItemClick(View view, int position) {
        // Example with row 2 checked and row 5 clicked: row 5 flips to selected, row 2 is cleared
        // and redrawn, then mCheckedPosition becomes 5 and row 5 is redrawn. Clicking row 5 again
        // flips it off, the block below clears it once more and redraws it, and the else branch
        // resets the position to -1.
        ResearchFilter filter = mFilters.get(position);
        filter.setSelected(!filter.isSelected());

        if (mCheckedPosition != -1) {
            mFilters.get(mCheckedPosition).setSelected(false);
            notifyItemChanged(mCheckedPosition);
        }

        if (mCheckedPosition != position) {
            mCheckedPosition = position;
            notifyItemChanged(position);
        } else {
            // No extra redraw is needed here, because the clicked row was the checked one and was
            // already refreshed above.
            mCheckedPosition = -1;
        }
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

            // The whole row is the click target.
            view.setOnClickListener(this);
        }

        void setItem(ResearchFilter filter, ItemClickListener clickListener) {
            this.filter = filter;
            this.clickListener = clickListener;

            name.setText(filter.getDescrizione());

            if (filter.isSelected()) {
                // Rows preselected from arguments are already the checked position when the
                // filters are set; binding keeps mCheckedPosition in step.
                mCheckedPosition = getAdapterPosition();
                iconCheck.setVisibility(View.VISIBLE);
            } else {
                iconCheck.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position is read when the click happens, so the listener gets the row's
                // current index even after rows moved.
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
