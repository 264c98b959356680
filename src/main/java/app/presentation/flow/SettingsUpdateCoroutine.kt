/*
 * Runs one suspendable action on subject, chosen by caseId. Cases 0 to 3 write flag into a Boolean
 * data-store entry reached through subject, and case 3 also releases audio. Case 4 copies to the
 * clipboard, case 5 sends a CmdVolume, and the fallback acts only when flag is true.
 */
package app.presentation.flow

import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.gardaria.core.api.commands.CmdVolume
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.settings.AppSettingsViewModel
import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel
import com.gardaria.core.data.dataStore.entities.PrimitiveDataStoreEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import text.selection.K
import v1.O_2

// caseId selects which setting or action this coroutine applies with flag.
class SettingsUpdateCoroutine(
    val caseId: Int,
    val subject: Any?,
    val flag: Boolean,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseId) {
            0 -> {
                // The type argument is erased, so this cast does not check that the entry holds
                // Boolean values.
                val dataStore = subject as PrimitiveDataStoreEntity<Boolean>
                dataStore.editValue(flag)
            }
            1 -> {
                val dataStore2 = (subject as AppSettingsViewModel).dataStore.dynamicColors
                dataStore2.editValue(flag)
            }
            2 -> {
                val dataStore3 = (subject as DeviceViewModel).delayStartFeatureSettings
                dataStore3.editValue(flag)
            }
            3 -> {
                val it = subject as VoiceDialogViewModel
                val dataStore4 = it.dataStore.enableDialogVoiceover
                dataStore4.editValue(flag)
                // Audio and TTS are released only when voiceover is turned off, after the new
                // value is stored.
                if (!flag) {
                    it.stopAudio()
                    it.disposeTts()
                }
            }
            4 -> {
                // Copies the selected text to the clipboard and, if flag is set, collapses the selection at its end.
                val manager = subject as K
                // An early return here skips both the clipboard write and the collapse.
                if (O_2.b(manager.k().b)) return
                val clipboardManager = manager.h
                // A null h skips only the clipboard write, and the collapse still runs when flag
                // is set.
                if (clipboardManager != null) (clipboardManager as l1.h_2).a.a.setPrimaryClip(k7.b_2.k0(com.bumptech.glide.c_2.E(manager.k())).a)
                if (flag) {
                    val offset = O_2.d(manager.k().b)
                    manager.c.invoke(K.c(manager.k().a, p0.b_2.a(offset, offset)))
                    manager.o(m0.K.None)
                }
            }
            5 -> {
                val dataStore5 = (subject as DeviceVoiceViewModel).sendCommands
                // CmdVolume(flag) goes through A.a.K to sendCommands with null and true, with no
                // editValue call.
                val list = A.a.K(CmdVolume(flag))
                dataStore5.invoke(list, null, true)
            }
            else -> {
                // With flag false nothing happens; with flag true it waits 100 ms, then calls
                // R0.h_2.a on subject.
                if (flag) {
                    delay(100)
                    R0.h_2.a(subject as R0.h_2)
                }
            }
        }
    }
}
