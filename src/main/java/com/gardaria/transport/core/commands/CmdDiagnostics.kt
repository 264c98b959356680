/*
 * Models a diagnostics command keyed by a request byte, which can also carry device network info
 * or a domain string. Companion factories build a status request, a domain update, a hotspot close
 * request and a status result. Equality and hashing cover all three fields.
 */
package com.gardaria.transport.core.commands

import androidx.annotation.Keep

import com.gardaria.transport.core.models.DeviceNetworkInfo

/**
 * Command to get device diagnostics
 */
@Keep
open class CmdDiagnostics constructor(
    val request: Byte,
    val info: DeviceNetworkInfo? = null,
    val domain: String? = null
) : DeviceCommand {
    /**
     * Only the network info is exposed, so commands from requestStatus, updateDomain or
     * requestCloseHotspot yield a null payload, and the request byte and domain never appear in
     * it.
     */
    override val payload: DeviceNetworkInfo?
        @Keep
        get() = info

    @Keep
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CmdDiagnostics) return false
        if (request != other.request) return false
        if (info != other.info) return false
        if (domain != other.domain) return false
        return true
    }

    @Keep
    override fun hashCode(): Int {
        // Folds request, info and domain in declaration order with multiplier 31, counting nulls
        // as 0, so that it agrees with equals.
        var result = request.toInt()
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        return result
    }

    @Keep
    override fun toString(): String = "CmdDiagnostics(request=$request, info=$info, domain=$domain)"

    companion object {
        /**
         * result reuses RequestStatus, so a status request and a status result differ only in
         * whether info is set.
         */
        const val RequestStatus: Byte    = 0
        const val RequestExitConfig: Byte= -1
        const val RequestUpdateDomain: Byte  = -2

        /** Request status */
        @Keep
        fun requestStatus() = CmdDiagnostics(RequestStatus)

        /** Update domain configuration */
        @Keep
        fun updateDomain(domain: String) = CmdDiagnostics(RequestUpdateDomain, domain = domain)

        /** Ask device to close hotspot */
        @Keep
        fun requestCloseHotspot() = CmdDiagnostics(RequestExitConfig)

        /** Status result carrying the device network info */
        @Keep
        fun result(info: DeviceNetworkInfo) = CmdDiagnostics(RequestStatus, info)
    }
}
