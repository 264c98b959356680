/*
 * Renders one info row inside a composition from seven untyped arguments: label, value, a third
 * item, two colors, the Composer and a change-flag integer. The kind fixed at construction picks
 * the widget: kind 1 draws InfoTextItemWidget, and every other kind draws InfoIconItemWidget. Each
 * branch first builds a change mask by asking the Composer whether each argument differs from the
 * last call. It then either calls the widget with forwarded flags or skips the group. The
 * companion holds one instance per kind.
 */
package app.controls.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.gardaria.core.presentation.controls.InfoIconItemWidget
import com.gardaria.core.presentation.controls.InfoTextItemWidget

/**
 * Each branch casts its arguments, so a wrong type throws ClassCastException. Only the third
 * argument of the icon kinds may be null.
 */
class ItemWidgetRenderer(val kind: Int) : (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?
    ): Any {
        when (kind) {
            0 -> {
                val labelIn = p1 as String
                val valueIn = p2 as String
                val iconIn = p3 as Int?
                val color1In = p4 as Color
                val color2In = p5 as Color
                val composer = p6 as Composer
                val changed = (p7 as Number).toInt()
                var combinedLabelChanged = changed
                // Each argument owns a three-bit slot in the mask. When the caller's slot is zero,
                // the Composer is asked, and the slot is set to 4 if the value changed or 2 if
                // not. For example, changed 0 with a new label gives 4.
                if ((changed and 6) == 0) {
                    combinedLabelChanged = if (composer.changed(labelIn)) 4 else 2
                    combinedLabelChanged = combinedLabelChanged or changed
                }
                if ((changed and 48) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(valueIn)) 32 else 16
                }
                // Colors are compared by their packed value as a Long, so two Colors with equal
                // values count as unchanged.
                val color1In2 = color1In.value.toLong()
                val color2In3 = color2In.value.toLong()
                if ((changed and 384) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(iconIn)) 256 else 128
                }
                if ((changed and 3072) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(color1In2)) 2048 else 1024
                }
                if ((changed and 24576) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(color2In3)) 16384 else 8192
                }
                // 74899 selects bit 0, bit 16 and the low bit of each of the five slots. The body
                // is skipped only when those bits equal 74898: all five slots read 2, bit 16 is
                // set and bit 0 is clear. Any slot at 4 makes the body run.
                val shouldExecute = composer.shouldExecute((combinedLabelChanged and 74899) != 74898, combinedLabelChanged and 1)
                if (shouldExecute) {
                    InfoIconItemWidget(
                        labelIn, valueIn, iconIn, color1In, color2In, composer,
                        combinedLabelChanged and 65534, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val labelIn = p1 as String
                val valueIn = p2 as String
                val subTextIn = p3 as String
                val subTextIn2 = p4 as Color
                val subTextIn3 = p5 as Color
                val composer = p6 as Composer
                val changed = (p7 as Number).toInt()
                var combinedLabelChanged = changed
                if ((changed and 6) == 0) {
                    combinedLabelChanged = if (composer.changed(labelIn)) 4 else 2
                    combinedLabelChanged = combinedLabelChanged or changed
                }
                if ((changed and 48) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(valueIn)) 32 else 16
                }
                val subTextIn4 = subTextIn2.value.toLong()
                val subTextIn5 = subTextIn3.value.toLong()
                if ((changed and 384) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(subTextIn)) 256 else 128
                }
                if ((changed and 3072) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(subTextIn4)) 2048 else 1024
                }
                if ((changed and 24576) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(subTextIn5)) 16384 else 8192
                }
                val shouldExecute = composer.shouldExecute((combinedLabelChanged and 74899) != 74898, combinedLabelChanged and 1)
                if (shouldExecute) {
                    // subtitle and caption are left to their defaults
                    InfoTextItemWidget(
                        labelIn, null, valueIn, null, subTextIn, subTextIn2, subTextIn3,
                        composer, combinedLabelChanged and 14 or (combinedLabelChanged shl 3 and 896) or (combinedLabelChanged shl 6 and 57344) or (combinedLabelChanged shl 6 and 458752) or (combinedLabelChanged shl 6 and 3670016),
                        10
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Kind 2 and any kind other than 0 or 1 reach this branch, which performs the same
                // steps as kind 0.
                val labelIn = p1 as String
                val valueIn = p2 as String
                val iconIn = p3 as Int?
                val color1In = p4 as Color
                val color2In = p5 as Color
                val composer = p6 as Composer
                val changed = (p7 as Number).toInt()
                var combinedLabelChanged = changed
                if ((changed and 6) == 0) {
                    combinedLabelChanged = if (composer.changed(labelIn)) 4 else 2
                    combinedLabelChanged = combinedLabelChanged or changed
                }
                if ((changed and 48) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(valueIn)) 32 else 16
                }
                val color1In2 = color1In.value.toLong()
                val color2In3 = color2In.value.toLong()
                if ((changed and 384) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(iconIn)) 256 else 128
                }
                if ((changed and 3072) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(color1In2)) 2048 else 1024
                }
                if ((changed and 24576) == 0) {
                    combinedLabelChanged = combinedLabelChanged or if (composer.changed(color2In3)) 16384 else 8192
                }
                val shouldExecute = composer.shouldExecute((combinedLabelChanged and 74899) != 74898, combinedLabelChanged and 1)
                if (shouldExecute) {
                    InfoIconItemWidget(
                        labelIn, valueIn, iconIn, color1In, color2In, composer,
                        combinedLabelChanged and 65534, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The result is always Unit; only the composition side effects matter.
        return Unit
    }

    companion object {
        /**
         * fallbackIconWidget's kind 2 falls through to the else branch.
         */
        val textItemWidget = ItemWidgetRenderer(1)
        val fallbackIconWidget = ItemWidgetRenderer(2)
        val iconItemWidget = ItemWidgetRenderer(0)
    }
}
