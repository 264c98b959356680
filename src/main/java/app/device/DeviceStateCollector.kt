/*
 * Handles values collected from a flow on behalf of a DeviceViewModel, with kind choosing how each
 * value is read. Each value is cast to the type its kind expects, so a mismatch throws.
 */
package app.device

import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.UserInfoItem
import kotlinx.coroutines.flow.FlowCollector

class DeviceStateCollector(
    private val model: DeviceViewModel,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as DeviceState?
                if (!model.attributesDeviceState.keyValuesEquals(
                        model.attributesDeviceStateKeys,
                        state ?: DeviceState()
                    )
                ) {
                    model.validateDeviceAttributes()
                }
            }
            1 -> {
                val device = value as Device
                // The emitted device itself is unused. Each emission resyncs the connection, then
                // subscribes to the device and then its attributes.
                model.syncConnection(true)
                model.subscribeDevice()
                model.subscribeAttributes()
            }
            2 -> {
                val item = value as DiscoveredDeviceItem
                model.syncConnection(true)
            }
            else -> {
                val item = value as UserInfoItem
                // Any kind other than 0, 1 and 2 only signals a selected-device change.
                model.onSelectedDeviceChanged()
            }
        }
    }
}
