/*
 * Saved frame of a suspended recognizeTextOrNull call, with six untyped slots L$0 to L$5 plus
 * label and result. invokeSuspend flags label with its sign bit as a resume and re-enters the
 * function with null arguments.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceRecToTextKt.recognizeTextOrNull.
public final class RecognizeTextContinuation extends ContinuationImpl {
	public int label;
	public Object L$0;
	public Object L$1;
	public Object L$2;
	public Object L$3;
	public Object L$4;
	public Object L$5;
	public Object result;

	public RecognizeTextContinuation(Continuation $completion) {
		super($completion);
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		return VoiceRecToTextKt.recognizeTextOrNull(null, null, this);
	}
}
