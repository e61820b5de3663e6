// Stand-in for MPAndroidChart 3.0.x's IDataSet: what every chart reads of a data set.
package com.github.mikephil.charting.interfaces.datasets;

public interface IDataSet {

    String getLabel();

    int getColor(int index);

    boolean isDrawValuesEnabled();
}
