/*
 * Provides three three-argument composable blocks chosen by kind. The first is a plain text label
 * from a String payload, and the second is a list item with the scheme background whose content is
 * a UserWeightRowContent for the UserWeight payload. The third is a date-time picker body: it
 * reads the picker's current state and either hands it to the optional block in payload or falls
 * back to the default g4.l_2.e content. payload is cast per branch, so its type must match kind.
 */
package app.ui.callbacks2

import Fd.x
import app.weights.UserWeightRowContent
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400Kt
import com.gardaria.core.widgets.layouts.ListItemPdKt
import d0.c0_2
import d0.i_2
import ed.H_2
import g4.d_2
import g4.e_2
import g4.v_2
import g4.y_2
import z0.q_2

class WeightRowContent(
    val payload: Any?,
    val kind: Int
) : td.g_2 {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        when (kind) {
            0 -> {
                val paddingValues = p1 as c0_2
                val composer = p2 as q_2
                val number = (p3 as Number).toInt()
                if (composer.S(number and 1, (number and 17) != 16)) {
                    val text = payload as String
                    Text400Kt.Text400_fvLwNZ8(text, null, 0L, 0L, 0L, 0, 0, 0, false, false, 0, composer, 0, 0, 2046)
                } else {
                    composer.V()
                }
                return H_2.a
            }

            1 -> {
                val snapShotValues = p1 as c0_2
                val composer = p2 as q_2
                val number = (p3 as Number).toInt()
                if (composer.S(number and 1, (number and 17) != 16)) {
                    ListItemPdKt.ListItemPd_OiKH2aM(
                        null,
                        null,
                        null,
                        null,
                        ExtendedColorScheme.INSTANCE.getBackground(composer, ExtendedColorScheme.`$stable`),
                        0.0f,
                        0.0f,
                        0L,
                        i_2.g,
                        null,
                        null,
                        H0.j_2.e(1175364463, UserWeightRowContent(payload as UserWeight), composer),
                        composer,
                        100663296,
                        48,
                        1775
                    )
                } else {
                    composer.V()
                }
                return H_2.a
            }

            else -> {
                val dateTimePickerState = p1 as y_2
                val composer = p2 as q_2
                var flags = (p3 as Number).toInt()
                // When bits 2 to 8 are unset, the state bit is filled in from composer.h: 4 if it
                // reports true, else 2. For example, flags 0 becomes 4 or 2.
                if ((flags and 14) == 0) {
                    flags = flags or if (composer.h(dateTimePickerState)) 4 else 2
                }
                // Skips only when the masked bits equal 18, for example flags 2 or 16 with E true;
                // flags 4 gives 4 and 91 = 0, so content is drawn.
                if ((flags and 91) == 18 && composer.E()) {
                    composer.V()
                } else {
                    val state = (dateTimePickerState as v_2).b.r.getValue() as g4.g_2
                    // Stays true unless a custom block has drawn the picker, so every known state
                    // except a handled e_2 ends in the default content.
                    var drawContent = true
                    if (state is e_2) {
                        // Each branch opens a group with its own key and closes it at once, which
                        // keeps groups balanced whichever state is seen.
                        composer.d0(1739512213)
                        // When payload is null, the e_2 state falls back to the default content
                        // like the other known states.
                        val chooseDateBottomPanel = payload as td.h_2?
                        if (chooseDateBottomPanel != null) {
                            chooseDateBottomPanel.invoke(
                                dateTimePickerState,
                                state,
                                composer,
                                (flags and 14) or 64
                            )
                            drawContent = false
                        }
                        composer.q(false)
                    } else if (state is g4.f_2) {
                        composer.d0(1739605461)
                        composer.q(false)
                    } else if (state is d_2) {
                        composer.d0(1739696601)
                        composer.q(false)
                    } else {
                        // Any state outside e_2, f_2, d_2 and c_2 closes its group and then throws
                        // x(0).
                        if (state !is g4.c_2) {
                            composer.d0(-82435959)
                            composer.q(false)
                            throw x(0)
                        }
                        composer.d0(1739782316)
                        composer.q(false)
                    }
                    if (drawContent) {
                        g4.l_2.e(dateTimePickerState, null, null, null, null, 0.0f, false, composer, flags and 14, 255)
                    }
                }
                return H_2.a
            }
        }
    }
}
