/*
 * Builds one row of recipe cards for a row index. It reads the row's list from items, opens a
 * column layout node, and turns each entry, a recipe paired with its favourite flag, into a
 * CardRecipes call. The change flags, the S check and the per-card reuse of focus and click
 * callbacks through P() follow the same pattern as the category rows. Card test tags use
 * RECEP_RECEPIE, numbered by a counter shared with the caller.
 */
package com.ixleto.iot.presentation.device.recipes

import M0.p
import T.D_2

import androidx.compose.foundation.layout.d_2

import com.gardaria.core.data.model.Recipe
import com.gardaria.core.domain.uitest.TestTags
import com.gardaria.core.ext.ComposeExtKt
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils

import d0.Z_2
import d0.i_2

import f0.c_2

import k1.j_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import o3.H_2

import recipewidget.FocusedKeyUpdater
import recipewidget.RecipeClickAction

import z0.c0_2
import z0.n_2
import z0.q_2

/**
 * Each element of items is one row, a list of Pair entries. itemCounter is shared with the caller,
 * and every click callback captures screenState.
 */
class RecipesItemContent(
    val items: List<Any?>,
    val itemCounter: Ref.IntRef,
    val innerWidth: Float,
    val innerHeight: Float,
    val screenState: H_2,
    val onRecipeClick: () -> Unit,
    val onRecipeLongClick: () -> Unit,
    val onFavouriteClick: (Recipe) -> Unit,
    val focusState: c0_2<*>
) : Lambda<Unit>(4), (c_2, Int, n_2, Int) -> Unit {
    override fun invoke(
        lazyGridItemScopePrivate: c_2,
        itemIndex: Int,
        composer: n_2,
        composerChanges: Int
    ) {
        // Change flags: 4/2 for the item scope, 32/16 for the index
        var intNew: Int
        if ((composerChanges and 0x6) == 0) {
            intNew = composerChanges or (if ((composer as q_2).h(lazyGridItemScopePrivate)) 4 else 2)
        } else {
            intNew = composerChanges
        }
        if ((composerChanges and 0x30) == 0) {
            intNew = intNew or (if ((composer as q_2).f(itemIndex)) 32 else 16)
        }
        // Mask 147 keeps bits 1, 2, 16 and 128. An unchanged scope (2), an unchanged index (16)
        // and caller bit 128, with bit 0 clear, give 146, so shouldExecute is false. A changed
        // index (32) gives 130 and true.
        val shouldExecute = (intNew and 147) != 146
        val currentComposer = composer as q_2
        if (currentComposer.S(intNew and 1, shouldExecute)) {
            // The row entry must be a List, or the cast throws. An index beyond items throws
            // IndexOutOfBoundsException.
            val rowItems = items[itemIndex] as List<*>
            currentComposer.c0(-48866461)
            val key = itemIndex.toString()
            val modifierCompanion = p.a
            val rowModifier = d_2.e(modifierCompanion, 1.0f)
            // Column layout node holding the cards of this row
            val measurePolicy = Z_2.a(i_2.a, M0.c_2.j, currentComposer, 0)
            val compositeKeyHash = currentComposer.P
            val localMap = currentComposer.n()
            val materializedModifier = M0.a.c(rowModifier, currentComposer)
            val nodeFactory = j_2.b
            currentComposer.g0()
            if (currentComposer.O) {
                currentComposer.m(nodeFactory)
            } else {
                currentComposer.q0()
            }
            z0.c_2.C(measurePolicy, j_2.f, currentComposer)
            z0.c_2.C(localMap, j_2.e, currentComposer)
            val setCompositeKeyHash = j_2.g
            if (currentComposer.O || currentComposer.P() != compositeKeyHash) {
                D_2.t(compositeKeyHash, currentComposer, compositeKeyHash, setCompositeKeyHash)
            }
            z0.c_2.C(materializedModifier, j_2.d, currentComposer)
            currentComposer.c0(-146194418)
            // Each entry pairs a recipe with its favourite flag
            for (entry in rowItems as List<Pair<*, *>>) {
                // The counter advances once per entry. Starting from 0, a row of three cards is
                // tagged 1, 2, 3, and the next row continues at 4.
                itemCounter.element++
                val recipe = entry.first as Recipe
                // Each entry must be a Pair whose first is a Recipe and whose second is a non-null
                // Boolean, or these casts throw.
                val isFavourite = entry.second as Boolean
                val imageUrl = ImageUtils.getImageUrl(recipe.image, 1.5)
                val nameLocalised: String = LocaleUtils.getLocalized(recipe.name) ?: ""
                val modifier = androidx.compose.foundation.layout.a.m(
                    ComposeExtKt.testTagRecorder(
                        d_2.g(d_2.s(modifierCompanion, innerWidth), innerHeight),
                        TestTags.RECEP_RECEPIE(itemCounter.element), currentComposer, 0
                    ),
                    horizontalPadding,
                    8
                )
                // Remembered callbacks are recreated only when their inputs change
                val keyChanged = currentComposer.h(key)
                var focusCallback: Any? = currentComposer.P()
                val empty = z0.m.a
                // The update object, with first argument 2, is rebuilt only when h(key) is true or
                // P() returns z0.m.a. Otherwise the stored one is reused.
                if (keyChanged || focusCallback === empty) {
                    focusCallback = FocusedKeyUpdater(2, key, focusState)
                    currentComposer.n0(focusCallback)
                }
                val focusModifier = androidx.compose.ui.focus.a.b(modifier, focusCallback as (Any?) -> Unit)
                val state = screenState
                // Both j checks always run because or does not short-circuit. The callback
                // captures the same screenState and recipe that it is keyed on.
                val clickChanged = currentComposer.j(state) or currentComposer.j(recipe)
                var clickCallback: Any? = currentComposer.P()
                if (clickChanged || clickCallback === empty) {
                    clickCallback = RecipeClickAction(state, recipe)
                    currentComposer.n0(clickCallback)
                }
                // CardRecipes receives the remembered clickCallback together with the unwrapped
                // onRecipeClick, onRecipeLongClick and onFavouriteClick.
                CardRecipes(
                    recipe,
                    imageUrl,
                    nameLocalised,
                    isFavourite,
                    focusModifier,
                    clickCallback as () -> Unit,
                    onRecipeClick,
                    onRecipeLongClick,
                    onFavouriteClick,
                    currentComposer,
                    Recipe.`$stable`
                )
            }
            A1.p.B(currentComposer, false, true, false)
        } else {
            currentComposer.V()
        }
    }
}
