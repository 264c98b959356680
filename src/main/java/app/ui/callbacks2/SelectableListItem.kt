/*
 * Draws a list row's text followed by a selection control that is on when itemId is in selection;
 * its click action is a kind-0 AlphaLayerAction, which hands itemId to callback.
 */
package app.ui.callbacks2

import K0.v_2
import com.gardaria.core.presentation.widgets.text.Text400Kt
import d0.c0_2
import ed.H_2
import app.compose.theme.W_2
import z0.m
import z0.q_2

class SelectableListItem(
    val text: String,
    val selection: v_2,
    val itemId: Int,
    val callback: td.d_2
) : td.g_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val paddingValues = p1 as c0_2
        val composer = p2 as q_2
        val number = (p3 as Number).toInt()
        // The mask here is 17, so number 16 gives 16 and 17 = 16 and the second argument is false.
        if (composer.S(number and 1, (number and 17) != 16)) {
            Text400Kt.Text400_fvLwNZ8(text, null, 0L, 0L, 0L, 0, 0, 0, false, false, 0, composer, 0, 0, 2046)
            val selected = selection.contains(itemId)
            val changed = composer.f(itemId)
            var data = composer.P()
            // Cached per itemId: a new action is built and stored only when itemId changed or the
            // slot holds m.a.
            if (changed || data === m.a) {
                data = AlphaLayerAction(callback, itemId, 0)
                composer.n0(data)
            }
            W_2.a(selected, data as td.d_2, null, false, null, composer, 0, 60)
        } else {
            composer.V()
        }
        return H_2.a
    }
}
