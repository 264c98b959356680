/*
 * Bundles one control's optional info, text, button and error layout items and its slider list
 * under a layout item derived from the id. Equality is by value: two instances are equal when that
 * derived item and every part match.
 */
package com.gardaria.core.domain.device.controls

import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.DeviceLayoutItem.ItemType

class ArcItem(id: Int,
              val info: DeviceLayoutItem?,
              val text: DeviceLayoutItem?,
              val sliders: List<DeviceLayoutItem?>,
              val button: DeviceLayoutItem?,
              val error: DeviceLayoutItem?) : DeviceControlsItem() {
    /**
     * Created anew for each instance from the id, so equality between items with the same id
     * depends on DeviceLayoutItem's own equals.
     */
    override val deviceLayoutItem = DeviceLayoutItem(ItemType.info, null, id)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArcItem) return false
        // The layout item is compared first; hashCode mixes it in the same way.
        if (deviceLayoutItem != other.deviceLayoutItem) return false
        if (info != other.info) return false
        if (text != other.text) return false
        // List equality goes element by element in order, so the same sliders in another order
        // make the items unequal.
        if (sliders != other.sliders) return false
        if (button != other.button) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceLayoutItem.hashCode()
        // A null part adds 0, so a null part and a part hashing to 0 mix identically; equals still
        // separates them.
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + sliders.hashCode()
        result = 31 * result + (button?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }
}
