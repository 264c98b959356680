/*
 * Builds the add-device screen: a search field, status tiles for location, network and Bluetooth,
 * a grid of devices found on the network, and the catalog of released devices grouped by category.
 * Found devices, catalog, connection state and search query are read as state, so every change
 * recomposes the list and re-applies the name filter. wifiEnabledState is flipped by a Bluetooth
 * broadcast receiver, a network callback and each resume; flipping it makes the keyed remember
 * blocks re-read location, Wi-Fi and Bluetooth status. Receiver, callback and view-model
 * connection are registered on resume and released on pause. Taps on a device check permissions
 * before handing its type and MAC to navigateToConfigurator.
 */
package com.ixleto.iot.presentation.devices

import com.gardaria.core.data.model.getAsDeviceType
import androidx.compose.foundation.shape.RoundedCornerShape
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.isHidden
import com.gardaria.core.domain.device.entities.hasConnectivityBle
import com.gardaria.core.domain.device.entities.hasConnectivityBleConfig
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.LifecycleHandler
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.troubleshooting.Troubleshooting
import com.gardaria.core.utils.ConnectivityUtils
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.ExpandableItem
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.core.widgets.layouts.VerticalGrid
import com.gardaria.core.widgets.searchView.SearchTextField
import com.gardaria.core.widgets.searchView.rememberSearchState
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import com.gardaria.transport.udp.base.UdpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// ----- Main Screen Composable -----

@Composable
fun AddDeviceScreen(
    mainActivity: MainActivity,
    addDeviceViewModel: AddDeviceViewModel,
    navigateToQrCodeScan: () -> Unit,
    navigateToConfigurator: (deviceType: DeviceType, deviceMac: MacAddress?) -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // observeAsState starts as null until the LiveData emits, so every later read of these values
    // goes through safe calls and null checks.
    val discoveredDevicesFlow = addDeviceViewModel.foundDevices.observeAsState()
    val categoriesDataFlow = addDeviceViewModel.releasedDevices.observeAsState()
    val searchKey = rememberSearchState<Device>()

    // Only the READY value is tested below, to decide whether the cross-scan switch row is shown.
    val deviceConnState = addDeviceViewModel.getDeviceConnectionStateLive().observeAsState()

    // Initialised once from the global UdpTransport.crossScanEnabled flag; remember has no key, so
    // a change made elsewhere to that flag is not picked up while this composable stays in the
    // composition.
    var preferOldScanProtocolForDebug by remember { mutableStateOf(UdpTransport.crossScanEnabled) }

    // Retrieve permission states
    val wifiEnabledState = remember { mutableStateOf(false) } // Toggled to re-read the states below
    // Keyed on wifiEnabledState.value, so each flip of that flag discards the remembered state and
    // calls isLocationAllowed again; the two blocks below follow the same rule.
    val locationPermissionGrantedState = remember(wifiEnabledState.value) {
        mutableStateOf(mainActivity.isLocationAllowed())
    }
    val wifiConnectedState = remember(wifiEnabledState.value) {
        mutableStateOf(ConnectivityUtils.checkWifiOnAndConnected(context))
    }
    val bleEnabledState = remember(wifiEnabledState.value) {
        mutableStateOf(mainActivity.isBleAllowed())
    }

    // Network monitoring and broadcast receiver logic
    val connectivityManager = remember {
        mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    // A request with several transport types matches a network that has any one of them, so the
    // callback fires for both Wi-Fi and Ethernet networks.
    val networkRequestForBuilder = remember {
        NetworkRequest.Builder().apply {
            addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        }.build()
    }

    // Remembered so that the same receiver instance is registered on resume and unregistered on
    // pause; a new instance would fail to unregister.
    val broadcastReceiver = remember {
        object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                // A Bluetooth state change re-reads the permission and connectivity states
                if (intent?.action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    wifiEnabledState.value = !wifiEnabledState.value
                }
            }
        }
    }

    // Each callback only flips the flag. The flip runs in a coroutine on Dispatchers.Main because
    // ConnectivityManager invokes these callbacks on its own thread, not the UI thread.
    val connectivityManagerNetworkCallback = remember {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                coroutineScope.launch(Dispatchers.Main) {
                    wifiEnabledState.value = !wifiEnabledState.value
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                coroutineScope.launch(Dispatchers.Main) {
                    wifiEnabledState.value = !wifiEnabledState.value
                }
            }
            override fun onUnavailable() {
                super.onUnavailable()
                coroutineScope.launch(Dispatchers.Main) {
                    wifiEnabledState.value = !wifiEnabledState.value
                }
            }
        }
    }

    // The flip at the start of onResume re-reads all three status values, for example after the
    // user returns from system settings. Each register call here has a matching unregister in
    // onPause; dropping or reordering one side leaves a receiver or callback registered, or
    // unregisters one that was never registered.
    LifecycleHandler(
        onResume = {
            wifiEnabledState.value = !wifiEnabledState.value

            Troubleshooting.reset()
            connectivityManager.registerNetworkCallback(networkRequestForBuilder, connectivityManagerNetworkCallback)
            mainActivity.registerReceiver(broadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            addDeviceViewModel.connect()
        },
        onPause = {
            connectivityManager.unregisterNetworkCallback(connectivityManagerNetworkCallback)
            mainActivity.unregisterReceiver(broadcastReceiver)
            addDeviceViewModel.disconnect()
        }
    )

    CommonScreen(
        title = stringResource(R.string.add_device),
        activity = mainActivity,
        actions = {
            IconButton(onClick = navigateToQrCodeScan) {
                // The icon has no content description; the action only calls navigateToQrCodeScan.
                Icon(painterResource(R.drawable.qr_icon), contentDescription = null)
            }
        }
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp)) {
                    // The clear callback resets the query to an empty TextFieldValue; both filters
                    // below treat a query equal to TextFieldValue("") as "show everything".
                    SearchTextField(
                        searchKey.query,
                        { searchKey.query = it },
                        { searchKey.query = TextFieldValue("") },
                        searchKey.searching,
                        false,
                        stringResource(R.string.device_searching)
                    )
                }
            }

            // Only one of these three branches is emitted, in priority order: missing location
            // permission, then no Wi-Fi connection, then the cross-scan option. For example, with
            // location denied the Wi-Fi tile is not shown even when Wi-Fi is down.
            if (!locationPermissionGrantedState.value) {
                item {
                    PermissionTile(
                        painterResource(R.drawable.ic_permission_location_shield),
                        stringResource(R.string.permissions_request_config),
                        {
                            // isLocationAllowed is read back right after the request to update the
                            // tile; the flip on the next resume reads it again.
                            mainActivity.checkAndRequestPermissions(false)
                            locationPermissionGrantedState.value = mainActivity.isLocationAllowed()
                        }
                    )
                }
            } else if (!wifiConnectedState.value) {
                // No onClick is passed, so this tile is informational only.
                item {
                    PermissionTile(
                        painterResource(R.drawable.wifi_icon),
                        stringResource(R.string.please_connect_device_to_internet)
                    )
                }
            } else if (deviceConnState.value == DeviceConnectionState.READY && !preferOldScanProtocolForDebug) {
                // Shown only while the device connection is READY and cross scan is off. Tapping
                // the row or the switch sets both the local state and the global flag to true and
                // never back to false, so after one tap this condition fails and the row
                // disappears.
                item {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 8.dp)
                            .clickable {
                                preferOldScanProtocolForDebug = true
                                UdpTransport.crossScanEnabled = true
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text400(
                            text = stringResource(R.string.enable_cross_scan_title),
                            modifier = Modifier
                                .padding(end = 12.dp)
                                .weight(1f)
                                .fillMaxWidth(),
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 12.sp
                        )
                        Switch(
                            checked = preferOldScanProtocolForDebug,
                            onCheckedChange = {
                                preferOldScanProtocolForDebug = true
                                UdpTransport.crossScanEnabled = true
                            }
                        )
                    }
                }
            }

            // The Bluetooth tile does not depend on the branches above, so it can appear together
            // with the location or Wi-Fi tile.
            if (!bleEnabledState.value) {
                item {
                    PermissionTile(
                        painterResource(R.drawable.ic_bluetooth_enable),
                        stringResource(R.string.add_device_enable_bluetooth_scales),
                        {
                            mainActivity.checkAndRequestPermissions(true)
                            bleEnabledState.value = mainActivity.isBleAllowed()
                        }
                    )
                }
            }

            item {
                Text400(
                    text = stringResource(R.string.online),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 20.dp),
                    textAlign = TextAlign.Center
                )
                // A null map (nothing emitted yet) and an empty map both show the spinner and
                // hints; the grid below is still emitted and is then empty.
                if (discoveredDevicesFlow.value?.values.isNullOrEmpty()) {
                    CircularProgressIndicator(modifier = Modifier.size(33.dp).align(Alignment.Center))
                    Text400(
                        text = stringResource(R.string.add_device_searching),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        textAlign = TextAlign.Center
                    )
                    Text400(
                        text = stringResource(R.string.add_device_if_not_found),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        textAlign = TextAlign.Center
                    )
                }
                // Integer division by 90 dp gives the column count, e.g. a 411 dp wide screen
                // gives 4 columns and 360 dp also gives 4.
                val columns = LocalConfiguration.current.screenWidthDp / 90
                VerticalGrid(
                    Modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .padding(bottom = 15.dp),
                    columns
                ) {
                    // With a non-empty query, a device is kept only if its name is non-null and
                    // contains the query text ignoring case. For example, query "sc" keeps "Scale"
                    // and drops a device with a null name. An empty query keeps every entry.
                    discoveredDevicesFlow.value
                        ?.filter { (_, itemData) ->
                            searchKey.query == TextFieldValue("") ||
                                itemData.device.name?.contains(searchKey.query.text, ignoreCase = true) == true
                        }
                        ?.forEach { entry ->
                            DiscoveredDeviceTile(entry.value) { deviceType, mac ->
                                if (!locationPermissionGrantedState.value) {
                                    // Location permission is checked first. Because && binds
                                    // tighter than ||, the next condition reads (no BLE config and
                                    // no BLE) or Bluetooth enabled. So a device without either BLE
                                    // flag always goes to the configurator, while a BLE device
                                    // goes there only if Bluetooth is allowed; otherwise the
                                    // Bluetooth request runs.
                                    mainActivity.checkAndRequestPermissions(false)
                                } else if (!entry.value.device.hasConnectivityBleConfig &&
                                    !entry.value.device.hasConnectivityBle || bleEnabledState.value
                                ) {
                                    navigateToConfigurator(deviceType, mac)
                                } else {
                                    mainActivity.checkAndRequestPermissions(true)
                                }
                            }
                        }
                }
            }

            item {
                CardList(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text400(
                        text = stringResource(R.string.by_categories),
                        modifier = Modifier.padding(vertical = 6.dp)
                    )
                    // Each category's device list is filtered by name the same way as the grid,
                    // and mapNotNull drops categories with no match. For example, query "lamp"
                    // over {A: [Lamp1, Scale], B: [Scale2]} gives {A: [Lamp1]}. The result is null
                    // when the catalog has not been emitted yet.
                    val categories = categoriesDataFlow.value?.mapNotNull { (key, devices) ->
                        val matching = devices.filter { device ->
                            val name = device.name
                            (name != null && name.contains(searchKey.query.text, ignoreCase = true)) ||
                                searchKey.query == TextFieldValue("")
                        }
                        if (matching.isNotEmpty()) key to matching else null
                    }?.toMap()
                    // Covers both the catalog not being loaded yet and no category matching the
                    // query.
                    if (categories.isNullOrEmpty()) {
                        Text400(
                            text = stringResource(R.string.no_devices_for_query),
                            modifier = Modifier.padding(vertical = 6.dp)
                        )
                    }
                    categories?.forEach { (title, devices) ->
                        if (devices.isNotEmpty()) {
                            // Uses the same permission order and BLE rule as the discovered-device
                            // grid.
                            ExpandingCategoryItem(items = devices, title = title, onDeviceClick = { device ->
                                if (!locationPermissionGrantedState.value) {
                                    mainActivity.checkAndRequestPermissions(false)
                                } else if (!device.hasConnectivityBleConfig &&
                                    !device.hasConnectivityBle || bleEnabledState.value
                                ) {
                                    // Catalog entries are not found on the network, so the device
                                    // type comes from getAsDeviceType and no MAC is passed.
                                    navigateToConfigurator(device.getAsDeviceType(), null)
                                } else {
                                    mainActivity.checkAndRequestPermissions(true)
                                }
                            })
                        }
                    }
                }
            }

            item { Spacer(modifier = Modifier.height(16.dp)) }
        }
    }
}

// ----- Tile and Item Composables -----

@Composable
fun DiscoveredDeviceTile(
    discoveredDeviceItem: DiscoveredDeviceItem,
    onDeviceClick: (deviceType: DeviceType, deviceMac: MacAddress) -> Unit
) {
    val device = discoveredDeviceItem.device
    // The image URL is null when getDeviceTransparentImage returns null; the image painter then
    // receives a null model.
    val deviceImageUrl = DeviceImageUtils.getDeviceTransparentImage(device)?.getImageUrl(0.0)

    OutlinedTileCard(
        modifier = Modifier
            .padding(8.dp)
            .size(80.dp),
        shape = RoundedCornerShape(6.dp),
        onClick = { onDeviceClick(discoveredDeviceItem.deviceType, discoveredDeviceItem.macAddress) }
    ) {
        Image(
            painter = rememberAsyncImagePainter(deviceImageUrl),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Shows one category as an expandable header over a 150 dp tall horizontal row of device images
 * and names, with both edges faded. The item is expanded exactly when items is non-null and
 * non-empty. Each device in items becomes its own row item between two 16 dp spacers. A device
 * marked isHidden is drawn at 0.25 image alpha and 0.5 text alpha, and a tap on its image passes
 * that device to onDeviceClick.
 */
@Composable
fun ExpandingCategoryItem(items: List<Device>?, title: String, onDeviceClick: (Device) -> Unit) {
    ExpandableItem(
        headlineContent = {
            Text400(text = title)
        },
        expanded = !items.isNullOrEmpty(),
    ) {
        Box(
            modifier = Modifier
                .height(150.dp)
                .fillMaxWidth()
        ) {
            LazyRow(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxHeight()
            ) {
                item { Spacer(modifier = Modifier.width(16.dp)) }
                // The forEach runs inside the LazyRow builder, so each device becomes a separate
                // lazy item rather than one item holding all devices.
                items?.forEach { device ->
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(90.dp)
                                .padding(horizontal = 6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Requested with 1.0, where the discovered-device tile uses 0.0.
                            val imageUrl = DeviceImageUtils.getDeviceTransparentImage(device)?.getImageUrl(1.0)
                            Image(
                                painter = rememberAsyncImagePainter(imageUrl),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(80.dp)
                                    .alpha(if (device.isHidden) 0.25f else 1f)
                                    .padding(bottom = 4.dp)
                                    .clickable { onDeviceClick(device) }
                            )
                            Text400(
                                text = device.name ?: "",
                                modifier = Modifier.alpha(if (device.isHidden) 0.5f else 1f),
                                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                                textAlign = TextAlign.Center,
                                maxLines = 2
                            )
                        }
                    }
                }
                item { Spacer(modifier = Modifier.width(16.dp)) }
            }
            // Fade both edges of the row into the background
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .width(60.dp)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(listOf(ExtendedColorScheme.background, Color.Transparent))
                    )
            )
            // Both fade boxes are declared after the LazyRow in the same Box, so they are drawn on
            // top of the outer 60 dp of the row.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .width(60.dp)
                    .fillMaxHeight()
                    .background(
                        Brush.horizontalGradient(listOf(Color.Transparent, ExtendedColorScheme.background))
                    )
            )
        }
    }
}

/**
 * Draws an icon and a small text in one row, padded 24 dp horizontally. The row is always
 * clickable; with the default null onClick a tap does nothing.
 */
@Composable
fun PermissionTile(
    icon: Painter,
    text: String,
    onClick: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .clickable { onClick?.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onBackground
        )
        Text400(
            text = text,
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 12.sp
        )
    }
}
