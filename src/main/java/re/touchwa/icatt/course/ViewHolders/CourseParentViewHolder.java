/*
 * Shows one collapsible year header. bind stores its title, and setExpanded restyles the header
 * and arrow for the new state and reports it, with that title, to an optional listener.
 * onExpansionToggled plays a short arrow rotation.
 */
package re.touchwa.icatt.course.ViewHolders;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import it.bhuman.icatt.R;

import re.touchwa.icatt.course.interfaces.CourseYearExpandedListener;
import re.touchwa.icatt.course.items.CourseParentItem;

public class CourseParentViewHolder extends ParentViewHolder {

    private View layoutView;
    private TextView mCourseTextView;
    private ImageView mArrowExpandImageView;
    /**
     * May stay null; both callbacks check it before use.
     */
    private CourseYearExpandedListener courseYearExpandedListener;

    private String title;


    public void setCourseYearExpandedListener(CourseYearExpandedListener listener){
        courseYearExpandedListener = listener;
    }

    public CourseParentViewHolder(View itemView) {
        super(itemView);
        layoutView = itemView;
        mCourseTextView = itemView.findViewById(R.id.courseTextView);
        mArrowExpandImageView = itemView.findViewById(R.id.parent_list_item_expand_arrow);

    }

    public void bind(CourseParentItem parentItem) {
        mCourseTextView.setText(parentItem.getTitle());
        // Kept so the expand and collapse callbacks can name this header.
        title = parentItem.getTitle();
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // The listener is told on every call, not only on user taps, with the title from the last
        // bind.
        if (expanded) {
            layoutView.setBackgroundResource(R.color.colorAccent);
            mCourseTextView.setActivated(true);
            DrawableCompat.setTint(mArrowExpandImageView.getDrawable(), Color.WHITE);
            // The arrow's resting rotation is 180 when expanded and 0 when collapsed.
            mArrowExpandImageView.setRotation(180);
            if (courseYearExpandedListener != null){
                courseYearExpandedListener.onYearExpanded(title);
            }

        } else {
            layoutView.setBackgroundResource(R.color.expandableBackground);
            mCourseTextView.setActivated(false);
            DrawableCompat.setTint(mArrowExpandImageView.getDrawable(), itemView.getResources().getColor(R.color.colorAccent));
            mArrowExpandImageView.setRotation(0);
            if (courseYearExpandedListener != null){
                courseYearExpandedListener.onYearCollapsed(title);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        // Expanded turns from 180 to 0 and collapsed from -180 to 0, about the image's centre; the
        // animation adds to the rotation set in setExpanded, so at its end only that rotation
        // remains.
        if (expanded) {
            rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotateAnimation.setDuration(200);
        // Keeps the final animated transform after the 200 ms run ends.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);

    }

}
