/*
 * Builds the top app bar for a device's manual-control screen. The bar has a centered device title
 * with an optional place line, a live connection-status icon on the left, a blank slot of matching
 * width on the right, and back and settings buttons. DeviceManualTopBar passes the shared
 * userDeviceItem state and the DeviceViewModel to DeviceConnectionStatus, which observes the view
 * model to pick a spinner or an icon. DeviceSettingsActionButton draws the settings button and
 * overlays a warning badge when isConnected is true.
 */
package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gardaria.core.R
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.widgets.AutoSizedText
import com.gardaria.transport.ble.connection.BleConnection
import com.gardaria.transport.demo.DemoConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.mqtt.connection.MqttConnection
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning

/**
 * Shows a spinner while connecting and a full-opacity icon for the transport type when ready. In
 * every other state it shows a dimmed disconnected icon, chosen by whether the device supports
 * BLE.
 */
@Composable
fun DeviceConnectionStatus(
    modifier: Modifier = Modifier,
    userDeviceItem: State<UserDeviceItem?>,
    deviceViewModel: DeviceViewModel,
    tint: Color
) {
    // Until the LiveData emits, observeAsState yields null, which matches neither CONNECTING nor
    // READY and so falls to the dimmed disconnected branch.
    val connectionState by deviceViewModel.deviceConnectionStateLive.observeAsState()
    val connection by deviceViewModel.connectionInstance.collectAsState()

    // The CONNECTING branch draws its own spinner and returns, so its type is Nothing and the
    // final Icon is skipped. The destructuring therefore only ever receives the READY or fallback
    // pairs.
    val (icon, alpha) = if (connectionState == DeviceConnectionState.CONNECTING) {
        CircularProgressIndicator(
            modifier = modifier.height(24.dp).width(24.dp),
            color = tint,
            strokeWidth = 4.dp
        )

        return
    } else if (connectionState == DeviceConnectionState.READY) {
        // The type checks run in order, and a null connection or any other type gets the Wi-Fi
        // connected drawable.
        val icon = when (connection) {
            is BleConnection -> R.drawable.ic_bluetooth_connected
            is MqttConnection -> R.drawable.ic_mqtt_connected
            is DemoConnection -> R.drawable.ic_demo_mode
            else -> R.drawable.ic_wifi_connected
        }

        // Full opacity marks a ready link, while the fallback pair uses 0.4 so disconnected icons
        // look dimmed.
        icon to 1.0f
    } else {
        // A missing item, device or BLE flag counts as not BLE, which selects the Wi-Fi
        // disconnected icon.
        val isUsingBle = userDeviceItem.value?.device?.hasConnectivityBle ?: false
        val icon = if (isUsingBle) {
            R.drawable.ic_bluetooth_disabled
        } else {
            R.drawable.ic_wifi_disconnected
        }

        icon to 0.4f
    }

    // Reuses the caller's modifier, including its alignment, with the alpha added, just as the
    // spinner used it with a fixed size.
    Icon(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier = modifier.alpha(alpha),
        tint = tint
    )
}

/**
 * Lays the bar out from the shared item state. isConnected only goes to the settings button, while
 * the status icon reads the view model directly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DeviceManualTopBar(
    userDeviceItem: State<UserDeviceItem?>,
    isConnected: Boolean,
    deviceViewModel: DeviceViewModel,
    navigateToSettings: () -> Unit,
    navigateBack: () -> Unit
) {
    // Recomputed on every recomposition from the current item, and a null or empty result hides
    // the second text line.
    val place = DeviceUtils.getDevicePlaceFormatted(userDeviceItem.value?.userDevice)
    val contentColor = MaterialTheme.colorScheme.onBackground

    // The transparent container lets the screen background show through the bar.
    TopAppBar(
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // Holds the status icon at the start of the row, and its 8dp horizontal padding
                // matches the trailing Box.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxHeight()
                ) {
                    DeviceConnectionStatus(
                        modifier = Modifier.align(Alignment.Center),
                        userDeviceItem = userDeviceItem,
                        deviceViewModel = deviceViewModel,
                        tint = contentColor
                    )
                }

                // weight(1f) gives the text column all the width left over after the two side
                // boxes.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Uses the no_data string when the item, its user device or its title is null.
                    AutoSizedText(
                        text = userDeviceItem.value?.userDevice?.title ?: stringResource(
                            id = R.string.no_data
                        ),
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1
                    )

                    if (!place.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))

                        AutoSizedText(
                            text = place,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1
                        )
                    }
                }

                // Keeps the title centered against the status icon on the left
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    // The 24dp width matches the spinner that DeviceConnectionStatus draws while
                    // connecting.
                    Spacer(modifier = Modifier.width(24.dp))
                }
            }
        },
        navigationIcon = {
            IconButton(
                onClick = { navigateBack.invoke() },
                modifier = Modifier.testTagRecorder("SW_NAV_BACK_BUTTON")
            ) {
                // Tinted explicitly with the same content color that the bar also passes as
                // navigationIconContentColor.
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_navigate_back),
                    contentDescription = null,
                    tint = contentColor
                )
            }
        },
        actions = {
            DeviceSettingsActionButton(
                navigateToSettings = navigateToSettings,
                isConnected = isConnected
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = contentColor,
            titleContentColor = contentColor,
            actionIconContentColor = contentColor
        )
    )
}

/**
 * Settings button that can show a warning badge over its bottom-end corner.
 */
@Composable
fun DeviceSettingsActionButton(
    navigateToSettings: () -> Unit,
    isConnected: Boolean
) {
    // The outer Box lets the badge be aligned over the button's corner.
    Box {
        IconButton(
            onClick = { navigateToSettings.invoke() },
            modifier = Modifier.testTagRecorder("DEVICE_SETTINGS")
        ) {
            // With no tint set, the icon takes the local content color, which the top bar's
            // actions slot sets from actionIconContentColor.
            Icon(
                painter = painterResource(id = R.drawable.ic_settings),
                contentDescription = null
            )
        }

        // The badge is drawn only while isConnected is true.
        if (isConnected) {
            // size(24.dp) comes before the padding, so the 6dp end and bottom padding shrink the
            // icon to 18 by 18dp inside a 24dp box pinned to the corner.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.BottomEnd)
                    .padding(end = 6.dp, bottom = 6.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Warning,
                    contentDescription = null,
                    tint = colorResource(id = R.color.colorWarning)
                )
            }
        }
    }
}
