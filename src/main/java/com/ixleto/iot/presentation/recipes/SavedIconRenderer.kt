/*
 * Chooses between two resource ids by focused and hands the e_2.d result for that id to Y_2.b.
 */
package com.ixleto.iot.presentation.recipes

import J.Y_2

import M.l_2
import M.o_2

import f0.s0_2

import x0.e_2

private class SavedIconRenderer(private val focused: Boolean) : Function2<l_2, Int, kotlin.Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // Because mask 11 drops bit 2, changed 2 and 6 both pass; with composer.y() true, only
        // composer.H() runs.
        if ((changed and 11) == 2 && composer.y()) {
            composer.H()
        } else {
            if (o_2.I()) {
                o_2.U(-465062100, changed, -1, "com.ixleto.iot.presentation.recipes.CardSavedRecipes.<anonymous>.<anonymous>.<anonymous> (RecipesWidget.kt:773)")
            }
            val resource = if (focused) 2131165497 else 2131165496
            Y_2.b(e_2.d(resource, composer, 0), null, null, s0_2.b.i(), composer, 3128, 4)
            if (o_2.I()) {
                o_2.T()
            }
        }
    }
}
