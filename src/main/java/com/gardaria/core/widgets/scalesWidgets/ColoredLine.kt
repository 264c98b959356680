/*
 * Draws a horizontal line of colored segments, with lengths taken from the weights in paramsList,
 * plus an optional dot in the color of the segment that progress falls in. Weights and progress
 * are read as percent of the view width. The progress setter picks that color from paramsList as
 * it is at that moment, so paramsList should be set first.
 */
package com.gardaria.core.widgets.scalesWidgets

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

class ColoredLine(context: Context, attrs: AttributeSet) : View(context, attrs) {

    val DP = Resources.getSystem().displayMetrics.density
    var paint: Paint = Paint()
    var progress: Int = 0
        set(value) {
            field = value
            colorToPick = 0
            var prevProgress = 0
            for (i in paramsList.indices) {
                val layoutWeight = paramsList[i].first
                prevProgress += layoutWeight
                // The first segment whose running weight total reaches value wins: weights 55, 15,
                // 30 with progress 60 give index 1. If progress passes the total, index 0 stays.
                if (value <= prevProgress) {
                    colorToPick = i
                    break
                }
            }
            invalidate()
        }
    var dotSize = 6 * DP
    var paramsList: List<Pair<Int, Int>> = listOf()
        set(value) {
            field = value
            invalidate()
        }
    var isDotNeedToDraw = false
    private var colorToPick = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (paramsList.isEmpty()) return

        // Pixels per weight unit: a width of 400 gives 4, so a weight of 55 spans 220 px.
        val ratio = width.toDouble() / 100
        var segmentWidth =
            (ratio * paramsList[0].first).toFloat() //cuz we have layout params weights like 55, 15 etc instead of pixels
        var currentWidthFull = segmentWidth
        var currentWidth = 0f
        val y = height / 2
        for (item in paramsList) {
            // segmentWidth becomes the next segment's width, which is used after drawing to move
            // the end point along.
            if (paramsList.indexOf(item) + 1 != paramsList.size) {
                segmentWidth =
                    (ratio * paramsList[paramsList.indexOf(item) + 1].first).toFloat()
            }
            paint.color = ContextCompat.getColor(context, item.second)
            paint.isAntiAlias = true;
            paint.strokeWidth = DP * 3;
            canvas.drawLine(currentWidth, y.toFloat(), currentWidthFull, y.toFloat(), paint)
            currentWidth = currentWidthFull
            currentWidthFull += segmentWidth
        }

        if (isDotNeedToDraw) {
            val dotPosX = (progress * ratio).toFloat()
            paint.color = ContextCompat.getColor(context, paramsList[colorToPick].second)
            canvas.drawCircle(dotPosX, y.toFloat(), dotSize, paint)
        }
    }
}
