/*
 * Shows a debug screen that lists the user's devices that are also currently discovered, each as a
 * tappable card with an image and a name. TortaRoDevices reads both device lists from
 * DeviceManager, matches them by MAC, and passes the result into a LazyColumn inside CommonScreen.
 * Each card hands its click to a helper that navigates using the device's MAC string.
 */
package com.ixleto.iot.presentation.debug.tortaro

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.data.model.TortaRoDeviceItem
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.widgets.layouts.OutlinedTileCard

@Composable
fun TortaRoDevices(
    deviceManager: DeviceManager,
    navigateToTortaRoScreen: (String) -> Unit,
    navigateBack: () -> Unit
){
    // Discovered MACs are turned into hex strings so they can be compared with the string MACs of
    // user devices. Nothing here is remembered, so both lists are rebuilt and refiltered on every
    // recomposition.
    val devices = deviceManager.getDiscoveredDeviceItems().map { it.macAddress.asHex }
    // Only user devices that are currently discovered
    val userDeviceItems = deviceManager.getUserDeviceItems().map { TortaRoDeviceItem(it.value) }
        .filter { devices.contains(it.userDeviceItem.userDevice.mac) }
    CommonScreen(
        title = LocalContext.current.getString(R.string.debug_firmware_test),
        onBackClick = navigateBack
    ) {
        tortaRoDevicesList(userDeviceItems, navigateToTortaRoScreen)
    }
}

@Composable
private fun tortaRoDevicesList(
    deviceItems: List<TortaRoDeviceItem>,
    navigateToTortaRoScreen: (String) -> Unit
) {
    // The 5.dp content padding and each card's 5.dp bottom padding together give the list its
    // spacing.
    LazyColumn (
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(5.dp),
        content = {
            tortaRoDevicesLazyColumn(deviceItems, navigateToTortaRoScreen)
        }
    )
}

/**
 * No key is given to items, so each card is identified by its position in deviceItems.
 */
private fun LazyListScope.tortaRoDevicesLazyColumn(
    deviceItems: List<TortaRoDeviceItem>,
    navigateToTortaRoScreen: (String) -> Unit
) = items(
    items = deviceItems,
    itemContent = {
        TestDeviceCard(navigateToTortaRoScreen, it)
    }
)

@Composable
private fun TestDeviceCard(
    navigateToTortaRoScreen: (String) -> Unit,
    item: TortaRoDeviceItem
) {
    OutlinedTileCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 5.dp),
        onClick = {
            testDeviceCardOnClick(navigateToTortaRoScreen, item)
        },
        content = {
            testDeviceCardContent(item)
        }
    )
}

@Composable
private fun testDeviceCardContent(item: TortaRoDeviceItem) {

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // If the device or its image is null, the painter gets an empty string instead of a URL. A
        // null contentDescription makes the image decorative.
        Image(
            painter = rememberAsyncImagePainter(item.userDeviceItem.device?.image?.getImageUrl() ?: ""),
            contentDescription = null,
            modifier = Modifier
                .width(96.dp)
                .height(96.dp)
                .padding(8.dp)
        )

        // The user's own title is preferred, then the catalog device name, then an empty label.
        Text(
            text = item.userDeviceItem.userDevice.title ?: item.userDeviceItem.device?.name ?: "",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
    }

}

/**
 * This is the same MAC that passed the discovery filter, so the target screen always gets a device
 * that was discovered when the list was built.
 */
private fun testDeviceCardOnClick(navigateToTortaRoScreen: (String) -> Unit, item: TortaRoDeviceItem) {
    navigateToTortaRoScreen(item.userDeviceItem.userDevice.mac)
}
