/*
 * Saved frame of a suspended recognizeFromAudioData call, with five untyped slots L$0 to L$4 plus
 * result and label. invokeSuspend sets the sign bit of label and re-enters the function with this
 * frame, passing null for both arguments.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspended state of VoiceRecToTextKt.recognizeFromAudioData.
public final class RecognizeAudioContinuation extends ContinuationImpl {
	public Object result;
	public int label;
	public Object L$0;
	public Object L$1;
	public Object L$2;
	public Object L$3;
	public Object L$4;

	public RecognizeAudioContinuation(Continuation $completion) {
		super($completion);
	}

	@Override
	public final Object invokeSuspend (Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		return VoiceRecToTextKt.recognizeFromAudioData(null, null, this);
	}
}
