/*
 * Runs one of several callbacks chosen by opcode, casting the stored target and argument to the
 * types that branch expects and then handing the argument, or a value read from it, to a lambda or
 * a view model method. The target and argument are typed Any?, so nothing is checked when the
 * dispatcher is built; the casts run on every invoke and throw ClassCastException only then. The
 * dispatcher keeps no state of its own, so invoke can be called repeatedly with the same effect.
 */
package app.help.functions

import com.ixleto.iot.application.debug.devicelogs.DebugDeviceLogsViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.profile.help.ChatItem
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.AttachmentFileItem
import com.gardaria.core.data.model.Furniture
import com.gardaria.core.data.model.FurnitureCategory
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.utils.debug.DeviceLog
import java.util.Locale

class ActionDispatcher(
    private val opcode: Int,
    private val target: Any?,
    private val argument: Any?
) : () -> Unit {
    /**
     * Opcodes 0 to 6 have their own branches; every other value, negative ones included, falls
     * into the else branch and is handled as a UserDeviceItem click.
     */
    override fun invoke() {
        when (opcode) {
            0 -> {
                // A cast to a function type only checks that target is a one-argument function; a
                // wrong parameter type fails later, inside the callback.
                @Suppress("UNCHECKED_CAST")
                val onFeedbackClick = target as (Any?) -> Unit
                val chatItem = argument as ChatItem
                // The callback gets the chat item's feedback, not the chat item itself.
                onFeedbackClick(
                    chatItem.feedback
                )
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onRemove = target as (AttachmentFileItem) -> Unit
                val attachment = argument as AttachmentFileItem
                onRemove(
                    attachment
                )
            }

            2 -> {
                // These bare casts smart-cast target and argument for the call below, or throw if
                // the types differ.
                target as DebugDeviceLogsViewModel
                argument as DeviceLog

                target.handleCopyLog(
                    argument
                )
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val onLangChanged = target as (Locale?) -> Unit
                val language = argument as Locale
                onLangChanged(
                    language
                )
            }

            4 -> {
                target as MapViewModel
                argument as FurnitureCategory

                target.selectCategory(
                    argument
                )
            }

            5 -> {
                target as MapViewModel
                argument as Furniture

                target.pickFurniture(
                    argument
                )
            }

            6 -> {
                target as HomeViewModel
                argument as Map.Entry<*, *>

                // Only the entry's key is used and it must be a String; for example, an entry
                // keyed "kitchen" calls updateSelectedRoom("kitchen") whatever its value is.
                target.updateSelectedRoom(
                    argument.key as String
                )
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = target as (UserDeviceItem) -> Unit
                val deviceItem = argument as UserDeviceItem
                onItemClick(
                    deviceItem
                )
            }
        }
    }
}
