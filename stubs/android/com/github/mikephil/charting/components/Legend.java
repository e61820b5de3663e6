// Stand-in for MPAndroidChart 3.0.x's Legend: whether a chart lists its data sets (colour and
// label) under the drawing.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
