/*
 * Holds the state of a support chat and drives its network traffic: the pending attachments, the
 * loaded messages, the current feedback thread and the file actions the UI reacts to. The first
 * sendMessage creates the feedback thread through sendFeedback, and later ones post to it through
 * send. Both paths then upload the attachment bytes to the upload slots the server returns,
 * through sendFiles. Message lists from the server are merged in handleNewMessages, deduplicated
 * by timestamp, sorted newest first and turned into message and header rows on chatItems.
 * Downloads, firmware updates and saves report back to the UI through attachmentFile, dialogFlow,
 * eventsFlow and snackbarState.
 */
package com.ixleto.iot.application.profile.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.iot.R
import com.gardaria.core.TempValues
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.application.device.Dialog
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.AttachmentFileItem
import com.gardaria.core.data.model.ChatMessage
import com.gardaria.core.data.model.ChatMessageResponse
import com.gardaria.core.data.model.ChatMessageSurrogate
import com.gardaria.core.data.model.ChatSource
import com.gardaria.core.data.model.Event
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.data.model.FeedbackMessage
import com.gardaria.core.data.model.FileUploadObject
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.data.model.HttpState
import com.gardaria.core.data.model.NetworkState
import com.gardaria.core.domain.core.objects.Either
import com.gardaria.core.ext.await
import com.gardaria.core.utils.FileUtils
import com.gardaria.core.utils.cache.ChatCacheManager
import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.ble.base.BleTransport
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.udp.base.UdpTransport
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * One shared Json instance, used both to decode server message lists and to encode outgoing
 * FeedbackMessage bodies.
 */
val jsonDecoder = Json {
    allowStructuredMapKeys = true
    // Игнорировать неизвестные ключи
    ignoreUnknownKeys = true
    // Смягчим парсер
    isLenient = true
// Если пришёл null или неизвестное значение — используем дефолты, а не валимся
    coerceInputValues = true
    }

class ChatViewModel(
    val context: Context,
    val apiService: ApiService,
    val deviceManager: DeviceManager
) : ViewModel() {

    /**
     * Set to true when loadMessages starts, and back to false in either of its callbacks.
     */
    private val _isLoading = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Draft text for the UI. It is separate from messageText, which setMessageText stores without
     * any flow.
     */
    private val _textMessage = MutableStateFlow<String?>("")
    val textMessage: StateFlow<String?> = _textMessage.asStateFlow()

    /**
     * Attachments chosen for the next message. send and sendFeedback move them into
     * userAttachments and then empty this list.
     */
    private val _attachments = MutableStateFlow<List<AttachmentFileItem>>(emptyList())
    val attachments: StateFlow<List<AttachmentFileItem>> = _attachments.asStateFlow()

    /**
     * Snapshot of the last send's attachments. sendFiles reads it to pick which bytes to upload.
     */
    var userAttachments = emptyList<AttachmentFileItem>()
    /**
     * The loaded messages, newest first after handleNewMessages. handleMessagesResponse and
     * updatePendingMessage treat index 0 as the message just sent.
     */
    var messages = emptyList<ChatMessage>()
    /**
     * The message just sent whose attachments are uploading. sendFiles adds progress flows to it
     * and sets it back to null once the uploads have been awaited.
     */
    var pendingMessage: ChatMessage? = null
    private val _chatItems = MutableStateFlow<List<ChatItem>>(emptyList())
    val chatItems: StateFlow<List<ChatItem>> = _chatItems.asStateFlow()
    /**
     * Attachment bytes keyed by file name, filled by getAttachmentsList. A later attachment with
     * the same name overwrites the earlier bytes.
     */
    val filesMap = mutableMapOf<String, ByteArray>()

    private val _networkState = MutableStateFlow<NetworkState>(NetworkState.Idle)
    val networkState: StateFlow<NetworkState> = _networkState.asStateFlow()

    /**
     * Main-looper handler that holds at most one delayed action from executeOnTimeout.
     */
    private var timeoutHandler: Handler? = null

    /**
     * The channel is buffered, so trySend from OkHttp callback threads never suspends.
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<Event>(Channel.BUFFERED)
    val eventsFlow: Flow<Event> = eventChannel.receiveAsFlow()
    /**
     * This SharedFlow has no replay and no buffer. While collectors exist, emit suspends until
     * each has taken the value; with no collector, the action is dropped. A null value clears the
     * current action.
     */
    val attachmentFile = MutableSharedFlow<FileAction?>()

    /**
     * A plain field read and written through getMessageText and setMessageText. sendFeedback takes
     * its text as a parameter, not from here.
     */
    private var messageText: String = ""

    private val _feedback = MutableStateFlow<Feedback?>(null)
    val feedback: StateFlow<Feedback?> = _feedback.asStateFlow()

    /**
     * The file chosen by saveSelectedFile. saveFile(uri, context) writes it once the user picks a
     * destination.
     */
    private val _fileToSave = MutableStateFlow<File?>(null)
    val fileToSave: StateFlow<File?> = _fileToSave.asStateFlow()

    /**
     * Dialog for the UI to show. executeOnTimeout with guard set runs its action only while a
     * dialog is present.
     */
    private val _dialogFlow = MutableStateFlow<Dialog?>(null)
    val dialogFlow: StateFlow<Dialog?> = _dialogFlow.asStateFlow()

    /**
     * Compose host that showSnackbar posts to.
     */
    val snackbarState = SnackbarHostState()


    /**
     * Downloads on the IO dispatcher and ends with FileAction.Save. The caller's progress flow is
     * handed to DownloadProgressCallback.
     */
    fun saveFile(url: String, filename: String, flow: MutableStateFlow<HttpProgress>) =
        viewModelScope.launch(Dispatchers.IO) {
            downloadFile(url, filename, flow, false)
        }

    /**
     * Works like saveFile but ends with FileAction.Open. An attachment without a URL is ignored.
     */
    fun openFile(attachment: Attachment, flow: MutableStateFlow<HttpProgress>) =
        viewModelScope.launch(Dispatchers.IO) {
            val filename = attachment.name
            val url = attachment.url ?: return@launch
            downloadFile(url, filename, flow, true)
        }

    // Downloads into the chat cache, then asks the UI to open or save the file
    suspend fun downloadFile(
        url: String,
        filename: String,
        flow: MutableStateFlow<HttpProgress>,
        open: Boolean
    ) {
        // Any exception, whether from the call, the cache write or the emit, is only logged.
        try {
            val callback = DownloadProgressCallback(flow)
            val response = apiService.downloadFileCall(url, callback).await()
            // A status other than success returns without emitting, so nothing is opened or saved
            // and nothing is logged.
            if (!response.isSuccessful) {
                return
            }
            val file = ChatCacheManager.saveToChatCacheFromResponse(context, filename, response)
            if (open) {
                attachmentFile.emit(FileAction.Open(file))
            } else {
                attachmentFile.emit(FileAction.Save(file))
            }
        } catch (e: Exception) {
            Log.e(TAG, "onFailure + ${e.message}")
        }
    }

    /**
     * Launched without a dispatcher, so it starts on viewModelScope's Main dispatcher. sendFiles
     * does not wait for this write.
     */
    fun saveSendedFileToCache(filename: String, bytes: ByteArray) =
        viewModelScope.launch {
            bytes.let {
                ChatCacheManager.saveToChatCacheFromBytes(context, filename, it)
            }
        }

    /**
     * Builds Attachment metadata for every pending item, and stores each item's bytes in filesMap
     * under its name for sendFiles. The bytes come from the file if it is set, else from the
     * image, else they are empty. An item without a file uses Uri.EMPTY for the MIME lookup, and a
     * null MIME type becomes image/png. For example, a 2048-byte file gives size 2048, and an item
     * with neither a file nor an image gives size 0.
     */
    suspend fun getAttachmentsList(): List<Attachment> {
        val files = mutableListOf<Attachment>()
        attachments.value.forEach { itemFile ->
            val mimeType =
                FileUtils.getMimeType(itemFile.file?.toUri() ?: Uri.EMPTY, context) ?: "image/png"
            val filelen = (if (itemFile.file != null) FileUtils.getByteArray(itemFile.file!!) else itemFile.image?.let {
                FileUtils.getByteArray(
                    it
                )
            }) ?: ByteArray(0)
            val bytes = filelen.size
            filesMap[itemFile.name] = filelen
            files.add(
                Attachment(
                    name = itemFile.name,
                    type = mimeType,
                    size = bytes,
                )
            )
        }
        return files
    }

    /**
     * Only logs and resets networkState to Idle; it schedules nothing.
     */
    fun initTimeoutUpdate() =
        viewModelScope.launch {
            Log.d(TAG, ("dispatchTimeout"))
            _networkState.value = NetworkState.Idle
        }

    /**
     * Replaces any pending timeout, then runs action on the main thread after delay milliseconds,
     * but only if the lifecycle is at least RESUMED at that moment. With guard true the action
     * also needs a dialog in dialogFlow; with guard false the dialog is not checked.
     */
    private fun executeOnTimeout(
        lifecycle: Lifecycle,
        action: () -> Unit,
        delay: Long,
        guard: Boolean
    ) {
        stopConnectionTimeout()
        // reset timeout handler
        timeoutHandler = Handler(Looper.getMainLooper()).apply {
            postDelayed({
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if (!guard || dialogFlow.value != null) {
                        action()
                    }
                }
            }, delay)
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable on the handler, not only the
     * last one.
     */
    private fun stopConnectionTimeout() {
        timeoutHandler?.removeCallbacksAndMessages(null)
        timeoutHandler = null
    }

    fun clearDialogFlow() {
        _dialogFlow.update { null }
    }

    /**
     * trySend on the buffered channel does not suspend. When the buffer is full, the event is
     * dropped.
     */
    fun addEvent(event: Event) {
        eventChannel.trySend(event)
    }

    /**
     * Public entry point for a firmware attachment. It forwards to handleStartUpdateFirmware with
     * wasUploaded left at its default of true.
     */
    fun firmwareSelectedFile(
        context: Context,
        lifecycle: Lifecycle,
        userDeice: UserDevice,
        firmwareFile: String?,
        slot: String? = null,
        navigateToFirmware: (Boolean) -> Unit
    ) {
        handleStartUpdateFirmware(
            context,
            lifecycle,
            userDeice,
            firmwareFile,
            slot = slot,
            navigateToFirmware = navigateToFirmware
        )
    }

    /**
     * Copies the list and assigns a new one so the StateFlow sees a new value. Mutating the
     * current list in place would not notify collectors.
     */
    fun addItem(item: AttachmentFileItem) {
        val currentList = _attachments.value.toMutableList()
        currentList.add(item)
        _attachments.value = currentList
    }

    /**
     * remove drops only the first item equal to the argument. With no match, the copy equals the
     * old list and StateFlow emits nothing.
     */
    fun removeItem(item: AttachmentFileItem) {
        val currentList = _attachments.value.toMutableList()
        currentList.remove(item)
        _attachments.value = currentList
    }

    fun setFeedback(feedback: Feedback?) {
        _feedback.value = feedback
    }

    fun setNewTextMessage(newText: String) {
        _textMessage.update { newText }
    }

    fun setMessageText(text: String) {
        this.messageText = text
    }

    fun getMessageText(): String {
        return this.messageText
    }

    /**
     * Launched because emit suspends. The null reaches only the collectors active at that moment.
     */
    fun clearAttachmentFile() {
        viewModelScope.launch {
            // null clears the pending file action.
            attachmentFile.emit(null)
        }
    }

    /**
     * Loads the newest messages of the current feedback thread by passing a null timestamp. With
     * no feedback it only logs.
     */
    fun loadLastMessages() {
        val time = feedback.value?.timestamp
        Log.d("loadLastMessages", time?.toString() ?: "null")
        feedback.value?.let {
            loadMessages(it.timestamp, null)
        }
    }

    /**
     * Pages backward from the oldest loaded message that is not the FEEDBACK message, by passing
     * its timestamp. With no feedback, or no such message, nothing is loaded.
     */
    @Suppress("unused")
    fun loadOldMessages() {
        val feedback = feedback.value
        if (feedback != null) {
            val oldMessage = messages.filterNot { message -> message.source == ChatSource.FEEDBACK }
                .minByOrNull { it.timestamp }
            val time = oldMessage?.timestamp
            if (time != null) {
                loadMessages(feedbackTimestamp = feedback.timestamp, timestamp = time)
            }
        }

    }

    /**
     * Marks loading, then fetches the thread on IO. A response marks the thread read and hands the
     * body to handleNewMessages.
     */
    private fun loadMessages(feedbackTimestamp: Long, timestamp: Long?) {
        // set isLoading to true
        while (true) {
            val current = _isLoading.value
            if (!_isLoading.compareAndSet(current, true)) continue else break
        }

        viewModelScope.launch(Dispatchers.IO) {
            _networkState.value = NetworkState.Idle
            apiService.getFeedbackMessages(feedbackTimestamp, timestamp, object : Callback {
                // A network failure resets both flags and only logs; no event reaches the UI.
                override fun onFailure(call: Call, e: IOException) {
                    _networkState.value = NetworkState.Idle
                    _isLoading.value = false
                    Log.w(TAG, "onFailure + ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    // Marking read runs in its own coroutine, so it does not hold up handling of
                    // the body.
                    viewModelScope.launch {
                        markMessagesRead(feedbackTimestamp)
                    }
                    _networkState.value = NetworkState.Idle
                    _isLoading.value = false
                    // The status code is not checked here, so any body text goes to
                    // handleNewMessages.
                    response.body?.string()?.let {
                        handleNewMessages(it)
                    } ?: run {
                        Log.e(TAG, "body is null")
                    }
                }

            })
        }
    }

    /**
     * getString formats arg into the string resource. SnackbarHostState.showSnackbar suspends
     * until the snackbar is dismissed, so the caller waits for it.
     */
    private suspend fun showSnackbar(
        context: Context,
        @StringRes id: Int,
        length: SnackbarDuration,
        arg: String?
    ) {
        val snack = context.getString(id, arg)
        snackbarState.showSnackbar(message = snack, duration = length)
    }

    /**
     * Copies a cached file into a URI the user chose, and reports the outcome with a snackbar.
     * Both streams are opened before the try. A missing file therefore throws
     * FileNotFoundException to the caller, and the cast throws if the resolver returns a stream
     * that is not a FileOutputStream.
     */
    @Throws(FileNotFoundException::class)
    suspend fun writeBytesToUri(uri: Uri, file: File, context: Context) {
        // The pending file action is cleared before the copy, whether or not the copy succeeds.
        clearAttachmentFile()
        val inputStream = FileInputStream(file)
        val outputStream = context.contentResolver.openOutputStream(uri) as FileOutputStream
        try {
            // The copy runs on the caller's dispatcher; only the closing is moved to IO.
            inputStream.copyTo(outputStream)
            withContext(Dispatchers.IO) {
                outputStream.close()
                inputStream.close()
            }
            showSnackbar(context, R.string.chat_file_saved, SnackbarDuration.Short, file.name)
        } catch (e: Exception) {
            showSnackbar(context, R.string.chat_file_error, SnackbarDuration.Short, null)
            e.printStackTrace()
        }
    }

    /**
     * Checks the cooldown, resolves the firmware slot, and waits for a UDP or BLE connection. It
     * then either navigates to the firmware screen or shows a dialog saying a connection is
     * required.
     */
    private fun handleStartUpdateFirmware(
        context: Context,
        lifecycle: Lifecycle,
        device: UserDevice,
        firmwareFile: String?,
        wasUploaded: Boolean = true,
        slot: String? = null,
        navigateToFirmware: (Boolean) -> Unit
    ) {
        val delayedTime =
            TempValues.getFirmwareCoolDownSecondsDelay(device.mac)
        // A positive cooldown shows the remaining seconds in a long toast and stops before any
        // slot or connection work.
        if (delayedTime > 0) {
            Toast.makeText(
                context,
                context.getString(R.string.firmware_delayed_error_title, delayedTime),
                Toast.LENGTH_LONG
            ).show()
            clearAttachmentFile()
            return
        }

        // An unknown device or a missing profile returns without clearing the attachment action.
        val userDevice = deviceManager.getUserDeviceItem(device.mac) ?: return
        val profileDevice = userDevice.device ?: return
        val params = profileDevice.params
        val firmwareSlots = params?.firmwareSlots

        // slot 0 is the Wi-Fi module, other numbers index the device's firmware slots
        val slotNumber = slot?.toIntOrNull() ?: 0
        // Example: slot "2" with slots [wifi, A, B] gives type B. A null or non-numeric slot gives
        // 0 and Wi-Fi. A number past the end of the list gives a null type.
        val firmwareType = if (slotNumber == 0) {
            FirmwareType.wifi
        } else {
            firmwareSlots?.getOrNull(slotNumber)?.type
        }

        // indexOfFirst returns the first slot of that type, so if two slots share a type the first
        // one wins. A null type matches the first slot that is null or has a null type.
        val slotIndex = firmwareSlots?.indexOfFirst { it?.type == firmwareType } ?: -1

        // A type that is not Wi-Fi and is not in the list stops here. Wi-Fi goes on even when no
        // slot lists it.
        if (slotIndex == -1 && firmwareType != FirmwareType.wifi) {
            return
        }
        val slotPosition = if (slotIndex == -1) null else slotIndex

        viewModelScope.launch(Dispatchers.IO) {
            // The update needs a ready connection over UDP or BLE.
            val connection = deviceManager.getConnection(
                macAddress = device.mac,
                deviceToken = device.deviceToken,
                deviceTransports = listOf(UdpTransport::class.java, BleTransport::class.java)
            )
            withContext(Dispatchers.Main) {
                // The attachment is cleared once the update is handed on or refused.
                clearAttachmentFile()
                // Any state other than READY, including a null connection, shows the dialog.
                if (connection?.connectionState == DeviceConnectionState.READY) {
                    navigateToFirmware(wasUploaded)
                } else {
                    _dialogFlow.update {
                        Dialog.MessageDialog(
                            title = context.getString(R.string.wifi_connection_required_title),
                            message = context.getString(R.string.wifi_connection_required_message),
                        )
                    }
                }
            }
        }
    }

    /**
     * Decodes the server list, keeps only visible attachments, appends the feedback's own text as
     * a message, and merges the result into what is already loaded.
     */
    private fun handleNewMessages(body: String) {
        _networkState.value = NetworkState.Idle

        val messageList =
            jsonDecoder.decodeFromString<List<ChatMessageSurrogate>>(body)
        feedback.value?.let { feedback ->
            val feedbackMessage = getMessageFromFeedback(feedback)
            Log.d("handleNewMessages", feedback.toString())
            val newMessages =
                messageList.map { message ->
                    ChatMessage(
                        source = message.source,
                        unread = message.unread,
                        text = message.text,
                        timestamp = message.timestamp,
                        attachments = message.attachments?.filter { !it.hidden }
                            ?.let { ArrayList(it) }
                    )
                }.toMutableList().apply {
                    add(feedbackMessage)
                }
            // The merge is skipped when exactly 3 messages are loaded and only the feedback
            // message came back, or when every new message, the feedback message included, is
            // already in messages. For example, an empty server list gives newMessages of size 1.
            val isUpToDate =
                (messages.size == 3 && newMessages.size == 1) || messages.containsAll(newMessages)
            if (!isUpToDate) {
                val oldMessages = ArrayList(messages)
                // New messages come first, so distinctBy keeps the server's copy over an older one
                // with the same timestamp.
                newMessages.addAll(oldMessages)

                // Remove duplicates based on timestamp
                val uniqueMessages = newMessages.distinctBy { it.timestamp }

                // Messages with neither text nor attachments are dropped, and the rest are sorted
                // newest first.
                val distinctMessages = uniqueMessages.filter { message ->
                    !message.attachments.isNullOrEmpty() || !message.text.isNullOrEmpty()
                }.sortedByDescending { it.timestamp }


                // Replaces messages outright, and chatItems is rebuilt from the same list.
                messages = distinctMessages

                Log.d("handleNewMessages", "distinctMessages: $distinctMessages")
                Log.d("handleNewMessages", "newMessages: $newMessages")
                Log.d("handleNewMessages", "oldMessages: $oldMessages")
                Log.d("handleNewMessages", newMessages.size.toString())
                Log.d("handleNewMessages", oldMessages.size.toString())
                Log.d("handleNewMessages", distinctMessages.size.toString())

                val items = getItemsWithHeaders(distinctMessages)
                _chatItems.value = items
            }
        }
    }

    /**
     * Without a feedback thread the text starts one; otherwise it is posted to the existing
     * thread.
     */
    fun sendMessage(text: String) {
        if (feedback.value == null) sendFeedback(text) else send(text)
    }


    /**
     * Posts the text with attachment metadata only. The bytes are uploaded in
     * handleMessagesResponse, after the server returns upload slots.
     */
    private fun send(text: String) = viewModelScope.launch(Dispatchers.IO) {
        val feedback = feedback.value ?: return@launch
        // getAttachmentsList has to run before the copy and clear below, because it reads
        // attachments.value and fills filesMap.
        val attachments = getAttachmentsList()
        // The pending list is kept for sendFiles and cleared, so a second send does not repeat it.
        userAttachments = _attachments.value.toMutableList()
        _attachments.value = emptyList()
        _networkState.value = NetworkState.Loading
        val json = jsonDecoder.encodeToString(FeedbackMessage(text, attachments))
        apiService.sendFeedbackMessage(feedback.timestamp, json, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure")
                _networkState.value = NetworkState.Idle
                eventChannel.trySend(Event.ShowSnackbar(R.string.chat_error, -1))
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "onResponse")
                // A status other than success closes the response, since its body is never read,
                // and queues the error snackbar.
                if (!response.isSuccessful) {
                    response.close()
                    _networkState.value = NetworkState.Idle
                    eventChannel.trySend(Event.ShowSnackbar(R.string.chat_error, -1))
                    return
                }
                var body: String? = null
                try {
                    body = response.body?.string()
                } catch (e: IOException) {
                    Log.e(ApiService.TAG, "failed to get response body", e)
                }
                if (body != null) {
                    handleMessagesResponse(body)
                }
            }
        })
    }

    /**
     * Uploads each attachment of the last send to the server slot whose content-length field
     * equals its byte count. It then awaits the calls one at a time and sets each progress flow to
     * SUCCESSFUL or ERROR. Example: 1024 bytes match a slot with content-length "1024", and two
     * attachments of the same size both match the first such slot. An attachment with no bytes in
     * the map, or with no matching slot, is skipped and gets no progress flow.
     */
    suspend fun sendFiles(fileUploadObjects: List<FileUploadObject>) {
        // Takes a copy of the map, so entries added while the uploads run are not seen here.
        val filesMap = HashMap(this.filesMap)
        val calls = mutableMapOf<String, Call?>()
        val progressFlows = mutableMapOf<String, MutableStateFlow<HttpProgress>>()
        userAttachments.forEach { attachment ->
            val file = filesMap[attachment.name] ?: return@forEach
            val fileUploadObject =
                fileUploadObjects.firstOrNull { it.fields["content-length"] == file.size.toString() }
            if (fileUploadObject != null) {
                val progressFlow = MutableStateFlow(HttpProgress(0L, 0L, 0f, 0f))
                // Each pass extends the pending message's own map, so every uploaded file of the
                // message ends up in its flowsMap.
                val progressList = this.pendingMessage?.flowsMap?.let { map ->
                    LinkedHashMap(
                        map
                    )
                } ?: LinkedHashMap<String, MutableStateFlow<HttpProgress>>()
                progressList[attachment.name] = progressFlow
                progressFlows[attachment.name] = progressFlow
                // Without a pendingMessage this copy stays null; the loop below reads the flows
                // kept in progressFlows.
                pendingMessage = pendingMessage?.copy(flowsMap = progressList)

                // The content type comes from the slot fields and falls back to application/zip.
                calls[attachment.name] = apiService.uploadFileCall(
                    attachment.name,
                    file,
                    fileUploadObject.url,
                    fileUploadObject.fields,
                    fileUploadObject.fields["content-type"] ?: ZIP,
                    FileUploadProgressListener(progressFlow)
                )
            }
        }

        // updatePendingMessage puts the pending message, now carrying progress flows, at index 0
        // of messages so its row can show progress.
        if (pendingMessage != null) updatePendingMessage()

        for (entry in calls) {
            val progressFlow = progressFlows[entry.key]
            val call = entry.value

            try {
                // Calls are awaited in map order, one at a time.
                val response: Response? = call?.await()

                // Check if the response was successful
                if (response == null || !response.isSuccessful) {
                    Log.d(TAG, "response not successful")
                    progressFlow?.value = HttpProgress(state = HttpState.ERROR)
                } else {
                    Log.d(TAG, "response successful")
                    val filename = entry.key
                    val file = filesMap[entry.key] ?: ByteArray(0)
                    // Only successful uploads are copied into the chat cache, so opening them
                    // later needs no download.
                    saveSendedFileToCache(filename, file)
                    progressFlow?.value = HttpProgress(state = HttpState.SUCCESSFUL)
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
                progressFlow?.value = HttpProgress(state = HttpState.ERROR)
            }
        }
        // Cleared even when some uploads failed.
        pendingMessage = null
    }


    /**
     * Creates the feedback thread; the service adds the device list and the app logs. The
     * attachments' bytes then go to the upload slots of the reply.
     */
    private fun sendFeedback(messageText: String) =
        viewModelScope.launch(Dispatchers.IO) {
            // Same hand-off as in send: metadata and filesMap are filled first, then the pending
            // list moves to userAttachments.
            val attachments = getAttachmentsList()
            userAttachments = _attachments.value.toMutableList()
            _attachments.value = emptyList()
            _networkState.value = NetworkState.Loading
            when (val result = apiService.sendFeedback(context, messageText, deviceManager, attachments)) {
                is Either.Left -> {
                    _networkState.value = NetworkState.Idle
                    eventChannel.trySend(Event.ShowSnackbar(R.string.chat_error, -1))
                }
                is Either.Right -> {
                    // Until the feedback is set, sendMessage keeps creating feedback.
                    _feedback.value = result.value.feedback
                    _networkState.value = NetworkState.Idle
                    loadLastMessages()
                    // loadLastMessages only starts its load, so the uploads begin without waiting
                    // for the messages.
                    sendFiles(result.value.attachments)
                }
            }
        }

    /**
     * Puts the message the server returns at the front of messages as pendingMessage, then uploads
     * its attachments. chatItems is not rebuilt here; sendFiles does that through
     * updatePendingMessage. The follow-up getFeedbackMessages call is used only to mark the thread
     * read, and its body is not read.
     */
    private fun handleMessagesResponse(body: String) {
        val feedbackMessage =
            jsonDecoder.decodeFromString<ChatMessageResponse>(body)

        val oldMessages = ArrayList(messages)

        val message = feedbackMessage.message
        val chatMessage = ChatMessage(
            source = message.source,
            unread = message.unread,
            text = message.text,
            timestamp = message.timestamp,
            attachments = message.attachments
        )
        Log.d("handleNewMessages", chatMessage.toString())

        pendingMessage = chatMessage

        oldMessages.add(0, chatMessage)

        messages = oldMessages

        // Without a feedback thread the message is added but nothing is uploaded.
        val feedbackId = feedback.value?.timestamp ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The attachments' bytes go to the upload slots of the reply.
            sendFiles(feedbackMessage.attachments)
            // Suspends until getFeedbackMessages calls back. A failure resumes with an exception.
            suspendCancellableCoroutine<Unit> { continuation ->
                apiService.getFeedbackMessages(feedbackId, null, object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            continuation.resumeWithException(Exception("Failed to load last messages"))
                        }

                        override fun onResponse(call: Call, response: Response) {
                            viewModelScope.launch(Dispatchers.IO) {
                                markMessagesRead(feedbackId)
                            }
                            continuation.resume(Unit)
                        }

                    })
            }
        }
    }

    /** Tells support that the messages of this feedback were read. */
    private suspend fun markMessagesRead(feedbackId: Long) {
        // Suspends until the server answers. Any HTTP status counts as success, and only the
        // IOException raised from onFailure is caught and logged.
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                _networkState.value = NetworkState.Idle
                apiService.sendFeedbackMessagesReaded(feedbackId, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWithException(IOException("Failed to sync client messages"))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        continuation.resume(Unit)
                    }
                })
            }
        } catch (e: IOException) {
            Log.w(TAG, "onFailure + ${e.message}")
        }
    }

    /**
     * Replaces the first entry of messages with pendingMessage, treating index 0 as the message
     * handleMessagesResponse put there. Example: [m3, m2, m1] with pending p gives [p, m2, m1].
     * With no pending message, the entry is only removed.
     */
    fun updatePendingMessage() {
        val oldMessages = ArrayList(messages)
        if (!oldMessages.isNullOrEmpty()) oldMessages.removeAt(0)

        pendingMessage?.let { oldMessages.add(0, it) }

        messages = oldMessages

        val items = getItemsWithHeaders(oldMessages)
        _chatItems.value = items
    }

    /**
     * Emits a MessageItem for each message, plus a HeaderItem after the last message of each day
     * and after the final message. Only DAY_OF_MONTH is compared. Example: messages on the 5th,
     * the 5th and the 4th give message, message, header, message, header.
     */
    private fun getItemsWithHeaders(
        messages: List<ChatMessage>
    ): List<ChatItem> {
        val items = mutableListOf<ChatItem>()
        // Calendar.getInstance uses the device's default time zone, so day boundaries are local.
        val calendar = Calendar.getInstance()

        // A header follows the last message of each day
        for ((index, message) in messages.withIndex()) {
            val item = MessageItem(message)
            items.add(item)
            calendar.timeInMillis = message.timestamp
            val currentDay = calendar[Calendar.DAY_OF_MONTH]
            messages.getOrNull(index + 1)?.let {
                calendar.timeInMillis = it.timestamp
                if (currentDay != calendar[Calendar.DAY_OF_MONTH]) {
                    // The header holds the message's own timestamp, not midnight.
                    items.add(HeaderItem(message.timestamp))
                }
            } ?: run {
                items.add(HeaderItem(message.timestamp))
            }
        }

        return items
    }

    /**
     * Remembers the file for saveFile(uri, context), which runs once the user picks a destination.
     */
    fun saveSelectedFile(file: File) {
        _fileToSave.update { file }
    }

    /**
     * Without a remembered file the URI is ignored. The file stays remembered after it is written.
     */
    fun saveFile(uri: Uri, context: Context) {
        _fileToSave.value?.let { file ->
            viewModelScope.launch(Dispatchers.IO) {
                writeBytesToUri(uri, file, context)
            }
        }
    }

    /**
     * Opens the file in an external viewer through the app's FileProvider authority, which is the
     * package name plus ".provider". When no app handles its MIME type, the file goes to
     * saveSelectedFile so the user can save it instead. A null packageManager does nothing.
     */
    fun openSelectedFile(
        file: File,
        context: Context,
        tag: String,
        saveSelectedFile: (File) -> Unit,
        clearAttachment: () -> Unit
    ) {
        clearAttachment()
        val myIntent = Intent(Intent.ACTION_VIEW)

        val uri = FileProvider.getUriForFile(
            context,
            context.applicationContext.packageName + ".provider",
            file
        )
        val extension = FileUtils.getMimeType(uri, context)
        myIntent.setDataAndType(uri, extension)
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets the
        // viewer read the content URI.
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        context.packageManager?.let {
            if (myIntent.resolveActivity(it) != null) {
                ContextCompat.startActivity(context, myIntent, null)
            } else {
                saveSelectedFile(file)
                android.util.Log.d(tag, "No Intent available to handle action")
            }
        }
    }

    private fun getMessageFromFeedback(feedback: Feedback): ChatMessage {
        return ChatMessage(
            source = ChatSource.FEEDBACK,
            unread = false,
            text = feedback.text,
            timestamp = feedback.timestamp,
            attachments = feedback.attachments.filterNot { attachment -> attachment.hidden }
        )
    }

    companion object {
        private const val ZIP = "application/zip"
        private const val OCTET_STREAM = "application/octet-stream"

        /**
         * In a companion object, this::class is the companion class, so enclosingClass resolves to
         * ChatViewModel and the tag is its simple name.
         */
        val TAG: String = this::class.java.enclosingClass?.simpleName ?: "TAG"
    }

}
