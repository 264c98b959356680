/*
 * Supplies composable content for several settings screens through one two-argument callback that
 * takes a composer and an int of flags, with the branch picked by kind. Branches 0 and 2 draw a
 * text label, while 1 and 3 draw a selectable option whose click action is cached in the composer
 * and rebuilt only when its key changes. The remaining branches forward to content held in
 * primary. primary and secondary are untyped and cast per branch, so their types must match the
 * kind given at construction.
 */
package app.tasks

import android.content.Context
import app.notifications.NotificationChoiceAction
import com.ixleto.iot.presentation.device.settings.notifications.NotificationSettingsScreenKt
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreenKt
import com.gardaria.core.data.model.NotificationType
import ed.H_2
import java.util.Locale
import o3.A_2
import app.compose.theme.K4_2
import app.compose.theme.a3_2
import z0.c0_2
import z0.m
import z0.n_2
import z0.q_2

class SettingsContentLambda : td.f_2 {
    /**
     * Selects the branch in invoke: 0 to 5 have their own branches, and any other value uses the
     * last one.
     */
    val kind: Int
    val primary: Any?
    val secondary: Any?

    constructor(index: Int, primary: Any?, secondary: Any?) {
        this.kind = index
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Shortcut for the voice option branch: it sets kind to 1, with the settings holder as primary
     * and the item as secondary.
     */
    constructor(settings: c0_2, item: String) {
        kind = 1
        this.secondary = item
        this.primary = settings
    }


    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                val composerImpl = composer as q_2
                // The second argument is false only when the two low flag bits equal 2; for
                // example, number 2 gives 2 and 3 = 2, while 3 gives 3. When S returns false, the
                // branch only calls V.
                if (composerImpl.S(number and 1, (number and 3) != 2)) {
                    // Falls back to the secondary string when the locale yields no display
                    // language.
                    val text = (primary as Locale).displayLanguage
                    K4_2.b(text ?: (secondary as String), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                } else {
                    composerImpl.V()
                }
            }

            1 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                val settings = primary as c0_2
                val item = secondary as String
                val composerImpl = composer as q_2
                if (composerImpl.S(number and 1, (number and 3) != 2)) {
                    // The option counts as selected when the stored voice value equals this item.
                    val selected = AppVoiceSettingsScreenKt.`AppVoiceSettingsScreen$lambda$6`(settings) == item
                    val changed = composerImpl.h(item)
                    var data = composerImpl.P()
                    // The action is reused across calls unless the item changed or the slot still
                    // holds m.a, so one SelectionAction is kept per item.
                    if (changed || data === m.a) {
                        data = SelectionAction(1, item, settings)
                        composerImpl.n0(data)
                    }
                    a3_2.a(selected, data as td.a, null, false, null, composerImpl, 0, 60)
                } else {
                    composerImpl.V()
                }
            }

            2 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                val composerImpl = composer as q_2
                if (composerImpl.S(number and 1, (number and 3) != 2)) {
                    val selected = NotificationSettingsScreenKt.title(primary as NotificationType, secondary as Context)
                    K4_2.b(selected, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composerImpl, 0, 0, 131070)
                } else {
                    composerImpl.V()
                }
            }

            3 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                val selection = secondary as c0_2
                val type = primary as NotificationType
                val composerImpl = composer as q_2
                if (composerImpl.S(number and 1, (number and 3) != 2)) {
                    val selected = type == NotificationSettingsScreenKt.`NotificationSettingsScreen$lambda$1`(selection)
                    // Keyed on the enum ordinal, so switching to another NotificationType rebuilds
                    // the action.
                    val changed = composerImpl.f(type.ordinal)
                    var data = composerImpl.P()
                    if (changed || data === m.a) {
                        data = NotificationChoiceAction(type, selection, 1)
                        composerImpl.n0(data)
                    }
                    a3_2.a(selected, data as td.a, null, false, null, composerImpl, 0, 60)
                } else {
                    composerImpl.V()
                }
            }

            4 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                // These branches use a different test: they go to V only when the low bits equal 2
                // and E returns true, for example number 2 with E true.
                if ((number and 3) == 2 && (composer as q_2).E()) {
                    composer.V()
                } else {
                    (primary as p3.m).g.invoke(
                        secondary as o3.k_2,
                        composer,
                        0
                    )
                }
            }

            5 -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                if ((number and 3) == 2 && (composer as q_2).E()) {
                    composer.V()
                } else {
                    A_2.c(primary as J0.d_2, secondary as H0.i_2, composer, 0)
                }
            }

            else -> {
                val composer = p1 as n_2
                val number = (p2 as Number).toInt()
                val destination = primary as o3.k_2
                if ((number and 3) == 2 && (composer as q_2).E()) {
                    composer.V()
                } else {
                    // The destination's b must be a p3.h_2; its f receives secondary, the
                    // destination itself and the composer.
                    val composeDestination = destination.b as p3.h_2
                    val block = composeDestination.f
                    block.invoke(secondary as V.l_2, destination, composer, 0)
                }
            }
        }
        return H_2.a
    }
}
