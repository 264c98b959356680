/*
 * Renders a layout item as a pill-shaped button whose look follows the device's state.
 * ButtonPageWidget holds two remembered booleans and recomputes them in a LaunchedEffect whenever
 * the item, the device, the user device, either device state or the selected preset id changes. It
 * passes both booleans to GradientButton. The isEnabled result decides whether the button is
 * clickable and how transparent it is, and the isChecked result chooses between the action
 * gradient and a flat outline-colored fill. Because the update runs after composition, the first
 * frame shows both flags as false.
 */
package com.ixleto.iot.presentation.device.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import androidx.compose.runtime.MutableState
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled

@Composable
fun ButtonPageWidget(
    modifier: Modifier = Modifier,
    item: DeviceLayoutItem,
    mainActivity: MainActivity,
    selectedPresetItem: State<DeviceLayoutItem?>,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    device: Device,
    userDevice: UserDevice,
    onClick: () -> Unit
) {

    // Set from isChecked and drives the fill choice in GradientButton; it starts false, so the
    // flat outline fill shows until the effect has run.
    val isEnabledFlag = remember { mutableStateOf(false) }
    // Set from isEnabled and drives clickability and alpha; it is false until the effect runs, so
    // the button first appears disabled at 0.4 alpha.
    val isEnabled = remember { mutableStateOf(false) }

    // The keys read .value, so a change in any of these values cancels the running effect and
    // recomputes both flags. Only the preset id is a key, not the whole preset item.
    LaunchedEffect(item, selectedDeviceState.value, actualDeviceState.value, device, userDevice, selectedPresetItem.value?.presetId) {
        // Writes into the two remembered states, and those writes recompose the button.
        device.updateDeviceLayoutItem(
            isEnabled,
            item, device, userDevice, actualDeviceState, selectedDeviceState,
            isEnabledFlag, selectedPresetItem
        )
    }

    // Centers the fixed 250 dp wide button across the full row width.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {

        // A null localized title becomes an empty label.
        GradientButton(
        onClick = onClick, enabled = isEnabled.value, enabledFlag = isEnabledFlag.value, text = item.localizedTitle() ?: "",
        modifier = Modifier
            .padding(vertical = 8.dp)
            .height(48.dp)
            .width(250.dp)
        )
    }
}

@Composable
fun GradientButton(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    enabledFlag: Boolean = true,
    text: String,
) {
    val context = LocalContext.current

    // A checked item gets a horizontal gradient between the two action colors. Otherwise both
    // stops are the outline color, which gives a flat fill while keeping the same Brush type.
    val gradientBrush = if (enabledFlag) {
        val actionGradientStart = ExtendedColorScheme.actionGradientStart
        val actionGradientEnd = ExtendedColorScheme.actionGradientEnd
        Brush.horizontalGradient(listOf(actionGradientStart, actionGradientEnd))
    } else {
        val disabledColor = MaterialTheme.colorScheme.outline
        Brush.horizontalGradient(listOf(disabledColor, disabledColor))
    }

    // The whole button is dimmed through alpha, because all Button colors below are transparent
    // and cannot show the disabled state themselves.
    val disabledAlpha = if (enabled) 1.0f else 0.4f

    // The container and content colors are transparent in both states, so only the gradient Box is
    // visible. Zero content padding lets that Box fill the button edge to edge.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.alpha(disabledAlpha),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent,
            ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        // RoundedCornerShape(50) means a 50 percent corner radius, which gives fully rounded ends;
        // it matches the Button shape so the background does not spill past the corners.
        Box(
            modifier = Modifier
                .background(brush = gradientBrush, shape = RoundedCornerShape(50))
                .fillMaxSize(),

            contentAlignment = Alignment.Center
        ) {
            // The label color comes from an app resource and does not change with the enabled
            // state.
            Text(text = text, color = Color(context.getColor(R.color.colorWhite)),
            )}
        }
}

/** Sets isEnabled from the item's precondition and isEnabledFlag from its checked state. */
private fun Device.updateDeviceLayoutItem(
    isEnabled: MutableState<Boolean>,
    item: DeviceLayoutItem,
    device: Device,
    userDevice: UserDevice,
    actualDeviceState: State<DeviceState?>,
    selectedDeviceState: State<DeviceState?>,
    isEnabledFlag: MutableState<Boolean>,
    selectedPresetItem: State<DeviceLayoutItem?>,
) {
    // A missing actual state falls back to an empty DeviceState, and a missing selected state
    // falls back to actual, so both checks always receive non-null states.
    val actual = actualDeviceState.value ?: DeviceState()
    val selected = selectedDeviceState.value ?: actual
    isEnabled.value = item.isEnabled(device, userDevice, actual, selected)
    // The preset id may be null when no preset is selected.
    isEnabledFlag.value = item.isChecked(device, userDevice, actual, selected, selectedPresetItem.value?.presetId)
}
