/*
 * Saved frame of a suspended stopRec call. spilled1 holds a Mutex and connection holds a
 * DeviceConnection across the suspension, and spilled2 takes the resume value.
 */
package com.gardaria.core.domain.voice.device;

import com.gardaria.transport.core.connection.DeviceConnection;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceService.stopRec.
public final class StopRecContinuation extends ContinuationImpl {
	public final VoiceService service;
	public Object spilled2;
	public int label;
	public Mutex spilled1;

	public StopRecContinuation(VoiceService service, Continuation $completion) {
		super($completion);
		this.service = service;
	}

	public DeviceConnection connection;

	@Override
	public final Object invokeSuspend(Object $result) {
		this.spilled2 = $result;
		this.label |= Integer.MIN_VALUE;
		// The sign bit on label signals a resume of this frame, so stopRec gets a null connection
		// argument.
		return service.stopRec((DeviceConnection)null, this);
	}
}
