/*
 * Reports whether a network with internet capability is available, both as a one-off query and as
 * a live stream. The one-off check reads the active network's capabilities. The stream registers a
 * NetworkCallback that tracks available networks and forwards each change.
 * networkConnectivityListener exposes that stream as Compose state, seeded with the one-off
 * result.
 */
package com.gardaria.core.widgets

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun getCurrentConnectivityState(
    connectivityManager: ConnectivityManager
): NetworkConnectionState {

    // A missing active network or missing capabilities leaves connected as null, which the check
    // below treats as unavailable.
    val connected = connectivityManager.activeNetwork?.let { network ->
        connectivityManager
            .getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    return if (connected == true) {
        NetworkConnectionState.Available
    } else {
        NetworkConnectionState.Unavailable
    }
}

fun Context.getCurrentNetworkConnectivityState(): NetworkConnectionState {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return getCurrentConnectivityState(connectivityManager)
}

fun networkCallback(callback: (NetworkConnectionState) -> Unit): ConnectivityManager.NetworkCallback {
    return object : ConnectivityManager.NetworkCallback() {
        /**
         * Tracks each network reported available, so losing one network is not reported as a loss
         * while another is still up. For example, with Wi-Fi and cellular both up, losing Wi-Fi
         * still sends Available.
         */
        private val networks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            networks.add(network)
            callback(NetworkConnectionState.Available)
        }

        override fun onLost(network: Network) {
            networks.remove(network)
            callback(
                if (networks.isEmpty()) NetworkConnectionState.Unavailable
                else NetworkConnectionState.Available
            )
        }
    }
}

@Composable
fun networkConnectivityListener(): State<NetworkConnectionState> {
    val context = LocalContext.current
    // This is read synchronously, so the state has a value before the flow delivers anything.
    val initialValue = context.getCurrentNetworkConnectivityState()

    return produceState(initialValue = initialValue) {
        // The collecting coroutine is cancelled when this composable leaves composition. That
        // closes the flow, and awaitClose then unregisters the callback.
        context.observeConnectivityAsFlow().collect { value = it }
    }
}

fun Context.observeConnectivityAsFlow(): Flow<NetworkConnectionState> = callbackFlow {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val callback = networkCallback { trySend(it) }

    val networkRequest = NetworkRequest
        .Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()

    // The callback is registered before the current state is read, so a change between the two
    // steps is not missed.
    connectivityManager.registerNetworkCallback(networkRequest, callback)

    // Set current state
    val currentState = getCurrentConnectivityState(connectivityManager)
    // trySend does not suspend. If the channel cannot take the value, the value is dropped instead
    // of blocking.
    trySend(currentState)

    // Remove callback when the flow is closed
    awaitClose {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
