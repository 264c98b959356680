// Stand-in for MPAndroidChart (not served by any registry): only the members GraphWidget, MarkerDot
// and the axis value formatters call. It draws each data set as a plain polyline inside the axis
// bounds, with the no-data text when there is nothing to draw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws each data set as straight segments across the view; unlike the library's ViewGroup-based
 * chart, it is a plain View with no touch handling, so the drag, scale and tap flags are only
 * stored.
 */
public class LineChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData mData;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private String mNoDataText = "";
    private int mGridBackgroundColor;
    private int mBorderColor;
    private boolean mDrawBorders;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mVisibleXRangeMinimum;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }
    public LineData getLineData() { return mData; }
    public LineData getData() { return mData; }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    // Axis bounds follow the data unless they were set since.
    public void notifyDataSetChanged() {
        if (mData != null && !mData.getDataSets().isEmpty()) {
            // Bounds start at 0 and only widen, so x data from 5 to 10 gives an axis of 0 to 10;
            // the library fits the axis to the data.
            mXAxis.mAxisMinimum = Math.min(mXAxis.mAxisMinimum, mData.getXMin());
            mXAxis.mAxisMaximum = Math.max(mXAxis.mAxisMaximum, mData.getXMax());
        }
        invalidate();
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public void setBorderColor(int color) { mBorderColor = color; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { mHighlightPerTapEnabled = enabled; }
    public void setMarker(MarkerView marker) { mMarker = marker; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setVisibleXRangeMinimum(float min) { mVisibleXRangeMinimum = min; }
    public void setVisibleXRangeMaximum(float max) { mVisibleXRangeMaximum = max; }
    public void fitScreen() { invalidate(); }
    public void moveViewToX(float xValue) { invalidate(); }

    /**
     * Only stores the highlight and redraws; unlike the library, no marker is drawn and the
     * listener is not called.
     */
    public void highlightValue(float x, int dataSetIndex) {
        mHighlight = new Highlight(x, dataSetIndex);
        invalidate();
    }

    public Highlight getHighlight() { return mHighlight; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mGridBackgroundColor);
        if (mData == null || mData.getDataSets().isEmpty()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(mAxisLeft.getTextSize() * getResources().getDisplayMetrics().density);
            canvas.drawText(mNoDataText, 0, getHeight() / 2f, mPaint);
            return;
        }
        float minX = mXAxis.getAxisMinimum(), maxX = mXAxis.getAxisMaximum();
        float minY = mAxisLeft.getAxisMinimum(), maxY = mAxisLeft.getAxisMaximum();
        if (maxX <= minX) maxX = minX + 1;
        if (maxY <= minY) { minY = mData.getYMin(); maxY = Math.max(mData.getYMax(), minY + 1); }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        // Every set shares one y scale, whatever its axis.
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getEntries();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setPathEffect(set.getDashPathEffect());
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1), b = entries.get(i);
                canvas.drawLine(px(a.getX(), minX, maxX), py(a.getY(), minY, maxY),
                        px(b.getX(), minX, maxX), py(b.getY(), minY, maxY), mPaint);
            }
            mPaint.setPathEffect(null);
        }
    }

    private float px(float x, float min, float max) { return (x - min) / (max - min) * getWidth(); }

    private float py(float y, float min, float max) { return getHeight() - (y - min) / (max - min) * getHeight(); }
}
