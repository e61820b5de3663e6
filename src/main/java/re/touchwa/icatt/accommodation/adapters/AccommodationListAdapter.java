/*
 * Feeds a list of Accommodation items to an adapter-backed list, one row per item showing the
 * address and a line with the price and who is accepted. Rows are recycled: getView inflates a row
 * only when no old row is passed in, and keeps the row's two text views in a ViewHolder stored in
 * the row's tag.
 */
package re.touchwa.icatt.accommodation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.Accommodation;

public class AccommodationListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial list, so results may be null; getCount then reports 0.
     */
    private ArrayList<Accommodation> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    public AccommodationListAdapter(Context context, ArrayList<Accommodation> results) {
        mInflater = LayoutInflater.from(context);
        this.arrayList = results;
    }

    @Override
    public int getCount() {
        if (this.arrayList == null) return 0;
        return this.arrayList.size();
    }

    @Override
    public Accommodation getItem(int i) {
        return this.arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Accommodation accommodation = this.getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_accommodation_item, parent, false);
            holder = new ViewHolder();
            holder.accommodationAddress = (TextView) convertView.findViewById(R.id.accommodationAddress);
            holder.accommodationInfo = (TextView) convertView.findViewById(R.id.accommodationInfo);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so findViewById runs only once for each
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        String infoString = createInfoStringFromItem(accommodation, parent.getContext());
        holder.accommodationAddress.setText(accommodation.indirizzo);
        holder.accommodationInfo.setText(infoString);
        return convertView;
    }

    /**
     * Picks one of four texts from the two accept flags. For example, accetta_maschi true and
     * accetta_femmine false gives ACCOMMODATION_list_info with the price and the male label, while
     * both false gives ACCOMMODATION_list_info_mix with the price alone.
     */
    private String createInfoStringFromItem(Accommodation item, Context context) {
        if (item.accetta_maschi && item.accetta_femmine )
            return String.format(context.getString(R.string.ACCOMMODATION_list_info), String.valueOf(item.prezzo), context.getString(R.string.ACCOMMODATION_list_info_both));
        if (item.accetta_maschi && !item.accetta_femmine )
            return String.format(context.getString(R.string.ACCOMMODATION_list_info), String.valueOf(item.prezzo), context.getString(R.string.ACCOMMODATION_list_info_male));
        if (!item.accetta_maschi && item.accetta_femmine )
            return String.format(context.getString(R.string.ACCOMMODATION_list_info), String.valueOf(item.prezzo), context.getString(R.string.ACCOMMODATION_list_info_female));
        return String.format(context.getString(R.string.ACCOMMODATION_list_info_mix), String.valueOf(item.prezzo));
    }

    static class ViewHolder {
        public TextView accommodationAddress;
        public TextView accommodationInfo;
    }
}
