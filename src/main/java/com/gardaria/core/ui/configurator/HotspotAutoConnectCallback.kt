/*
 * Network callback that only logs availability and unavailability under the configurator view
 * model's tag. It changes no state.
 */
package com.gardaria.core.ui.configurator

import android.net.ConnectivityManager
import android.net.Network

import com.gardaria.tools.logwriter.Log

class HotspotAutoConnectCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.d(ConfiguratorViewModel.TAG, "onAvailable")
    }

    override fun onUnavailable() {
        super.onUnavailable()
        Log.d(ConfiguratorViewModel.TAG, "onUnavailable")
    }
}
