/*
 * Renders one ListView that mixes SeatEvent day headers with SeatEvent.HourRange rows. Each item's
 * type is chosen with instanceof: a SeatEvent is type 1 and shown as a non-clickable date header,
 * and anything else is type 2 and cast to HourRange. Tapping a row posts an IntentEvent on the
 * default EventBus that names the maps activity and carries the place identifier, so the adapter
 * never starts an activity itself.
 */
package re.touchwa.icatt.rooms.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.SeatEvent;

public class EventListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference, so a fragment that refills that same
     * list and calls notifyDataSetChanged changes what is shown.
     */
    private ArrayList<Object> list = new ArrayList<>();
    /**
     * Formats header dates as weekday, day, full month name and year in the device locale.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("EEE dd MMMM yyyy", Locale.getDefault());

    public EventListAdapter(Context context, ArrayList<Object> seats) {
        mInflater = LayoutInflater.from(context);
        list = seats;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) { return position; }

    public int getItemViewType(int position) {
        Object o = getItem(position);
        if (o instanceof SeatEvent)
            return 1;

        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers (type 1) report disabled so the ListView does not treat them as selectable rows;
        // hour ranges stay enabled.
        return getItemViewType(position) == 1 ? false : true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Object o = getItem(position);
        final int type = getItemViewType(position);

        View view = null;
        // A recycled view is reused as is; the ListView hands back views of matching type because
        // getItemViewType separates headers from rows.
        if (convertView != null) {
            view = convertView;
        } else {
            switch (type) {
                case 1:
                    view = mInflater.inflate(R.layout.list_seat_events_header, parent, false);
                    break;

                case 2:
                    view = mInflater.inflate(R.layout.list_seat_events_item, parent, false);
                    break;
            }
        }

        switch (type) {
            case 1:
                SeatEvent event = (SeatEvent) o;
                TextView header = (TextView) view.findViewById(R.id.eventHeader);
                header.setText(mDateFormat.format(event.date));
                view.setOnClickListener(null);
                break;

            case 2:
                final SeatEvent.HourRange hr = (SeatEvent.HourRange) o;

                TextView classroom = (TextView) view.findViewById(R.id.seatClassroom);
                TextView address = (TextView) view.findViewById(R.id.seatAddress);
                TextView name = (TextView) view.findViewById(R.id.seatName);

                classroom.setText(hr.classroom);
                // Fills the MAPS_poi_address pattern with street, zip code and town, in that
                // order.
                address.setText(String.format(getResources().getString(R.string.MAPS_poi_address), hr.poi.address.street,  hr.poi.address.zip_code, hr.poi.address.town));
                name.setText(hr.name);

                // The listener captures this row's HourRange, so a recycled view gets a fresh
                // listener with the correct identifier on each bind.
                view.setOnClickListener(v -> {
                    showPoiInformation(hr.poi.identifier);
                });
                break;
        }

        return view;
    }

    private void showPoiInformation(String id) {
        Bundle b = new Bundle();
        b.putString("BUNDLE_STRING", id);
        EventBus.getDefault().post(new IntentEvent(".maps.activity.MapsActivity", b));
    }

    private Resources getResources() {
        return mInflater.getContext().getResources();
    }



}
