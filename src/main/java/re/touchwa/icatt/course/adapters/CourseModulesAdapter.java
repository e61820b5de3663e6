/*
 * Shows a mixed list of teaching units and teachers in a ListView, using one row layout with a
 * text line and an image. getView reuses row views through a ViewHolder stored in the view's tag.
 * It then formats the text by each item's runtime type.
 */
package re.touchwa.icatt.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bhuman.icatt.R;

import java.util.ArrayList;

import re.touchwa.icatt.models.CourseDetail;
import re.touchwa.icatt.romemedicine.models.Teacher;

public class CourseModulesAdapter extends BaseAdapter
{
    /**
     * Only CourseDetail.TeachingUnit and Teacher elements get their text and image set in getView.
     */
    private ArrayList<? extends Object> objects = new ArrayList<>();

    public CourseModulesAdapter(ArrayList<? extends Object> objects)
    {
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object rowItem = getItem(position);
        ViewHolder holder;

        // A new row inflates the layout and caches its two child views in the tag, so recycled
        // rows skip findViewById.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_course_module_item, parent, false);
            holder = new CourseModulesAdapter.ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_debug);

            convertView.setTag(holder);
        }
        else
        {
            holder = (CourseModulesAdapter.ViewHolder)convertView.getTag();
        }

        if(rowItem instanceof CourseDetail.TeachingUnit)
        {
            CourseDetail.TeachingUnit item = (CourseDetail.TeachingUnit)rowItem;
            // A unit without a teacher fills the third placeholder with an empty string.
            String string = String.format(parent.getContext().getString(R.string.COURSE_teching_unit_detail_title), item.descrizione, item.nome, (item.teacher==null) ? "" : item.teacher.getFullName());

            holder.textView.setText(string);

            // The image marks favourite units; it is set both ways because a recycled row may
            // still show it from a previous item.
            if(item.preferito)
                holder.imageView.setVisibility(View.VISIBLE);
            else
                holder.imageView.setVisibility(View.GONE);
        }
        else if(rowItem instanceof Teacher)
        {
            Teacher item = (Teacher)rowItem;
            String string = String.format(parent.getContext().getString(R.string.COURSE_detail_title), item.descrAgg, item.getFullName());

            holder.textView.setText(string);

            // Teacher rows hide the image, so a recycled favourite row does not carry its marker
            // over.
            holder.imageView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
