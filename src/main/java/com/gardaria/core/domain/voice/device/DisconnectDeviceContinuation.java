/*
 * Saved frame of a suspended disconnectDevice call. label holds the resume point, L$0 keeps the
 * CompanionDevice across the suspension, and spilled1 receives the value the call resumes with.
 */
package com.gardaria.core.domain.voice.device;

import com.gardaria.core.domain.voice.entity.CompanionDevice;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceService.disconnectDevice.
public final class DisconnectDeviceContinuation extends ContinuationImpl {
	public final VoiceService service;
	public Object spilled1;
	public int label;
	public CompanionDevice L$0;

	public DisconnectDeviceContinuation(VoiceService service, Continuation $completion) {
		super($completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend (Object $result) {
		this.spilled1 = $result;
		this.label |= Integer.MIN_VALUE;
		// The sign bit set on label marks this frame as a resume rather than a fresh call. The
		// argument is null because the resumed state lives in this frame.
		return service.disconnectDevice((CompanionDevice)null, this);
	}
}
