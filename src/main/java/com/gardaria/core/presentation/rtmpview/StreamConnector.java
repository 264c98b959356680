/*
 * Runs as a coroutine body that opens the network connection for an RTMPStream and then hands the
 * socket to the stream's loop. invokeSuspend initializes the stream and marks it started. It then
 * builds either a TLS socket with host name verification and SNI or a plain socket, and connects
 * to the stream's host and port. After that it notifies the sink, stores the socket on the stream
 * and calls loop. Connect and loop failures go to streamError instead of propagating, and create
 * and invoke build fresh instances bound to the same stream.
 */
package com.gardaria.core.presentation.rtmpview;

import B7.u0;

import android.util.Log;

import ed.H_2;

import kotlin.coroutines.c_2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import kd.i_2;

import td.f_2;

public final class StreamConnector extends i_2 implements f_2 {
	public final RTMPStream stream;

	public StreamConnector(RTMPStream stream, c_2 continuation) {
		super(2, continuation);
		this.stream = stream;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		try {
			H_2 unit = H_2.a;
			jd.a coroutineSuspended = jd.a.COROUTINE_SUSPENDED;
			u0.f0(result);
			this.stream.init();
			// started is set before connecting, so it stays true even when the connect below
			// fails.
			this.stream.started = true;
			Socket socket;
			if (this.stream.tls) {
				SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
				SSLSocket sslSocket = (SSLSocket) factory.createSocket();
				SSLParameters params = sslSocket.getSSLParameters();
				// HTTPS endpoint identification makes the handshake check the server certificate
				// against the host name, and SNI sends that same host.
				params.setEndpointIdentificationAlgorithm("HTTPS");
				params.setServerNames(Collections.singletonList(new SNIHostName(this.stream.host)));
				sslSocket.setSSLParameters(params);
				socket = sslSocket;
			} else {
				socket = new Socket();
			}

			RTMPStream.Companion companion = RTMPStream.Companion;
			Log.d(companion.getTAG(), "create " + socket);
			socket.setKeepAlive(true);

			try {
				socket.connect(new InetSocketAddress(this.stream.host, this.stream.port));
			} catch (IOException e) {
				this.stream.streamError(e);
				// A failed connect is reported to the stream, and the coroutine then ends
				// normally.
				return unit;
			}

			Log.d(companion.getTAG(), "socket connected " + socket);
			this.stream.sink.onConnected();
			// The socket is stored only after onConnected returns, so during that callback the
			// stream's socket field is not yet set by this code.
			this.stream.socket = socket;

			try {
				this.stream.loop(socket);
			} catch (Exception e) {
				this.stream.streamError(e);
			}
			return unit;
		} catch (Throwable error) {
			// Any other throwable, including one from init or socket creation, propagates as is.
			throw rethrowUnchecked(error);
		}
	}

	@Override
	public final c_2 create(Object value, c_2 continuation) {
		return new StreamConnector(this.stream, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object continuation) {
		return new StreamConnector(this.stream, (c_2) continuation).invokeSuspend(H_2.a);
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown unchanged, and the
		// declared return type only lets callers write it as a throw expression.
		throw (T) thrown;
	}
}
