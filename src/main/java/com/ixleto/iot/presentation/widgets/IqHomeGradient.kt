/*
 * Draws a full-width background image with a colored logo over it, each fading by its own alpha;
 * the logo's size comes from the screen height, and its bottom padding lifts it above the Box's
 * centre.
 */
package com.ixleto.iot.presentation.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.ext.isTablet

@Composable
fun IqHomeGradient(
    modifier: Modifier = Modifier,
    startAlpha: Float = 1f,
    endAlpha: Float = 1f,
    expanded: Boolean = true,
) {
    // Logo side in dp, screen height divided by 4.2: an 840 dp tall screen gives 200 dp.
    val scaledSize = LocalConfiguration.current.screenHeightDp / 4.2f
    val showLogoOnBackground = isPortrait || isTablet
    // With a 200 dp logo this is 200 when showLogoOnBackground holds, otherwise 415 when expanded
    // and 100 when collapsed.
    val logoTopOffset = if (expanded) {
        if (showLogoOnBackground) scaledSize else scaledSize * 2 + 15
    } else {
        if (showLogoOnBackground) scaledSize else scaledSize / 2
    }

    Box(
        modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Background layer, faded by endAlpha, cropped to fill in portrait and fitted otherwise.
        Image(
            painter = painterResource(R.drawable.iq_home_bg),
            contentDescription = null,
            modifier = Modifier.alpha(endAlpha)
                .fillMaxWidth()
                .scale(1f, 1f),
            contentScale = if (isPortrait) ContentScale.Crop else ContentScale.Fit
        )

        // Drawn after the background so it sits on top; startAlpha fades only the logo.
        Image(
            modifier = Modifier.alpha(startAlpha)
                .padding(bottom = logoTopOffset.dp)
                .size(scaledSize.dp),
            painter = painterResource(R.drawable.ic_iq_home_logo_colored),
            contentDescription = null)
    }
}
