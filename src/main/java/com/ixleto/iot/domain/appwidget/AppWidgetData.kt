/*
 * Describes what a home-screen app widget shows for one device, and builds that data from a
 * UserDeviceItem. baseAppWidgetData derives the plain content: MAC, title, type, device image URL,
 * four shortcuts, and whether home on and off actions exist. loadAppWidgetImages compares this
 * with the widget's current data and reuses images and icons where a slot and its URL still match.
 * It renders and caches icons that are missing, then reports whether anything changed along with
 * the data to keep.
 */
package com.ixleto.iot.domain.appwidget

import android.content.Context
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.data.model.getImageUrl
import com.gardaria.core.data.model.getTitle
import com.gardaria.core.ext.getDefaultShortcutsLayoutItems
import com.gardaria.core.ext.getDisplayedIcon
import com.gardaria.core.ext.getHomeOffItem
import com.gardaria.core.ext.getHomeOnItem
import com.gardaria.core.utils.DeviceImageUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.transport.core.models.DeviceType
import com.ixleto.iot.R
import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetData(
    val mac: String,
    val title: String,
    val deviceType: DeviceType,
    val image: AppWidgetImageData?,
    val shortcuts: List<AppWidgetShortcutData>,
    val hasActionOn: Boolean,
    val hasActionOff: Boolean
) {
    /**
     * Compares only the text and action fields; images and shortcuts are checked separately by
     * loadAppWidgetImages, which also handles their cached files.
     */
    fun baseContentEquals(other: AppWidgetData): Boolean {
        return mac == other.mac &&
                title == other.title &&
                deviceType == other.deviceType &&
                hasActionOff == other.hasActionOff &&
                hasActionOn == other.hasActionOn
    }

    companion object {
        val EMPTY = AppWidgetData("", "", DeviceType("", 0), null, emptyList(), false, false)
    }
}

/**
 * Returns true with rebuilt data when anything differs, otherwise false with currentData as it
 * was.
 */
internal fun loadAppWidgetImages(
    context: Context,
    widgetId: String,
    userDeviceItem: UserDeviceItem,
    currentData: AppWidgetData?
): Pair<Boolean, AppWidgetData?> {
    var hasChanged: Boolean
    val device = userDeviceItem.device
    val newData = userDeviceItem.baseAppWidgetData(widgetId)
    // A null currentData marks the data as changed from the start.
    hasChanged = currentData == null || !newData.baseContentEquals(currentData)
    val oldImage = currentData?.image
    val newImage = newData.image
    // Only the URL decides; when it matches, the old image object is kept together with its id.
    val image = if (newImage?.url != oldImage?.url) {
        hasChanged = true
        newData.image
    } else {
        oldImage
    }
    // Old and new shortcuts are paired by index; getOrNull gives null for slots the old data
    // lacked, which are handled as new.
    val newShortcutsImagesData = newData.shortcuts.mapIndexed { index, item ->
        val shortcutImage = currentData?.shortcuts?.getOrNull(index)
        val itemImage = item.deviceLayoutItem.image
        var image = shortcutImage?.image
        var icon = shortcutImage?.icon
        // A different layout item in this slot invalidates the cached images
        if (shortcutImage?.deviceLayoutItem != item.deviceLayoutItem) {
            if (shortcutImage != null) {
                // Removes the previous slot's cached files before the slot gets new content.
                deleteCachedShortcutImages(context, shortcutImage)
            }
            hasChanged = true
            icon = null
            image = null
        }
        // Stable per widget and slot, e.g. widget "7", slot 2 gives "widget_7_shortcut_2"; it is
        // both the image id and the name of the cached icon file.
        val id = "widget_${widgetId}_shortcut_$index"
        if (itemImage != null) {
            val url = DeviceImageUtils.getDeviceAltImage(device, itemImage, withDefault = false)?.getImageUrl(dp = 150)
            // Only a new non-null URL replaces the image; otherwise the image kept from before
            // stays.
            if (url != image?.url && url != null) {
                image = AppWidgetImageData(
                    id = id,
                    url = url
                )
                hasChanged = true
            }
        } else {
            val imagesCachedFolderName = "widgets"
            // An icon whose cached bitmap no longer validates is dropped, so it is rendered again
            // below.
            if (icon != null && !ImageUtils.validateBitmapCached(context, imagesCachedFolderName, id)) {
                hasChanged = true
                icon = null
            }

            if (icon == null) {
                // Renders with an empty DeviceState and ic_default_program as the fallback
                // drawable; if rendering or caching yields null, icon stays null.
                item.deviceLayoutItem.getDisplayedIcon(
                    context,
                    device,
                    true,
                    DeviceState(),
                    R.drawable.ic_default_program
                )?.let { bitmap ->
                    ImageUtils.cacheBitmapImage(context, imagesCachedFolderName, id, bitmap)
                }?.let { file ->
                    AppWidgetIconData(
                        id = id,
                        fileUri = file.absolutePath
                    )
                }?.let {
                    icon = it
                }
                // Set even when rendering failed, so a slot whose icon cannot be made counts as
                // changed on every call.
                hasChanged = true
            }
        }
        item.copy(
            image = image,
            icon = icon
        )
    }
    return when {
        hasChanged -> {
            true to newData.copy(
                image = image,
                shortcuts = newShortcutsImagesData
            )
        }

        else -> {
            // currentData is never null here, because a null currentData forces hasChanged to
            // true.
            false to currentData
        }
    }
}

/**
 * Builds content without cached images or icons; each shortcut wraps only its layout item, and
 * loadAppWidgetImages fills in the rest.
 */
internal fun UserDeviceItem.baseAppWidgetData(widgetId: String): AppWidgetData {
    val device = this.device
    // When there is no transparent image, the URL falls back to an empty string rather than the
    // image becoming null.
    val image = DeviceImageUtils.getDeviceTransparentImage(device, userDevice.deviceAttributes)?.getImageUrl(dp = 400) ?: ""
    // The user's shortcuts are used only when there are exactly four; with three saved, the device
    // defaults are shown instead.
    val userShortcuts = userDevice.shortcuts?.takeIf { it.size == 4 }
    val shortcutsItems = userShortcuts ?: device.getDefaultShortcutsLayoutItems()
    return AppWidgetData(
        mac = userDevice.mac,
        title = getTitle(),
        deviceType = userDevice.asDeviceType,
        image = AppWidgetImageData(
            id = "widget_${widgetId}_device",
            url = image
        ),
        shortcuts = shortcutsItems.map {
            AppWidgetShortcutData(it)
        },
        hasActionOn = device.getHomeOnItem() != null,
        hasActionOff = device.getHomeOffItem() != null
    )
}
