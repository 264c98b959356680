// Stand-in for MPAndroidChart (not served by any registry): only the members GraphWidget, MarkerDot
// and the axis value formatters call.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();
    private float mXMin = Float.MAX_VALUE, mXMax = -Float.MAX_VALUE, mYMin = Float.MAX_VALUE, mYMax = -Float.MAX_VALUE;

    public void addDataSet(LineDataSet d) {
        if (d == null) return;
        mDataSets.add(d);
        if (d.getEntryCount() > 0) {
            mXMin = Math.min(mXMin, d.getXMin());
            mXMax = Math.max(mXMax, d.getXMax());
            mYMin = Math.min(mYMin, d.getYMin());
            mYMax = Math.max(mYMax, d.getYMax());
        }
    }

    public List<LineDataSet> getDataSets() { return mDataSets; }
    public float getXMin() { return mXMin; }
    public float getXMax() { return mXMax; }
    public float getYMin() { return mYMin; }
    public float getYMax() { return mYMax; }

    // The data set with the most entries, or null without data sets.
    public LineDataSet getMaxEntryCountSet() {
        LineDataSet max = null;
        for (LineDataSet d : mDataSets) {
            if (max == null || d.getEntryCount() > max.getEntryCount()) max = d;
        }
        return max;
    }
}
