/*
 * Forwards lifecycle events to a ConnectibleViewModel as connect and disconnect calls. It
 * registers itself on the given lifecycle when built, then connects on the chosen connect event
 * and disconnects on the chosen disconnect event, using the connected flag so a repeated connect
 * event does not connect twice.
 */
package com.gardaria.core.vm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 *  Lifecycle Handler for ConnectibleViewModel
 *  populate connect/disconnect based on
 *  - connectEvent (ON_RESUME or ON_START)
 *  - disconnectEvent (ON_PAUSE or ON_STOP)
 *  to view model. Handle view model connected/disconnected property well based on life cycle event
 */
class ConnectibleLifecycleHandler(
    private val lifecycleOwner : LifecycleOwner,
    lifecycle : Lifecycle,
    private val connectibleViewModel: ConnectibleViewModel,
    private val connectEvent: Lifecycle.Event = Lifecycle.Event.ON_RESUME,
    private val disconnectEvent: Lifecycle.Event = Lifecycle.Event.ON_PAUSE,
) : LifecycleObserver, DefaultLifecycleObserver {
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Set on connect and cleared on disconnect; only the connect paths read it, so disconnect runs
     * on every matching event.
     */
    private var connected = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

    }

    override fun onPause(owner: LifecycleOwner) {
        // Acts only when ON_PAUSE is the configured disconnect event; with ON_STOP, a pause leaves
        // the view model connected.
        if(disconnectEvent!=Lifecycle.Event.ON_PAUSE) return
        connected=false
        connectibleViewModel.disconnect()
    }

    override fun onResume(owner: LifecycleOwner) {
        if(connectEvent!=Lifecycle.Event.ON_RESUME || connected) return
        connected=true
        connectibleViewModel.connect()
    }

    override fun onStart(owner: LifecycleOwner) {
        // With connectEvent ON_START, onResume returns at its first check, so only this path
        // connects.
        if(connectEvent!=Lifecycle.Event.ON_START || connected) return
        connected=true
        connectibleViewModel.connect()

    }

    override fun onStop(owner: LifecycleOwner) {
        if(disconnectEvent!=Lifecycle.Event.ON_STOP) return
        connected=false
        connectibleViewModel.disconnect()
    }

}
