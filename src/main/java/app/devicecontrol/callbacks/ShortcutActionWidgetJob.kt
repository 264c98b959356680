/*
 * Computes how a shortcut action widget should look and writes the results into Compose state
 * holders supplied by the caller. The invoke operator returns nothing: it reads snapshots of the
 * main and alternate device state, then derives the enabled flag, the checked flag, the icon
 * bitmap and the network image source, storing each in its own MutableState. The checked test
 * takes its preset id from layoutItemState, while every other check uses the fixed item.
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
import com.gardaria.core.data.model.NetworkImageSource
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils

internal class ShortcutActionWidgetJob(
    private val context: Context,
    private val userDevice: UserDevice,
    private val device: Device,
    private val item: DeviceLayoutItem,
    private val enabledState: MutableState<Boolean>,
    private val checkedState: MutableState<Boolean>,
    private val layoutItemState: MutableState<DeviceLayoutItem?>,
    private val iconState: MutableState<Bitmap?>,
    private val sourceState: MutableState<NetworkImageSource?>,
    private val deviceStateFlow: State<DeviceState?>,
    private val altStateFlow: State<DeviceState?>
) {

    suspend operator fun invoke() {
        // A null snapshot becomes a default DeviceState, so the extension checks always receive
        // non-null main and alternate states.
        val currentDeviceState = deviceStateFlow.value ?: DeviceState()
        val currentDeviceAltState = altStateFlow.value ?: DeviceState()
        enabledState.value =
            item.isEnabled(device, userDevice, currentDeviceState, currentDeviceAltState, appConfig.targetPlatform)
        // The target preset comes from the layout item held in layoutItemState, which can differ
        // from item; while that state is null, the target preset id is null.
        checkedState.value =
            item.isChecked(
                device = device,
                userDevice = userDevice,
                deviceState = deviceStateFlow.value ?: DeviceState(),
                deviceAltState = altStateFlow.value ?: DeviceState(),
                targetPresetId = layoutItemState.value?.presetId
            )

        val icon = item.getDisplayedIcon(
            context = context,
            device = device,
            useCache = true,
            deviceState = getPreferredState(device, deviceStateFlow.value ?: DeviceState(), altStateFlow.value ?: DeviceState(), item.source),
            fallbackId = R.drawable.ic_default_program
        ).let {
            // The default program bitmap replaces a missing icon only for items with a title and
            // no row; for example, a titled item with row null gets it, while a row item keeps a
            // null icon.
            if (it == null && item.title != null && item.row == null) {
                ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_default_program)
            } else {
                it
            }
        }

        iconState.value = icon
        // When item.image is null, this clears any earlier source to null.
        sourceState.value = item.image?.let { DeviceImageUtils.getDeviceAltImage(device, it) }
    }
}
