/*
 * Turns a list holding RequestCategory or RequestCategory.SubCategory objects into one-line rows,
 * each showing the item's descrizione. Rows are recycled through a ViewHolder kept as the view
 * tag, so a row's TextView is looked up only when the row is first inflated. Objects of any other
 * type leave the row's text unchanged.
 */
package re.touchwa.icatt.warning.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.RequestCategory;

public class RequestInfoAdapter extends BaseAdapter {

    /**
     * The wildcard type lets the same adapter take a category list or a subcategory list.
     */
    private ArrayList<?> objects = new ArrayList<>();


    public RequestInfoAdapter(ArrayList<?> objects) {
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_request_info_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            // Storing the holder in the tag lets the else branch reuse it without another lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both types expose descrizione but share no common type here, so each needs its own cast.
        if (object instanceof RequestCategory) {
            RequestCategory item = ((RequestCategory) object);
            holder.textView.setText(item.descrizione);
        }
        else if (object instanceof RequestCategory.SubCategory) {
            RequestCategory.SubCategory item = ((RequestCategory.SubCategory) object);
            holder.textView.setText(item.descrizione);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView textView;
    }

}
