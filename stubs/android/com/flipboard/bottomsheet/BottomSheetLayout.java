// Stand-in for Flipboard bottomsheet 1.5.x's BottomSheetLayout: a FrameLayout that shows a sheet
// view at its bottom over a dimmed copy of its content. The sheet first shows only its peek
// height; dragging it up or expandSheet() shows it whole. A tap on the dimmed part dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View mDimView;
    private View mSheetView;
    private float mPeekSheetTranslation;
    private boolean mExpanded;
    private float mDownY;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param peekSheetTranslation how much of the sheet shows before it is expanded, in pixels; 0
     *                             or less shows it whole
     */
    public void setPeekSheetTranslation(float peekSheetTranslation) {
        mPeekSheetTranslation = peekSheetTranslation;
    }

    /**
     * Replaces any sheet already showing.
     */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        mDimView = new View(getContext());
        mDimView.setBackgroundColor(0x80000000);
        mDimView.setOnClickListener(v -> dismissSheet());
        addView(mDimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutParams params = sheetView.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) sheetView.getLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        if (sheetView.getBackground() == null)
            sheetView.setBackgroundColor(Color.WHITE);
        mSheetView = sheetView;
        mExpanded = false;
        addView(sheetView, params);
    }

    public void expandSheet() {
        mExpanded = true;
        requestLayout();
    }

    public void dismissSheet() {
        if (mSheetView == null)
            return;
        removeView(mDimView);
        removeView(mSheetView);
        mDimView = null;
        mSheetView = null;
    }

    public boolean isSheetShowing() {
        return mSheetView != null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mSheetView != null) {
            boolean peeking = !mExpanded && mPeekSheetTranslation > 0;
            mSheetView.setTranslationY(peeking ? Math.max(0, mSheetView.getHeight() - mPeekSheetTranslation) : 0);
        }
    }

    /**
     * An upward drag on a peeking sheet expands it; the touch still reaches the sheet's views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mSheetView != null && !mExpanded) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                mDownY = event.getY();
            else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                    && mDownY - event.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                expandSheet();
        }
        return super.onInterceptTouchEvent(event);
    }
}
