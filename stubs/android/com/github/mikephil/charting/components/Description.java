// Stand-in for MPAndroidChart 3.0.x's Description: a short text written in a chart's bottom right
// corner (none when empty).
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
