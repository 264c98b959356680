/*
 * Saved frame of a suspended handleDeviceConnected call. L$0 keeps the VoiceConnection and
 * spilled1 another value across the suspension, label holds the resume point, and spilled2 takes
 * the resume value.
 */
package com.gardaria.core.domain.voice.device;

import com.gardaria.transport.ble.voice.VoiceConnection;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceService.handleDeviceConnected.
public final class HandleDeviceConnectedContinuation extends ContinuationImpl {
	public final VoiceService service;
	public Object spilled2;
	public Object spilled1;
	public int label;
	public VoiceConnection L$0;

	public HandleDeviceConnectedContinuation(VoiceService service, Continuation $completion) {
		super($completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		this.spilled2 = $result;
		this.label |= Integer.MIN_VALUE;
		// The sign bit on label marks a resume of this frame, so the connection argument is passed
		// as null.
		return service.handleDeviceConnected((VoiceConnection)null, this);
	}
}
