/*
 * Dispatches the current FileAction from state. Open and Save go to ChatViewModel, while dialog
 * and bottom sheet actions are copied into the MutableState holders the UI observes. Each call to
 * run handles only the value present at that moment.
 */
package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ui.callbacks.LauncherResultCallback
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction

class NewsFileActionHandler(
    private val state: State<FileAction>,
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val resultCallback: LauncherResultCallback,
    private val noDeviceDialogState: MutableState<FileAction.NoDeviceDialog?>,
    private val bottomSheetState: MutableState<FileAction.ShowBottomSheet?>,
) {

    suspend fun run() {

        // state.value is read once, so every branch sees the same action; variants not listed here
        // do nothing.
        when (val action = state.value) {

            is FileAction.Open -> {
                // A null file does nothing. The attachment is cleared before the file is opened.
                action.file?.let { file ->
                    viewModel.openSelectedFile(
                        file = file,
                        context = context,
                        tag = "NewsScreen",
                        saveSelectedFile = FileSelectedCallback(viewModel, resultCallback, 0),
                        clearAttachment = viewModel::clearAttachmentFile
                    )
                }
            }

            is FileAction.Save -> {
                // A null file is ignored. Otherwise the attachment is cleared, then the file is
                // saved.
                action.file?.let { file ->

                    viewModel.clearAttachmentFile()
                    viewModel.saveSelectedFile(file)

                    // The callback fires only after saveSelectedFile returns and receives just the
                    // file name.
                    resultCallback.onResult(file.name)
                }
            }

            is FileAction.NoDeviceDialog -> {
                // Assigning the action overwrites any earlier one held in this state.
                noDeviceDialogState.value = action
            }

            is FileAction.ShowBottomSheet -> {
                bottomSheetState.value = action
            }

            else -> {}
        }
    }
}
