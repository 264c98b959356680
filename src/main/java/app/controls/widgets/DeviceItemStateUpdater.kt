/*
 * Recomputes one device layout item's display state and writes it into caller-owned Compose states
 * in a fixed order: enabled, checked, title, icon, then alternate image. Each step casts the two
 * property states to DeviceState, using an empty DeviceState for null, and hands them to a helper.
 * Title and icon share one preferred state.
 */
package app.controls.widgets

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
import com.gardaria.core.ext.getDisplayedTitle
import com.gardaria.core.ext.getPreferredState
import com.gardaria.core.ext.isChecked
import com.gardaria.core.ext.isEnabled
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils

suspend fun deviceItemStateUpdater(
    enabledState: MutableState<Boolean?>,
    currentDeviceLayoutItem: DeviceLayoutItem,
    currentDevice: Device?,
    currentDeviceSettings: UserDevice?,
    propertyState: State<*>,
    devicePropertyState: State<*>,
    originalProfile: State<*>?,
    context: Context,
    checkedState: MutableState<Boolean?>,
    itemTitle: MutableState<String?>,
    itemIcon: MutableState<Bitmap?>,
    itemImage: MutableState<NetworkImageSource?>
) {
    // A null value becomes a default DeviceState. A non-null value of another type makes the cast
    // throw ClassCastException, which stops all later updates.
    val deviceState = propertyState.value as DeviceState? ?: DeviceState()
    val deviceStateWithDefaults = devicePropertyState.value as DeviceState? ?: DeviceState()
    val platform = appConfig.targetPlatform
    enabledState.value = isEnabled(
        currentDeviceLayoutItem,
        currentDevice,
        currentDeviceSettings,
        deviceState,
        deviceStateWithDefaults,
        platform
    )

    // The states are read again here, so isChecked sees whatever the State holds now rather than
    // the values captured for isEnabled.
    val deviceState2 = propertyState.value as DeviceState? ?: DeviceState()
    val deviceStateWithDefaults2 = devicePropertyState.value as DeviceState? ?: DeviceState()
    // This is null when there is no original profile, when its value is null, or when it has no
    // preset id.
    val selectedProfile = (originalProfile?.value as DeviceLayoutItem?)?.presetId
    checkedState.value = isChecked(
        currentDeviceLayoutItem,
        currentDevice,
        currentDeviceSettings,
        deviceState2,
        deviceStateWithDefaults2,
        selectedProfile
    )

    val preferredState = getPreferredState(
        currentDevice,
        propertyState.value as DeviceState? ?: DeviceState(),
        devicePropertyState.value as DeviceState? ?: DeviceState(),
        currentDeviceLayoutItem.source
    )
    itemTitle.value = getDisplayedTitle(
        currentDeviceLayoutItem,
        context,
        currentDevice,
        preferredState
    )

    var bitmap = getDisplayedIcon(
        currentDeviceLayoutItem,
        context,
        currentDevice,
        true,
        preferredState,
        R.drawable.ic_default_program
    )
    // Only a titled item with no row gets the default program drawable. For example, a title with
    // a null row gives that bitmap, while a set row leaves the icon null.
    if (bitmap == null) {
        val title = currentDeviceLayoutItem.title
        if (title != null && currentDeviceLayoutItem.row == null) {
            bitmap = ImageUtils.getBitmapFromDrawable(context, R.drawable.ic_default_program)
        }
    }
    itemIcon.value = bitmap

    val deviceImageRef = currentDeviceLayoutItem.image
    // Without an image reference, the image state is cleared to null rather than kept at its
    // previous value.
    itemImage.value = if (deviceImageRef != null) {
        DeviceImageUtils.getDeviceAltImage(currentDevice, deviceImageRef)
    } else {
        null
    }
}
