/*
 * Writes a Boolean to one of five voice-related AppDataStore entries as a suspending task, with
 * the entry chosen by kind. invoke copies the instance through create and starts it, and
 * invokeSuspend suspends at most once, on the editValue call.
 */
package app.tasks

import B7.u0
import Fd.D_2
import com.gardaria.core.data.dataStore.AppDataStore
import ed.H_2

class VoiceToggleCoroutine(
    val store: AppDataStore,
    val enabled: Boolean,
    completion: id.c_2?,
    val kind: Int
) : kd.i_2(2, completion),
    td.f_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as D_2, p2 as id.c_2) as VoiceToggleCoroutine).invokeSuspend(
            H_2.a
        )
    }

    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        val coroutineSingleton = jd.a.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                u0.f0(value)
                // kind 0 to 3 map to their own entries; 4 and any other value fall through to the
                // voice-recognition-on-start entry.
                val entity = when (kind) {
                    0 -> store.enableVoiceDebugMode
                    1 -> store.enableVoiceTimings
                    2 -> store.enableDialogVoiceover
                    3 -> store.enablePlayVoiceViaHeadphones
                    else -> store.enableVoiceRecognitionOnStartDialog
                }
                // Advanced before editValue so that a resume after suspension enters branch 1 and
                // does not write the value twice.
                this.label = 1
                val result = entity.editValue(enabled, this)
                if (result === coroutineSingleton) {
                    return coroutineSingleton
                }
            }

            1 -> {
                u0.f0(value)
            }

            else -> {
                throw IllegalStateException(
                    "call to 'resume' before 'invoke' with coroutine"
                )
            }

        }
        return H_2.a
    }

    override fun create(
        value: Any?,
        completion: id.c_2
    ): id.c_2 {
        return VoiceToggleCoroutine(store, enabled, completion, kind)
    }
}
