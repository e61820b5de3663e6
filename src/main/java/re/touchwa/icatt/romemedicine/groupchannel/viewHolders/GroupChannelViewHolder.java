/*
 * Binds one BridgeTeachingFields row in a RecyclerView list of group channels and reports a tap by
 * posting OnGroupChannelSelected with that row on the default EventBus. Each item holds two
 * containers, and bindView shows either the calendar one or the discipline one depending on
 * fromCalendar. The selection mark compares the row against the teaching code cached in
 * CacheManager and the btfID passed by the caller. Every visible state is set explicitly on each
 * bind, because a recycled holder would otherwise keep the previous row's state.
 */
package re.touchwa.icatt.romemedicine.groupchannel.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.bhuman.icatt.R;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.icatt.romemedicine.groupchannel.events.OnGroupChannelSelected;
import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;
import re.touchwa.icatt.util.CacheManager;
import re.touchwa.icatt.util.Utils;

public class GroupChannelViewHolder extends RecyclerView.ViewHolder {
    public TextView mGroupChannel;
    public TextView mSemester;
    public TextView mTeacher;
    public ImageView mStar;
    private LinearLayout mContainerFromCalendar;
    private ImageView mStarFromDiscipline;
    private TextView mGroupChannelFromDiscipline;
    public ImageView mSelection;
    private LinearLayout mContainerFromDiscipline;

    /**
     * Views are looked up once here and reused on every later bindView when the holder is
     * recycled.
     */
    public GroupChannelViewHolder(View itemView) {
        super(itemView);
        mGroupChannel = itemView.findViewById(R.id.group_channel);
        mSemester = itemView.findViewById(R.id.semester);
        mTeacher = itemView.findViewById(R.id.discipline);
        mStar = itemView.findViewById(R.id.star);

        mContainerFromCalendar = itemView.findViewById(R.id.container_from_calendar);
        mStarFromDiscipline = itemView.findViewById(R.id.star_from_dsc);
        mGroupChannelFromDiscipline = itemView.findViewById(R.id.group_channel_from_dsc);
        mSelection = itemView.findViewById(R.id.selection_from_dsc);
        mContainerFromDiscipline = itemView.findViewById(R.id.container_from_discipline);
    }

    public void bindView(final BridgeTeachingFields btf, int position, String btfID, boolean fromCalendar, Context context) {
        mGroupChannel.setText(btf.getDescrizioneCanale());

        // The discipline variant shows channel and teacher on one line, for example "GRUPPO 1 -
        // NOME COGNOME".
        String channelAndTeacher = btf.getDescrizioneCanale() + " - " + btf.getTeacherFullName();
        mGroupChannelFromDiscipline.setText(channelAndTeacher);

        mSemester.setText(btf.getDescrizioneInsegnamento());
        mTeacher.setText(btf.getTeacherFullName());
        // Both stars are set in both branches, so a recycled holder never keeps the star of an
        // earlier favourite row; INVISIBLE keeps the star's space so the text does not shift.
        if (btf.isPreferito()) {
            mStar.setVisibility(View.VISIBLE);
            mStarFromDiscipline.setVisibility(View.VISIBLE);
        } else {
            mStar.setVisibility(View.INVISIBLE);
            mStarFromDiscipline.setVisibility(View.INVISIBLE);
        }

        String codiceInsegnamento = CacheManager.getInstance(context).getOriginCodiceInsegnamento();
        CacheManager.getInstance(context).getGrChListPositionSel();
        // The mark shows only when the row's teaching code equals the cached origin code and its
        // ID string from Utils.getBTFIDString equals btfID. Any other row, including one from a
        // different teaching that has a matching ID, hides it.
        if (btf.getCodiceInsegnamento().equals(codiceInsegnamento)) {
            String currBtfIDString = Utils.getBTFIDString(btf);
            if (currBtfIDString.equals(btfID)) {
                mSelection.setVisibility(View.VISIBLE);
            } else {
                mSelection.setVisibility(View.INVISIBLE);
            }
        } else {
            mSelection.setVisibility(View.INVISIBLE);
        }


        this.itemView.setBackgroundResource(R.drawable.background_even_item);

        // The hidden container is set to GONE rather than INVISIBLE, so it takes no space in the
        // row.
        if (fromCalendar) {
            mContainerFromCalendar.setVisibility(View.VISIBLE);
            mContainerFromDiscipline.setVisibility(View.GONE);
        } else {
            mContainerFromCalendar.setVisibility(View.GONE);
            mContainerFromDiscipline.setVisibility(View.VISIBLE);
        }

        // The lambda captures this row's btf, and each bind replaces the listener, so a recycled
        // holder posts the data of the row it currently shows.
        this.itemView.setOnClickListener(view ->
                EventBus.getDefault().post(new OnGroupChannelSelected(btf)));
    }
}
