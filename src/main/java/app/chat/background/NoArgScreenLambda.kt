/*
 * Hands a captured state holder to one of five reader functions chosen by tag, or, for any other
 * tag, filters the holder's list value.
 */
package app.chat.background

import com.ixleto.iot.presentation.device.manual.historyDataOf
import com.ixleto.iot.presentation.device.manual.userPresetsOf
import com.ixleto.iot.presentation.device.recipes.preview.stepsFromSelection
import com.ixleto.iot.presentation.device.schedule.editor.readScheduleEditorState
import com.ixleto.iot.presentation.profile.support.feedback.readChatState
import z0.Q0_2
import o3.k_2

class NoArgScreenLambda(val state: Q0_2<*>, val tag: Int) : Function0<Any?>{
    /**
     * Tags outside 0 to 4 need state.value to be a List whose items are all k_2, or the casts
     * throw.
     */
    override fun invoke(): Any? = when(tag) {

        0 -> readChatState(state)
        1 -> historyDataOf(state)
        2 -> userPresetsOf(state)
        3 -> stepsFromSelection(state)
        4 -> readScheduleEditorState(state)
        // Keeps only the entries handled by the "composable" navigator
        else -> (state.value as List<*>).filter {(it as k_2).b.a == "composable"}
    }
}
