/*
 * Renders one row of a lazy category list. The element at the row index is a list of entries, and
 * each entry becomes either a category card or a saved-recipe card at the configured width and
 * height. Every card reports focus by writing the row index, as text, into the shared selected
 * state. Each card's click is wrapped in an action object that passes the category or saved-recipe
 * type, along with the recipe type, to the matching callback.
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.ixleto.iot.presentation.recipes.categories.CategoriesItem
import com.ixleto.iot.presentation.recipes.categories.CategoryItem
import com.ixleto.iot.presentation.recipes.categories.SavedRecipeItem
import com.gardaria.core.data.model.Category
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils
import w.y_2

class CategoriesItemContent(
    private val items: List<Any?>,
    private val width: Float,
    private val height: Float,
    private val cardState: y_2,
    private val onSavedRecipeClick: (savedRecipeType: Any, recipeType: RecipeType) -> Unit,
    private val recipeType: RecipeType,
    private val selected: MutableState<String>,
    private val onCategoryClick: (category: Category,type: RecipeType) -> Unit
) {
    /**
     * The scope parameter is never read. i must be a valid index into items, and that element must
     * be a list, or the cast below throws.
     */
    @Composable
    fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        val itemList = items[i]  as List<*>

        // Every card in the row shares this key, so selected records the row and not the card:
        // focusing any card in row 3 stores "3".
        val key = i.toString()
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // This unchecked cast does not check each element; an entry that is not a
            // CategoriesItem fails only when it is read.
            @Suppress("UNCHECKED_CAST")
            (itemList as List<CategoriesItem>).forEach { item ->
                // Type 10 marks a category entry; every other entry is a saved-recipe item.
                if (item.type == 10) {
                    val category = (item as CategoryItem).category
                    val imageUrl = ImageUtils.getImageUrl(category.image, 1.5)
                    // Falls back to an empty name when no localized value is returned.
                    val name = LocaleUtils.getLocalized(category.name ) ?: ""

                    CardCategory(
                        imageUrl,
                        name,
                        Modifier
                            .width(width.dp)
                            .height(height.dp)
                            .padding(horizontal = horizontalPadding, vertical = 8.dp)
                            .onFocusChanged(remember(key) { CategoryFocusHandler(selected, key) }),
                        CategoryClickAction(onCategoryClick, category, recipeType),
                    )
                } else {
                    val savedRecipe = item as SavedRecipeItem
                    CardSavedRecipesCategory(
                        savedRecipe,
                        Modifier
                            .width(width.dp)
                            .height(height.dp)
                            .padding(horizontal = horizontalPadding, vertical = 8.dp)
                            .onFocusChanged(remember(key) { SavedRecipeFocusHandler(selected, key) }),
                        cardState,
                        remember(onSavedRecipeClick, savedRecipe, recipeType) {
                            SavedRecipeClickAction(
                                onSavedRecipeClick,
                                savedRecipe,
                                recipeType
                            )
                        }
                    )
                }
            }
        }
    }
}
