// Stand-in for MPAndroidChart 3.0.x's PieChart: draws the slices of its data set as a ring around
// a hole holding the centre text; a tap on a slice selects it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Collections;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private static final float HOLE_RATIO = 0.5f;

    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private Typeface mCenterTextTypeface;
    private boolean mDrawEntryLabels = true;
    private float mRotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextTypeface = typeface;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
        invalidate();
    }

    /**
     * @param angle where the first slice starts, in degrees clockwise from the 3 o'clock position
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /**
     * This chart is never turned by touch, so there is nothing to switch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    private RectF getPieBounds(RectF content) {
        // Room around the pie for the outward shift of a selected slice.
        float radius = Math.max(0, Math.min(content.width(), content.height()) / 2f - 8 * mDensity);
        return new RectF(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
    }

    private float getTotal() {
        float total = 0;
        for (PieEntry entry : mData.getDataSet().getEntries())
            total += entry.getY();
        return total;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        RectF pie = getPieBounds(content);
        float radius = pie.width() / 2f;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = getTotal();
        float angle = mRotationAngle;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; total > 0 && i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * 360f;
            RectF oval = new RectF(pie);
            if (mHighlight != null && mData.isHighlightEnabled() && (int) mHighlight.getX() == i)
                oval.inset(-6 * mDensity, -6 * mDensity);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);

            // Label and value go in the middle of the ring part of the slice.
            double middle = Math.toRadians(angle + sweep / 2f);
            float textRadius = radius * (1 + HOLE_RATIO) / 2f;
            float x = pie.centerX() + (float) Math.cos(middle) * textRadius;
            float y = pie.centerY() + (float) Math.sin(middle) * textRadius;
            mTextPaint.setColor(Color.WHITE);
            if (mDrawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                canvas.drawText(entry.getLabel(), x, y, mTextPaint);
                y += mTextPaint.getFontSpacing();
            }
            if (mData.getDataSet().isDrawValuesEnabled())
                canvas.drawText(String.format(java.util.Locale.getDefault(), "%.1f", entry.getY()), x, y, mTextPaint);
            angle += sweep;
        }
        mTextPaint.setColor(Color.DKGRAY);

        mPaint.setColor(Color.WHITE);
        // Only the hole is drawn; the library by default also draws a half-transparent circle
        // around it.
        canvas.drawCircle(pie.centerX(), pie.centerY(), radius * HOLE_RATIO, mPaint);

        Paint centerPaint = new Paint(mTextPaint);
        centerPaint.setColor(mCenterTextColor);
        centerPaint.setTypeface(mCenterTextTypeface);
        centerPaint.setTextSize(mTextPaint.getTextSize() * 1.2f);
        // Centre text is split only at line breaks and never wrapped, unlike the library, which
        // lays it out to fit inside the hole.
        String[] lines = mCenterText.toString().split("\n");
        float lineHeight = centerPaint.getFontSpacing();
        float baseline = pie.centerY() - lineHeight * (lines.length - 1) / 2f - (centerPaint.ascent() + centerPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, pie.centerX(), baseline, centerPaint);
            baseline += lineHeight;
        }
    }

    @Override
    protected Highlight getHighlightByTouch(float x, float y, RectF content) {
        RectF pie = getPieBounds(content);
        float radius = pie.width() / 2f;
        double distance = Math.hypot(x - pie.centerX(), y - pie.centerY());
        float total = getTotal();
        if (total <= 0 || distance > radius || distance < radius * HOLE_RATIO)
            return null;
        double angle = Math.toDegrees(Math.atan2(y - pie.centerY(), x - pie.centerX()));
        double fromStart = ((angle - mRotationAngle) % 360 + 360) % 360;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float end = 0;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getY() / total * 360f;
            if (fromStart < end)
                return new Highlight(i, 0);
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight highlight) {
        return mData.getDataSet().getEntries().get((int) highlight.getX());
    }

    @Override
    protected List<? extends IDataSet> getDataSets() {
        return Collections.singletonList(mData.getDataSet());
    }
}
