/*
 * Whatever kind holds, invoking with a file stores it through the chat model's saveSelectedFile
 * and then passes its name to callback.a.
 */
package app.actions

import app.ui.callbacks.LauncherResultCallback
import com.ixleto.iot.application.profile.chat.ChatViewModel
import java.io.File

class FileSelectedCallback(
    val model: ChatViewModel, val callback: LauncherResultCallback, val kind: Int
) : Function1<File, Unit> {

    override operator fun invoke(file: File) {
        // Both branches act alike.
        when (kind) {
            0 -> { model.saveSelectedFile(file); callback.a(file.name) }
            else -> { model.saveSelectedFile(file); callback.a(file.name) }
        }
    }
}
