/*
 * Draws a static, non-interactive preview of a device home-screen widget with Compose, for use
 * while its settings are chosen. AWPreview turns AppWidgetParams into a color scheme and installs
 * it with MaterialTheme. AWContentPreview reads its colors only from that theme, so it must be
 * called inside it. It lays out a shortcut grid, the device image, the name and on/off buttons,
 * and AWShortcutsPreview draws each shortcut. Every button has an empty onClick and is disabled,
 * so the preview never changes state.
 */
package com.ixleto.iot.presentation.appwidget.config

import android.graphics.Bitmap
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.ixleto.iot.presentation.appwidget.style.GlanceDarkThemeColors
import com.ixleto.iot.presentation.appwidget.style.GlanceLightThemeColors
import com.ixleto.iot.presentation.home.CroppedImage
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.getTitle
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.getHomeOffItem
import com.gardaria.core.ext.getHomeOnItem
import com.gardaria.core.ext.isNightMode
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.utils.DeviceImageUtils

/**
 * Null item is accepted: the name becomes empty, there are no shortcuts, and the device is null,
 * which hides the on/off buttons.
 */
@Composable
fun AWPreview(
    item: UserDeviceItem?,
    params: AppWidgetParams,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Fills the whole box behind the card and is cropped to fit, so the card is previewed over
        // a backdrop.
        Image(
            painter = painterResource(R.drawable.startup_bg),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        val name = item?.getTitle()
        // Falls back to an empty list when item or userDevice is null, so the shortcut column then
        // draws nothing.
        val shortcuts = item?.userDevice?.shortcuts ?: emptyList()

        val isDynamic = params.isDynamic
        val appWidgetMode = params.theme

        // Dark when the widget theme is Dark, or when it is Default and the system is in night
        // mode; any other theme value gives light. For example, Default with night mode off gives
        // light.
        val isDarkTheme = appWidgetMode == AppThemeMode.Dark ||
                (appWidgetMode == AppThemeMode.Default && context.isNightMode)

        // Dynamic color needs Android 12 (API S) or later as well as isDynamic. On older versions
        // isDynamic is ignored and the Glance color sets are used, each called with 1f.
        val colors = when {
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && (isDynamic) -> {
                if (isDarkTheme) {
                    dynamicDarkColorScheme(context)
                } else {
                    dynamicLightColorScheme(context)
                }
            }

            isDarkTheme -> GlanceDarkThemeColors(1f)
            else -> GlanceLightThemeColors(1f)
        }

        MaterialTheme(colorScheme = colors) {
            // widthIn then fillMaxWidth makes the card as wide as possible up to 500dp. The height
            // is fixed at 110dp, and the padding comes after it, so it is taken from inside those
            // 110dp.
            AWContentPreview(
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .fillMaxWidth()
                    .height(110.dp)
                    .padding(horizontal = 20.dp)
                    .align(Alignment.Center),
                device = item?.device,
                userDevice = item?.userDevice,
                name = name ?: "",
                shortcuts = shortcuts,
                params = params,
            )
        }
    }
}

@Composable
private fun AWContentPreview(
    modifier: Modifier = Modifier,
    device: Device?,
    userDevice: UserDevice?,
    name: String,
    shortcuts: List<DeviceLayoutItem>,
    params: AppWidgetParams,
) {

    // Alpha is applied only to the card's container color; text, buttons and images keep full
    // opacity.
    val alpha = params.alpha

    val backgroundColor = MaterialTheme.colorScheme.background
    val accentColor = MaterialTheme.colorScheme.secondary
    // Each button appears only when the device yields the matching home item, so a null device
    // shows neither.
    val showOnButton = device?.getHomeOnItem() != null
    val showOffButton = device?.getHomeOffItem() != null

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = backgroundColor.copy(alpha = alpha)),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Row weights are 0.8, 1 and 1, so this column gets 0.8/2.8, about 29%, of the padded
            // row width.
            Column(modifier = Modifier.weight(0.8f)) {
                // Shortcuts are laid out two per row, so five shortcuts give rows of 2, 2 and 1.
                shortcuts.chunked(2).forEach { row ->
                    Row {
                        row.forEach {
                            // The colors are passed swapped: accent becomes the button fill and
                            // background becomes the icon tint.
                            AWShortcutsPreview(
                                accentColor,
                                backgroundColor,
                                it,
                                device,
                            )
                        }
                    }
                }
            }

            // getImageUrl(1.0) is applied only when a transparent image is found; otherwise null
            // is passed on to CroppedImage.
            val image = DeviceImageUtils.getDeviceTransparentImage(
                device,
                userDevice?.deviceAttributes,
            )?.getImageUrl(1.0)

            CroppedImage(
                image,
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(5.dp),
                Alignment.Center,
            )

            // Split into two equally weighted rows: the name on top and the on/off buttons below.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Limited to one line, so long names are clipped rather than growing the 110dp
                    // card.
                    Text(
                        text = name,
                        modifier = Modifier.fillMaxWidth(),
                        color = accentColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                    )
                }
                // Preview only: the buttons are disabled and do nothing.
                Row(modifier = Modifier.weight(1f)) {
                    if (showOnButton) {
                        // disabledContainerColor equals the enabled one, so the disabled button
                        // keeps the accent fill instead of the greyed default.
                        Button(
                            onClick = {},
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minWidth = 20.dp, minHeight = 30.dp),
                            enabled = false,
                            shape = RoundedCornerShape(20.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = accentColor,
                                disabledContainerColor = accentColor,
                            ),
                            contentPadding = PaddingValues(0.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.turn_on),
                                color = backgroundColor,
                                fontSize = 10.sp,
                            )
                        }
                    }

                    // Shown whenever at least one button is shown, so a single button also gets a
                    // 5dp gap beside it.
                    if (showOnButton || showOffButton) {
                        Spacer(modifier = Modifier.width(5.dp))
                    }

                    if (showOffButton) {
                        Button(
                            onClick = {},
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minWidth = 10.dp, minHeight = 30.dp),
                            enabled = false,
                            shape = RoundedCornerShape(20.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = accentColor,
                                disabledContainerColor = accentColor,
                            ),
                            contentPadding = PaddingValues(0.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.turn_off),
                                color = backgroundColor,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one shortcut as a disabled circular icon button. The remote image set on the shortcut is
 * preferred, and the locally resolved icon bitmap is the fallback.
 */
@Composable
private fun AWShortcutsPreview(
    containerColor: Color,
    tint: Color,
    shortcut: DeviceLayoutItem,
    device: Device?,
    modifier: Modifier = Modifier,
) {
    // Draws nothing when the device is null, even if the shortcut exists, because both the image
    // lookup and the icon lookup need the device.
    if (device == null) return

    val context = LocalContext.current
    // A null shortcut image skips the lookup entirely, which leaves only the icon path.
    val image = shortcut.image?.let {
        DeviceImageUtils.getDeviceAltImage(device, it)
    }
    // Resolved against a default-constructed DeviceState rather than any live state, with the
    // ic_default_program drawable passed in as well.
    val icon = shortcut.getDisplayedIcon(
        context,
        device,
        true,
        DeviceState(),
        R.drawable.ic_default_program,
    )

    FilledIconButton(
        onClick = {},
        modifier = modifier,
        enabled = false,
        shape = CircleShape,
        colors = IconButtonDefaults.filledIconButtonColors(containerColor = containerColor),
    ) {
        // Both branches size the picture to 70% of the button. If neither image nor icon is
        // available, the button is drawn empty.
        if (image != null) {
            Image(
                painter = rememberAsyncImagePainter(image.getImageUrl(1.0)),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.7f),
                contentScale = ContentScale.Fit,
            )
        } else if (icon != null) {
            // Only the bitmap icon is tinted, with the theme background color passed in as tint;
            // the remote image in the other branch is drawn with its own colors.
            Image(
                bitmap = icon.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.7f),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(tint),
            )
        }
    }
}
