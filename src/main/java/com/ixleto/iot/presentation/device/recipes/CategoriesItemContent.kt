/*
 * Builds one row of category cards for a row index. It reads that row's list from items, opens a
 * column layout node, and emits a CardCategory for each CategoryItem and a
 * CardSavedRecipesCategory for each SavedRecipeItem. The caller's change flags are completed for
 * the scope and the index, and together with S they decide whether the row is built or V is
 * called. For every card, a focus callback and a click callback are read back through P() and
 * replaced only when their inputs test as changed. Card test tags take their numbers from a
 * counter shared with the caller through Ref.IntRef.
 */
package com.ixleto.iot.presentation.device.recipes

import M0.p
import T.D_2

import androidx.compose.foundation.layout.d_2

import com.ixleto.iot.presentation.device.recipes.categories.CategoriesItem
import com.ixleto.iot.presentation.device.recipes.categories.CategoryItem
import com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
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

import recipecards.CardClickAction
import recipewidget.FocusedKeyUpdater

import z0.c0_2
import z0.n_2
import z0.q_2

/**
 * Each element of items is one row, itself a list of CategoriesItem. itemCounter is shared with
 * the caller and is not reset here, so tag numbers run on from row to row.
 */
class CategoriesItemContent(
    val items: List<*>,
    val itemCounter: Ref.IntRef,
    val innerWidth: Float,
    val innerHeight: Float,
    val onCategoryClick: (Category, RecipeType?) -> Unit,
    val recipeType: RecipeType?,
    val onSavedRecipeClick: (SavedRecipeItem, RecipeType?) -> Unit,
    val focusState: c0_2<*>
) : Lambda<Unit>(4), (c_2, Int, n_2, Int) -> Unit {
    override fun invoke(
        lazyGridItemScopePrivate: c_2,
        itemIndex: Int,
        composer: n_2,
        composerChanges: Int
    ) {
        // Change flags: 4/2 for the item scope, 32/16 for the index
        var dirty: Int
        // Bits the caller sets in mask 0x6 are kept. Only when both are clear does the result of h
        // choose between 4 and 2.
        if ((composerChanges and 0x6) == 0) {
            dirty = composerChanges or (if ((composer as q_2).h(lazyGridItemScopePrivate)) 4 else 2)
        } else {
            dirty = composerChanges
        }
        // The same rule applies to the index under mask 0x30, with f choosing 0x20 or 0x10.
        if ((composerChanges and 0x30) == 0) {
            dirty = dirty or (if ((composer as q_2).f(itemIndex)) 0x20 else 0x10)
        }
        // Mask 147 keeps bits 1, 2, 16 and 128. Example: bit 0 clear, scope flag 2, index flag 16
        // and caller bit 128 give 146, so shouldExecute is false. An index flag of 32 instead
        // leaves 130, which makes it true.
        val shouldExecute = (dirty and 147) != 146
        val currentComposer = composer as q_2
        if (currentComposer.S(dirty and 1, shouldExecute)) {
            // The row entry must be a List, or the cast throws ClassCastException. An itemIndex
            // outside items throws IndexOutOfBoundsException.
            val rowItems = items[itemIndex] as List<*>
            currentComposer.c0(518056739)
            // There is one key per row: every card of row 3 is keyed on "3", so all focus
            // callbacks in a row share the same key check.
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
            currentComposer.c0(588282518)
            for (item in rowItems as List<CategoriesItem>) {
                val empty = z0.m.a
                if (item is CategoryItem) {
                    currentComposer.c0(1056923565)
                    // The counter advances only for category cards, so a saved-recipe card's tag
                    // reuses the number of the card before it. For example, a row of category,
                    // category, saved starting from 0 is tagged 1, 2, 2.
                    itemCounter.element++
                    val category = item.category
                    val imageUrl = ImageUtils.getImageUrl(category.image, 1.5)
                    val nameLocalised: String = LocaleUtils.getLocalized(category.name) ?: ""
                    val modifier = androidx.compose.foundation.layout.a.m(
                        ComposeExtKt.testTagRecorder(
                            d_2.g(
                                d_2.s(
                                    modifierCompanion,
                                    innerWidth
                                ),
                                innerHeight
                            ), TestTags.RECEP_CATEGORY(itemCounter.element), currentComposer, 0
                        ),
                        horizontalPadding,
                        8
                    )
                    // Remembered callbacks are recreated only when their inputs change
                    val keyChanged = currentComposer.h(key)
                    var focusCallback: Any? = currentComposer.P()
                    // A new FocusedKeyUpdater is built only when h(key) is true or P() yields the
                    // sentinel z0.m.a, and it is then passed to n0. Otherwise the object from P()
                    // is reused. Its first argument is 0 for category cards and 1 for saved-recipe
                    // cards.
                    if (keyChanged || focusCallback === empty) {
                        focusCallback = FocusedKeyUpdater(0, key, focusState)
                        currentComposer.n0(focusCallback)
                    }
                    val focusModifier = androidx.compose.ui.focus.a.b(modifier, focusCallback as (Any?) -> Unit)
                    val onClick = onCategoryClick
                    // Boolean or does not short-circuit, so h, j and f all run on every pass. A
                    // null recipeType is compared as -1, which keeps it apart from ordinal 0.
                    val clickChanged = currentComposer.h(onClick) or currentComposer.j(category) or
                        currentComposer.f(recipeType?.ordinal ?: -1)
                    var clickCallback: Any? = currentComposer.P()
                    if (clickChanged || clickCallback === empty) {
                        clickCallback = CardClickAction(onClick, category, recipeType, 1)
                        currentComposer.n0(clickCallback)
                    }
                    CardCategory(
                        imageUrl,
                        nameLocalised,
                        focusModifier,
                        clickCallback as () -> Unit, currentComposer, 0
                    )
                    currentComposer.q(false)
                } else {
                    currentComposer.c0(1058065543)
                    // Any CategoriesItem that is not a CategoryItem must be a SavedRecipeItem
                    // here, or this cast throws ClassCastException.
                    item as SavedRecipeItem
                    val modifier2 = androidx.compose.foundation.layout.a.m(
                        ComposeExtKt.testTagRecorder(
                            d_2.g(
                                d_2.s(
                                    modifierCompanion,
                                    innerWidth
                                ),
                                innerHeight
                            ), TestTags.RECEP_CATEGORY(itemCounter.element), currentComposer, 0
                        ),
                        horizontalPadding,
                        8
                    )
                    val keyChanged = currentComposer.h(key)
                    var focusCallback: Any? = currentComposer.P()
                    if (keyChanged || focusCallback === empty) {
                        focusCallback = FocusedKeyUpdater(1, key, focusState)
                        currentComposer.n0(focusCallback)
                    }
                    val focusModifier = androidx.compose.ui.focus.a.b(modifier2, focusCallback as (Any?) -> Unit)
                    val onClick = onSavedRecipeClick
                    // Here the item itself goes through h, whereas the category branch passes its
                    // category to j. A null recipeType again maps to -1. The callback built below
                    // ends with 2, where the category branch uses 1.
                    val clickChanged = currentComposer.h(onClick) or currentComposer.h(item) or
                        currentComposer.f(recipeType?.ordinal ?: -1)
                    var clickCallback: Any? = currentComposer.P()
                    if (clickChanged || clickCallback === empty) {
                        clickCallback = CardClickAction(onClick, item, recipeType, 2)
                        currentComposer.n0(clickCallback)
                    }
                    CardSavedRecipesCategory(
                        item, focusModifier,
                        clickCallback as () -> Unit, currentComposer, 0
                    )
                    currentComposer.q(false)
                }
            }
            A1.p.B(currentComposer, false, true, false)
        } else {
            currentComposer.V()
        }
    }
}
