/*
 * Acts as a composable content callback that passes the stored scope, navigator and intent, plus
 * the Composer and change flags it receives, to one of two add-button composables. Kind 0 renders
 * the first file's button and any other kind renders the second.
 */
package app.tortaro

import E.m
import android.content.Intent
import androidx.compose.runtime.Composer
import com.ixleto.iot.presentation.debug.tortaro.firstFileAddButton
import com.ixleto.iot.presentation.debug.tortaro.secondFileAddButton
import kotlin.jvm.internal.G_2

class TortaRoContentLambda(
    private val scope: G_2,
    private val navigator: m,
    private val intent: Intent,
    private val kind: Int
) : Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changed: Int): Any? {
        return when (kind) {
            0 -> firstFileAddButton(scope, navigator, intent, composer, changed)
            else -> secondFileAddButton(scope, navigator, intent, composer, changed)
        }
    }
}
