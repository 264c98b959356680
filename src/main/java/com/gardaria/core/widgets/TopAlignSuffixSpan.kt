package com.gardaria.core.widgets

import android.text.TextPaint
import android.text.style.SuperscriptSpan

/**
 * Text size is divided by fontScale, so 40 becomes 20 with the default 2.
 */
class TopAlignSuffixSpan(private val fontScale: Float = 2F) : SuperscriptSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        // Keep the original ascent to correct the shift afterwards
        val originalAscent = textPaint.ascent()

        // Shrink the suffix text
        textPaint.textSize = textPaint.textSize / fontScale

        // Fix shifting up position of the suffix
        textPaint.baselineShift += (originalAscent * 0.75F - textPaint.fontMetrics.ascent * 0.75F).toInt()
    }

    /**
     * Measuring applies the same shrink and shift, so layout matches drawing.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        updateDrawState(textPaint)
    }
}
