/*
 * Header row for the online-devices section, tagged typeOnlineHeader and holding no other state.
 * Any two instances are therefore equal and share one constant hash code.
 */
package com.gardaria.core.ui.devices

class OnlineDeviceHeaderItem() : AddDeviceItem() {

    override val type: Int = typeOnlineHeader

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as OnlineDeviceHeaderItem

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type
        return result
    }

    /**
     * Prints only the type, as 20.
     */
    override fun toString(): String {
        return "OnlineDeviceHeaderItem(type=$type)"
    }
}
