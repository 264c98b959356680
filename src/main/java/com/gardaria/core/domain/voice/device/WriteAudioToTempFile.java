/*
 * Coroutine block that stores raw audio bytes in a new file in the cache directory and returns
 * that file paired with a read-only descriptor. create and invoke copy the captured context and
 * bytes into a fresh instance, and invoke runs it at once. The caller owns both results;
 * DeleteTempAudioFile takes the same descriptor and file types to close and remove them.
 */
package com.gardaria.core.domain.voice.device;

import kotlin.ResultKt;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import kotlin.Pair;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.io.CloseableKt;

// Writes the audio bytes to a temporary file in the cache directory and opens it read-only.
public final class WriteAudioToTempFile extends SuspendLambda implements Function2 {
	public final byte[] audioBytes;
	public final Context context;

	public WriteAudioToTempFile(final Context context, final byte[] audioBytes, Continuation $completion) {
		super(2, $completion);
		this.context = context;
		this.audioBytes = audioBytes;
	}

	@Override
	public final Continuation create(Object value, Continuation $completion) {
		return new WriteAudioToTempFile(this.context, this.audioBytes, $completion);
	}

	@Override
	public final Object invoke(Object scope, Object $completion) {
		return new WriteAudioToTempFile(this.context, this.audioBytes, (Continuation) $completion).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object value) {
		try
		{
			ResultKt.throwOnFailure(value);
			// createTempFile puts a unique part between the prefix and the suffix, so separate
			// calls get distinct files.
			File tempFile = File.createTempFile("temp_audio", ".pcm", context.getCacheDir());
			FileOutputStream output = new FileOutputStream(tempFile);
			try
			{
				output.write(audioBytes);
			} catch (Throwable ex)
			{
				// On a failed write, closeFinally closes the stream and attaches any close error
				// to the write error as suppressed, then the write error propagates.
				try
				{
					throw ex;
				} finally
				{
					CloseableKt.closeFinally(output, ex);
				}
			}
			// Only a successful write reaches this close; the failure path closes the stream
			// through closeFinally instead.
			output.close();
			ParcelFileDescriptor open = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY);
			return new Pair(tempFile, open);
		} catch (Throwable thrown)
		{
			// Any failure, including a checked IOException, is rethrown unchanged rather than
			// wrapped.
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
