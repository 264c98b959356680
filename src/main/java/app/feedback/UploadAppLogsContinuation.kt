/*
 * Takes a feedback server reply as JSON, shows its feedback text as a new pending chat message,
 * then uploads a log ZIP and the user's attachments to the targets the reply lists. The JSON is
 * read twice: as a raw map whose first attachment gives the ZIP target, and as a typed
 * FeedbackResponse whose attachments are matched to user files. Upload progress reaches the chat
 * through MutableStateFlows kept in the pending message's flowsMap.
 */
package app.feedback

import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.jsonDecoder
import com.gardaria.core.data.model.AttachmentFileItem
import com.gardaria.core.data.model.ChatMessage
import com.gardaria.core.data.model.ChatSource
import com.gardaria.core.data.model.FeedbackResponse
import com.gardaria.core.data.model.HttpProgress
import com.gardaria.core.data.model.HttpState
import com.gardaria.core.data.model.NetworkState
import com.gardaria.core.ext.await
import com.gardaria.core.infrastructure.db.Converter
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.Call
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun uploadAppLogsContinuation(
    feedbackJson: String,
    chatViewModel: ChatViewModel,
    logZip: ByteArray
) {
    val map = Converter.instance.toMap(feedbackJson)
    val response = jsonDecoder.decodeFromString<FeedbackResponse>(feedbackJson)
    val attachments = response.attachments
    // Non-null only when attachments is a non-empty list made up entirely of maps; its first entry
    // is the ZIP target.
    val feedbackResponseMap = map["attachments"].let { att ->
        if (att is List<*> && att.isNotEmpty() && att.all { it is Map<*, *> }) att.first() as? Map<*, *> else null
    }
    // add message to chat
    val messages = ArrayList(chatViewModel.messages)
    val message = ChatMessage(
        source = ChatSource.FEEDBACK,
        isStart = false,
        text = response.feedback.text,
        timestamp = response.feedback.timestamp,
        attachments = response.feedback.attachments?.filter { !it.hidden }
    )
    chatViewModel.pendingMessage = message
    // Index 0 puts the newest message first; the copied list is assigned back so the view model
    // receives a new list.
    messages.add(0, message)
    chatViewModel.messages = messages
    chatViewModel.updatePendingMessage()
    
    // An empty map ends the work after the message is shown, with no uploads.
    if (map.isEmpty()) return

    // Pre-upload: ZIP
    val logFilesMap = HashMap(chatViewModel.filesMap)
    val logFilesList = ArrayList(chatViewModel.userAttachments) as List<AttachmentFileItem>
    
    // A missing url string returns here, before any upload starts.
    val zipUrl = feedbackResponseMap?.get("url") as? String ?: return
    val zipFields = feedbackResponseMap?.get("fields") as? Map<String, String> ?: emptyMap()
    
    val zipFileName = "logs-1-" + SimpleDateFormat(
        "yy-MM-dd",
        Locale.getDefault()
    ).format(Date(System.currentTimeMillis())) + ".zip"
    chatViewModel._networkState.value = NetworkState.Loading
    try {
        val call = chatViewModel.apiService.uploadFileCall(
            zipFileName,
            logZip,
            zipUrl,
            zipFields,
            (zipFields["content-type"] as? String) ?: "application/zip"
        )
        call?.await()
        chatViewModel._networkState.value = NetworkState.Idle
    } catch (t: Exception) {
        t.printStackTrace()
        chatViewModel._networkState.value = NetworkState.Idle
    }

    // Second part - upload the user attachments
    val callsMap = mutableMapOf<String, Call?>()
    for (attachment in logFilesList) {
        val bytes = logFilesMap[attachment.name] as? ByteArray ?: continue
        // The target is chosen by size: a 2048-byte file matches the target whose content-length
        // field is "2048". Files with no match, or no bytes in filesMap, are skipped.
        val attach = attachments.find { a ->
            (a.fields["content-length"] as? String) == bytes.size.toString()
        } ?: continue
        val progressFlow = MutableStateFlow(HttpProgress(0L, 0L, 0f, 0f))
        val flowsMapTemp = chatViewModel.pendingMessage?.flowsMap?.toMutableMap() ?: mutableMapOf()
        flowsMapTemp[attachment.name] = progressFlow
        // The flow is stored before the call is built so the progress callback has a place to
        // report.
        chatViewModel.pendingMessage = chatViewModel.pendingMessage?.copy(flowsMap = flowsMapTemp) 
        // Calls are only built here and awaited in the next loop; a repeated name replaces the
        // earlier call.
        callsMap[attachment.name] = chatViewModel.apiService.uploadFileCall(
            attachment.name,
            bytes,
            attach.url,
            attach.fields,
            (attach.fields["content-type"] as? String) ?: "application/zip",
            { progress -> progressFlow.value = progress }
        )
    }

    chatViewModel.updatePendingMessage()

    // Second part - set success/failed states
    for ((key, value) in callsMap) {
        val pendingMessage = chatViewModel.pendingMessage ?: continue
        val progressFlow = pendingMessage.flowsMap[key]
        try {
            val uploadResponse = value?.await()
            // Only a successful response caches the bytes; a null call or unsuccessful response
            // marks ERROR.
            if (uploadResponse != null && uploadResponse.isSuccessful) {
                val data = logFilesMap[key] as? ByteArray ?: ByteArray(0)
                chatViewModel.saveSendedFileToCache(key, data)
                progressFlow?.value = HttpProgress(state = HttpState.SUCCESSFUL)
            } else {
                progressFlow?.value = HttpProgress(state = HttpState.ERROR)
            }
        } catch (t: Exception) {
            t.printStackTrace()
            progressFlow?.value = HttpProgress(state = HttpState.ERROR)
        }
    }
    // clear pending message
    chatViewModel.pendingMessage = null

}
