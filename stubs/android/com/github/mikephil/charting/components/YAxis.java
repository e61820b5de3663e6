// Stand-in for MPAndroidChart 3.0.x's YAxis: a vertical axis of a line chart, left or right.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /**
     * The vertical axis whose range a data set is drawn against.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
