package com.gardaria.core.domain.voice.device;

import android.speech.SpeechRecognizer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

// Destroys the speech recognizer when invoked with the completion cause.
public final class DestroyRecognizerOnError implements Function1 {
	public final SpeechRecognizer recognizer;

	public DestroyRecognizerOnError(SpeechRecognizer recognizer) {
		this.recognizer = recognizer;
	}

	@Override
	public final Object invoke(Object value) {
		// The argument is ignored, so any cause, including null, destroys the recognizer.
		this.recognizer.destroy();
		return Unit.INSTANCE;
	}
}
