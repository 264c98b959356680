/*
 * Launches one of two file pickers with the stored scope, navigator and intent, and returns that
 * call's result. Kind 0 selects the first picker and any other value selects the second.
 */
package app.tortaro

import E.m
import android.content.Intent
import com.ixleto.iot.presentation.debug.tortaro.launchFirstFilePicker
import com.ixleto.iot.presentation.debug.tortaro.launchSecondFilePicker
import kotlin.jvm.internal.G_2

class TortaRoAction(
    private val scope: G_2,
    private val navigator: m,
    private val intent: Intent,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> launchFirstFilePicker(scope, navigator, intent)
            else -> launchSecondFilePicker(scope, navigator, intent)
        }
    }
}
