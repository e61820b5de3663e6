// Stand-in for MPAndroidChart 3.0.x's ILineDataSet: what a line chart reads of one of its lines.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet extends IDataSet {

    List<Entry> getEntries();

    YAxis.AxisDependency getAxisDependency();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();
}
