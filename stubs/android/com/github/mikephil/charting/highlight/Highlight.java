// Stand-in for MPAndroidChart 3.0.x's Highlight: which entry (by its x) of which data set is
// selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private float mX;
    private int mDataSetIndex;

    /**
     * @param x the x of the entry; for a pie chart the index of the slice
     */
    public Highlight(float x, int dataSetIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
