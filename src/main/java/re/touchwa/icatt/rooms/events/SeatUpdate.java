/*
 * Event carrying refreshed seat data; SeatDetailFragment ignores a null seat.
 */
package re.touchwa.icatt.rooms.events;

import re.touchwa.icatt.models.Seat;

public class SeatUpdate {
    public Seat seat;

    public SeatUpdate(Seat s) {
        this.seat = s;
    }
}
