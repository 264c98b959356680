/*
 * Wraps a Material 3 Switch so that, when checked, its track shows a gradient instead of a solid
 * color. The switch's own checked track and borders are made transparent. The chosen brush is
 * painted behind the switch through a background shaped by RoundedSwitchShape.
 */
package com.gardaria.core.widgets

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.gardaria.core.presentation.core.style.gradientHorizontalBrush
import com.gardaria.core.presentation.core.style.gradientHorizontalDisabledBrush
import com.gardaria.core.presentation.core.style.transparentBrush

@Composable
fun GradientSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // Transparent tracks let the background brush show through. Unchecked states keep a visible
    // onBackground border and thumb, faded to 30% alpha when disabled.
    val colors = SwitchDefaults.colors(
        checkedTrackColor = Color.Transparent,
        checkedBorderColor = Color.Transparent,
        uncheckedBorderColor = MaterialTheme.colorScheme.onBackground,
        uncheckedThumbColor = MaterialTheme.colorScheme.onBackground,
        uncheckedTrackColor = Color.Transparent,
        disabledUncheckedBorderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
        disabledUncheckedThumbColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
        disabledCheckedThumbColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f),
        disabledCheckedTrackColor = Color.Transparent,
        disabledCheckedBorderColor = Color.Transparent,
        disabledUncheckedTrackColor = Color.Transparent,
    )

    // Checked and enabled gives the gradient, checked and disabled gives the disabled gradient,
    // and any unchecked state gives a transparent brush.
    val backgroundBrush = if (checked && enabled) gradientHorizontalBrush
    else if (checked && !enabled) gradientHorizontalDisabledBrush
    else transparentBrush

    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.background(
            brush = backgroundBrush,
            shape = RoundedSwitchShape
        ),
        enabled = enabled,
        colors = colors
    )
}
