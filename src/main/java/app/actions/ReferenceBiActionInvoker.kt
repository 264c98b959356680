/*
 * A two-argument function object whose caseIndex chooses how to cast the receiver and both
 * arguments before making one call. Wrong argument types throw ClassCastException.
 */
package app.actions

import Id.X_2
import I1.r_2
import Z.u0
import Z.x0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.chat.FileAction
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.device.JoystickAction
import com.gardaria.core.data.model.Attachment
import com.gardaria.core.data.model.DeviceLayoutItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReferenceBiActionInvoker(private var caseIndex: Int, private var receiver: Any) : (Any?, Any?) -> Any? {

    /**
     * Shortcut for case 3, the joystick call.
     */
    constructor(viewModel: DeviceViewModel) : this(3, viewModel)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Cases 0 and 1 are identical, as are case 3 and the default.
        when (caseIndex) {
            3 -> (receiver as DeviceViewModel).actionJoystick(p1 as JoystickAction, p2 as DeviceLayoutItem)
            1 -> (receiver as ChatViewModel).openFile(p1 as Attachment, p2 as X_2<FileAction>)
            4 -> {
                // Launches a coroutine on the receiver's scope with the unpacked value.
                val node = receiver as x0_2
                val value = (p1 as r_2).a
                // The coroutine is only started here and is not awaited, so invoke returns before
                // it runs to completion.
                node.A.c().launch(block = u0(node, value, null, 2) as suspend CoroutineScope.() -> Unit)
            }
            // p2 may be any Number and is narrowed to Int for the call.
            2 -> (receiver as ComposableLambda).invoke(p1 as Composer, (p2 as Number).toInt())
            0 -> (receiver as ChatViewModel).openFile(p1 as Attachment, p2 as X_2<FileAction>)
            else -> (receiver as DeviceViewModel).actionJoystick(p1 as JoystickAction, p2 as DeviceLayoutItem)
        }

        // Every branch ends with Unit, so callers never receive the result of the wrapped call.
        return Unit
    }
}
