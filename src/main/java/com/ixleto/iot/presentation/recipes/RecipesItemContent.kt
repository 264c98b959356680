/*
 * Renders one row of a lazy recipe list. The element at the row index is a list of recipe-and-flag
 * pairs, and each pair becomes a recipe card with a localized name, an image URL and the flag as
 * its clicked state. Clicking a card navigates to that recipe's preview, and focus writes the row
 * index into selected. The two extra actions and the focus callback are passed unchanged to every
 * card in the row.
 */
package com.ixleto.iot.presentation.recipes

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils

class RecipesItemContent(
    private val items: List<Any?>,
    private val width: Float,
    private val height: Float,
    private val onFirstAction: Function0<Unit>,
    private val onSecondAction: Function0<Unit>,
    private val onFocusChanged: Function1<FocusState, Unit>,
    private val selected: MutableState<String>,
    private val navigator: NavHostController
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        val itemList = items[i]  as List<*>

        // As in the category row, all cards share this key, so selected holds the row index, for
        // example "0" for any card in the first row.
        val key = i.toString()
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // This cast does not check the elements; an entry that is not a pair fails only when
            // it is read.
            @Suppress("UNCHECKED_CAST")
            (itemList as List<Pair<Recipe, Boolean>>).forEach { pair ->
                val recipe = pair.first
                val isClicked = pair.second
                val imageUrl = ImageUtils.getImageUrl(recipe.image, 1.5)
                val name = LocaleUtils.getLocalized(recipe.name) ?: ""

                CardRecipes(
                    recipe,
                    imageUrl,
                    name,
                    isClicked,
                    Modifier
                        .width(width.dp)
                        .height(height.dp)
                        .padding(horizontal = horizontalPadding, vertical = 8.dp)
                        .onFocusChanged(remember(key) { RecipeFocusHandler(selected, key) }),
                    RecipePreviewAction(navigator, recipe),
                    onFirstAction,
                    onSecondAction,
                    onFocusChanged,
                )
            }
        }
    }
}
