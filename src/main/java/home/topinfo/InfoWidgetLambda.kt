/*
 * Puts two home info composables behind one five-argument invoke, with the private kind chosen by
 * the two companion instances picking which widget is drawn.
 */
package home.topinfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.gardaria.core.presentation.controls.HomeInfoIconItemWidget
import com.gardaria.core.presentation.controls.HomeInfoTextItemWidget

class InfoWidgetLambda private constructor(private val kind: Int) {
    companion object {
        val infoIconWidget = InfoWidgetLambda(0)
        val infoTextWidget = InfoWidgetLambda(1)
    }

    @Composable
    operator fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        when (kind) {
            // Arguments are cast at the call, so types must match by position; p4 and p5 must be
            // non-null Colors, and any kind other than 0 draws the text widget.
            0 -> HomeInfoIconItemWidget(p1 as String?, p2 as String?, p3 as Int?, p4 as Color, p5 as Color)
            else -> HomeInfoTextItemWidget(p1 as String?, p2 as String, p3 as String?, p4 as Color, p5 as Color)
        }
    }
}
