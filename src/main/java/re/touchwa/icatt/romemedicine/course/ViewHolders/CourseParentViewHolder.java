/*
 * Header row of the expandable course list. bind shows the group title. setExpanded applies the
 * resting look for each state: background colour, the text's activated state, and the arrow's tint
 * and rotation. onExpansionToggled plays a 200 ms rotation on the arrow around its centre. The
 * animation is layered on top of the rotation property set in setExpanded.
 */
package re.touchwa.icatt.romemedicine.course.ViewHolders;

import android.graphics.Color;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import it.bhuman.icatt.R;

import re.touchwa.icatt.romemedicine.course.items.CourseParentItem;

public class CourseParentViewHolder extends ParentViewHolder {

    private TextView mCourseTextView;
    private ImageView mArrowExpandImageView;
    private View layoutView;

    public CourseParentViewHolder(View itemView) {
        super(itemView);

        // Kept as a separate reference so setExpanded can recolour the whole row background.
        this.layoutView = itemView;
        mCourseTextView = (TextView) itemView.findViewById(R.id.courseTextView);
        mArrowExpandImageView = (ImageView) itemView.findViewById(R.id.parent_list_item_expand_arrow);
    }

    public void bind(CourseParentItem parentItem) {
        mCourseTextView.setText(parentItem.getTitle());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        if (expanded) {
            layoutView.setBackgroundResource(R.color.colorAccent);
            mCourseTextView.setActivated(true);
            DrawableCompat.setTint(mArrowExpandImageView.getDrawable(), Color.WHITE);
            // The arrow rests at 180 degrees while expanded and at 0 degrees while collapsed,
            // tinted white on the accent background.
            mArrowExpandImageView.setRotation(180f);
        } else {
            layoutView.setBackgroundResource(R.color.expandableBackground);
            mCourseTextView.setActivated(false);
            // The collapsed tint comes from the accent colour resource, matching the expanded
            // background colour.
            DrawableCompat.setTint(mArrowExpandImageView.getDrawable(), itemView.getResources().getColor(R.color.colorAccent));
            mArrowExpandImageView.setRotation(0f);
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        RotateAnimation rotateAnimation;
        if (expanded) { // rotate counterclockwise
            // Starts 180 degrees off and turns back to 0 around the image centre (0.5, 0.5
            // relative to itself); the other branch starts at -180, so the two directions turn
            // opposite ways.
            rotateAnimation = new RotateAnimation(180f,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else { // rotate clockwise
            rotateAnimation = new RotateAnimation(-180f,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(200);
        // setFillAfter keeps the final frame after the 200 ms run instead of snapping back to the
        // pre-animation frame.
        rotateAnimation.setFillAfter(true);
        mArrowExpandImageView.startAnimation(rotateAnimation);
    }
}
