/*
 * Builds a fixed settings menu whose entries live in three parallel lists (label, target class
 * name, icon) that share each index. getView binds the label and icon to a recycled row. For rows
 * with a class name, it installs a click handler that briefly swaps the row's tag to that class
 * name, calls the listener given to setItemClickListener, and then restores the tag. That listener
 * must be set before such a row is clicked.
 */
package re.touchwa.icatt.settings.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

public class SettingsListAdapter extends BaseAdapter {
    static class ViewHolder {
        public ImageView settingsIcon;
        public TextView settingsLabel;
    }

    private Context mContext;
    private ArrayList<String> labels = new ArrayList<String>();
    private ArrayList<String> clazzs = new ArrayList<String>();
    private ArrayList<Integer> icons = new ArrayList<Integer>();
    private LayoutInflater mInflater;
    private View.OnClickListener mClickListener;

    public SettingsListAdapter(Context context) {

        mContext=context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public int getCount() {
        if (labels == null)
            return 0;

        return labels.size();
    }

    /**
     * Returns no item, so callers learn the clicked entry from the view's tag during the click
     * instead.
     */
    public Object getItem(int idx) {
        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup arg2) {
        ViewHolder holder;
        String labelItem = labels.get(position);
        final String clazzItem = clazzs.get(position);
        final Integer iconItem = icons.get(position);
        if (v == null) {
            v = mInflater.inflate(R.layout.list_settings_item, arg2, false);
            holder = new ViewHolder();

            holder.settingsIcon = (ImageView) v.findViewById(R.id.settingsIcon);
            holder.settingsLabel = (TextView) v.findViewById(R.id.settingsLabel);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        // A null or 0 icon hides the image. A real icon is set and made VISIBLE explicitly,
        // because a recycled row may have been hidden earlier.
        if(iconItem==null){
            holder.settingsIcon.setVisibility(View.GONE);
        }
        else if (iconItem != 0) {
            holder.settingsIcon.setImageResource(iconItem);
            holder.settingsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.settingsIcon.setVisibility(View.GONE);
        }

        holder.settingsLabel.setText(labelItem);


        // An empty class name removes the listener, so a recycled row does not keep the previous
        // row's handler.
        if (!TextUtils.isEmpty(clazzItem)) {
            // The clicked view carries the target activity class name as its tag
            v.setOnClickListener(view -> {
                // The tag normally holds the ViewHolder. It carries the class-name string only
                // during the listener call and is then put back, so later recycling still finds
                // the holder.
                Object rowTag = view.getTag();
                view.setTag(clazzItem);
                mClickListener.onClick(view);
                view.setTag(rowTag);
            });
        } else {
            v.setOnClickListener(null);
        }

        return v;
    }

    /**
     * Adds two entries, in this order. Each entry must be appended to all three lists together,
     * because getView reads each list at the same position.
     */
    private void init() {
        labels.clear();
        icons.clear();

        labels.add(mContext.getString(R.string.SETTINGS_notification_management));
        clazzs.add(".settings.activity.NotificationManagerActivity");
        icons.add(R.drawable.ic_notification_manager);

        labels.add(mContext.getString(R.string.PRIVACY_PERMISSIONS_title));
        clazzs.add(".settings.activity.PrivacyManagerActivity");
        icons.add(R.drawable.ic_notification_manager);
    }
}
