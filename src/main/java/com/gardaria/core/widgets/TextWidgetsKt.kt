/*
 * Compose text widgets that shrink their font until the text fits. Each composable remembers a
 * text style and a draw flag. Every layout pass that reports visual overflow swaps in a style 10%
 * smaller, which recomposes and lays out again, until the text fits or the font is no longer above
 * the minimum. Drawing is held back until that loop settles, so the intermediate sizes never
 * appear. AutoSizedText can also break text into lines of two words, and TextWithSuffix appends a
 * smaller, raised suffix whose size follows the shrinking font.
 */
package com.gardaria.core.widgets

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Matches a single space, so each space is replaced on its own rather than runs of spaces being
 * collapsed.
 */
private val replaceRegex by lazy { Regex(" ") }

/**
 * Both branches run the same shrink loop. The annotated branch passes the caller's overflow value.
 * The plain branch always ellipsizes and also applies minLines.
 */
@Composable
fun AutoSizedText(
    modifier: Modifier = Modifier,
    text: String = "",
    annotatedText: AnnotatedString? = null,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = MaterialTheme.colorScheme.onBackground,
    minFontSize: TextUnit = 8.sp,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    splitByWords: Boolean = false,
    lineHeight: TextUnit = TextUnit.Unspecified,
    minLines: Int = 1,
) {
    // Remembered without keys, so this is seeded from style on the first composition only. Later
    // style arguments are ignored, and each shrink step persists across recompositions.
    var resizedTextStyle by remember { mutableStateOf(style) }
    // Stays false until a layout pass either fits or reaches the minimum size. Nothing here sets
    // it back to false afterwards.
    var shouldDraw by remember { mutableStateOf(false) }
    // Captured once, like the style, so a different lineHeight passed on a later composition has
    // no effect.
    val currentLineHeight by remember { mutableStateOf(lineHeight) }

    if (annotatedText != null) {
        // Puts every two words on a separate line
        val displayText = if (splitByWords && maxLines > 1) {
            // CharSequence.split returns plain strings, so span styles from annotatedText are lost
            // on this path. For example, "a b c d e" becomes [[a,b],[c,d],[e]].
            val pairs = annotatedText.split(" ").chunked(2)
            if (pairs.size > 1) {
                var lines = ""
                for (pair in pairs) {
                    val line = if (pair.size == 1) {
                        pair.first()
                    } else {
                        "${pair.first()} ${pair.last()}"
                    }
                    // Every line gets a trailing newline. The trim after the loop removes the last
                    // one, which yields "a b\nc d\ne".
                    lines = "$lines$line\n"
                }
                buildAnnotatedString { append(lines.trim()) }
            } else {
                // Two words or fewer form a single pair, so each space becomes a line break
                // instead: "Hello World" turns into "Hello\nWorld". An empty string stays empty.
                buildAnnotatedString { append(replaceRegex.replace(annotatedText, "\n")) }
            }
        } else {
            annotatedText
        }

        Text(
            text = displayText,
            modifier = modifier.drawWithContent {
                // Hides the glyphs while the font is still shrinking; the layout keeps its size.
                if (shouldDraw) drawContent()
            },
            color = color,
            textAlign = textAlign,
            lineHeight = currentLineHeight,
            overflow = overflow,
            maxLines = maxLines,
            onTextLayout = { textLayoutResult ->
                // Shrinks the font by 10% per layout pass until the text fits or the minimum size is reached
                if (textLayoutResult.hasVisualOverflow) {
                    // Starting at 16.sp with an 8.sp minimum, the size steps through 14.4, 12.96,
                    // 11.66, 10.5, 9.45, 8.5 and 7.65. At 7.65 this check fails, so the text that
                    // is finally drawn can sit just under minFontSize.
                    if (resizedTextStyle.fontSize > minFontSize) {
                        resizedTextStyle = resizedTextStyle.copy(
                            fontSize = resizedTextStyle.fontSize * 0.9
                        )
                    } else {
                        // The minimum is reached, so the text is shown even though it still
                        // overflows.
                        shouldDraw = true
                    }
                } else {
                    shouldDraw = true
                }
            },
            style = resizedTextStyle
        )
    } else {
        // Puts every two words on a separate line
        val displayText = if (splitByWords && maxLines > 1) {
            // Uses the same pairing as the annotated branch, applied to a plain string.
            val pairs = text.split(" ").chunked(2)
            if (pairs.size > 1) {
                var lines = ""
                for (pair in pairs) {
                    val line = if (pair.size == 1) {
                        pair.first()
                    } else {
                        "${pair.first()} ${pair.last()}"
                    }
                    lines = "$lines$line\n"
                }
                lines.trim()
            } else {
                replaceRegex.replace(text, "\n")
            }
        } else {
            text
        }

        Text(
            text = displayText,
            modifier = modifier.drawWithContent {
                if (shouldDraw) drawContent()
            },
            color = color,
            textAlign = textAlign,
            lineHeight = currentLineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = { textLayoutResult ->
                // Shrinks the font by 10% per layout pass until the text fits or the minimum size is reached
                if (textLayoutResult.hasVisualOverflow) {
                    if (resizedTextStyle.fontSize > minFontSize) {
                        resizedTextStyle = resizedTextStyle.copy(
                            fontSize = resizedTextStyle.fontSize * 0.9
                        )
                    } else {
                        shouldDraw = true
                    }
                } else {
                    shouldDraw = true
                }
            },
            style = resizedTextStyle
        )
    }
}

/**
 * Text followed by a suffix scaled by suffixScale and raised by suffixBaselineShift. When autoSize
 * is set, it uses the same shrink-then-draw loop as AutoSizedText.
 */
@Composable
fun TextWithSuffix(
    modifier: Modifier = Modifier,
    text: String,
    suffix: String?,
    showLeadingSuffix: Boolean = true,
    autoSize: Boolean = true,
    textAlign: TextAlign? = null,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
    color: Color = MaterialTheme.colorScheme.onBackground,
    suffixBaselineShift: Float = 0.2f,
    suffixScale: Double = 0.5,
    minFontSize: TextUnit = 8.sp,
) {
    // Seeded once from style. The suffix font size is derived from this value even when autoSize
    // is off.
    var resizedTextStyle by remember { mutableStateOf(style) }
    var shouldDraw by remember { mutableStateOf(false) }

    // Rebuilt on each recomposition, so the suffix follows the current shrunken font. At 20.sp
    // with suffixScale 0.5 the suffix is 10.sp, and after one shrink step it is 9.sp.
    val annotatedText = key(resizedTextStyle) {
        buildAnnotatedString {
            // Invisible copy of the suffix placed before the text
            if (!suffix.isNullOrEmpty() && showLeadingSuffix) {
                // A transparent copy with the same size and shift as the trailing suffix takes up
                // equal width before the text. Under centred alignment, this keeps the visible
                // text centred while the suffix hangs to its right.
                withStyle(
                    SpanStyle(
                        color = Color.Transparent,
                        fontSize = resizedTextStyle.fontSize * suffixScale,
                        baselineShift = BaselineShift(suffixBaselineShift)
                    )
                ) {
                    append(suffix)
                }
            }
            append(text)
            // A null or empty suffix adds no spans, leaving only the text.
            if (!suffix.isNullOrEmpty()) {
                withStyle(
                    SpanStyle(
                        fontSize = resizedTextStyle.fontSize * suffixScale,
                        baselineShift = BaselineShift(suffixBaselineShift)
                    )
                ) {
                    append(suffix)
                }
            }
        }
    }

    if (autoSize) {
        Text(
            text = annotatedText,
            modifier = modifier.drawWithContent {
                if (shouldDraw) drawContent()
            },
            color = color,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            onTextLayout = { textLayoutResult ->
                // Shrinks the font by 10% per layout pass until the text fits or the minimum size is reached
                if (textLayoutResult.hasVisualOverflow) {
                    // Each shrink also reduces the suffix, because annotatedText reads
                    // resizedTextStyle on the recomposition this triggers.
                    if (resizedTextStyle.fontSize > minFontSize) {
                        resizedTextStyle = resizedTextStyle.copy(
                            fontSize = resizedTextStyle.fontSize * 0.9
                        )
                    } else {
                        shouldDraw = true
                    }
                } else {
                    shouldDraw = true
                }
            },
            style = resizedTextStyle
        )
    } else {
        // Does no shrinking and no draw gating; it is drawn at once with the passed style and the
        // default overflow.
        Text(
            text = annotatedText,
            modifier = modifier,
            color = color,
            textAlign = textAlign,
            maxLines = maxLines,
            style = style
        )
    }
}
