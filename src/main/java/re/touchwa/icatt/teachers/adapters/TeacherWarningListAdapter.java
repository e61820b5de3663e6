/*
 * Adapts a list of TeacherWarning objects for an AdapterView, one list_warning_item row each. Each
 * row shows titolo, formatted_inizio and the HTML text testo, with alternating row colours.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag, so child views are
 * looked up only when a row is first inflated.
 */
package re.touchwa.icatt.teachers.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import re.touchwa.icatt.models.TeacherWarning;

public class TeacherWarningListAdapter extends BaseAdapter {

    private ArrayList<TeacherWarning> list = new ArrayList<TeacherWarning>();
    private LayoutInflater mInflater;
    private boolean mArchive = false;


  public TeacherWarningListAdapter(Context context, ArrayList<TeacherWarning> results, boolean showRemoveDate) {
    mInflater = LayoutInflater.from(context);
      this.list = results;
      mArchive = showRemoveDate;
  }

  @Override
  public int getCount() {
      // A null list counts as empty, so no rows are requested from it.
      if(list == null)
          return 0;

    return list.size();
  }

    @Override
    public TeacherWarning getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final TeacherWarning warning = getItem(position);
      ViewHolder holder;

    // A new row is inflated with attachToRoot false because the AdapterView attaches the returned
    // view itself. Its child views are found once and cached in the tag.
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.list_warning_item, parent,false);

      holder = new ViewHolder();
      holder.warningTitle = (AutofitTextView) convertView.findViewById(R.id.warningTitle);
        holder.warningSubTitle = (AutofitTextView) convertView.findViewById(R.id.warningSubTitle);
      holder.warningRoom = (TextView) convertView.findViewById(R.id.warningRoom);
      holder.tableMore = (ImageView) convertView.findViewById(R.id.tableMore);
      
      holder.front = (FrameLayout) convertView.findViewById(R.id.front);
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }

      // These are set on every call, including recycled rows, so no text from a row's previous
      // position remains.
      holder.warningTitle.setText(warning.titolo);
      holder.warningSubTitle.setText(warning.formatted_inizio);
      // testo is parsed as HTML, so its markup becomes styled text instead of showing as literal
      // tags.
      holder.warningRoom.setText(Html.fromHtml(warning.testo));

    // Recomputed on every call for the same reason: position 0 gets childOddBackground, position 1
    // gets childEvenBackground, and so on.
    if (position % 2 == 0) {
      convertView.setBackgroundResource(R.color.childOddBackground);
    }
    else {
      convertView.setBackgroundResource(R.color.childEvenBackground);
    }
    return convertView;
  }

  static class ViewHolder {
      public AutofitTextView warningTitle;
      public AutofitTextView warningSubTitle;
      public TextView warningRoom;
      public ImageView tableMore;
      public FrameLayout front;
  }
}
