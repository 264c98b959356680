package app.feedback

import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.gardaria.tools.logwriter.LogWriter

/**
 * Rezhim 0 ochishchaet fajl vlozhennosti v ViewModel,
 * inache vozvrashchaet arhiv logov.
 */
class AttachmentCollector(
    private val viewModel: ChatViewModel,
    private val mode: Int,
) {
    /**
     * Mode 0 yields the emit result; any other mode yields the log archive, which callers cast to
     * ByteArray.
     */
    suspend fun collect(): Any? = when (mode) {
        0 -> viewModel.attachmentFile.emit(null)
        else -> LogWriter.getLogFilesZip(viewModel.context)
    }
}
