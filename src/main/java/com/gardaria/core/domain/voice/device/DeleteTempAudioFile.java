/*
 * Coroutine block that releases a descriptor and its file in one step. create and invoke each
 * build a fresh copy holding the same descriptor and file, and invoke runs the body at once with
 * Unit as the resume value.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.ResultKt;

import android.os.ParcelFileDescriptor;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

// Closes the descriptor and deletes the temporary audio file.
public final class DeleteTempAudioFile extends SuspendLambda implements Function2<Object, Object, Object> {
	public final ParcelFileDescriptor descriptor;
	public final File file;

	public DeleteTempAudioFile(final ParcelFileDescriptor descriptor, final File file, Continuation $completion) {
		super(2, $completion);
		this.descriptor = descriptor;
		this.file = file;
	}

	@Override
	public final Continuation create(Object value, Continuation $completion) {
		return new DeleteTempAudioFile(this.descriptor, this.file, $completion);
	}

	@Override
	public final Object invoke(Object scope, Object $completion) {
		return new DeleteTempAudioFile(this.descriptor, this.file, (Continuation) $completion).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object value) {
		// Rethrows if the block was resumed with a failure, skipping the cleanup.
		ResultKt.throwOnFailure(value);
		try {
			this.descriptor.close();
			// Returns the boxed result of File.delete, which is false when the file was not
			// removed. If close throws an IOException, delete is skipped and Unit is returned
			// instead.
			return this.file.delete();
		} catch (IOException exception) {
			exception.printStackTrace();
			return Unit.INSTANCE;
		}
	}
}
