// Stand-in for MPAndroidChart 3.0.x's PieData: the data set of a pie chart and whether its slices
// can be selected by a tap.
package com.github.mikephil.charting.data;

public class PieData {

    private PieDataSet mDataSet;
    private boolean mHighlightEnabled = true;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setDrawValues(boolean enabled) {
        mDataSet.setDrawValues(enabled);
    }
}
