/*
 * Lists saved researches by their description, each row with its own remove control. A tap on the
 * row passes the research at the tapped position to the detail listener. A tap on the remove
 * control passes the row's bound research to the remove listener. Both listeners are optional and
 * are read at tap time, so they may be set after the adapter is attached; until then, taps do
 * nothing.
 */
package re.touchwa.icatt.step.research.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.Research;
import re.touchwa.icatt.step.research.interfaces.OnResearchSelectedListener;

public class ResearchAdapter extends RecyclerView.Adapter<ResearchAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Research> mResearches;

    private OnResearchSelectedListener mDetailResearchListener;
    private OnResearchSelectedListener mRemoveResearchListener;

    public ResearchAdapter(Context context, ArrayList<Research> researches) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mResearches = researches;
    }

    /**
     * Swaps the whole list and redraws every row; the list passed in is stored as given, not
     * copied.
     */
    public void setResearches(ArrayList<Research> researches) {
        mResearches = researches;
        notifyDataSetChanged();
    }

    public void setOpenDetailListener(OnResearchSelectedListener listener) {
        mDetailResearchListener = listener;
    }

    public void setRemoveResearchListener(OnResearchSelectedListener listener) {
        mRemoveResearchListener = listener;
    }

    @NonNull
    @Override
    public ResearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.list_research_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ResearchAdapter.ViewHolder holder, int position) {
        holder.setItem(mResearches.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mResearches == null ? 0 : mResearches.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView researchName;
        AppCompatTextView removeResearch;

        public ViewHolder(View view) {
            super(view);
            researchName = view.findViewById(R.id.researchName);
            removeResearch = view.findViewById(R.id.removeResearch);

            // Set once per holder; the research is looked up by the holder's position at tap time,
            // so a recycled holder opens the row it now shows.
            view.setOnClickListener(view1 -> {
                if (mDetailResearchListener != null) {
                    mDetailResearchListener.onResearchSelected(mResearches.get(getAdapterPosition()));
                }
            });
        }

        void setItem(Research research) {
            researchName.setText(research.getDescrizioneRicerca());

            // Replaced on each bind, so the captured research always matches the row this holder
            // currently shows.
            removeResearch.setOnClickListener(view -> {
                if (mRemoveResearchListener != null) {
                    mRemoveResearchListener.onResearchSelected(research);
                }
            });
        }
    }
}
