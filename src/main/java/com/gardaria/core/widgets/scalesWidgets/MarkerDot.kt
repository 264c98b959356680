package com.gardaria.core.widgets.scalesWidgets

import X4.m
import android.content.Context
import g5.d_2

class MarkerDot(context: Context, layoutResource: Int) : X4.m(context, layoutResource) {
    override fun getOffset(): d_2 {
        // Shifts by half the width and height so the marker centers on its point.
        return d_2(-(width / 2).toFloat(), (-(height / 2)).toFloat())
    }
}
