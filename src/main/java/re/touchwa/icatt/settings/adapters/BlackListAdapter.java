/*
 * Feeds a ListView with BlackListItem rows, each showing the teacher name and the course
 * description. Row views are recycled, and a ViewHolder stored in the view's tag avoids repeated
 * findViewById lookups.
 */
package re.touchwa.icatt.settings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.BlackListItem;

public class BlackListAdapter extends BaseAdapter {

	static class ViewHolder {
		public TextView notificationTeacher;
		public TextView notificationCourse;
	}

	private ArrayList<BlackListItem> mItems = new ArrayList<BlackListItem>();
	private LayoutInflater mInflater;

	public BlackListAdapter(Context context, ArrayList<BlackListItem> items) {
		mInflater = LayoutInflater.from(context);
		mItems = items;
	}

	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		if (mItems == null)
			return 0;

		return mItems.size();
	}

	public BlackListItem getItem(int idx) {
		return mItems.get(idx);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		final BlackListItem item = getItem(position);
		// Only a newly inflated row needs a holder; a recycled view already carries one in its
		// tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.list_black_list_item, arg2, false);
			holder = new ViewHolder();

			holder.notificationTeacher = (TextView) v.findViewById(R.id.notificationTeacher);
			holder.notificationCourse = (TextView) v.findViewById(R.id.notificationCourse);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.notificationTeacher.setText(item.nominativo_docente);
		holder.notificationCourse.setText(item.descrizione_insegnamento);

		return v;
	}
}
