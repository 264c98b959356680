/*
 * Shows a layout item's picture in a box sized from the screen width, preferring a device-specific
 * network image over a vector icon. Both sources are remembered per item and device pair. The
 * network image is resolved through DeviceImageUtils from item.image and loaded asynchronously
 * with Coil. The icon is built from the item.icon path data and tinted with the theme's primary
 * color. If neither source resolves, the box stays empty but keeps its height.
 */
package com.ixleto.iot.presentation.device.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils
import kotlin.math.min

@Composable
fun IconPageWidget(modifier: Modifier = Modifier, item: DeviceLayoutItem, device: Device) {
    val context = LocalContext.current

    // Wrapping remember in key(item, device) rebuilds the drawable when either one changes; a bare
    // remember with no keys would keep the first value.
    val iconDrawable = key(item, device) {
        remember {
            item.icon?.let { iconCode ->
                ImageUtils.getVectorDrawableFromPathData(context, iconCode)
            }
        }
    }

    // Keyed the same way; the value is null when item.image is null.
    val networkSource = key(item, device) {
        remember {
            item.image?.let { imgName ->
                DeviceImageUtils.getDeviceAltImage(device, imgName)
            }
        }
    }

    // Height is 75 percent of the screen width in dp, capped at 275. For example, 360 dp gives
    // 270, and 411 dp gives 308.25, which is capped to 275.
    val dynamicHeight = min(275f, LocalConfiguration.current.screenWidthDp * 0.75f)

    Box(modifier = modifier.fillMaxWidth().height(dynamicHeight.dp), contentAlignment = Alignment.Center) {
        Box(
            modifier = modifier.padding(1.dp).fillMaxSize(),
        ) {
            when {
                // When both sources exist, the network image is shown and the icon is ignored.
                networkSource != null -> {
                    Image(
                        painter = rememberAsyncImagePainter(networkSource.getImageUrl(1.0)),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                // The vector icon is tinted with the primary color so it follows the theme.
                iconDrawable != null -> {
                    Image(
                        painter = rememberDrawablePainter(iconDrawable),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                    )
                }
            }
        }
    }
}
