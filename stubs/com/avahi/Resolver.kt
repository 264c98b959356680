// Stand-in for the avahi LAN discovery library (not served by any registry): only what
// AvahiDiscoveryManager calls. A Resolver is one running browse or resolve; close() stops it.
package com.avahi

class Resolver internal constructor(private val onClose: () -> Unit) {
    @Volatile
    var isClosed = false
        private set

    fun close() {
        if (isClosed) return
        isClosed = true
        onClose()
    }
}
