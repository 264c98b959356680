/*
 * Sends voice requests (typed text, text with an image, or recorded audio) to a voice server and
 * turns its server-sent event stream into a Flow of VoiceSseEvent. Each public handler gets a
 * dialog id, builds headers and a body, and hands them to execVoiceRequest, which holds the mutex
 * for the whole HTTP exchange, so one instance streams one request at a time. Every parsed event
 * then passes through handleVoiceEvent, which records it, updates the per-kind timestamp flows and
 * runs actions such as log upload or ending the dialog. A dialog id is reused while its timestamp
 * is no more than DIALOG_TIMEOUT old.
 */
package com.gardaria.core.domain.voice.control

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.appConfig
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.VoiceActionType
import com.gardaria.core.data.model.VoiceRequest
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.voice.VoiceRecRequestBody
import com.gardaria.core.utils.jsonDecoder
import com.gardaria.tools.logwriter.Log
import com.gardaria.tools.logwriter.LogWriter
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.encodeToString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.random.Random

class VoiceManager(
  internal val credentials: AuthManager,
  private val context: Context,
  private val deviceManager: DeviceManager,
  private val apiService: ApiService,
  private val appDataStore: AppDataStore
) {

  /**
   * Null until the first request or after clearDialog; timestamp marks when the id was created or
   * last refreshed and decides whether it may be reused.
   */
  internal var dialogId: String? = null
  private var timestamp: Long = 0

  private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  /**
   * Held by execVoiceRequest from the start of a request until its event channel closes, so a
   * second collected request flow suspends until the first one finishes.
   */
  internal val mutex = Mutex()
  /**
   * Every event seen by handleVoiceEvent, in arrival order, exposed read-only through getMessages.
   */
  private val messages = MutableStateFlow<List<VoiceSseEvent>>(emptyList())

  /**
   * Built on first use; OkHttp applies the 60-second read timeout to each read, so it bounds the
   * silence between chunks of the event stream rather than the whole response.
   */
  internal val httpClient by lazy {
    OkHttpClient.Builder().apply {
      val timeoutTime = 60
      readTimeout(timeoutTime.toLong(), TimeUnit.SECONDS)

      val timeout = 30
      connectTimeout(timeout.toLong(), TimeUnit.SECONDS)

      writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
    }.build()
  }

  /**
   * A new list is assigned instead of mutating the old one, so the StateFlow sees an unequal value
   * and notifies collectors.
   */
  private fun addMessage(msg: VoiceSseEvent) {
    messages.value = messages.value.toMutableList() + msg
  }

  /**
   * Set when a request acquires the mutex and used as the start point for each event's
   * durationMillis.
   */
  internal val _voiceRequestTimestamp = MutableStateFlow<Long?>(null)
  val voiceRequestTimestamp = _voiceRequestTimestamp.asStateFlow()

  /**
   * Like the other timestamp flows here, holds the timestamp of the latest event of one kind,
   * written only by handleVoiceEvent.
   */
  internal val _textResponseTimestamp = MutableStateFlow<Long?>(null)
  val textResponseTimestamp = _textResponseTimestamp.asStateFlow()

  internal val _soundResponseTimestamp = MutableStateFlow<Long?>(null)
  val soundResponseTimestamp = _soundResponseTimestamp.asStateFlow()

  internal val _finishResponseTimestamp = MutableStateFlow<Long?>(null)
  val finishResponseTimestamp = _finishResponseTimestamp.asStateFlow()


  fun getMessages(): StateFlow<List<VoiceSseEvent>> = messages.asStateFlow()


  /**
   * Returns the stored id if it exists and is at most DIALOG_TIMEOUT old, otherwise makes a random
   * hex id and restarts the clock. Example: created at t=0, a call at t=9000 ms returns it, a call
   * at t=10001 ms makes a new one. Reusing does not refresh timestamp, which happens on
   * RequestFinish or refreshDialogTimeout. Random.nextLong can be negative, so the hex text may
   * begin with a minus sign.
   */
  fun getOrCreateDialogId(): String {
    val current = dialogId
    val time = System.currentTimeMillis()
    Log.d(TAG, "getOrCreateDialogId dialogId=$current time=$time timestamp=$timestamp")
    if (current != null && time - timestamp <= DIALOG_TIMEOUT) {
      return current
    } else {
      Log.d(TAG, "generate new")
      return Random.nextLong().toString(16).also {
        dialogId = it
        timestamp = time
      }
    }
  }

  fun getDialogId(): String? {
    return dialogId
  }

  fun clearDialog() {
    dialogId = null
  }

  /**
   * Clears the id once at least DIALOG_TIMEOUT has passed since timestamp; timestamp itself is
   * left unchanged.
   */
  fun clearExpiredDialogId() {
    val id = dialogId
    val timeout = System.currentTimeMillis() - timestamp >= DIALOG_TIMEOUT

    if (id != null && timeout) {
      clearDialog()
    }
  }

  private fun refreshCurrentDialogIdTime() {
    timestamp = System.currentTimeMillis()
  }

  /**
   * Posts the body to urlDomain/voice/dialogId/endpoint and emits parsed events. The flow is cold:
   * nothing is sent until it is collected, and cancelling the collector cancels the OkHttp call
   * through awaitClose.
   */
  private fun execVoiceRequest(
    dialogId: String,
    address: MacAddress?,
    endpoint: String,
    headers: Map<String, String>,
    body: RequestBody
  ) = channelFlow<VoiceSseEvent> {
    mutex.withLock {
      _voiceRequestTimestamp.value = System.currentTimeMillis()

      val emitter = this
      // Slashes are trimmed from the configured domain so the join below inserts exactly one.
      val baseUrl = appConfig.scopeConfig.voice?.urlDomain.orEmpty().trim('/')
      val url = "$baseUrl/voice/$dialogId/$endpoint"

      val callback = object : Callback {
        // On a network failure the collector gets one Error event, then the channel closes with
        // the exception, so collection also ends by throwing it.
        override fun onFailure(call: Call, e: IOException) {
          emitter.trySend(
            VoiceSseEvent.Error(
              dialogId,
              address,
              "Error: ${e.message}"
            )
          )
          emitter.close(e)
        }

        override fun onResponse(call: Call, response: Response) {
          // A non-2xx status becomes an Error event and the flow then completes normally.
          if (!response.isSuccessful) {
            emitter.trySend(
              VoiceSseEvent.Error(
                dialogId,
                address,
                "Server returned HTTP ${response.code} ${response.message}"
              )
            )
            response.close()
            emitter.close(null)
            return
          }

          Log.d(TAG, "onResponse")

          for (h in response.headers) {
            Log.d(TAG, "header=${h.first}=${h.second}")
          }

          val body = response.body!!
          val source = body.source()
          // Server-sent events: "field: value" lines, an empty line ends an event
          try {
            var dataLines = StringBuilder()
            var eventName: String? = null
            while (!source.exhausted()) {
              val line = source.readUtf8Line() ?: break
              if (line.isNotEmpty()) {
                // Splitting only at the first colon keeps values that contain colons whole, e.g.
                // data: {"a":1} gives field data and value {"a":1}; lines without a colon and
                // fields other than event and data are ignored, and values are trimmed.
                val parts = line.split(":", limit = 2)
                if (parts.size == 2) {
                  val field = parts[0].trim()
                  val value = parts[1].trim()
                  Log.d(TAG, "SseVoiceRequest - field=$field")
                  if (field == "event") {
                    Log.d(TAG, "SseVoiceRequest - eventName=$value")
                    eventName = value
                  } else if (field == "data") {
                    // Data lines of one event are joined with newlines, so the data string ends
                    // with a trailing newline.
                    dataLines.append(value).append("\n")
                  }
                }
              } else {
                Log.d(TAG, eventName.toString())
                // A blank line dispatches only when an event name was seen; a blank line after
                // data lines without a name keeps that data buffered for the next event.
                if (eventName != null) {
                  val data = dataLines.toString()
                  // Time elapsed since this request took the mutex.
                  val durationMillis = System.currentTimeMillis() - (_voiceRequestTimestamp.value ?: 0L)
                  val event = VoiceSseEvent.parseEventOrNull(
                    dialogId,
                    address,
                    eventName,
                    data,
                    durationMillis
                  )
                  // Events that parseEventOrNull does not recognise are dropped without notice.
                  if (event != null) {
                    emitter.trySend(
                      event
                    )
                  }
                  dataLines = StringBuilder()
                  eventName = null
                }
              }
            }
          } catch (e: IOException) {
            // A read error mid-stream becomes an Error event, and finally still closes the channel
            // without an exception, so collection completes normally.
            emitter.trySend(VoiceSseEvent.Error(dialogId, address, "Error: ${e.message}"))
          } finally {
            source.close()
            body.close()
            emitter.close(null)
          }
        }
      }

      val call = httpClient.newCall(
        Request.Builder()
          .url(url.toHttpUrl())
          .headers(headers.toHeaders())
          .post(body)
          .build()
      )
      // The call runs on OkHttp's threads; the callbacks use trySend, which never suspends them.
      call.enqueue(callback)
      // Suspends until a callback closes the channel or the collector cancels; only then does
      // withLock release the mutex.
      awaitClose {
        call.cancel()
      }
    }
  }.flowOn(Dispatchers.IO)

  /**
   * source is app when an address is given and rec otherwise; both command paths pass null and
   * handleVoiceRec passes the recording device. Within this method only RequestFinish refreshes
   * the dialog timestamp, so an id stays reusable for DIALOG_TIMEOUT after the last finished
   * answer.
   */
  fun handleVoiceEvent(
    dialogId: String,
    address: MacAddress?,
    event: VoiceSseEvent
  ) {
    val source = if (address != null) "app" else "rec"

    addMessage(event)

    when (event) {
      is VoiceSseEvent.Action -> {
        when (event.actionType) {
          VoiceActionType.sendLogs -> {
            handleSendLogs(dialogId, source)
          }

          VoiceActionType.stopDialog -> {
            clearDialog()
          }
        }
      }

      is VoiceSseEvent.Audio -> {
        _soundResponseTimestamp.value = event.timestamp
      }

      is VoiceSseEvent.RequestFinish -> {
        _finishResponseTimestamp.value = event.timestamp
        refreshCurrentDialogIdTime()
      }

      is VoiceSseEvent.Text -> {
        _textResponseTimestamp.value = event.timestamp
      }

      else -> {}
    }
  }

  /**
   * Reads the current debug setting by blocking the calling thread until the stored flow emits its
   * first value.
   */
  private fun isVoiceDebugMode(): Boolean = runBlocking { appDataStore.enableVoiceDebugMode.valueFlow.first() }

  /**
   * Uploads the app logs for a voice session. The session and the user's devices are logged
   * first, so the uploaded archive carries them.
   */
  private suspend fun postSessionLogs(
    devices: Collection<UserDeviceItem>,
    apiService: ApiService,
    source: String,
    dialogId: String
  ) {
    Log.i(TAG, "voice session logs: dialog=$dialogId source=$source devices=${devices.joinToString { it.userDevice.mac }}")
    // The upload outcome is only logged on failure; on a response the body is just closed to
    // release the connection.
    apiService.uploadAppLogs(LogWriter.getLogFilesZip(context), object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        Log.e(TAG, "voice session logs upload failed", e)
      }

      override fun onResponse(call: Call, response: Response) {
        response.close()
      }
    })
  }

  /**
   * Runs on the manager's own scope, so the upload is not tied to the request flow that triggered
   * it, and the SupervisorJob keeps one failed upload from cancelling others. A null dialogId only
   * logs an error.
   */
  private fun handleSendLogs(dialogId: String?, source: String) =
    scope.launch(Dispatchers.IO) {
      if (dialogId == null) {
        Log.e(TAG, "dialogId is null")
        return@launch
      }

      postSessionLogs(
        deviceManager.getUserDeviceItems().values,
        apiService,
        source,
        dialogId
      )
    }

  /**
   * Without an image, sends JSON to the command endpoint; with one, sends a multipart form with
   * the same fields plus a downscaled JPEG to the unified endpoint. The dialog id and debug flag
   * are read when this is called, not when the flow is collected, and events are handled with a
   * null address.
   */
  fun handleVoiceCommand(
    address: MacAddress? = null,
    txt: String,
    synth: Boolean,
    personId: String? = null,
    audioType: AudioType = AudioType.Wav,
    imageUri: Uri? = null
  ): Flow<VoiceSseEvent> {
    val dialogId = getOrCreateDialogId()
    if (imageUri == null) {
      val headersCommand = mapOf("Content-Type" to "application/json")
      val data = VoiceRequest(
        mac = personId,
        chatId = dialogId,
        text = txt,
        synth = synth,
        debug = isVoiceDebugMode(),
        audioType = audioType
      )
      val bodyCommand =
        jsonDecoder.encodeToString(data).toRequestBody("application/json".toMediaType())
      return execVoiceRequest(
        dialogId,
        address,
        "command",
        headersCommand,
        bodyCommand
      ).onEach {
        handleVoiceEvent(dialogId, null, it)
      }
    } else {
      val headerDialog = mapOf("Content-Type" to "multipart/form-data")

      val bodyDialog = MultipartBody.Builder().apply {
        setType(MultipartBody.FORM)
        addFormDataPart("chat_id", dialogId)
        // With no personId this sends the literal text null.
        addFormDataPart("mac", personId.toString())
        addFormDataPart("synth", synth.toString())
        addFormDataPart(
          "debug",
          isVoiceDebugMode().toString()
        )
        addFormDataPart("audio_type", audioType.mime)
        addFormDataPart("text", txt)

        // If the URI cannot be opened, the form is sent without an image part.
        context.contentResolver.openInputStream(imageUri)?.use { inputStream ->
          // Шаг 1: Считываем только заголовки, чтобы узнать размеры
          val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
          BitmapFactory.decodeStream(inputStream, null, options)

          // Шаг 2: Рассчитываем коэффициент уменьшения
          val maxSize = 1024
          // Integer division gives the factor, and BitmapFactory rounds a non-power-of-two sample
          // size down to a power of two. Example: 4000x3000 gives max(3, 2) = 3, decoded with
          // factor 2 to 2000x1500, so the longer side can stay above 1024.
          var sampleSize = max(options.outWidth / maxSize, options.outHeight / maxSize)
          if (sampleSize < 1) sampleSize = 1

          // Переоткрываем потоки, так как прошлый inputStream мы "потратили"
          context.contentResolver.openInputStream(imageUri)?.use { stream ->
            // Шаг 3: Декодируем с учетом уменьшения
            val decodeOptions = BitmapFactory.Options().apply {
              inSampleSize = sampleSize
            }

            val bitmap = BitmapFactory.decodeStream(stream, null, decodeOptions)
            val outputStream = ByteArrayOutputStream()

            // Сжимаем в JPEG 90%
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            // If decoding returned null, nothing is written and an empty image part is still
            // attached.
            val imageByteArray = outputStream.toByteArray()

            val requestBody = imageByteArray.toRequestBody("image/jpeg".toMediaType())
            bitmap?.recycle()
            outputStream.close()

            addFormDataPart("image", "voice_image.jpg", requestBody)
          }

        }
      }.build()
      return execVoiceRequest(
        dialogId,
        address,
        "unified",
        headerDialog,
        bodyDialog
      ).onEach {
        handleVoiceEvent(dialogId, null, it)
      }
    }
  }

  /**
   * Restarts the reuse window for the current id without changing the id, the same as
   * refreshCurrentDialogIdTime.
   */
  fun refreshDialogTimeout() {
    timestamp = System.currentTimeMillis()
  }

  /**
   * Streams a recording to the rec endpoint with the dialog id and format carried in headers
   * rather than in the body. Content-Type stays audio/x-msbc whatever audioType is, while
   * x-audio-type carries the argument. Events are handled with recDevice as the address, so
   * sendLogs reports the source as app.
   */
  fun handleVoiceRec(
    recDevice: MacAddress,
    rec: VoiceRecRequestBody,
    audioType: String = "audio/x-msbc"
  ): Flow<VoiceSseEvent> {
    val dialogId = getOrCreateDialogId()
    val headers = mutableMapOf(
      "Content-Type" to "audio/x-msbc",
      "x-audio-type" to audioType,
      "x-sl-dialog-id" to dialogId,
      "x-sl-vendor" to "ExampleVendor"
    )

    if (isVoiceDebugMode()) {
      headers["x-voice-debug"] = "true"
    }

    return execVoiceRequest(
      dialogId,
      recDevice,
      "rec",
      headers,
      rec.requestBody
    ).onEach {
      handleVoiceEvent(dialogId, recDevice, it)
    }
  }

  companion object {
    @JvmField
    val TAG: String = javaClass.enclosingClass?.simpleName ?: "TAG"
    /**
     * Dialog reuse window in milliseconds, i.e. 10 seconds.
     */
    private const val DIALOG_TIMEOUT = 10000L
  }
}
