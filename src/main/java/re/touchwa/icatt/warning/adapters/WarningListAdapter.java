package re.touchwa.icatt.warning.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import it.bhuman.icatt.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.commons.events.IntentEvent;
import re.touchwa.icatt.models.Notification;
import re.touchwa.icatt.models.Warning;

/**
 * Shows Warning and Notification objects in one list. The list is held by reference, so the caller
 * can change it and call notifyDataSetChanged to refresh. The archive flag is passed on when a
 * warning is opened.
 */
public class WarningListAdapter extends BaseAdapter {

    private ArrayList<Object> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private boolean mArchive = false;
    /**
     * Parses notification event timestamps, which are in UTC. The 'T' and 'Z' are matched as
     * literal characters.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    /**
     * Day/month/year form used for the date shown under a notification.
     */
    private DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    public WarningListAdapter(Context context, ArrayList<Object> list, boolean archive) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
        mArchive = archive;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_warning_item, parent, false);
            holder = new ViewHolder();
            holder.warningTitle = (AutofitTextView) convertView.findViewById(R.id.warningTitle);
            holder.warningSubTitle = (AutofitTextView) convertView.findViewById(R.id.warningSubTitle);
            holder.warningRoom = (TextView) convertView.findViewById(R.id.warningRoom);
            holder.tableMore = (ImageView) convertView.findViewById(R.id.tableMore);
            holder.front = (FrameLayout) convertView.findViewById(R.id.front);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each branch sets the text, colors and click listener again.
        // Otherwise a row would keep state from the item it showed before.
        if (object instanceof Warning) {
            final Warning warning = (Warning) object;
            // Line breaks in the subject are removed so the title stays on one fitted line.
            holder.warningTitle.setText(warning.oggetto.replace("\n", ""));
            holder.warningSubTitle.setText(String.format(parent.getContext().getString(R.string.WARNING_list_subtitle), warning.getHeader(), warning.formattedDataPubblicazione));
            holder.warningRoom.setText("");

            // Unread warnings (letta false) get warningReadBackgroundColor and listItemTitle text.
            // Read ones get a white background and warningReadTextColor.
            if (!warning.letta) {
                convertView.setBackgroundResource(R.color.warningReadBackgroundColor);
                holder.warningTitle.setTextColor(getResources().getColor(R.color.listItemTitle));
                holder.warningSubTitle.setTextColor(getResources().getColor(R.color.warningSubTitleColor));
                holder.warningRoom.setTextColor(getResources().getColor(R.color.listItemTitle));
                DrawableCompat.setTint(holder.tableMore.getDrawable(), getResources().getColor(R.color.listItemTitle));
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.warningTitle.setTextColor(getResources().getColor(R.color.warningReadTextColor));
                holder.warningSubTitle.setTextColor(getResources().getColor(R.color.warningReadTextColor));
                holder.warningRoom.setTextColor(getResources().getColor(R.color.warningReadTextColor));
                DrawableCompat.setTint(holder.tableMore.getDrawable(), getResources().getColor(R.color.warningReadTextColor));
            }

            // The click goes on the front layer, not the whole row. Opening the detail screen is
            // left to the IntentEvent subscriber.
            holder.front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_WARNING", warning);
                    bundle.putBoolean("BUNDLE_ARCHIVE", mArchive);
                    EventBus.getDefault().post(
                            new IntentEvent(
                                    ".warning.activity.WarningDetailActivity", bundle));
                }
            });
        } else if (object instanceof Notification) {
            final Notification notification = (Notification) object;
            String message = notification.getNotificationType(parent.getContext());
            // If the timestamp is missing or does not parse, today's date is shown instead.
            Date date = new Date();
            try {
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = dateFormat.parse(notification.data_evento);
            } catch (Exception ignore) {}
            holder.warningTitle.setText(message);
            holder.warningSubTitle.setText(String.format(parent.getContext().getString(R.string.WARNING_notification_date), format.format(date)));
            holder.warningRoom.setText("");
            // An alpha of 76 out of 255 gives the accent color about 30% opacity.
            int color = ColorUtils.setAlphaComponent(getResources().getColor(R.color.colorAccent), 76);
            convertView.setBackgroundColor(color);

            holder.front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_NOTIFICATION", notification);
                    // Notifications always open as non-archive, whatever this adapter was built
                    // with.
                    bundle.putBoolean("BUNDLE_ARCHIVE", false);
                    EventBus.getDefault().post(
                            new IntentEvent(
                                    ".warning.activity.WarningDetailActivity", bundle));
                }
            });
        }

        return convertView;
    }

    /**
     * Uses the inflater's context, so resources come from the context the adapter was built with.
     */
    private Resources getResources() {
        return mInflater.getContext().getResources();
    }

    static class ViewHolder {
        public AutofitTextView warningTitle;
        public AutofitTextView warningSubTitle;
        public TextView warningRoom;
        public ImageView tableMore;
        public FrameLayout front;
    }

}
