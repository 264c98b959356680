/*
 * Renders a paged, step-by-step recipe preview in Compose, with arrow buttons and D-pad keys to
 * change pages and to scroll each page's text. RecipePreview reads the recipe and the selected
 * variation from the view model and lays out one pager page per entry in steps. Page 0 shows the
 * ingredients summed over the whole variation through getAllIngredients, and every later page
 * shows only its own step's ingredients through getStepIngredients. Both helpers build (amount,
 * single-item Ingredient) pairs, which IngredientsList turns into rows. The caller supplies the
 * pager state and a scroll state for each page, indexed by page number, so scrollStates needs at
 * least as many entries as steps.
 */
package com.ixleto.iot.presentation.recipes.preview

import android.os.Build
import android.util.Pair
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.ixleto.iot.R
import com.gardaria.core.data.model.Ingredient
import com.gardaria.core.data.model.Step
import com.gardaria.core.data.model.Variation
import com.gardaria.core.data.model.showStepsCount
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Draws a centered heading only when the list is non-empty, then for each pair a title line and a
 * row with the item name on the left and the amount with its unit on the right. An empty list
 * draws nothing at all.
 */
@Composable
fun IngredientsList(ingredients: List<Pair<Double, Ingredient>>) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (ingredients.isNotEmpty()) {
            Text(
                text = "INGREDIENTS",
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }
        for (pair in ingredients) {
            val ingredient = pair.second
            val ingredientTitle = ingredient?.title
            // Only the first item is read. The helpers below wrap each item in its own Ingredient
            // built with listOf(item), so index 0 is exactly that item.
            val item = pair.second.items?.get(0)
            // The pair comes from android.util.Pair, whose elements are platform types, so a
            // missing amount falls back to 0.0. That value also suppresses the number prefix
            // further down.
            val amount = pair.first ?: 0.0
            // Asks LocaleUtils.pluralize for a unit form suited to this amount from the item's
            // plural fields. If that returns null it falls back to unit_name, and if that is also
            // absent it falls back to an empty string. The result is a var because the amount may
            // be prefixed to it below.
            var unit = LocaleUtils
                .pluralize(amount, item?.unit_plural, item?.unit_plural_short)
                ?: item?.unit_name
                ?: ""

            val ingredientTitleText = LocaleUtils.getLocalized(ingredientTitle) ?: ""
            val ingredientItemNameText = LocaleUtils.getLocalized(item?.name) ?: ""

            Column {
                Text(
                    text = ingredientTitleText,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = ingredientItemNameText,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Left,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    // Only positive amounts are prefixed. For example, amount 2.0 with unit "cups"
                    // becomes mkNumber(2.0), a space, then "cups". An amount of 0 shows the unit
                    // alone.
                    if (amount > 0) {
                        unit = String.format(
                            Locale.getDefault(),
                            "%s %s",
                            LocaleUtils.mkNumber(amount),
                            unit
                        )
                    }
                    Text(
                        text = unit,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Right,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

/**
 * Builds the pager screen from the view model's recipe and selected variation. The pages come from
 * steps, and scrollStates[page] drives each page's vertical scroll. The overlay buttons move the
 * shared pagerState one page at a time through coroutines launched in scope.
 */
@Composable
fun RecipePreview(
    viewModel: RecipePreviewViewModel,
    pagerState: PagerState,
    scrollStates: List<ScrollState>,
    steps: List<Step>
) {
    val context = LocalContext.current
    val config = LocalConfiguration.current
    val scope = rememberCoroutineScope()

    val screenH = config.screenHeightDp.dp
    val screenW = config.screenWidthDp.dp
    // Half the screen width, computed with integer division before conversion to dp. For example,
    // a width of 1281 gives 640.dp.
    val screenChunk = (config.screenWidthDp / 2).dp

    val recipe = viewModel.recipe.value
    // The selected variation is used through .second below, so it holds a pair whose second
    // element is the Variation.
    val selectedVariation = viewModel.selectedVariation.value

    var isLeftButtonFocused by remember { mutableStateOf(false) }
    var isRightButtonFocused by remember { mutableStateOf(false) }

    var lastPage by remember { mutableStateOf<Int?>(null) }

    val focusManager = LocalFocusManager.current

    // The lambda is remembered per pagerState, so the same instance survives recompositions while
    // still reading currentPage at the moment it is called.
    val updateLastPage = remember(pagerState) {
        { lastPage = pagerState.currentPage }
    }

    // Define scroll left and right actions
    val onScrollLeft: () -> Unit = {
        scope.launch {
            // The page is read before the animation starts, so both the bound check and the
            // landing test refer to the starting page.
            val currentPage = pagerState.currentPage
            if (currentPage > 0) {
                pagerState.animateScrollToPage(currentPage - 1)

                // Records the page after moving from page 1 to page 0.
                if (currentPage - 1 == 0) updateLastPage()

            }
        }
    }
    val onScrollRight: () -> Unit = {
        scope.launch {
            val currentPage = pagerState.currentPage
            // Does nothing on the last page. Otherwise it animates one page forward and records
            // the page once the move ends on the last page, which happens when it starts from
            // pageCount - 2.
            if (currentPage < pagerState.pageCount - 1) {
                pagerState.animateScrollToPage(currentPage + 1)
                if (currentPage == pagerState.pageCount - 2) updateLastPage()
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // There is one page per step. Page 0 is drawn as an overview of the recipe rather than as
        // a numbered step.
        HorizontalPager(
            count = steps.size,
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val step = steps.getOrNull(page)
            val image = ImageUtils.getImageUrl(step?.image, 1.0)
            // Each page scrolls with its own state. The key handlers below use the entry for the
            // current page, so D-pad scrolling moves only the visible page's column.
            val stepScrollState = scrollStates[page]

            // Page 0 pairs the image with the description and the full ingredient list for the
            // selected variation. Other pages add a step number, a title and only that step's
            // ingredients.
            if (page == 0) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .width(screenW),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Hardware bitmaps are allowed only from API 28 upward. Below that, Coil is
                    // told to decode into software bitmaps. The image and the text column both
                    // take weight(1f), so they split the row equally.
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(image)
                                .allowHardware(Build.VERSION.SDK_INT >= 28)
                                .build()
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .width(screenChunk)
                            .height(screenH)
                            .weight(1f),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .verticalScroll(stepScrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Step description
                        val stepDescription = LocaleUtils.getLocalized(step?.description)
                        Text(
                            text = stepDescription ?: "",
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )

                        // Ingredients
                        val ingr = getAllIngredients(selectedVariation?.second, recipe?.ingredients)
                        IngredientsList(ingr ?: emptyList())
                    }
                }
            } else {
                Row(
                    modifier = Modifier.width(screenW)
                ) {
                    Image(
                        painter = rememberAsyncImagePainter(
                            ImageRequest.Builder(LocalContext.current)
                                .data(image)
                                .allowHardware(Build.VERSION.SDK_INT >= 28)
                                .build()
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .width(screenChunk)
                            .height(screenH)
                            .weight(1f),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .verticalScroll(stepScrollState)
                    ) {
                        // Step number
                        if (recipe?.recipeType?.showStepsCount == true) {
                            val stepNum =
                                context.getString(R.string.recipe_preview_step_num_without_replace, page)
                            Text(
                                text = stepNum,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 8.dp)
                                    .fillMaxWidth(),
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }

                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Step title
                            val stepTitle =
                                LocaleUtils.getLocalized(step?.title)
                                    ?: context.getString(R.string.recipe_preview_step_num_without_replace, page)
                            Text(
                                text = stepTitle,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge
                            )

                            // Step description
                            val stepDescription = LocaleUtils.getLocalized(step?.description)
                            Text(
                                text = stepDescription ?: "",
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyLarge
                            )

                            // Ingredients
                            val ingr = getStepIngredients(recipe?.ingredients, step)
                            IngredientsList(ingr ?: emptyList())
                        }
                    }
                }
            }
        }

        // Buttons for manual scrolling
        if (pagerState.pageCount > 1) {
            // Key events from either button scroll the page that is currently shown, not the page
            // the button was created for.
            val stepScrollState = scrollStates[pagerState.currentPage]
            // The left button exists only past the first page. The right button below exists only
            // before the last page.
            if (pagerState.currentPage > 0) {
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(48.dp)
                        .align(Alignment.CenterStart)
                ) {
                    // A filled circle marks the focused button, because D-pad focus has no other
                    // visual cue here.
                    val buttonColor =
                        if (isLeftButtonFocused) MaterialTheme.colorScheme.primary else Color.Transparent
                    IconButton(
                        onClick = onScrollLeft,
                        modifier = Modifier
                            .background(buttonColor, CircleShape)
                            .onFocusChanged { focusState ->
                                isLeftButtonFocused = focusState.hasFocus
                            }
                            .onKeyEvent { keyEvent ->
                                when {
                                    // Only key-down actions are handled. Key-up and other actions
                                    // return false so they pass through.
                                    keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN -> {
                                        when {
                                            keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                                                // Up at the top of the text moves focus upward.
                                                // Otherwise it scrolls the page up by 50 pixels.
                                                // Returning true in both cases consumes the key, so
                                                // default focus movement does not also run.
                                                if (stepScrollState?.value == 0) {
                                                    // If the scroll state is 0, move focus to the above button
                                                    focusManager.moveFocus(FocusDirection.Up)
                                                } else {
                                                    // Otherwise, scroll up
                                                    scope.launch {
                                                        stepScrollState?.animateScrollBy(-50f)
                                                    }
                                                }
                                                true
                                            }

                                            // Down never moves focus. It always scrolls by 50
                                            // pixels and consumes the key.
                                            keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                                                scope.launch {
                                                    stepScrollState?.animateScrollBy(50f)
                                                }
                                                true
                                            }

                                            else -> {
                                                // Handle other key events or do nothing
                                                false
                                            }
                                        }
                                    }

                                    else -> false
                                }
                            }) {
                        Text(text = "<")
                    }
                }
            }
            if (pagerState.currentPage < pagerState.pageCount - 1) {
                Box(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(48.dp)
                        .align(Alignment.CenterEnd)
                ) {
                    val buttonColor =
                        if (isRightButtonFocused) MaterialTheme.colorScheme.primary else Color.Transparent
                    IconButton(
                        onClick = onScrollRight,
                        modifier = Modifier
                            .background(buttonColor, CircleShape)
                            .onFocusChanged { focusState ->
                                isRightButtonFocused = focusState.hasFocus
                            }
                            .onKeyEvent { keyEvent ->
                                when {
                                    keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN -> {
                                        when {
                                            // This mirrors the left button's handling: at scroll
                                            // position 0 focus moves up, and otherwise the current
                                            // page scrolls up by 50 pixels.
                                            keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                                                if (stepScrollState?.value == 0) {
                                                    // If the scroll state is 0, move focus to the above button
                                                    focusManager.moveFocus(FocusDirection.Up)
                                                } else {
                                                    // Otherwise, scroll up
                                                    scope.launch {
                                                        stepScrollState?.animateScrollBy(-50f)
                                                    }
                                                }
                                                true
                                            }

                                            keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                                                scope.launch {
                                                    stepScrollState?.animateScrollBy(50f)
                                                }
                                                true
                                            }

                                            else -> {
                                                // Handle other key events or do nothing
                                                false
                                            }
                                        }
                                    }

                                    else -> false
                                }
                            }) {
                        Text(text = ">")
                    }
                }
            }
            // The dots follow pagerState, so they update with both swipes and button presses.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .align(Alignment.BottomCenter),
                activeColor = Color.White
            )
        }
    }
}

/**
 * For each item of each recipe ingredient, sums the amounts that all steps of the variation assign
 * to the item's id. For example, item X with step maps {X: 100} and {X: 50} yields (150.0,
 * Ingredient(set_id, title, [X])). Output follows recipe ingredient order, then item order.
 * Returns null if either input is null, and an empty list if no step mentions any item.
 */
fun getAllIngredients(
    selectedVariation: Variation?, recipeIngredients: List<Ingredient>?
): List<Pair<Double, Ingredient>>? {
    if (recipeIngredients == null || selectedVariation == null) return null
    val result = ArrayList<Pair<Double, Ingredient>>()
    for (recipeIngredient in recipeIngredients) {
        val items = recipeIngredient.items
        if (items == null || items.isEmpty()) continue
        for (item in items) {
            // The flag separates an item that no step mentions, which is dropped, from one whose
            // amounts sum to zero, which is kept with 0.0.
            var found = false
            var amount = 0.0
            // Every step of the variation is counted here, including those marked isAuto, which
            // getStepsFromVariation leaves out.
            val steps = selectedVariation.steps ?: emptyList()
            for (step in steps) {
                if (step.ingredients == null) continue
                val ingredients = step.ingredients
                // Each step's ingredients map is keyed by item id, and a missing key means the
                // step does not use that item.
                val ingredientAmount = ingredients?.get(item.id)

                if (ingredientAmount != null) {
                    amount += ingredientAmount
                    found = true
                }
            }
            if (!found) continue
            // Each used item gets its own Ingredient holding a single-element list. A set with
            // three used items therefore yields three rows that share the set's title.
            result.add(
                Pair(
                    amount,
                    Ingredient(
                        recipeIngredient.set_id, recipeIngredient.title, listOf(item)
                    )
                )
            )
        }
    }
    return result
}



/**
 * Works like getAllIngredients but for a single step: each amount is taken straight from the
 * step's map without summing. Items absent from the map are skipped. Returns null when the step,
 * its map or the recipe ingredients are missing.
 */
fun getStepIngredients(
    recipeIngredients: List<Ingredient>?, step: Step?
): List<Pair<Double, Ingredient>>? {
    if (step?.ingredients == null || recipeIngredients == null) return null
    val result = ArrayList<Pair<Double, Ingredient>>()
    for (recipeIngredient in recipeIngredients) {
        val items = recipeIngredient.items
        if (items == null || items.isEmpty()) continue
        for (item in items) {
            val stepIngredients =
                step.ingredients!!
            // Only an explicit entry for the item's id keeps it, and the looked-up value becomes
            // the pair's amount.
            if (stepIngredients[item.id] == null) continue
            result.add(
                Pair(
                    stepIngredients[item.id], Ingredient(
                        recipeIngredient.set_id, recipeIngredient.title, listOf(item)
                    )
                )
            )
        }
    }
    return result
}

/**
 * Copies the variation's steps into a new list in their original order, skipping every step whose
 * isAuto is true. A null variation or a null steps list gives an empty list.
 */
fun getStepsFromVariation(variation: Variation?): ArrayList<Step> {
    val steps = arrayListOf<Step>()
    variation?.let { variation ->
        val orderSteps: List<Step> = variation.steps ?: emptyList()
        for (step in orderSteps) {
            if (!step.isAuto) steps.add(step)
        }
    }
    return steps
}
