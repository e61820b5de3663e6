// Stand-in for MPAndroidChart 3.0.x's PieEntry: a pie slice value (kept as y) with its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value, null);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
