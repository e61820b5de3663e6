/*
 * Binds one seat row. bindView sets the description, alternates the row background by position,
 * and posts OnSeatSelected on EventBus when the row is tapped.
 */
package re.touchwa.icatt.rooms.ViewHolders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.models.Seat;
import re.touchwa.icatt.rooms.events.OnSeatSelected;

public class SeatViewHolder extends RecyclerView.ViewHolder {

    public TextView seatDescription;

    public SeatViewHolder(View itemView) {
        super(itemView);
        seatDescription = (TextView) itemView.findViewById(R.id.seatDescription);
    }

    public void bindView(Seat seat, int position) {
        seatDescription.setText(seat.descrSede);
        // Positions are zero-based, so the first row (position 0) gets background_odd_item and the
        // second gets background_even_item.
        if (position%2 == 0) {
            itemView.setBackgroundResource(R.drawable.background_odd_item);
        } else {
            itemView.setBackgroundResource(R.drawable.background_even_item);
        }
        // The listener is replaced on every bind, so a recycled view posts the seat it currently
        // shows rather than an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OnSeatSelected(seat));
            }
        });
    }
}
