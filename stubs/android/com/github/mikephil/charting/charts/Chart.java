// Stand-in for MPAndroidChart 3.0.x's Chart: the common part of the pie and line charts. It keeps
// the data, description, legend and selection, draws the footer and turns a tap into a selection
// reported to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public abstract class Chart<T> extends View {

    protected T mData;
    protected Highlight mHighlight;
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * Draws the chart from its data set(s). The area they get is the view without the footer.
     */
    protected abstract void drawData(Canvas canvas, RectF content);

    /**
     * @return the entry under the point, or null if there is none
     */
    protected abstract Highlight getHighlightByTouch(float x, float y, RectF content);

    protected abstract Entry getEntryForHighlight(Highlight highlight);

    protected abstract List<? extends IDataSet> getDataSets();

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Selects the first of the given entries; null or none clears the selection. The listener is
     * not called.
     */
    public void highlightValues(Highlight[] highlights) {
        mHighlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /**
     * The chart is drawn at once at its final size; there is no animation.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawData(canvas, getContentRect());
        drawFooter(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight touched = getHighlightByTouch(event.getX(), event.getY(), getContentRect());
            // A second tap on the selected entry clears the selection.
            if (touched != null && mHighlight != null && touched.getX() == mHighlight.getX()
                    && touched.getDataSetIndex() == mHighlight.getDataSetIndex())
                touched = null;
            mHighlight = touched;
            invalidate();
            if (mSelectionListener != null) {
                if (touched == null)
                    mSelectionListener.onNothingSelected();
                else
                    mSelectionListener.onValueSelected(getEntryForHighlight(touched), touched);
            }
            performClick();
        }
        return true;
    }

    private RectF getContentRect() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - getFooterHeight());
    }

    private boolean hasLegend() {
        if (!mLegend.isEnabled())
            return false;
        for (IDataSet set : getDataSets())
            if (set.getLabel() != null && !set.getLabel().isEmpty())
                return true;
        return false;
    }

    private float getFooterHeight() {
        boolean hasDescription = mDescription.getText() != null && !mDescription.getText().isEmpty();
        return hasLegend() || hasDescription ? mTextPaint.getFontSpacing() + 4 * mDensity : 0;
    }

    /**
     * Legend (a colour square and the label of each data set) on the left, description on the
     * right.
     */
    private void drawFooter(Canvas canvas) {
        float baseline = getHeight() - getPaddingBottom() - mTextPaint.descent() - 2 * mDensity;
        float square = mTextPaint.getTextSize() * 0.8f;
        if (hasLegend()) {
            float x = getPaddingLeft();
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (IDataSet set : getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty())
                    continue;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                canvas.drawRect(x, baseline - square, x + square, baseline, mPaint);
                x += square + 4 * mDensity;
                canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
                x += mTextPaint.measureText(set.getLabel()) + 12 * mDensity;
            }
        }
        if (mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight(), baseline, mTextPaint);
        }
    }
}
