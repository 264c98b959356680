/*
 * Fetches voice character data from the configured voice server and turns it into cached sound
 * files and Android notification channels for device notifications. The load methods send
 * authenticated GETs to the sound domain, or to the voice domain when no sound domain is set, and
 * decode JSON. They keep temperament parameters and per-language texts in in-memory maps, and the
 * texts expire after one hour. cacheUserDeviceVoiceData walks a device's notification keys and
 * decides each key's type. For voice keys it calls cacheTemperamentDeviceVoiceMessage, which
 * reuses, replaces or creates a channel whose sound is a file under cacheDir/voice. Sound files
 * come from an uploaded recording, then a synthesized one on the server, then local synthesis.
 */
package com.gardaria.core.infrastructure.voice

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.content.FileProvider
import com.gardaria.core.R
import com.gardaria.core.api.ApiClient
import com.gardaria.core.appConfig
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.NotificationData
import com.gardaria.core.data.model.NotificationType
import com.gardaria.core.data.model.Sound
import com.gardaria.core.data.model.localize
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.domain.core.objects.Either.Left
import com.gardaria.core.domain.core.objects.Either.Right
import com.gardaria.core.domain.core.objects.isRight
import com.gardaria.core.domain.core.objects.rightOrNull
import com.gardaria.core.domain.voice.VoiceFailure
import com.gardaria.core.domain.voice.VoiceFailure.FileNotFound
import com.gardaria.core.domain.voice.VoiceFailure.NotSupported
import com.gardaria.core.domain.voice.VoiceFailure.ServerError
import com.gardaria.core.domain.voice.VoiceRepository
import com.gardaria.core.domain.voice.getSha256Hash
import com.gardaria.core.domain.voice.downloadSoundFile
import com.gardaria.core.domain.voice.getNotificationKeys
import com.gardaria.core.domain.voice.entity.VoiceActionParams
import com.gardaria.core.domain.voice.entity.VoiceTemperament
import com.gardaria.core.domain.voice.entity.VoiceTemperamentData
import com.gardaria.core.domain.voice.entity.defaultNotificationKeyMessage
import com.gardaria.core.domain.voice.entity.getNotificationText
import com.gardaria.core.domain.voice.entity.VoiceTemperamentKt
import com.gardaria.core.infrastructure.core.deleteCache
import com.gardaria.core.utils.DateUtils
import com.gardaria.core.utils.jsonDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import okhttp3.CacheControl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Names the second element of a cached (timestamp, texts) pair; the type bounds only limit which
 * pairs it applies to.
 */
val <P : Any?, T : Map<String, String>> Pair<P, T>.texts: T
    get() = this.second

/**
 * Names the first element of a cached pair, the millisecond fetch time written by cacheTexts.
 */
val <P : Long, T : Any?> Pair<P, T>.timestamp: Long
    get() = this.first

internal class VoiceRepositoryImpl(
    private val apiClient: ApiClient,
    private val context: Context,
    private val credentials: AuthManager
) : VoiceRepository {

    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000); cached texts older than this are
     * fetched again.
     */
    private val refreshInterval = 60 * 60 * 1000L
    /**
     * Keyed by temperament id; each successful parameter load overwrites that entry.
     */
    private var cachedTemperaments = mutableMapOf<String, Map<String, VoiceActionParams>>()
    /**
     * Keyed by "lang/characterId" and holding the fetch time in milliseconds with the texts; an
     * entry is only replaced by a newer fetch, and clear leaves this map untouched.
     */
    private var cachedTexts = mutableMapOf<String, Pair<Long, Map<String, String>>>()

    override suspend fun loadTemperamentParams(
        characterId: String,
        temperamentId: String
    ): Either<VoiceFailure, Map<String, VoiceActionParams>> {
        // A missing voice config returns ServerError before any request is made; the path is
        // appended to sound.urlDomain when present, otherwise to the voice urlDomain.
        val url = (with(appConfig.scopeConfig.voice ?: return Left(ServerError())) {
            sound?.urlDomain ?: urlDomain
        } + "/temperaments/$temperamentId").toHttpUrl()

        val credentials = credentials.getCredentials()
        val request = Request.Builder()
            .header("Authorization", credentials.bearerToken)
            .get()
            .url(url)
            .build()

        try {
            val response = apiClient.enqueueSuspend(request)
            // Any non-2xx status becomes a ServerError with no cause attached.
            if (!response.isSuccessful) {
                return Left(ServerError())
            }
            // An absent or empty body falls through to FileNotFound.
            response.body?.string()?.also { jsonStr ->
                if (jsonStr.isNotEmpty()) {
                    // Tries the wrapped VoiceTemperamentData shape first and, if that throws, a
                    // bare map of action params. If the fallback also throws, the outer catch
                    // turns it into ServerError(e).
                    return try {
                        val data = jsonDecoder.decodeFromString<VoiceTemperamentData>(jsonStr)
                        cachedTemperaments[temperamentId] = data.notifications
                        Right(data.notifications)
                    } catch (e: Exception) {
                        Right(jsonDecoder.decodeFromString<Map<String, VoiceActionParams>>(jsonStr).also {
                            cachedTemperaments[temperamentId] = it
                        })
                    }
                }
            }
            return Left(FileNotFound)
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(ServerError(e))
        }
    }

    override suspend fun loadTemperamentTexts(
        lang: String,
        characterId: String
    ): Either<VoiceFailure, Map<String, String>> {
        // Texts under an hour old are returned without checking config or making a request.
        val cachedTexts = getCachedTexts(lang, characterId)
        if (cachedTexts != null) {
            return Right(cachedTexts)
        }

        // Same domain choice as the parameter load; here the path depends on both language and
        // character.
        val url = (with(appConfig.scopeConfig.voice ?: return Left(ServerError())) {
            sound?.urlDomain ?: urlDomain
        } + "/characters/$lang/$characterId/texts/notifications").toHttpUrl()

        val credentials = credentials.getCredentials()
        val request = Request.Builder()
            .header("Authorization", credentials.bearerToken)
            .get()
            .url(url)
            .build()

        try {
            val response = apiClient.enqueueSuspend(request)
            if (!response.isSuccessful) {
                return Left(ServerError())
            }
            response.body?.string()?.also { jsonStr ->
                if (jsonStr.isNotEmpty()) {
                    return try {
                        // Only a successful decode is cached, so a failed response never
                        // overwrites a good cached entry.
                        Right(jsonDecoder.decodeFromString<Map<String, String>>(jsonStr).also {
                            cacheTexts(lang, characterId, it)
                        })
                    } catch (e: Exception) {
                        // A decode failure here is ServerError, whereas loadVoiceTemperaments
                        // reports the same case as FileNotFound.
                        Left(ServerError(e))
                    }
                }
            }
            return Left(FileNotFound)
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(ServerError(e))
        }
    }

    override suspend fun loadVoiceTemperaments(lang: String): Either<VoiceFailure, List<VoiceTemperament>> {
        val url = (with(appConfig.scopeConfig.voice ?: return Left(ServerError())) {
            sound?.urlDomain ?: urlDomain
        } + "/characters/$lang/list").toHttpUrl()

        val credentials = credentials.getCredentials()
        val request = Request.Builder()
            .header("Authorization", credentials.bearerToken)
            .get()
            .url(url)
            .build()

        try {
            val response = apiClient.enqueueSuspend(request)
            if (!response.isSuccessful) {
                return Left(ServerError())
            }
            return try {
                val jsonStr = response.body?.string()
                if (!jsonStr.isNullOrEmpty()) {
                    // The body is an object whose values are string maps; each top-level key and
                    // its map become one VoiceTemperament, in the order the decoded map iterates.
                    val map = jsonDecoder.decodeFromString<Map<String, Map<String, String>>>(
                        jsonStr
                    )
                        .map { VoiceTemperament(it.key, it.value) }
                    Right(map)
                } else {
                    // An empty body is ServerError here, while the other loads report FileNotFound
                    // for it.
                    Left(ServerError())
                }
            } catch (e: Exception) {
                // Failures while reading or decoding the body map to FileNotFound; only the
                // request itself produces ServerError(e).
                Left(FileNotFound)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Left(ServerError(e))
        }
    }

    override fun getVoiceFileUrl(sound: String): Either<VoiceFailure, Uri> {
        val file = File("${context.applicationContext.cacheDir}/voice/$sound")
        return if (file.exists()) {
            Right(Uri.fromFile(file))
        } else {
            Left(FileNotFound)
        }
    }

    /**
     * Deleting the "voice" channel group also removes its channels; after that the cached voice
     * files are deleted, and the in-memory maps are left as they are.
     */
    override suspend fun clear() {
        val notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                as? NotificationManager
        notificationManager?.deleteNotificationChannelGroup("voice")
        deleteCache(context, "voice")
    }

    override suspend fun cacheUserDeviceVoiceData(
        lang: String,
        userDevice: UserDevice,
        device: Device,
        voiceoverEnabled: Boolean
    ): Either<VoiceFailure, UserDevice> {
        // Without a NotificationManager no channel can be made, so the result is a ServerError
        // wrapping a NullPointerException.
        val notificationManager = context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
                as? NotificationManager
            ?: return Left(ServerError(NullPointerException("NotificationManager not found")))
        val characterId = userDevice.voiceId
        // Only these keys are looped over, and the result's sound map replaces the stored one, so
        // stored sounds for keys not in this list are dropped.
        val deviceParams = device.getNotificationKeys()
        // Keys with no stored sound default to Sound(normal) below.
        val notifications = userDevice.notification ?: NotificationData.empty()

        // Default voices need no character texts. Other characters fetch them, possibly from the
        // one-hour cache, and any failure aborts the whole update with that failure.
        val cachedTemperament = if (VoiceTemperamentKt.isDefaultVoice(characterId)) {
            emptyMap<String, String>()
        } else {
            val temperamentResult = loadTemperamentTexts(
                lang = lang,
                characterId = characterId ?: ""
            )
            when (temperamentResult) {
                is Left -> return Left(temperamentResult.value)
                is Right -> temperamentResult.value
            }
        }
        // The locale is null only for a default voice with voiceover off; a custom character with
        // lang "de" gets the German locale whatever the flag says.
        val locale = if (!voiceoverEnabled && VoiceTemperamentKt.isDefaultVoice(characterId)) null else Locale.forLanguageTag(lang)
        val sound = HashMap<String, Sound>()
        for (notificationKey in deviceParams) {
            val storedSound = notifications.sound[notificationKey]
                ?: Sound(NotificationType.normal)
            // Muted and disabled keys keep their type, the others follow the voice flag
            val notificationType = when (storedSound.type) {
                // Mute and off are user choices and survive; every other type is recomputed from
                // voiceoverEnabled.
                NotificationType.mute, NotificationType.off -> storedSound.type
                else -> if (voiceoverEnabled) NotificationType.voice else NotificationType.normal
            }
            // The device's own message, localized to that locale, or the app's default text for
            // the key when the device has none.
            val messageText = device.messages?.get(notificationKey)?.localize(locale)
                ?: context.defaultNotificationKeyMessage(notificationKey, locale)
            // The character's text for this key; default voices pass an empty map here, and the
            // result can be null.
            val text = cachedTemperament.getNotificationText(
                notificationKey,
                device
            )
            // A blank custom text counts as none: "  " trims to "" and ifEmpty turns that into
            // null.
            val customTtsText = storedSound.text?.trim()?.ifEmpty { null }
            when (notificationType) {
                // Normal and muted keys store text only, with no channel. Default voices keep the
                // user's custom text, and other characters keep the character text.
                NotificationType.normal, NotificationType.mute -> {
                    sound[notificationKey] = Sound(
                        notificationType,
                        if (VoiceTemperamentKt.isDefaultVoice(characterId)) customTtsText else text,
                        null
                    )
                }

                NotificationType.voice -> {
                    // A default voice speaks the custom text when set; otherwise the character's text
                    // wins, and the device or default message is the fallback, so a voice message
                    // always has text.
                    val message = (if (VoiceTemperamentKt.isDefaultVoice(characterId)) customTtsText else null)
                        ?: text ?: messageText
                    // A missing character id is written as "_default" in the server path and in
                    // the channel id.
                    val voiceMessageResult = cacheTemperamentDeviceVoiceMessage(
                        manager = notificationManager,
                        messageKey = notificationKey,
                        lang = lang,
                        text = message,
                        characterId = characterId ?: "_default",
                        type = notificationType
                    )
                    if (voiceMessageResult is Left) {
                        // Keep the message without a voice channel
                        sound[notificationKey] = Sound(
                            notificationType,
                            message,
                            null
                        )
                    } else if (voiceMessageResult is Right) {
                        // On success the Sound carries the channel id whose sound is the cached
                        // file.
                        sound[notificationKey] = voiceMessageResult.value
                    }
                }

                NotificationType.off -> {
                    sound[notificationKey] = Sound(
                        notificationType,
                        if (VoiceTemperamentKt.isDefaultVoice(characterId)) customTtsText else text,
                        null
                    )
                }
            }
        }
        // The updated copy is only returned; storing it is up to the caller.
        return Right(
            userDevice.copy(
                notification = notifications.copy(sound = sound)
            )
        )
    }

    /**
     * Returns a Sound bound to a notification channel that plays a cached voice file for this
     * exact text, language and character. It creates the channel and file, replaces them, or
     * downloads a newer file, as needed.
     */
    private suspend fun cacheTemperamentDeviceVoiceMessage(
        manager: NotificationManager,
        messageKey: String,
        lang: String,
        text: String,
        characterId: String,
        type: NotificationType
    ): Either<VoiceFailure, Sound> {
        val context = context.applicationContext
        // Channel ids and server file names both use the text hash, so a changed message maps to a
        // different channel and file; a null hash becomes an empty segment.
        val textHash = text.getSha256Hash().orEmpty()

        // Path to voice files of this character
        val voice = appConfig.scopeConfig.voice ?: return Left(ServerError())
        val soundDomain = voice.sound?.urlDomain ?: voice.urlDomain
        // For lang "en" and character "_default" this gives "<domain>/en/_default".
        val url = "$soundDomain/$lang/$characterId"

        // Channel id prefix
        val lastIdPrefix = "voice_${lang}_${characterId}_${textHash}_"
        // The match uses contains rather than startsWith, and if several channels match, the first
        // one listed wins.
        val lastChannel = manager.notificationChannels
            .firstOrNull { it.id.contains(lastIdPrefix) }

        // No channel yet: getting the file and creating the channel happen together in
        // createNewChannel.
        if (lastChannel == null) {
            return when (val channelResult = createNewChannel(
                manager, context, url, lastIdPrefix, text, textHash, lang, characterId
            )) {
                is Left -> Left(channelResult.value)
                is Right -> Right(Sound(type, text, channelResult.value))
            }
        }

        // The channel keeps the FileProvider URI it was created with. If that differs from the URI
        // of the expected file, the channel is deleted together with its file and recreated under
        // a new id, because a channel's sound can't be changed after creation.
        val channelSoundUri = lastChannel.sound
        val file = File("${context.cacheDir}/voice/${lastChannel.id}")
        val fileUri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        if (channelSoundUri != fileUri) {
            manager.deleteNotificationChannel(lastChannel.id)
            if (file.exists()) {
                file.delete()
            }
            return when (val channelResult = createNewChannel(
                manager, context, url, lastIdPrefix, text, textHash, lang, characterId
            )) {
                is Left -> Left(channelResult.value)
                is Right -> Right(Sound(type, text, channelResult.value))
            }
        } else {
            // The channel is valid: it is kept as is when the local file is at least as new as the
            // server copy.
            if (file.exists()) {
                val lastModified = file.lastModified()
                // This is 0 when neither server file exists or sends no Last-Modified, so any
                // existing local file then counts as current.
                val serverLastModified = getServerFileLastModified(url, textHash)
                if (lastModified >= serverLastModified) {
                    return Right(
                        Sound(
                            type,
                            text,
                            lastChannel.id
                        )
                    )
                } else {
                    // Remove file to update latest one
                    file.delete()
                }
            }
        }
        // Download the file cuz it's not cached or outdated
        val downloaded = downloadSoundFile(
            context = context,
            urlDomain = url,
            textHash = textHash,
            channelId = lastChannel.id,
            text = text,
            lang = lang,
            characterId = characterId
        )
        // Reached when the file was missing or stale. The channel id is reused, so the new file
        // lands at the path the channel already plays.
        return if (downloaded != null && downloaded.exists()) {
            Right(
                Sound(
                    type,
                    text,
                    lastChannel.id
                )
            )
        } else {
            Left(ServerError())
        }
    }

    private suspend fun createNewChannel(
        manager: NotificationManager,
        context: Context,
        urlDomain: String,
        channelIdPrefix: String,
        text: String?,
        textHash: String,
        lang: String,
        characterId: String
    ): Either<VoiceFailure, String> {
        // A random suffix gives each new channel a fresh id under the shared prefix, for example
        // voice_en__default_<hash>_<uuid>.
        val randomUUID = UUID.randomUUID().toString()
        val channelId = "$channelIdPrefix$randomUUID"
        val file = downloadSoundFile(
            context = context,
            urlDomain = urlDomain,
            textHash = textHash,
            channelId = channelId,
            text = text,
            lang = lang,
            characterId = characterId
        )
        // The group and channel are created only once the sound file exists; if getting the file
        // fails, no channel is made.
        return if (file != null && file.exists()) {
            // Creating a group with an existing id updates it, so this runs on every call without
            // checking first.
            val channelGroup = NotificationChannelGroup(
                "voice",
                this@VoiceRepositoryImpl.context.getString(R.string.voice_control)
            )
            manager.createNotificationChannelGroup(channelGroup)
            // Channel doesn't exist, create new one
            val soundChannel = NotificationChannel(
                channelId,
                text,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                group = "voice"
            }
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            // Must be built exactly like the URI that cacheTemperamentDeviceVoiceMessage compares
            // against, or the channel would be recreated on every call.
            val sound = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                File("${context.cacheDir}/voice/$channelId")
            )
            soundChannel.apply {
                enableLights(true)
                enableVibration(true)
                setSound(sound, audioAttributes)
            }
            manager.createNotificationChannel(soundChannel)
            return Right(channelId)
        } else {
            Left(ServerError())
        }
    }

    /**
     * Tries sources in order: the uploaded recording, the synthesized file on the server, then
     * local synthesis. Each server file is probed with a HEAD request before it is downloaded, and
     * null means every source failed.
     */
    private suspend fun downloadSoundFile(
        context: Context,
        urlDomain: String,
        textHash: String,
        channelId: String,
        text: String?,
        lang: String,
        characterId: String
    ): File? {
        // First, try to download a file from server
        var file: File? = null
        val uploadedUrl = "$urlDomain/uploaded/$textHash.pcm"
        val uploadedExists = checkFileExists(uploadedUrl)
        if (uploadedExists.isRight()) {
            // Calls the imported Context extension of the same name, not this method, and saves
            // the file in the "voice" folder under the channel id.
            file = this.context.downloadSoundFile(
                uploadedUrl,
                channelId,
                "voice"
            )
        }
        if (file == null) {
            val synthesizedUrl = "$urlDomain/synth/$textHash.pcm"
            val synthesizedExists = checkFileExists(synthesizedUrl)
            if (synthesizedExists.isRight()) {
                file = this.context.downloadSoundFile(
                    synthesizedUrl,
                    channelId,
                    "voice"
                )
            }
        }
        // Local synthesis uses the character id as the engine name and a 16000 Hz sample rate.
        if (file == null) {
            // Generate file ourselves
            file = generateVoiceFile(
                lang = lang,
                systemTtsEngine = characterId,
                text = text,
                channelId = channelId,
                folder = "voice",
                rootFolder = context.cacheDir,
                sampleRate = 16000
            )
        }
        return file
    }

    /**
     * Runs on the IO dispatcher. Blank text, a blank channel id, a null synthesis result or any
     * exception all give null.
     */
    private suspend fun generateVoiceFile(
        lang: String,
        systemTtsEngine: String,
        text: String?,
        channelId: String,
        folder: String,
        rootFolder: File,
        sampleRate: Int
    ): File? = withContext(Dispatchers.IO) {
        try {
            if (text.isNullOrBlank()) {
                return@withContext null
            }
            if (channelId.isBlank()) {
                return@withContext null
            }
            // Only whether this is non-null matters; the returned File is built again from
            // rootFolder, folder and channel id.
            val synthesizeFile = synthesizeFile(
                text = text,
                lang = lang,
                systemTtsEngine = systemTtsEngine,
                channelId = channelId,
                folder = folder,
                rootFolder = rootFolder.absolutePath,
                sampleRate = sampleRate
            ) ?: return@withContext null
            return@withContext File(rootFolder, "$folder/$channelId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext null
    }

    private fun cacheTexts(
        lang: String,
        characterId: String,
        texts: Map<String, String>
    ) {
        val key = "$lang/$characterId"
        // The current time in milliseconds is stored with the texts and is what getCachedTexts
        // compares against refreshInterval.
        cachedTexts[key] = System.currentTimeMillis() to texts
    }

    private fun getCachedTexts(
        lang: String,
        characterId: String
    ): Map<String, String>? {
        val key = "$lang/$characterId"
        val pair = cachedTexts[key]
        // An entry is fresh while timestamp + 3,600,000 >= now; texts cached at 1,000,000 are
        // served until 4,600,000 and fetched again after that.
        if (pair?.timestamp != null
            && (pair.timestamp + refreshInterval >= System.currentTimeMillis())
        ) {
            return pair.texts
        }
        return null
    }

    /**
     * Sends a HEAD request past the cache. Only 404 means absent, and any other status counts as
     * present. The Right value is Last-Modified in epoch milliseconds, or 0 when the header is
     * missing.
     */
    private suspend fun checkFileExists(url: String): Either<VoiceFailure, Long> {
        // A URL that can't be parsed is NotSupported, and no request is sent.
        var httpUrl = url.toHttpUrlOrNull() ?: return Left(NotSupported)
        val request = Request.Builder()
            .apply {
                cacheControl(CacheControl.FORCE_NETWORK)
                head()
                url(httpUrl)
            }
            .build()
        try {
            val response = apiClient.enqueueSuspend(request)
            if (response.code == 404) {
                return Left(FileNotFound)
            }
            val lastModifiedDate = response.header("last-modified")
                ?.let { DateUtils.parseRfc1123DateTime(it) }
            return Right(lastModifiedDate?.time ?: 0L)

        } catch (e: Exception) {
            e.printStackTrace()
            return Left(ServerError(e))
        }
    }

    /**
     * Uses the uploaded file's date when it exists, then the synthesized one's, then 0. This is
     * the same order as downloading, so the date belongs to the file that would be fetched.
     */
    private suspend fun getServerFileLastModified(
        urlDomain: String,
        hash: String
    ): Long {
        val uploadedExists = checkFileExists("$urlDomain/uploaded/$hash.pcm")
        val lastModified = uploadedExists.rightOrNull()
        if (lastModified != null) {
            return lastModified
        }
        val synthesizedExists = checkFileExists("$urlDomain/synth/$hash.pcm")
        return synthesizedExists.rightOrNull() ?: 0L
    }
}
