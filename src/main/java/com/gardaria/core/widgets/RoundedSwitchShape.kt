/*
 * Supplies the fixed rounded outline used to paint the background behind GradientSwitch.
 */
package com.gardaria.core.widgets

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.gardaria.core.utils.ImageUtils

object RoundedSwitchShape: Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // The outline ignores the size, layout direction and density passed in. It is always a 52
        // by 32 dp rectangle moved 8 dp down from the top, with 32 dp corner radii, each converted
        // through ImageUtils.dpToPx.
        val top = ImageUtils.dpToPx(8f)
        val outline = Rect(
            Offset(0f, top),
            Size(ImageUtils.dpToPx(52f), ImageUtils.dpToPx(32f))
        )
        val radius = ImageUtils.dpToPx(32f)
        val rounded = Outline.Rounded(RoundRect(outline, CornerRadius(radius, radius)))

        return rounded
    }
}
