/*
 * Builds a Compose recipe preview. The screen is a card with the recipe image and name, buttons
 * for favourite, postpone and start, the description, a summed ingredient list and numbered steps.
 * RecipePreview reads the recipe, the selected variation and the saved-recipe LiveData from
 * RecipePreviewViewModel, and sends button clicks back to it. getAllIngredients sums the amounts
 * each variation step gives per ingredient item and passes the resulting pairs to IngredientsList.
 * The steps come from the caller, such as the manual-only list getStepsFromVariation returns, and
 * each one is drawn by StepWidget.
 */
package com.ixleto.iot.presentation.device.recipes.preview

import androidx.compose.runtime.livedata.observeAsState
import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination.Companion.hasRoute
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixleto.iot.R
import com.gardaria.core.ext.testTagRecorder
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.home.OutlinedChip
import com.gardaria.core.data.model.Ingredient
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.Step
import com.gardaria.core.data.model.Variation
import com.gardaria.core.data.model.isStartAllowed
import com.gardaria.core.data.model.localize
import com.gardaria.core.ext.LocalDeviceNavController
import com.gardaria.core.ext.getCurrentConfig
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.widgets.buttons.SmallIconButton
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import java.util.Locale
import kotlin.math.max

@Composable
fun RecipePreview(viewModel: RecipePreviewViewModel, steps: List<Step>) {
    // Without a navigation controller in the composition the function returns at once and draws
    // nothing, because the start button needs it to navigate.
    val navController = LocalDeviceNavController.current ?: return

    val config = LocalConfiguration.current
    val screenHeight = config.screenHeightDp.toFloat()
    val screenWidth = config.screenWidthDp.toFloat()

    val recipe = viewModel.recipe.value
    // The selected variation is a pair, and only its second element, the Variation, is used below
    // when the ingredient amounts are computed.
    val variation = viewModel.selectedVariation.value

    val name = LocaleUtils.getLocalized(recipe?.name) ?: ""
    val imageUrl = ImageUtils.getImageUrl(recipe?.image, 1.5)
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data(imageUrl)
            .allowHardware(true)
            .build()
    )

    // The image height is the larger screen dimension divided by 3.5. For example, a 800x400 dp
    // screen gives max(228.6, 114.3) = 228.6 dp for the image-and-title column.
    val imageSize = max(screenHeight / 3.5F, screenWidth / 3.5F)

    // observeAsState recomposes the screen when the saved list changes. Entries are kept only if
    // their id matches the current recipe, and before the LiveData has a value the list is empty.
    val savedRecipes = viewModel.savedRecipes.observeAsState().value?.filter { it.id == recipe?.id } ?: listOf()

    // A non-null match means the recipe is saved as a favourite, which selects the filled heart
    // icon over the outlined one.
    val isFavourite = savedRecipes.find { it.type == SavedRecipeType.FAVOURITE }

    // A non-null match selects the filled "later" icon for the postpone button.
    val isPostponed = savedRecipes.find { it.type == SavedRecipeType.POSTPONED }

    LazyColumn(state = rememberLazyListState()) {
        item {
            OutlinedTileCard(Modifier.padding(start = 15.dp, end = 15.dp)) {
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Column(
                            modifier = Modifier.height(imageSize.dp),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // weight(1F) lets the image fill whatever height is left in the
                            // fixed-height column after the title row.
                            Image(
                                painter = painter,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth()
                                    .weight(1F),
                                contentScale = ContentScale.FillWidth
                            )
                            Row(
                                modifier = Modifier
                                    .padding(16.dp, 4.dp)
                                    .fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text400(
                                    name,
                                    Modifier.weight(1F),
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis)
                                Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                                    // Each click toggles the FAVOURITE saved state through the
                                    // view model, and the icon updates when the observed saved
                                    // list changes.
                                    SmallIconButton(
                                        modifier = Modifier.testTagRecorder("RecipeFavouriteButton"),
                                        painterHolder = if (isFavourite == null) Icons.Filled.FavoriteBorder else Icons.Filled.Favorite,
                                        onClick = { viewModel.toggleSavedRecipe(SavedRecipeType.FAVOURITE) })

                                    // The postpone and start buttons appear only when the recipe
                                    // type allows starting. A null recipe or type counts as not
                                    // allowed.
                                    if (recipe?.recipeType?.isStartAllowed == true) {
                                        SmallIconButton(
                                            modifier = Modifier.testTagRecorder("RecipePostponeButton"),
                                            iconRes = if (isPostponed == null) R.drawable.ic_later else R.drawable.ic_later_filled,
                                            onClick = { viewModel.toggleSavedRecipe(SavedRecipeType.POSTPONED) })
                                        // The click always calls handleStartRecipeClick first. It
                                        // navigates only when the current destination already has
                                        // the Controls route.
                                        SmallIconButton(
                                            modifier = Modifier.testTagRecorder("RecipeStartButton"),
                                            iconRes = R.drawable.ic_start_recipe,
                                            tint = Color.White,
                                            onClick = {
                                                viewModel.handleStartRecipeClick()
                                                val destination = navController.currentDestination
                                                if (destination != null && destination.hasRoute(DeviceDestinations.Controls::class)) {
                                                    // popUpTo Controls with inclusive = true removes the
                                                    // existing Controls entry before pushing a new one,
                                                    // so the back stack does not grow with a duplicate.
                                                    navController.navigate(DeviceDestinations.Controls) {
                                                        popUpTo(DeviceDestinations.Controls) {
                                                            inclusive = true
                                                        }
                                                    }
                                                }
                                            })
                                    }
                                }
                            }
                        }
                        // A missing or unlocalized description shows as an empty text of up to
                        // five lines.
                        Text300(
                            LocaleUtils.getLocalized(recipe?.description) ?: "",
                            Modifier
                                .fillMaxWidth()
                                .padding(16.dp, 8.dp),
                            fontSize = 12.sp,
                            maxLines = 5
                        )
                        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
                            // A null result, from a missing variation or ingredient list, becomes
                            // an empty list, which hides the whole ingredients block.
                            val ingredients = getAllIngredients(variation?.second, recipe?.ingredients) ?: listOf()
                            if (ingredients.isNotEmpty()) {
                                IngredientsList(ingredients)
                            }
                            // Steps are numbered from 1 in the order the caller supplies them.
                            steps.forEachIndexed { index, step ->
                                StepWidget(step, index + 1)
                            }
                        }
                    }
                }
            }
            // Leaves 140 dp of scrollable space below the card.
            Spacer(Modifier.height(140.dp))
        }
    }
}

@Composable
private fun StepWidget(step: Step, index: Int) {
    // Uses the same larger-dimension-over-3.5 rule as the recipe image, so step images share its
    // height.
    val maxImageSize = max(
        getCurrentConfig().screenHeightDp / 3.5F,
        getCurrentConfig().screenWidthDp / 3.5F
    )
    val imageUrl = ImageUtils.getImageUrl(step.image, 1.0)
    Column(
        modifier = Modifier
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The chip only labels the step number. It is never selected and its click does nothing.
        OutlinedChip(title = "${stringResource(R.string.step)} $index", isSelected = false, onClick = {})
        Text400(
            step.description?.localize() ?: ""
        )
        // Only steps with a non-empty image URL get an image, so text-only steps take no extra
        // height.
        if (!imageUrl.isNullOrEmpty()) {
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .allowHardware(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .height(maxImageSize.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20))
            ) {
                SubcomposeAsyncImageContent()
            }
        }
    }
}

@Composable
fun IngredientsList(ingredients: List<Pair<Double, Ingredient>>) {

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text400(stringResource(R.string.ingredients), Modifier.padding(16.dp, 8.dp), textAlign = TextAlign.Center)
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 10.dp),
            color = MaterialTheme.colorScheme.onBackground
        )
        // Each pair holds the summed amount first and the Ingredient second. Only the first entry
        // of its items is shown, and getAllIngredients builds exactly one entry for each pair.
        ingredients.forEach { ingredient ->
            val title = ingredient.second?.title
            val items = ingredient.second.items
            val item = items?.get(0)

            val itemName = item?.name

            val amount = ingredient.first ?: 0.0

            // The unit text uses the pluralized form for the amount if pluralize returns one, then
            // the plain unit name, then an empty string.
            val amountText = LocaleUtils.pluralize(
                amount,
                item?.unitPlural,
                item?.unitPluralShort
            ) ?: item?.unitName ?: ""

            Column {
                val name: String? = LocaleUtils.getLocalized(title)
                Text400(name ?: "", modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    val localizedItemName: String? = LocaleUtils.getLocalized(itemName)
                    Text400(
                        localizedItemName ?: "",
                        modifier = Modifier.padding(vertical = 8.dp),
                        textAlign = TextAlign.Left
                    )
                    // A positive amount is shown as the formatted number, a space and the unit
                    // text. A zero amount shows the unit text alone.
                    Text400(
                        if (amount > 0) String.format(
                            Locale.getDefault(),
                            "%s %s",
                            LocaleUtils.mkNumber(amount), amountText
                        ) else amountText,
                        Modifier.padding(vertical = 8.dp),
                        textAlign = TextAlign.Right
                    )
                }
            }
        }
        // The closing divider frames the list with the header divider above it.
        HorizontalDivider(
            modifier = Modifier.padding(top = 10.dp),
            color = MaterialTheme.colorScheme.onBackground
        )
    }
}

/**
 * Returns null if either input is null. Otherwise, for every item of every ingredient, it adds up
 * the amount each variation step lists under that item's id. For example, steps mapping the item
 * to 100.0 and 50.0 yield one pair of 150.0 with an Ingredient holding that single item. Items
 * that no step mentions are left out, and the output follows the input order.
 */
fun getAllIngredients(variation: Variation?, list: List<Ingredient>?): List<Pair<Double, Ingredient>>? {
    if (variation == null || list == null) {
        return null
    }
    val ingredients = mutableListOf<Pair<Double, Ingredient>>()
    list.forEach { item ->
        val langItems = item.items

        langItems?.forEach { langItem ->
            val id = langItem.id
            // isFound tells an item no step mentions apart from one whose listed amounts add to
            // zero; the latter is still added with 0.0.
            var isFound = false
            var amount = 0.0
            (variation.steps ?: listOf()).forEach { step ->
                if (step.ingredients != null) {
                    // A step whose ingredient map has no entry for this id adds nothing to the
                    // total.
                    step.ingredients?.get(id)?.let { value ->
                        amount += value
                        isFound = true
                    }
                }
            }
            if (isFound)
                // The new Ingredient keeps the parent's setId and title but holds only this one
                // item, so each item becomes its own row.
                ingredients.add(
                    Pair(
                        amount,
                        Ingredient(
                            item.setId,
                            item.title,
                            listOf(langItem)
                        )
                    )
                )
        }
    }
    return ingredients
}


/**
 * Returns the variation's steps whose isAuto flag is false. A null variation or null step list
 * gives an empty list.
 */
fun getStepsFromVariation(variation: Variation?): List<Step> {
    if (variation != null) {
        return variation.steps?.filter { !it.isAuto } ?: listOf()
    }
    return listOf()
}
