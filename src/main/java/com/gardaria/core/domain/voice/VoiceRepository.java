package com.gardaria.core.domain.voice;

import android.net.Uri;

import com.gardaria.core.data.db.entity.UserDevice;
import com.gardaria.core.data.model.Device;
import com.gardaria.core.domain.core.objects.Either;

import kotlin.coroutines.Continuation;

public abstract interface VoiceRepository
{
	/**
	 * Every Object-returning method here suspends and may return COROUTINE_SUSPENDED.
	 */
	public abstract Object clear(Continuation $completion);

	public abstract Object cacheUserDeviceVoiceData(String deviceId, UserDevice userDevice, Device device, boolean appendTemperamentCheckStatus, Continuation $completion);

	/**
	 * The only method that does not suspend; failures come back inside the Either as a
	 * VoiceFailure.
	 */
	public abstract Either<VoiceFailure, Uri> getVoiceFileUrl(String fileSource);

	public abstract Object loadVoiceTemperaments(String deviceId, Continuation $completion);

	public abstract Object loadTemperamentParams(String deviceId, String temperamentId, Continuation $completion);

	public abstract Object loadTemperamentTexts(String deviceId, String voiceId, Continuation $completion);
}
