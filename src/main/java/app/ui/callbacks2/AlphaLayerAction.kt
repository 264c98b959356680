/*
 * Single-argument callback with two behaviours picked by kind. Kind 0 forwards secondParam to the
 * callback held in firstParam. Any other kind computes an alpha from the colors in firstParam and
 * secondParam and applies it to the given graphics layer.
 */
package app.ui.callbacks2

import T0.N_2
import T0.w
import com.gardaria.core.ext.CollectionsExtKt
import ed.H_2
import f0.C_2

class AlphaLayerAction(
    val firstParam: Any?,
    val secondParam: Int,
    val kind: Int
) : td.d_2 {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val box = p1 as Boolean
                (firstParam as td.d_2).invoke(secondParam)
                return H_2.a
            }

            else -> {
                val graphicsLayer = p1 as w
                val colors = firstParam as C_2
                val data = colors
                var alpha = CollectionsExtKt.calculateAlpha(data, secondParam)
                (graphicsLayer as N_2).a(alpha)
                return H_2.a
            }
        }
    }
}
