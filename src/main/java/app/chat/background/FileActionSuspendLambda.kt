/*
 * Reacts to the current file action of a chat screen by calling the matching chat view model
 * operation, or by raising a dialog or bottom sheet. invoke builds a new instance from the
 * captured values and the given continuation, then runs invokeSuspend on it once. invokeSuspend
 * reads the action from actionState, branches on its subtype and returns Unit without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.background

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.actions.FileSelectedCallback
import app.actions.ReceiverActionRef
import app.ui.callbacks.LauncherResultCallback
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.ixleto.iot.presentation.profile.support.feedback.showBottomSheet
import com.ixleto.iot.presentation.profile.support.feedback.showNoDeviceDialog
import com.ixleto.iot.presentation.profile.support.feedback.fileActionState
import td.k_2
import z0.Q0_2
import z0.c0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class FileActionSuspendLambda(
    val chatViewModel: ChatViewModel,
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val launcher: k_2,
    val actionState: Q0_2<FileAction?>,
    val nameCallback: LauncherResultCallback,
    val noDeviceDialogState: c0_2,
    val bottomSheetState: c0_2,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    // Runs one fresh copy of the block and always reports Unit
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as Continuation<*>) as FileActionSuspendLambda).invokeSuspend(Result.success(Unit))
        return Unit
    }

    /**
     * The value argument is unused; only the captured fields and the new completion carry over, so
     * every copy acts on the same view model and state holders.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FileActionSuspendLambda(
            chatViewModel, context, lifecycleOwner, launcher, actionState, nameCallback,
            noDeviceDialogState, bottomSheetState, completion as Continuation<Any?>
        )

    /**
     * The incoming result is ignored. A null action, or a subtype not listed, falls through every
     * branch and does nothing.
     */
    override fun invokeSuspend(p1: Result<Any?>): Any? {
        val action = actionState.fileActionState()
        if (action is FileAction.Open) {
            // An Open or Save action whose file is null is skipped with no call.
            action.file?.let {
                // The selection callback wraps the view model and nameCallback, and a reference to
                // clearAttachmentFile is handed over as clearFile.
                chatViewModel.openSelectedFile(
                    file = it,
                    context = context,
                    tag = "ChatScreen",
                    selectionCallback = FileSelectedCallback(chatViewModel, nameCallback, 1),
                    clearFile = ReceiverActionRef(0, chatViewModel, ChatViewModel::class.java, "clearAttachmentFile", "clearAttachmentFile()V", 0, 7)
                )
            }
        }
        else if (action is FileAction.Save) {
            action.file?.let {
                // The attachment is cleared before saving, and nameCallback gets the file's name
                // after saveSelectedFile returns, e.g. a file named log.txt launches with
                // "log.txt".
                chatViewModel.clearAttachmentFile()
                chatViewModel.saveSelectedFile(targetFile = it)
                nameCallback.launch(it.name)
            }
        }
        else if (action is FileAction.Firmware) {
            // Passes the owner's lifecycle rather than the owner, plus the device, url and slot id
            // taken from the action.
            chatViewModel.firmwareSelectedFile(
                context = context,
                lifecycle = lifecycleOwner.lifecycle,
                userDevice = action.userDevice,
                fileUrl = action.url,
                deviceSlotId = action.slotId,
                launcher = launcher
            )
        }
        else if (action is FileAction.NoDeviceDialog) {
            // Both dialog helpers receive the whole action object rather than single fields.
            noDeviceDialogState.showNoDeviceDialog(action)
        }
        else if (action is FileAction.ShowBottomSheet) {
            bottomSheetState.showBottomSheet(action)
        }
        return Unit
    }
}
