/*
 * Handles voice data for devices. cacheUserDeviceVoiceData takes a language, the user device, the
 * device and the voiceover flag, and returns a UserDevice on success. getVoiceFileUrl turns a
 * sound name into a Uri without suspending. The load methods fetch temperaments, their parameters
 * and their texts as maps. Failures come as VoiceFailure, and clear takes no arguments.
 */
package com.gardaria.core.domain.voice

import android.net.Uri
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.voice.entity.VoiceActionParams
import com.gardaria.core.domain.voice.entity.VoiceTemperament

interface VoiceRepository {
    suspend fun clear()

    suspend fun cacheUserDeviceVoiceData(lang: String, userDevice: UserDevice, device: Device, voiceoverEnabled: Boolean): Either<VoiceFailure, UserDevice>

    fun getVoiceFileUrl(sound: String): Either<VoiceFailure, Uri>

    suspend fun loadVoiceTemperaments(lang: String): Either<VoiceFailure, List<VoiceTemperament>>

    suspend fun loadTemperamentParams(characterId: String, temperamentId: String): Either<VoiceFailure, Map<String, VoiceActionParams>>

    suspend fun loadTemperamentTexts(lang: String, characterId: String): Either<VoiceFailure, Map<String, String>>
}
