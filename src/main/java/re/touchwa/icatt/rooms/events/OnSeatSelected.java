/*
 * Event carrying the seat a user picked; SeatListActivity ignores a null seat.
 */
package re.touchwa.icatt.rooms.events;

import re.touchwa.icatt.models.Seat;

public class OnSeatSelected {
    public Seat seat;

    public OnSeatSelected(Seat s) {
        this.seat = s;
    }
}
