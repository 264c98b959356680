/*
 * Computes the display state of a home-screen shortcut widget and writes it into caller-supplied
 * Compose state holders. Its steps match the action widget job, with two differences. Only one
 * device state flow exists, so the same snapshot is passed as both the main and the alternate
 * state. The enabled flag also requires the user's device to appear in the current discovery
 * results.
 */
package app.devicecontrol.callbacks

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.gardaria.core.R
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.DiscoveredDeviceItem
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils

internal class ShortcutHomeWidgetJob(
    private val context: Context,
    private val userDevice: UserDevice,
    private val device: Device,
    private val item: DeviceLayoutItem,
    private val enabledState: MutableState<Boolean>,
    private val itemState: MutableState<DeviceLayoutItem?>,
    private val checkedState: MutableState<Boolean>,
    private val iconState: MutableState<Bitmap?>,
    private val sourceState: MutableState<NetworkImageSource?>,
    private val deviceStateFlow: State<DeviceState?>,
    private val discoveredFlow: State<List<DiscoveredDeviceItem>?>
) {
    suspend operator fun invoke() {
        // The shortcut is only enabled while the device is among the discovered ones.
        enabledState.value =
            if (item.isEnabled(device, userDevice, deviceStateFlow.value ?: DeviceState(), deviceStateFlow.value ?: DeviceState(), appConfig.targetPlatform)) {
                // This compares the hex form of each discovered MAC address with userDevice.mac. A
                // null list, meaning no discovery results yet, gives false, and so does an empty
                // list.
                discoveredFlow.value?.any { it.macAddress.asHex == userDevice.mac } ?: false
            } else {
                false
            }
        checkedState.value =
            item.isChecked(
                device = device,
                userDevice = userDevice,
                deviceState = deviceStateFlow.value ?: DeviceState(),
                deviceAltState = deviceStateFlow.value ?: DeviceState(),
                targetPresetId = itemState.value?.presetId
            )

        val icon = item.getDisplayedIcon(
            context = context,
            device = device,
            useCache = true,
            deviceState = deviceStateFlow.value ?: DeviceState(),
            fallbackId = R.drawable.ic_default_program
        ).let {
            // Only titled items without a row get the default program bitmap when no icon
            // resolves; others keep null.
            if (it == null && item.title != null && item.row == null) {
                ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_default_program)
            } else {
                it
            }
        }

        iconState.value = icon
        // A null item.image clears the source.
        sourceState.value = item.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }

}
