/*
 * Sealed base for rows in the add-device list. Each subclass reports a type code from the
 * companion constants, and equality at this level needs the same concrete class and the same type.
 */
package com.gardaria.core.ui.devices

import com.gardaria.core.widgets.LiveListItem

sealed class AddDeviceItem : LiveListItem() {
    companion object {
        const val typeDevice = 10
        const val typeOnlineHeader = 20
        const val typeOnlineSearching = 30
        const val typeAllDevicesHeader = 40
        const val typeEnableBluetooth = 50
        const val typeEnableWifi = 60
        const val typeEnableCross = 70
        const val typeEnablePermissions = 80
    }

    abstract override val type: Int

    /**
     * Subclass fields are ignored here, so subclasses extend this check. hashCode returns the bare
     * type code, so equal items hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (type != (other as AddDeviceItem).type) return false

        return true
    }

    override fun hashCode(): Int {
        return type
    }
}
