/*
 * This network callback only logs availability and unavailability under the configurator's tag,
 * after calling the base handlers. It changes no state.
 */
package com.gardaria.core.application.configurator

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
