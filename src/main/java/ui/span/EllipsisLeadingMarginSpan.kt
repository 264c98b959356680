/*
 * Span that adds no margin and only moves the canvas on an ellipsized last line.
 */
package ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import util.MathUtils

class EllipsisLeadingMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || p == null) {
            return
        }

        // start is the paragraph offset handed in by Android, and it selects the line being drawn.
        val line = layout.getLineForOffset(start) // 该行为第line行数

        // Only the layout's final line can carry the trailing ellipsis handled here.
        if (line != layout.lineCount - 1) {
            // 该行不是最后一行
            return
        }

        val ellipsisCount = layout.getEllipsisCount(line)

        if (ellipsisCount <= 0) return

        // The canvas offset is the line start plus the ellipsis width, both measured with the
        // given paint.
        val lineStart = MathUtils.measureLineStart(layout, line, p)
        val ellipsis = lineStart + MathUtils.measureEllipsisWidth(layout, line, p)
        if (ellipsis == 0f) {
            return
        }
        // Shifts later drawing right by the computed offset, while getLeadingMargin still reserves
        // no space.
        c!!.translate(ellipsis, 0f)
    }
}
