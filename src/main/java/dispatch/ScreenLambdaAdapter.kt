/*
 * Routes a two-argument call to one of thirty branches, picked by the kind value fixed at
 * construction, so one class can serve as many different callbacks. Most kinds cast their
 * arguments to an n_2 and an Int and forward them to screen content functions. Other kinds pass a
 * byte array and a discovered device to BLE command parsers, compare two location strings, or
 * dispatch device advertising. Kind 27 reads the controller passed as the second argument and
 * writes its back queue, back stack map, saved back stack states and deep-link flag into a Bundle
 * under fixed navigation keys. The only state kept between calls is kind.
 */
package dispatch

import android.os.Bundle

import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.presentation.device.settings.notifications.notificationSettingsContent
import com.ixleto.iot.presentation.device.settings.notifications.notificationsDividerContent
import com.ixleto.iot.presentation.device.settings.notifications.notificationsHeaderContent
import com.ixleto.iot.presentation.device.settings.notifications.notificationsItemContent
import com.ixleto.iot.presentation.device.userpresets.saveIconContent
import com.ixleto.iot.presentation.device.videostream.renderVideoStreamBackIcon
import com.ixleto.iot.presentation.devices.backNavigationIcon
import com.ixleto.iot.presentation.devices.cancelIcon
import com.ixleto.iot.presentation.devices.dividerContent
import com.ixleto.iot.presentation.devices.emptyPlaceholder
import com.ixleto.iot.presentation.devices.scanCodeIconContent
import com.ixleto.iot.presentation.home.homeScreenBottomContent
import com.ixleto.iot.presentation.home.homeScreenTopContent
import com.ixleto.iot.presentation.home.homeWidgetsContent
import com.ixleto.iot.presentation.home.homeWidgetsPreviewContent
import com.ixleto.iot.presentation.home.portraitIndexedDeviceKey
import com.ixleto.iot.presentation.home.sheetContainerColor
import com.ixleto.iot.presentation.home.storyScreenContent
import com.ixleto.iot.presentation.navigation.deviceCategoriesContent
import com.ixleto.iot.presentation.navigation.newsContent
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.transport.ble.commands.CmdBleBatteryLevel
import com.gardaria.transport.ble.commands.CmdBleWifiConfiguration
import com.gardaria.transport.ble.commands.CmdBleWifiList
import com.gardaria.transport.ble.commands.CmdWifiBssid
import com.gardaria.transport.ble.commands.CmdWifiSsid
import com.gardaria.transport.ble.lifesense.commands.CmdBroadcastId
import com.gardaria.transport.ble.lifesense.commands.CmdWeightA2Data
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.discovery.DiscoveredDevice

import o3.H_2
import o3.X_2
import o3.q_2

import z0.n_2

/**
 * Two-argument callbacks chosen by [kind]: screen content, BLE command parsers,
 * home helpers and saving the navigation state into a [Bundle].
 */
class ScreenLambdaAdapter(private val kind: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> notificationsItemContent(p1 as n_2, p2 as Int)
        1 -> notificationsDividerContent(p1 as n_2, p2 as Int)
        2 -> notificationsHeaderContent(p1 as n_2, p2 as Int)
        3 -> notificationSettingsContent(p1 as n_2, p2 as Int)
        4 -> saveIconContent(p1 as n_2, p2 as Int)
        // The parser branches (5 to 9, 11 and 12) all take the raw received bytes first and the
        // device they came from second, in that order.
        5 -> CmdBleBatteryLevel.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        6 -> CmdBleWifiConfiguration.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        7 -> CmdBleWifiList.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        8 -> CmdWifiBssid.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        9 -> CmdWifiSsid.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        10 -> renderVideoStreamBackIcon(p1 as n_2, p2 as Int)
        11 -> CmdBroadcastId.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        12 -> CmdWeightA2Data.parseCommand(p1 as ByteArray, p2 as DiscoveredDevice)
        // Both arguments must be non-null Strings; the result is whatever compareLocations
        // returns, unchanged.
        13 -> HomeViewModel.compareLocations(p1 as String, p2 as String)
        14 -> scanCodeIconContent(p1 as n_2, p2 as Int)
        15 -> dividerContent(p1 as n_2, p2 as Int)
        16 -> emptyPlaceholder(p1 as n_2, p2 as Int)
        17 -> backNavigationIcon(p1 as n_2, p2 as Int)
        18 -> cancelIcon(p1 as n_2, p2 as Int)
        // Here the device comes first and the command second, the reverse of the parser branches'
        // byte array and device order.
        19 -> TransportManager.dispatchDeviceAdvertising(p1 as DiscoveredDevice, p2 as DeviceCommand)
        20 -> homeScreenTopContent(p1 as n_2, p2 as Int)
        21 -> homeScreenBottomContent(p1 as n_2, p2 as Int)
        22 -> homeWidgetsContent(p1 as n_2, p2 as Int)
        23 -> homeWidgetsPreviewContent(p1 as n_2, p2 as Int)
        24 -> storyScreenContent(p1 as n_2, p2 as Int)
        25 -> sheetContainerColor(p1 as n_2, p2 as Int)
        26 -> portraitIndexedDeviceKey(p1 as Int, p2 as UserDeviceItem)
        27 -> {
            // This branch ignores p1 entirely and reads everything from p2.
            val controller: q_2 = p2 as H_2
            val controllerState = controller.b
            val backStackStates = controllerState.m
            val backQueue = controllerState.f
            val backStackMap = controllerState.l
            val navigatorNames = ArrayList<String>()
            // navigatorState is nested under the saved state only when navigator names were
            // collected.
            val navigatorState = com.bumptech.glide.c_2.j()
            // Every registered navigator must be present; none adds state of its own here.
            for (navigator in fd.A_2.x0(controllerState.s.a).values) {
                (navigator as X_2).javaClass
            }
            var savedState: Bundle?
            if (!navigatorNames.isEmpty()) {
                savedState = com.bumptech.glide.c_2.j()
                A.a.d0(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                A.a.a0(savedState, "android-support-nav:controller:navigatorState", navigatorState)
            } else {
                savedState = null
            }
            if (!backQueue.isEmpty()) {
                if (savedState == null) {
                    savedState = com.bumptech.glide.c_2.j()
                }
                val backStack = ArrayList<Bundle>()
                // One Bundle per queue entry, kept in queue order, holding its id, destination id,
                // arguments and saved state.
                for (entry in backQueue) {
                    val destinationId = entry.b.b.a_2
                    val entryId = entry.f
                    val entryStateHolder = entry.h
                    var args = entryStateHolder.a()
                    val entrySavedState = com.bumptech.glide.c_2.j()
                    // The entry's saved state is written into entrySavedState before that Bundle
                    // is stored under the saved-state key.
                    entryStateHolder.h.b(entrySavedState)
                    val entryBundle = com.bumptech.glide.c_2.j()
                    A.a.b0(entryBundle, "nav-entry-state:id", entryId)
                    entryBundle.putInt("nav-entry-state:destination-id", destinationId)
                    // A missing argument Bundle is replaced, so the args key is present for every
                    // entry.
                    if (args == null) {
                        args = com.bumptech.glide.c_2.j()
                    }
                    A.a.a0(entryBundle, "nav-entry-state:args", args)
                    A.a.a0(entryBundle, "nav-entry-state:saved-state", entrySavedState)
                    backStack.add(entryBundle)
                }
                savedState.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
            }
            if (!backStackMap.isEmpty()) {
                if (savedState == null) {
                    savedState = com.bumptech.glide.c_2.j()
                }
                val backStackDestIds = IntArray(backStackMap.size)
                val backStackIds = ArrayList<String>()
                var index = 0
                // The destination ids and back stack ids go into two parallel lists that share one
                // index. For example, a map {5 to "a", 7 to null} gives backStackDestIds [5, 7]
                // and backStackIds ["a", ""].
                for ((destinationId, backStackId) in backStackMap) {
                    backStackDestIds[index] = destinationId
                    // A null id is stored as an empty string, so both lists keep the same length.
                    backStackIds.add(backStackId ?: "")
                    index++
                }
                savedState.putIntArray("android-support-nav:controller:backStackDestIds", backStackDestIds)
                A.a.d0(savedState, "android-support-nav:controller:backStackIds", backStackIds)
            }
            if (!backStackStates.isEmpty()) {
                if (savedState == null) {
                    savedState = com.bumptech.glide.c_2.j()
                }
                val backStackStateIds = ArrayList<String>()
                for ((backStackId, states) in backStackStates) {
                    backStackStateIds.add(backStackId)
                    val stateBundles = ArrayList<Bundle>()
                    // Each saved state is encoded with the same four keys as a back queue entry,
                    // but the fields are read from entryState rather than from a live entry.
                    for (state in states) {
                        val entryState = state.a
                        entryState.javaClass
                        val stateBundle = com.bumptech.glide.c_2.j()
                        A.a.b0(stateBundle, "nav-entry-state:id", entryState.c as String?)
                        stateBundle.putInt("nav-entry-state:destination-id", entryState.b)
                        var args = entryState.d as Bundle?
                        if (args == null) {
                            args = com.bumptech.glide.c_2.j()
                        }
                        A.a.a0(stateBundle, "nav-entry-state:args", args)
                        A.a.a0(stateBundle, "nav-entry-state:saved-state", entryState.e as Bundle?)
                        stateBundles.add(stateBundle)
                    }
                    // Every back stack gets its own key. For id "a" the key is
                    // android-support-nav:controller:backStackStates:a, and the list written next
                    // names every such suffix.
                    savedState.putParcelableArrayList("android-support-nav:controller:backStackStates:" + backStackId, stateBundles)
                }
                A.a.d0(savedState, "android-support-nav:controller:backStackStates", backStackStateIds)
            }
            if (controller.e) {
                if (savedState == null) {
                    savedState = com.bumptech.glide.c_2.j()
                }
                // This is reached only when controller.e is true, so the stored value is always
                // true and the key is absent otherwise.
                savedState.putBoolean("android-support-nav:controller:deepLinkHandled", controller.e)
            }
            // The result is either null or a Bundle holding only the sections that had data.
            savedState
        }
        28 -> deviceCategoriesContent(p1 as n_2, p2 as Int)
        else -> newsContent(p1 as n_2, p2 as Int)
    }
}
