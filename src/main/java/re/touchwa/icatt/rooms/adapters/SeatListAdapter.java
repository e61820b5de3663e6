/*
 * Binds a list of Seat objects to a RecyclerView. It inflates one list_seat_item layout per holder
 * and passes each seat with its position to SeatViewHolder.bindView.
 */
package re.touchwa.icatt.rooms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.rooms.ViewHolders.SeatViewHolder;

public class SeatListAdapter extends RecyclerView.Adapter<SeatViewHolder> {
    private LayoutInflater mInflater;
    private List<Seat> seats = new ArrayList<>();

    /**
     * Keeps the caller's list reference; a null list is tolerated by getItemCount, which then
     * reports zero rows.
     */
    public SeatListAdapter(Context context, ArrayList<Seat> seats) {
        super();
        this.seats = seats;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return seats == null ? 0 : seats.size();
    }

    @Override
    public SeatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_seat_item, parent, false);
        return new SeatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SeatViewHolder holder, int position) {
        Seat seat = seats.get(position);
        holder.bindView(seat, position);
    }

}
