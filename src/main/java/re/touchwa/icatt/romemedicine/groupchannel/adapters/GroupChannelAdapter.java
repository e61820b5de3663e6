/*
 * Feeds a RecyclerView with one row per BridgeTeachingFields entry, inflating
 * list_group_channel_item for each row and leaving all binding to GroupChannelViewHolder. The list
 * is kept by reference, not copied, so entries the owner adds after creating the adapter show up
 * when rows are bound. The selected id and the calendar flag are stored here and handed to every
 * row at bind time.
 */
package re.touchwa.icatt.romemedicine.groupchannel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.romemedicine.groupchannel.viewHolders.GroupChannelViewHolder;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;

public class GroupChannelAdapter extends RecyclerView.Adapter<GroupChannelViewHolder> {

    private Context mContext;
    private ArrayList<BridgeTeachingFields> mBridgeTeachingFieldsList;
    private List<CourseDetail.TeachingUnit> mTeachingUnits = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Id of the group channel to show as selected. It stays null until setBTFIDOfSelected is
     * called, and the view holder receives it as is.
     */
    private String mBTFIDOfSelected;
    private boolean mIsFromCalendar = false;

    public GroupChannelAdapter(Context context, ArrayList<BridgeTeachingFields> btFieldsList) {
        this.mContext = context;
        this.mBridgeTeachingFieldsList = btFieldsList;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setBTFIDOfSelected(String btfid) {
        this.mBTFIDOfSelected = btfid;
    }

    public void setIsFromCalendar(boolean isFromCalendar) {
        this.mIsFromCalendar = isFromCalendar;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return mBridgeTeachingFieldsList == null ? 0 : mBridgeTeachingFieldsList.size();
    }

    @Override
    public GroupChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_group_channel_item, parent, false);
        return new GroupChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupChannelViewHolder holder, int position) {

        // The selection id and flag are read at each bind. Calling a setter therefore affects only
        // rows bound after the call, unless the owner asks for a rebind.
        holder.bindView(mBridgeTeachingFieldsList.get(position), position, mBTFIDOfSelected, mIsFromCalendar, mContext);
    }
}
