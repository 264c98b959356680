/*
 * Saved frame of a suspended onData call. label records the resume point, spilled1 keeps a Mutex
 * and audioData the bytes across the suspension, and spilled2 takes the resume value.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceService.onData.
public final class OnDataContinuation extends ContinuationImpl {
	public final VoiceService service;
	public Object spilled2;
	public int label;
	public Mutex spilled1;

	public OnDataContinuation(VoiceService service, Continuation $completion) {
		super($completion);
		this.service = service;
	}

	public byte[] audioData;

	@Override
	public final Object invokeSuspend(Object $result) {
		this.spilled2 = $result;
		// The sign bit on label marks a resume of this frame, which is why onData is re-entered
		// with a null array.
		this.label |= Integer.MIN_VALUE;
		return service.onData((byte[])null, this);
	}
}
