/*
 * A three-argument function object: cases 0 and 1 save a chat file, and any other caseIndex
 * queries the latest firmware version for a device.
 */
package app.actions

import Id.X_2
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.ObservableDevice

class ReferenceTriActionInvoker(private val caseIndex: Int, private val tuple: Any) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only the default branch returns the called method's result, while the save branches
        // return Unit. p2 may be null there.
        return when (caseIndex) {
            0 -> {
                (tuple as ChatViewModel).saveFile(p1 as String, p2 as String, p3 as X_2<FileAction>)
                Unit
            }
            1 -> {
                (tuple as ChatViewModel).saveFile(p1 as String, p2 as String, p3 as X_2<FileAction>)
                Unit
            }
            else -> (tuple as MainViewModel).getLatestFirmwareVersion(p1 as ObservableDevice, p2 as Byte?)
        }
    }
}
