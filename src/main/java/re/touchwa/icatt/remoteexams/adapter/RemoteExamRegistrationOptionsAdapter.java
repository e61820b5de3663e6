package re.touchwa.icatt.remoteexams.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.List;

import re.touchwa.icatt.models.RemoteExamRegistrationOption;

/**
 * RecyclerView adapter for remote exam registration options. It shows each option's label, a
 * selection icon and a separator, and forwards row clicks to an optional ItemClickListener.
 */
public class RemoteExamRegistrationOptionsAdapter extends RecyclerView.Adapter<RemoteExamRegistrationOptionsAdapter.ViewHolder> {

    private List<RemoteExamRegistrationOption> mOptionsList;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public RemoteExamRegistrationOptionsAdapter(Context context, List<RemoteExamRegistrationOption> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mOptionsList = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dynamic_selfdeclaration_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Rows are recycled, so every view state set below must be set on every bind. Otherwise a
        // reused row keeps the icon or separator of the option it showed before.
        RemoteExamRegistrationOption clickedOpt = mOptionsList.get(position);
        holder.optText.setText(clickedOpt.getLabel());
        holder.selfdeclarationSelIco.setVisibility(View.INVISIBLE); //reset to invisible at every cycle
        if (clickedOpt.isSelected())
            holder.selfdeclarationSelIco.setVisibility(View.VISIBLE);
        // Only the last row hides its separator. With 3 options, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE.
        if (position == mOptionsList.size()-1) //if this is last element, set separator invisible
            holder.separator.setVisibility(View.GONE);
        else
            holder.separator.setVisibility(View.VISIBLE);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mOptionsList.size();
    }

    /**
     * This only swaps the list reference. Callers notify the adapter themselves so the rows are
     * redrawn.
     */
    public void setList(List<RemoteExamRegistrationOption> mOptionsList) {
        this.mOptionsList = mOptionsList;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView selfdeclarationSelIco;
        TextView optText;
        View separator;

        ViewHolder(View itemView) {
            super(itemView);
            selfdeclarationSelIco = itemView.findViewById(R.id.selfdeclaration_sel_ico);
            optText = itemView.findViewById(R.id.selfdeclaration_opt_text);
            separator = itemView.findViewById(R.id.separator);
            // The text and icon get the same listener, so a tap anywhere in the row reports this
            // row's position. The view passed on is the one actually tapped.
            itemView.setOnClickListener(this);
            optText.setOnClickListener(this);
            selfdeclarationSelIco.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or the data is not yet laid out.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
