/*
 * Chart marker view whose offset shifts it left and up by half its size, centering it on the
 * highlighted point.
 */
package com.gardaria.core.widgets.scalesWidgets

import android.content.Context
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.MPPointF

class MarkerDot(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
    override fun getOffset(): MPPointF {
        return MPPointF(-(width / 2).toFloat(), (-(height / 2)).toFloat())
    }
}
