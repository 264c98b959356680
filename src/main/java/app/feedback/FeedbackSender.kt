/*
 * Sends a text feedback message. It reads the current feedback from the view model, takes and
 * clears the pending attachments, encodes a FeedbackMessage as JSON, marks the network state as
 * Loading and runs FeedbackUploadTask on the IO dispatcher.
 */
package app.feedback

import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.jsonDecoder
import com.gardaria.core.data.model.FeedbackMessage
import com.gardaria.core.data.model.NetworkState
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

class FeedbackSender(
    private val viewModel: ChatViewModel,
    private val text: String,
) {
    suspend fun send() {
        // With no feedback value, nothing is sent and no state changes.
        val feedback = viewModel.feedback.value ?: return
        val timestamp = feedback.timestamp
        val attachments = viewModel.getAttachmentsList()
        viewModel.userAttachments = viewModel._attachments.value.toMutableList()
        // By this point userAttachments has already been overwritten, even when the method returns
        // here because the text is empty and no attachments are pending.
        if (text.isNullOrEmpty() && viewModel._attachments.value.isEmpty()) return
        viewModel._attachments.value = emptyList()
        val msgModel = FeedbackMessage(text, attachments)
        Log.d(ChatViewModel.TAG, "text = $text")
        val messageText = jsonDecoder.encodeToString(msgModel)
        viewModel._networkState.tryEmit(NetworkState.Loading)
        withContext(Dispatchers.IO) {
            FeedbackUploadTask(viewModel, timestamp, messageText).run()
        }
    }
}
