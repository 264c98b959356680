/*
 * Saved frame of a suspended startRec call, keeping a Mutex in spilled1 and the resume value in
 * spilled2. invokeSuspend marks label as resumed through its sign bit and re-enters startRec with
 * this frame.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceService.startRec.
public final class StartRecContinuation extends ContinuationImpl {
	public final VoiceService service;
	public Object spilled2;
	public int label;
	public Mutex spilled1;

	public StartRecContinuation(VoiceService service, Continuation $completion) {
		super($completion);
		this.service = service;
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		this.spilled2 = $result;
		this.label |= Integer.MIN_VALUE;
		return service.startRec(this);
	}
}
