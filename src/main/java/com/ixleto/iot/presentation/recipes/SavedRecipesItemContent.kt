/*
 * Supplies the content for one entry of an indexed lazy list from gradientMaps[index], a List
 * whose elements yield a SavedRecipe from c() and a Boolean from d(). Each element becomes a
 * CardSavedRecipes call with a sized, padded modifier, a FocusSetter and its own
 * PreviewNavigation, so every card in one entry writes the same index key into gridFocusedId.
 */
package com.ixleto.iot.presentation.recipes

import E1.v_2

import M.R0_2
import M.i_2
import M.l0_2
import M.l_2
import M.o_2
import M.v1_2

import N0.h_2

import Y6.r_2

import Z.c_2

import androidx.compose.foundation.layout.p_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.ui.e_2

import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils

import d0.j_2

import u0.g_2

import v.H_2
import v.J_2

import w.b_2

// Lays out one row of saved recipe cards
class SavedRecipesItemContent(private val gradientMaps: List<*>, private val savedCardWidthPx: Float, private val gradientGapPx: Float, private val onLoadMore: () -> Unit, private val onNavigateUp: () -> Unit, private val onNavigateLeft: (SavedRecipe) -> Unit, private val gridFocusedId: l0_2<String?>, private val navController: v_2) : Function4<b_2, Int, l_2, Int, Unit> {
    override fun invoke(lazyItemScope: b_2, index: Int, composer: l_2, changed: Int) {
        var changed = changed
        // If no bits under mask 14 are set, 4 is added when composer.X(lazyItemScope) is true,
        // otherwise 2.
        if ((changed and 14) == 0) {
            changed = changed or (if (composer.X(lazyItemScope)) 4 else 2)
        }
        // Same for index under mask 112: 32 if composer.l(index) is true, else 16.
        if ((changed and 112) == 0) {
            changed = changed or (if (composer.l(index)) 32 else 16)
        }
        // With 2 and 16 added above and no caller bits, changed is 18; 18 and 731 is 18, not 146,
        // so the body runs.
        if ((changed and 731) == 146 && composer.y()) {
            composer.H()
        } else {
            if (o_2.I()) {
                o_2.U(-1091073711, changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)")
            }
            // Fails with ClassCastException if this entry is not a List.
            val mapItems = gradientMaps[index] as List<*>
            composer.h(1057569475)
            val gradientKey = index.toString()
            val gradientModifier = s_2.h(e_2.a_5, 0f, 1, null)
            composer.h(693286680)
            val rowMeasurePolicy = H_2.a(v.b_2.a.f(), c_2.a.k(), composer, 0)
            composer.h(-1323940314)
            val compositeKeyHash = i_2.a(composer, 0)
            val localMap = composer.M()
            val nodeCompanion = g_2.R
            val factory = nodeCompanion.a()
            val materializer = s0.v_2.c(gradientModifier)
            if (composer.A() == null) {
                i_2.c()
            }
            composer.x()
            if (composer.q()) {
                composer.G(factory)
            } else {
                composer.O()
            }
            val appliedComposer = v1_2.a(composer)
            v1_2.b(appliedComposer, rowMeasurePolicy, nodeCompanion.e())
            v1_2.b(appliedComposer, localMap, nodeCompanion.g())
            val setCompositeKeyHash = nodeCompanion.b()
            // Both calls are skipped only when composer.q() is false and composer.i() already
            // equals compositeKeyHash.
            if (appliedComposer.q() || appliedComposer.i() != compositeKeyHash) {
                appliedComposer.P(compositeKeyHash)
                appliedComposer.w(compositeKeyHash, setCompositeKeyHash)
            }
            materializer.invoke(R0_2.a(R0_2.b(composer)), composer, 0)
            composer.h(2058660585)
            val rowScope = J_2.a
            composer.h(1057569573)
            for (n in mapItems as List<r_2<*, *>>) {
                val recipe = n.c() as SavedRecipe
                val paddingModifier = n.d() as Boolean
                val imageUrl = ImageUtils.getImageUrl(recipe.image, 1.5)
                // A null result from LocaleUtils.getLocalized becomes an empty string.
                val recipeName = LocaleUtils.getLocalized(recipe.name) ?: ""
                val modifier = s_2.i(s_2.u(e_2.a_5, savedCardWidthPx), gradientGapPx)
                val verticalPadding = h_2.h(8f)
                val paddedModifier = p_2.j(modifier, horizontalPadding, verticalPadding)
                composer.h(-559339143)
                // A new FocusSetter replaces the value from composer.i() only when
                // composer.X(gradientKey) is true or that value equals l_2.a.a(); otherwise the
                // earlier listener is reused.
                val shouldFocus = composer.X(gradientKey)
                var listener = composer.i()
                if (shouldFocus || listener === l_2.a.a()) {
                    listener = FocusSetter(gridFocusedId, gradientKey)
                    composer.P(listener)
                }
                composer.U()
                // The fourth argument is the Boolean from d(); onLoadMore, onNavigateUp and
                // onNavigateLeft are the same instances for every card.
                CardSavedRecipes(recipe, imageUrl, recipeName, paddingModifier, androidx.compose.ui.focus.b_2.a(paddedModifier, listener as (j_2) -> Unit), PreviewNavigation(navController, recipe), onLoadMore, onNavigateUp, onNavigateLeft, composer, SavedRecipe.`$stable`)
            }
            // Five h calls and one x call precede the loop, and five U calls and one V call follow
            // it; inside the loop each h is closed by one U.
            composer.U()
            composer.U()
            composer.V()
            composer.U()
            composer.U()
            composer.U()
            if (o_2.I()) {
                o_2.T()
            }
        }
    }
}
