/*
 * Wraps a string into lines that fit a pixel width and maximum height, then draws them centred
 * vertically on a canvas. prepare must run first: it measures with the given Paint, records each
 * line's start and end offsets, and returns the total height. draw reads those offsets and ends
 * the final line with "..." if prepare had to drop text. The instance keeps this layout between
 * calls, so each prepare replaces the previous layout.
 */
package com.gardaria.core.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import kotlin.math.min

class TextRect(
    private val paint: Paint,
) {

    private val metrics: Paint.FontMetricsInt = paint.fontMetricsInt
    /**
     * starts and stops hold the offsets of each laid-out line, taken as the half-open range
     * [start, stop) of text.
     */
    private val starts = IntArray(MAX_LINES)
    private val stops = IntArray(MAX_LINES)
    private val bounds = Rect()
    /**
     * Set when text was dropped, either because the height limit was reached or because MAX_LINES
     * lines were stored.
     */
    private var wasCut = false
    private var lines = 0
    private var text: String? = null
    private var textHeight = 0

    /**
     * Does nothing until prepare has produced a non-zero height.
     */
    fun draw(canvas: Canvas, x: Int, y: Int) {
        if (text == null) {
            return
        }
        if (textHeight == 0) {
            return
        }
        val metrics = metrics
        val lineAscent = -metrics.ascent
        val lineDescent = metrics.descent + metrics.leading
        // Centres the block on y: with ascent 20, descent 5 and leading 2, three lines span 81 px,
        // so drawing starts 40 px above y.
        var textTop = y - (lines * (lineAscent + lineDescent)) / 2
        val lastIndex = lines - 1
        for (i in 0 until lines) {
            val str: String = if (wasCut && i == lastIndex) {
                // Only a line longer than three characters loses its last three, so "abcdefg"
                // becomes "abcd...".
                if (stops[i] - starts[i] > 3) {
                    text!!.substring(starts[i], stops[i] - 3) + "..."
                } else {
                    text!!.substring(starts[i], stops[i])
                }
            } else {
                text!!.substring(starts[i], stops[i])
            }
            val baseline = textTop + lineAscent
            canvas.drawText(str, x.toFloat(), baseline.toFloat(), paint)
            textTop = baseline + lineDescent
        }
    }

    /**
     * Returns the height in pixels: line heights plus leading between lines, so two lines of
     * ascent 20 and descent 5 with leading 2 give 52.
     */
    fun prepare(text: String, width: Int, maxHeight: Int): Int {
        lines = 0
        textHeight = 0
        this.text = text
        wasCut = false
        paint.getTextBounds("i", 0, 1, bounds)
        // Uses the width of "i" as a narrow glyph to estimate the most characters a line can hold,
        // which sets the first line's initial end.
        val maxChars = width / bounds.width()
        val len = text.length
        // Empty text leaves zero lines and height, so draw becomes a no-op.
        if (len < 1) {
            return 0
        }
        val metrics = metrics
        val lineAscent = -metrics.ascent
        val lineDescent = metrics.descent
        val lineHeight = lineAscent + lineDescent
        var startOffset = 0
        var stopOffset = min(maxChars, len)
        while (true) {
            // skip whitespace at the start of a line
            if (startOffset < len) {
                val ch = text[startOffset]
                if (ch == '\n' || ch == '\r' || ch == '\t' || ch == ' ') {
                    startOffset++
                    continue
                }
            }

            // shorten the line until it fits the width and holds no newline
            var previousStop = stopOffset + 1
            // Each pass either stops because the segment has no newline and fits the width, or
            // moves stopOffset back. The loop ends when stopOffset stops decreasing or reaches
            // startOffset.
            while (stopOffset < previousStop && stopOffset > startOffset) {
                var i: Int = text.indexOf("\n", startOffset)
                paint.getTextBounds(text, startOffset, stopOffset, bounds)
                if ((i < startOffset || i >= stopOffset) && bounds.width() <= width) {
                    break
                }
                val indexLast = stopOffset - 1
                if (i < startOffset || i > indexLast) {
                    val indexSpace: Int = text.lastIndexOf(" ", indexLast)
                    val indexDash: Int = text.lastIndexOf("-", indexLast)
                    // Breaks at whichever of the last space or the last dash comes later, provided
                    // it lies after the line start.
                    if (indexSpace > startOffset && (indexDash < startOffset || indexSpace > indexDash)) {
                        i = indexSpace
                    } else if (indexDash > startOffset) {
                        i = indexDash
                    }
                }
                // Once a break point is found, the stop moves there, one past it unless the
                // segment's last character is a newline or space; without one, a single character
                // is dropped from the end.
                if (i >= startOffset && i <= indexLast) {
                    val nextChar = text[indexLast]
                    if (nextChar != '\n' && nextChar != ' ') {
                        ++i
                    }
                } else {
                    i = indexLast
                }
                previousStop = stopOffset
                stopOffset = i
            }

            if (startOffset < stopOffset) {
                // A trailing newline or space is left out of the stored line, but it still sets
                // the next line's start.
                val lineNeedsNewlineStrip: Boolean =
                        stopOffset < len && (text[stopOffset - 1] == '\n' || text[stopOffset - 1] == ' ')
                // A line that would exceed maxHeight is not stored; wasCut makes draw end the
                // previous line with an ellipsis.
                if (textHeight + lineHeight > maxHeight) {
                    wasCut = true
                } else {
                    starts[lines] = startOffset
                    stops[lines] = stopOffset - if (lineNeedsNewlineStrip) 1 else 0
                    lines++
                    if (lines >= MAX_LINES) {
                        wasCut = true
                    } else {
                        // Leading is only added between lines, not above the first line.
                        if (textHeight > 0) {
                            textHeight = textHeight + this.metrics.leading
                        }

                        textHeight += lineHeight
                        if (stopOffset < len) {
                            // The next line begins with the whole remaining text, and the inner
                            // loop shrinks it back to a line that fits.
                            startOffset = stopOffset
                            stopOffset = len
                            continue
                        }
                    }
                }
            }
            return textHeight
        }
    }

    fun wasCut(): Boolean {
        return wasCut
    }

    companion object {
        private const val MAX_LINES = 256
    }
}
