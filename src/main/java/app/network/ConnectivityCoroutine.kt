/*
 * Streams network connectivity in one of two ways, chosen by kind. Kind 0 collects a connectivity
 * flow into a collector over a q0_2 scope. Any other kind registers an internet-capable network
 * callback, sends the current state at once, and passes a ScreenActionSupplier holding the manager
 * and callback to the channel's h call.
 */
package app.network

import Hd.v_2
import Hd.w
import P3.h
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.screen.lambdas.ScreenActionSupplier
import app.lambda.DispatchLambda
import com.gardaria.core.widgets.getCurrentConnectivityState
import com.gardaria.core.widgets.networkCallback
import com.gardaria.core.widgets.observeConnectivityAsFlow
import z0.q0_2

class ConnectivityCoroutine(private val context: Context, private val kind: Int) {

    /**
     * The annotation only silences the lint check; registering a callback and reading network
     * state still need ACCESS_NETWORK_STATE at runtime.
     */
    @SuppressLint("MissingPermission")
    suspend operator fun invoke(scope:Any) {
        when(kind){
            0->{
                observeConnectivityAsFlow(context).collect(DecorationCollector(scope as q0_2, 0))
            }
            else->{
                // The cast assumes every non-zero kind receives a w scope; anything else throws
                // ClassCastException.
                val channelSink = scope as w
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCallback = networkCallback(DispatchLambda(channelSink, 21))
                // Only networks with NET_CAPABILITY_INTERNET match this request, so the callback
                // fires for those networks alone.
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build(), networkCallback
                )
                // Read after registration, so the callback is already in place when the first
                // value is taken.
                val currentState = connectivityManager.getCurrentConnectivityState()
                val sendChannel = channelSink as v_2
                // Emit the current state when the collection starts
                sendChannel.k(currentState)
                // The supplier gets the same manager and callback instance that was registered
                // above.
                sendChannel.h(ScreenActionSupplier(22, connectivityManager, networkCallback))
            }
        }

    }
}
