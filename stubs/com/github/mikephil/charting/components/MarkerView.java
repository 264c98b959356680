// Stand-in for MPAndroidChart (not served by any registry): only the members GraphWidget, MarkerDot
// and the axis value formatters call.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.MPPointF;

// The marker's layout is inflated into it; the chart draws it at the highlighted entry shifted by
// getOffset().
public class MarkerView extends RelativeLayout {
    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    public LineChart getChartView() { return mChart; }
    public void setChartView(LineChart chart) { mChart = chart; }
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }
}
