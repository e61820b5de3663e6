// Stand-in for MPAndroidChart 3.0.x's LineChart: draws each data set as a line through its points
// between a left and a right value axis, with labels from the axes' formatters; a tap selects the
// nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart<LineData> {

    private static final int HIGHLIGHT_COLOR = Color.rgb(255, 187, 115);

    private final AxisBase mXAxis = new AxisBase();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a plain AxisBase, whereas the library's LineChart returns an XAxis with its own
     * position and label settings.
     */
    public AxisBase getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * @return {min, max} of the data along x (index 0) or y (index 1), widened when both are equal
     */
    private float[] getDataRange(boolean alongX) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets())
            for (Entry entry : set.getEntries()) {
                float value = alongX ? entry.getX() : entry.getY();
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        return widen(min, max);
    }

    private float[] widen(float min, float max) {
        if (min > max)
            return new float[]{0f, 1f};
        if (min == max)
            return new float[]{min - 1f, max + 1f};
        return new float[]{min, max};
    }

    /**
     * Both axes take their range from the y values of every data set, with no extra space above or
     * below. The library ranges each axis over only the data sets that depend on it and pads it by
     * a percentage.
     */
    private float[] getAxisRange(YAxis axis) {
        float[] data = getDataRange(false);
        return widen(axis.getAxisMinValue() != null ? axis.getAxisMinValue() : data[0],
                axis.getAxisMaxValue() != null ? axis.getAxisMaxValue() : data[1]);
    }

    /**
     * About five evenly spaced round values (1, 2 or 5 times a power of ten apart) inside the
     * range; never less than one apart when the axis asks for granularity.
     */
    private List<Float> getAxisValues(float[] range, AxisBase axis) {
        double raw = (range[1] - range[0]) / 5.0;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double step = (normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10) * magnitude;
        if (axis.isGranularityEnabled() && step < 1)
            step = 1;
        List<Float> values = new ArrayList<>();
        for (double v = Math.ceil(range[0] / step) * step; v <= range[1] + step * 1e-3; v += step)
            values.add((float) v);
        return values;
    }

    private float getLabelWidth(YAxis axis) {
        if (!axis.isDrawLabelsEnabled())
            return 0;
        float width = 0;
        for (float value : getAxisValues(getAxisRange(axis), axis))
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(value)));
        return width + 4 * mDensity;
    }

    /**
     * The area of the lines: the content without the axis labels around it.
     */
    private RectF getPlotRect(RectF content) {
        float margin = 8 * mDensity;
        float bottom = mXAxis.isDrawLabelsEnabled() ? mTextPaint.getFontSpacing() + margin : margin;
        return new RectF(content.left + getLabelWidth(mAxisLeft) + margin, content.top + margin,
                content.right - getLabelWidth(mAxisRight) - margin, content.bottom - bottom);
    }

    private float toPixelX(float x, RectF plot) {
        float[] range = getDataRange(true);
        return plot.left + (x - range[0]) / (range[1] - range[0]) * plot.width();
    }

    private float toPixelY(float y, YAxis axis, RectF plot) {
        float[] range = getAxisRange(axis);
        return plot.bottom - (y - range[0]) / (range[1] - range[0]) * plot.height();
    }

    private YAxis getAxis(ILineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF plot = getPlotRect(content);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        drawYAxis(canvas, plot, mAxisLeft, plot.left, Paint.Align.RIGHT, -4 * mDensity);
        drawYAxis(canvas, plot, mAxisRight, plot.right, Paint.Align.LEFT, 4 * mDensity);

        float[] xRange = getDataRange(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (float value : getAxisValues(xRange, mXAxis)) {
            float x = toPixelX(value, plot);
            mPaint.setColor(Color.LTGRAY);
            if (mXAxis.isDrawGridLinesEnabled())
                canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
            if (mXAxis.isDrawLabelsEnabled())
                canvas.drawText(mXAxis.getFormattedLabel(value), x, plot.bottom + mTextPaint.getFontSpacing(), mTextPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
        }

        for (int i = 0; i < mData.getDataSets().size(); i++) {
            ILineDataSet set = mData.getDataSets().get(i);
            YAxis axis = getAxis(set);
            Path path = new Path();
            for (Entry entry : set.getEntries()) {
                float x = toPixelX(entry.getX(), plot), y = toPixelY(entry.getY(), axis, plot);
                if (path.isEmpty())
                    path.moveTo(x, y);
                else
                    path.lineTo(x, y);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);

            float radius = set.getCircleRadius() * mDensity;
            for (Entry entry : set.getEntries()) {
                float x = toPixelX(entry.getX(), plot), y = toPixelY(entry.getY(), axis, plot);
                if (mHighlight != null && mHighlight.getDataSetIndex() == i && mHighlight.getX() == entry.getX()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(HIGHLIGHT_COLOR);
                    canvas.drawLine(x, plot.top, x, plot.bottom, mPaint);
                    canvas.drawLine(plot.left, y, plot.right, y, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                // The hole is always half the circle radius here; the library's data set has its
                // own hole radius setting.
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    // Point values go through the axis label formatter, whereas the library
                    // formats them with the data set's value formatter.
                    canvas.drawText(axis.getFormattedLabel(entry.getY()), x, y - radius - 2 * mDensity, mTextPaint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF plot, YAxis axis, float lineX, Paint.Align align, float labelOffset) {
        mTextPaint.setTextAlign(align);
        for (float value : getAxisValues(getAxisRange(axis), axis)) {
            float y = toPixelY(value, axis, plot);
            mPaint.setColor(Color.LTGRAY);
            if (axis.isDrawGridLinesEnabled())
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
            if (axis.isDrawLabelsEnabled())
                canvas.drawText(axis.getFormattedLabel(value), lineX + labelOffset, y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(lineX, plot.top, lineX, plot.bottom, mPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouch(float x, float y, RectF content) {
        RectF plot = getPlotRect(content);
        Highlight nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            ILineDataSet set = mData.getDataSets().get(i);
            for (Entry entry : set.getEntries()) {
                double distance = Math.hypot(toPixelX(entry.getX(), plot) - x, toPixelY(entry.getY(), getAxis(set), plot) - y);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new Highlight(entry.getX(), i);
                }
            }
        }
        return nearest;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        for (Entry entry : mData.getDataSets().get(highlight.getDataSetIndex()).getEntries())
            if (entry.getX() == highlight.getX())
                return entry;
        return null;
    }

    @Override
    protected List<? extends IDataSet> getDataSets() {
        return mData.getDataSets();
    }
}
