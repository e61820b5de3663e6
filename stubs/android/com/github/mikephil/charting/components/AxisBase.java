// Stand-in for MPAndroidChart 3.0.x's AxisBase: the settings of one chart axis (line, grid lines,
// labels, fixed range, granularity and the formatter of its labels).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {

    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mDrawLabels = true;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private boolean mGranularityEnabled = false;
    private IAxisValueFormatter mValueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /**
     * Fixes the lower end of the axis instead of taking it from the data.
     */
    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    /**
     * @return the fixed lower end, or null when the data decides it
     */
    public Float getAxisMinValue() {
        return mAxisMinimum;
    }

    /**
     * Fixes the upper end of the axis instead of taking it from the data.
     */
    public void setAxisMaxValue(float max) {
        mAxisMaximum = max;
    }

    /**
     * @return the fixed upper end, or null when the data decides it
     */
    public Float getAxisMaxValue() {
        return mAxisMaximum;
    }

    /**
     * With granularity on, labels are never closer than one unit, so whole-number data gets no
     * repeated labels.
     */
    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * The label of a value: the formatter's text, or the value itself with at most one decimal.
     */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null)
            return mValueFormatter.getFormattedValue(value, this);
        if (value == (int) value)
            return String.valueOf((int) value);
        return String.format(java.util.Locale.getDefault(), "%.1f", value);
    }
}
