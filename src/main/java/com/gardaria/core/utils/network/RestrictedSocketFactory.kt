package com.gardaria.core.utils.network

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Makes plain sockets whose send buffer holds at most [sendBufferSize] bytes, so the bytes an
 * upload reports as written are close to the bytes the network has taken.
 */
class RestrictedSocketFactory(private val sendBufferSize: Int) : SocketFactory() {
    private val factory = getDefault()

    private fun Socket.restricted(): Socket = apply { sendBufferSize = this@RestrictedSocketFactory.sendBufferSize }

    override fun createSocket(): Socket = factory.createSocket().restricted()

    override fun createSocket(host: String?, port: Int): Socket = factory.createSocket(host, port).restricted()

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        factory.createSocket(host, port, localHost, localPort).restricted()

    override fun createSocket(host: InetAddress?, port: Int): Socket = factory.createSocket(host, port).restricted()

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        factory.createSocket(address, port, localAddress, localPort).restricted()
}
