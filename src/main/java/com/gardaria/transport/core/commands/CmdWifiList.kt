/*
 * Wraps a list of access points as a device command whose payload is that list; requestList builds
 * the empty instance used as the request.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.models.AccessPoint

@Keep
open class CmdWifiList(val accessPoints: List<AccessPoint> = emptyList()) : DeviceCommand {
    companion object {
        @Keep
        fun requestList() = CmdWifiList()
    }
    @get:Keep
    override val payload: List<AccessPoint> get() = accessPoints

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This is an is-check rather than a class match, so a subclass instance holding the same
        // list compares equal.
        if (other !is CmdWifiList) return false
        return accessPoints == other.accessPoints
    }

    @Keep
    override fun hashCode(): Int = accessPoints.hashCode()

    @Keep
    override fun toString(): String = "CmdWifiList(accessPoints=$accessPoints)"
}
