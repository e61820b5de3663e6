// Stand-in for addisonelliott SegmentedButton's SegmentedButtonGroup: a row of equally wide
// segments (its child views, e.g. SegmentedButton) of which one is selected, shown filled with the
// theme's accent colour. A tap on a segment, or setPosition, selects it and tells the listener.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final int mSelectedColor;
    private int mPosition = 0;
    private OnPositionChangedListener mListener;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        mSelectedColor = theme.getColor(0, Color.DKGRAY);
        theme.recycle();
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) getResources().getDisplayMetrics().density, mSelectedColor);
        setBackground(border);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        child.setOnClickListener(v -> setPosition(indexOfChild(v), true));
        updateSegments();
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Selects the segment and, if that changes the selection, tells the listener. There is no
     * animation.
     */
    public void setPosition(int position, boolean animated) {
        if (position == mPosition)
            return;
        mPosition = position;
        updateSegments();
        if (mListener != null)
            mListener.onPositionChanged(position);
    }

    private void updateSegments() {
        for (int i = 0; i < getChildCount(); i++) {
            View segment = getChildAt(i);
            boolean selected = i == mPosition;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? mSelectedColor : Color.TRANSPARENT);
            if (segment instanceof TextView)
                ((TextView) segment).setTextColor(selected ? Color.WHITE : mSelectedColor);
        }
    }
}
