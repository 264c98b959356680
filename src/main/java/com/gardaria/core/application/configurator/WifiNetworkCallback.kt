/*
 * Watches network changes and, while the configurator view model is resumed, asks it to recheck
 * the connected Wi-Fi on the view model's executor rather than on the callback thread. Gaining and
 * losing a network both trigger the same handleConnectedWifi call.
 */
package com.gardaria.core.application.configurator

import android.net.ConnectivityManager
import android.net.Network

import com.gardaria.tools.logwriter.Log

class WifiNetworkCallback(private val viewModel: ConfiguratorViewModel) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)

        Log.d(ConfiguratorViewModel.TAG, "WIFI onAvailable network=$network")
        // Events that arrive while the view model is not resumed are dropped, not queued for
        // later.
        if (viewModel.isResumed) {
            viewModel.executor.execute {
                viewModel.handleConnectedWifi()
            }
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)

        Log.d(ConfiguratorViewModel.TAG, "WIFI onLost network=$network")
        if (viewModel.isResumed) {
            viewModel.executor.execute {
                viewModel.handleConnectedWifi()
            }
        }
    }

}
