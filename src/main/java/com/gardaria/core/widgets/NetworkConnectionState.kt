/*
 * A two-state value telling whether an internet-capable network is available.
 */
package com.gardaria.core.widgets

sealed class NetworkConnectionState {
    data object Available : NetworkConnectionState()
    data object Unavailable : NetworkConnectionState()
}
