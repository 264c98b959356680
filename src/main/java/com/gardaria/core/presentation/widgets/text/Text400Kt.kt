/*
 * Supplies a family of text composables that differ only in font weight and in their default size,
 * alignment and overflow. Each one forwards its arguments to a single private dispatcher. The
 * dispatcher draws either AutoSizedText with a Roboto TextStyle or a plain Material3 Text. Every
 * wrapper sets its line height to the font size plus 2 sp, so callers control spacing only through
 * fontSize. The isAutoSized flag, false by default, is the one switch between the two paths, and
 * nothing is kept between calls.
 */
package com.gardaria.core.presentation.widgets.text

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.sp
import com.gardaria.core.presentation.core.style.roboto
import com.gardaria.core.widgets.AutoSizedText

/**
 * Routes every weight wrapper to one of two renderers. minFontSize reaches only
 * AutoSizedText, and minLines reaches only Text, so each of these is ignored on the other path.
 * The softWrap = false default therefore has an effect only when isAutoSized is true.
 */
@Composable
private fun OptionalAutoSizedText(
    modifier: Modifier,
    text: String,
    textAlign: TextAlign,
    fontSize: TextUnit,
    minFontSize: TextUnit = 8.sp,
    color: Color,
    fontWeight: FontWeight,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int,
    minLines: Int,
    overflow: TextOverflow,
    softWrap: Boolean,
    isAutoSized: Boolean,
) {
    // The branch is chosen again on every recomposition, so flipping isAutoSized replaces one
    // renderer with the other rather than restyling it, and any internal state of the previous
    // renderer is not carried over.
    when (isAutoSized) {
        // Font size, weight, family, alignment and the current locale list are packed into a
        // TextStyle here, while color and lineHeight are passed as separate arguments. How
        // AutoSizedText uses minFontSize is decided inside that composable.
        true -> AutoSizedText(
            modifier = modifier,
            text = text,
            style = TextStyle(
                fontSize = fontSize,
                fontWeight = fontWeight,
                fontFamily = roboto,
                localeList = LocaleList.current,
                textAlign = textAlign,
            ),
            maxLines = maxLines,
            color = color,
            minFontSize = minFontSize,
            overflow = overflow,
            lineHeight = lineHeight,
        )

        // The plain text path leaves softWrap at the Text default
        false -> Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = roboto,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            maxLines = maxLines,
            minLines = minLines,
        )
    }
}

/**
 * This function uses auto resisable logic
 */

@Composable
fun Text300(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = 14.sp,
    minFontSize: TextUnit = 8.sp,
    textAlign: TextAlign = TextAlign.Left,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    // Added boolean to differentiate texts that needs auto resising and the rest
    isAutoSized: Boolean = false,
    softWrap: Boolean = false,
) {
    // Light weight with a 14 sp default. lineHeight is fontSize.value plus 2, always read as sp
    // whatever unit fontSize has. For example, 14.sp gives 16 sp, and 1.5.em would give 3.5 sp.
    OptionalAutoSizedText(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        fontSize = fontSize,
        minFontSize = minFontSize,
        color = color,
        fontWeight = FontWeight.Light,
        lineHeight = TextUnit(fontSize.value + 2, TextUnitType.Sp),
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        softWrap = softWrap,
        isAutoSized = isAutoSized,
    )
}

/**
 * This function uses auto resisable logic
 */

@Composable
fun Text400(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = 12.sp,
    minFontSize: TextUnit = 8.sp,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    textAlign: TextAlign = TextAlign.Left,
    maxLines: Int = Int.MAX_VALUE,
    // Added boolean to differentiate texts that needs auto resising and the rest
    isAutoSized: Boolean = false,
    softWrap: Boolean = false,
    minLines: Int = 1,
) {
    // Normal weight, left-aligned, and Ellipsis overflow by default, the only wrapper here whose
    // default overflow is not Clip. The 12 sp default size yields a 14 sp line height.
    OptionalAutoSizedText(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        fontSize = fontSize,
        minFontSize = minFontSize,
        color = color,
        fontWeight = FontWeight.Normal,
        lineHeight = TextUnit(fontSize.value + 2, TextUnitType.Sp),
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        softWrap = softWrap,
        isAutoSized = isAutoSized,
    )
}

/**
 * Medium weight and centred by default, like Text600 and Text700, in contrast with the
 * left-aligned Text300 and Text400.
 */
@Composable
fun Text500(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = 14.sp,
    textAlign: TextAlign = TextAlign.Center,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    minFontSize: TextUnit = 8.sp,
    // Added boolean to differentiate texts that needs auto resising and the rest
    isAutoSized: Boolean = false,
    softWrap: Boolean = false,
) {
    // The 14 sp default gives a 16 sp line height. With isAutoSized left false, the minFontSize
    // argument has no effect on what is drawn.
    OptionalAutoSizedText(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        fontSize = fontSize,
        minFontSize = minFontSize,
        color = color,
        fontWeight = FontWeight.Medium,
        lineHeight = TextUnit(fontSize.value + 2, TextUnitType.Sp),
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        softWrap = softWrap,
        isAutoSized = isAutoSized,
    )
}

/**
 * SemiBold weight with the largest default size of the family, 16 sp, which gives an 18 sp line
 * height.
 */
@Composable
fun Text600(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = 16.sp,
    textAlign: TextAlign = TextAlign.Center,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    minFontSize: TextUnit = 8.sp,
    // Added boolean to differentiate texts that needs auto resising and the rest
    isAutoSized: Boolean = false,
    softWrap: Boolean = false,
) {
    // maxLines defaults to Int.MAX_VALUE, so on either path the line count is limited only when
    // the caller passes a smaller value.
    OptionalAutoSizedText(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        fontSize = fontSize,
        minFontSize = minFontSize,
        color = color,
        fontWeight = FontWeight.SemiBold,
        lineHeight = TextUnit(fontSize.value + 2, TextUnitType.Sp),
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        softWrap = softWrap,
        isAutoSized = isAutoSized,
    )
}

/**
 * This function uses auto resisable logic
 */
@Composable
fun Text700(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onBackground,
    fontSize: TextUnit = 14.sp,
    textAlign: TextAlign = TextAlign.Center,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    minFontSize: TextUnit = 8.sp,
    // Added boolean to differentiate texts that needs auto resising and the rest
    isAutoSized: Boolean = false,
    softWrap: Boolean = false,
) {
    // Bold weight. Its defaults match Text500 apart from weight, so swapping between the two
    // changes only the weight, still at 14 sp with a 16 sp line height.
    OptionalAutoSizedText(
        modifier = modifier,
        text = text,
        textAlign = textAlign,
        fontSize = fontSize,
        minFontSize = minFontSize,
        color = color,
        fontWeight = FontWeight.Bold,
        lineHeight = TextUnit(fontSize.value + 2, TextUnitType.Sp),
        maxLines = maxLines,
        minLines = minLines,
        overflow = overflow,
        softWrap = softWrap,
        isAutoSized = isAutoSized,
    )
}
