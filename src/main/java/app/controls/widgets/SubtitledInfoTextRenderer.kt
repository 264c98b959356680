/*
 * Renders an InfoTextItemWidget row in a composition from seven untyped arguments, supplying the
 * subtitle and caption fixed at construction. It builds the same change mask as ItemWidgetRenderer
 * and asks the Composer whether to run. It then either calls the widget with the slots moved to
 * its argument positions or skips the group.
 */
package app.controls.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.gardaria.core.presentation.controls.InfoTextItemWidget

class SubtitledInfoTextRenderer(
    val subtitle: String,
    val caption: String
) : (Any?, Any?, Any?, Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?
    ): Any {
        val labelIn = p1 as String
        val valueIn = p2 as String
        val fallbackTextIn = p3 as String
        val iconIn = p4 as Color
        val color1In = p5 as Color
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
        // The fourth and fifth arguments are Colors, compared by their packed Long value.
        val color1In2 = iconIn.value.toLong()
        val color2In3 = color1In.value.toLong()
        if ((changed and 384) == 0) {
            combinedLabelChanged = combinedLabelChanged or if (composer.changed(fallbackTextIn)) 256 else 128
        }
        if ((changed and 3072) == 0) {
            combinedLabelChanged = combinedLabelChanged or if (composer.changed(color1In2)) 2048 else 1024
        }
        if ((changed and 24576) == 0) {
            combinedLabelChanged = combinedLabelChanged or if (composer.changed(color2In3)) 16384 else 8192
        }
        // The body is skipped only when all five slots read 2, bit 16 is set and bit 0 is clear,
        // the same test as in ItemWidgetRenderer.
        val shouldExecute = composer.shouldExecute((combinedLabelChanged and 74899) != 74898, combinedLabelChanged and 1)
        if (shouldExecute) {
            InfoTextItemWidget(
                labelIn, subtitle, valueIn, caption, fallbackTextIn, iconIn, color1In,
                composer, combinedLabelChanged and 14 or (combinedLabelChanged shl 3 and 896) or (combinedLabelChanged shl 6 and 57344) or (combinedLabelChanged shl 6 and 458752) or (combinedLabelChanged shl 6 and 3670016),
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
