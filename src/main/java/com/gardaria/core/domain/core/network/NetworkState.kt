/*
 * Status with optional message and error; the private constructor allows only LOADED, LOADING or
 * error() instances.
 */
package com.gardaria.core.domain.core.network

data class NetworkState private constructor(val status: Status, val msg: String?, val error: Any?) {
    companion object {
        fun error(msg: String? = null, error: Any? = null) = NetworkState(Status.FAILED, msg, error)

        val LOADED = NetworkState(Status.SUCCESS, null, null)
        val LOADING = NetworkState(Status.RUNNING, null, null)
    }
}
