/*
 * Supplies stateless one-argument callbacks in which an integer `kind` alone decides what `invoke`
 * does with the receiver. Most kinds forward the cast receiver to a static DAO query, a BLE or
 * transport handler, a serial-descriptor builder or JSON setup. Others set flags on an `a0_2`
 * receiver or unwrap a `ContextWrapper`. Kinds 17 and 18 create nested instances with tags 19 and
 * 20, and `DispatchingFunction` kind 15 creates tag 27, so these numbers are referred to from
 * elsewhere and their meanings must stay fixed.
 */
package app.dispatch4

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.viewmodel.CreationExtras
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.profile.chat.configureJson
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.data.db.dao.UserWeightDao_Impl
import com.gardaria.core.data.model.MapSavedObjectsSerializer
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.ble.commands.CmdBleBatteryLevel
import com.gardaria.transport.ble.commands.CmdBleWifiConfiguration
import com.gardaria.transport.ble.commands.CmdBleWifiList
import com.gardaria.transport.core.base.TransportManager
import com.gardaria.transport.core.commands.CmdBatteryLevel
import com.gardaria.transport.core.commands.CmdWifiConfiguration
import com.gardaria.transport.core.commands.CmdWifiList
import com.gardaria.transport.core.discovery.DiscoveredDevice
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.a
import kotlinx.serialization.descriptors.b
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject
import o3.L
import o3.a0_2
import o3.s_2

/**
 * `kind` is the only state; nothing from one call is kept for the next.
 */
class SimpleDispatcher(
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * Each branch casts the receiver with `as`, so an unexpected type or a null receiver throws
     * rather than returning null.
     */
    override fun invoke(receiver: Any?): Any? =
        when (kind) {
            0 -> UserWeightDao_Impl.queryAllLive(receiver as E3.a)
            1 -> UserWeightDao_Impl.queryAllAsc(receiver as E3.a)
            2 -> UserWeightDao_Impl.queryAllDesc(receiver as E3.a)
            3 -> UserWeightDao_Impl.queryLastLive(receiver as E3.a)
            4 -> MapSavedObjectsSerializer.buildDescriptor(receiver as ClassSerialDescriptorBuilder)
            5 -> BleTransport.emptyCommandParsers(receiver as DiscoveredDevice)
            6 -> BleTransport.handleDeviceFound(receiver as DiscoveredDevice)
            7 -> BleTransport.handleDeviceLost(receiver as DiscoveredDevice)
            // Kind 8 only checks that the receiver is a Boolean and otherwise does nothing.
            8 -> {
                receiver as Boolean
                Unit
            }

            9 -> CmdBleBatteryLevel.Companion.parseBatteryLevel(receiver as CmdBatteryLevel)
            10 -> CmdBleWifiConfiguration.Companion.parseWifiConfiguration(receiver as CmdWifiConfiguration)
            11 -> CmdBleWifiList.Companion.parseWifiList(receiver as CmdWifiList)
            12 -> (receiver as ClassSerialDescriptorBuilder).a()
            13 -> (receiver as ClassSerialDescriptorBuilder).b()
            14 -> JsonElementSerializer.a(receiver as ClassSerialDescriptorBuilder)
            15 -> JsonObject.a(receiver as Map.Entry<*, *>)
            16 -> HomeViewModel.groupByLocation(receiver as Map<*, *>)
            17 -> {
                val builder = receiver as L
                // The inner `SimpleDispatcher(19)` is handed to `builder.b` as a callback together
                // with the destination. Kind 18 differs only by using tag 20, which behaves the
                // same.
                builder.b(
                    SimpleDispatcher(19),
                    AppDestinations.DeviceCategoriesScreen,
                )
                Unit
            }

            18 -> {
                val builder = receiver as L
                builder.b(
                    SimpleDispatcher(20),
                    AppDestinations.DeviceCategoriesScreen,
                )
                Unit
            }

            // Kinds 19 and 20 both set `a` to true and are interchangeable in effect; kind 27 sets
            // `b` instead.
            19 -> {
                (receiver as a0_2).a = true
                Unit
            }

            20 -> {
                (receiver as a0_2).a = true
                Unit
            }

            21 -> TransportManager.defaultCommandParsersFor(receiver as DiscoveredDevice)
            22 -> TransportManager.dispatchDeviceFound(receiver as DiscoveredDevice)
            23 -> TransportManager.dispatchDeviceLost(receiver as DiscoveredDevice)
            24 -> (receiver as JsonBuilder).configureJson()
            // Kinds 25, 26 and the fallback branch behave identically. A `ContextWrapper` yields
            // its `baseContext`, while any other `Context` yields null through the safe cast
            // rather than throwing.
            25 -> {
                val context = receiver as Context
                (context as? ContextWrapper)?.baseContext
            }

            26 -> {
                val context = receiver as Context
                (context as? ContextWrapper)?.baseContext
            }

            27 -> {
                (receiver as a0_2).b = true
                Unit
            }

            // The `CreationExtras` are checked by the cast but ignored, so `s_2()` is returned for
            // any extras.
            28 -> {
                receiver as CreationExtras
                s_2()
            }

            else -> {
                val context = receiver as Context
                (context as? ContextWrapper)?.baseContext
            }
        }
}
