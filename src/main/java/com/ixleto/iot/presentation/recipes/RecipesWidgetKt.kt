/*
 * Shows three scrollable grids (categories, saved recipes and recipes) as a LazyColumn of rows,
 * with each row holding as many cards as fit across the screen width. Each list composable works
 * out the column count and card size from the screen configuration. Each card writes its row key
 * into currentFocusKey when it gains focus. D-pad up and down are handled on the list in
 * Categories, and through scrollUp/scrollDown lambdas that cards call in SavedRecipes and Recipes.
 * Those handlers read currentFocusKey and the visible layout, scroll by about one row when the
 * focused row is near an edge, and then move focus. Card composables draw an image and a one-line
 * title, switch background while focused, and send clicks, favourite toggles and navigation back
 * to the caller.
 */
package com.ixleto.iot.presentation.recipes

import android.os.Build
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixleto.iot.R
import com.ixleto.iot.presentation.recipes.categories.CategoriesItem
import com.ixleto.iot.presentation.recipes.categories.FavoritesItem
import com.ixleto.iot.presentation.recipes.categories.PostponedItem
import com.ixleto.iot.presentation.recipes.categories.SavedRecipeItem
import com.ixleto.iot.presentation.recipes.categories.ViewedItem
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.presentation.core.appBarSize
import com.gardaria.core.utils.ImageUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Used as the LazyColumn start/end content padding and as the padding inside every card's bounds,
 * so width arithmetic counts it on both sides of a card.
 */
val horizontalPadding = 8.dp
/**
 * Narrowest a card may be; the column count is how many cards of this width, plus padding, fit
 * across the screen.
 */
val itemMinWidth = 250.dp
/**
 * Horizontal space one minimum card needs: 250dp plus 8dp on each side, 266dp.
 */
val itemMinWidthWithPadding = itemMinWidth + horizontalPadding * 2

/**
 * Lays out category cards in rows of countOfColumns and handles D-pad up/down on the list itself.
 * SavedRecipeItem entries get a fixed card and call navigateToSavedRecipes. Every other entry
 * shows its link and title and calls navigateToCategoryRecipes. The type argument is forwarded
 * unchanged to both callbacks.
 */
@Composable
fun Categories(
    categoriesItem: ArrayList<CategoriesItem>,
    coroutineScope: CoroutineScope,
    type: RecipeType?,
    navigateToCategoryRecipes: (CategoriesItem, RecipeType?) -> Unit,
    navigateToSavedRecipes: (SavedRecipeItem, RecipeType?) -> Unit
) {
    // Screen width and height come from the configuration in dp, so the grid is recomputed
    // whenever the configuration changes.
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val recipesPaddingWidth = screenWidth - horizontalPadding * 2
    // Dividing Dp by Dp gives a Float, truncated after a floor of 1. Example: an 800dp screen
    // gives 784 / 266 ≈ 2.95, so 2 columns. A 200dp screen gives 184 / 266 ≈ 0.69, which is raised
    // to 1 column.
    val countOfColumns = (recipesPaddingWidth / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    // The whole padded width is shared among the columns, so cards grow past the minimum: 784dp /
    // 2 = 392dp each.
    val itemWidth = recipesPaddingWidth / countOfColumns
    // Card height is half the card width less the padding on both sides. For a 392dp card that is
    // (392 − 16) / 2 = 188dp.
    val itemHeight = (itemWidth - horizontalPadding * 2) / 2f
    // The same state feeds the LazyColumn and is read by the key handler for layout info and
    // animated scrolling.
    val lazyListState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // Holds the key of the row whose card last gained focus, written by the cards' onFocusChanged
    // and read by the key handler. It stays null until some card takes focus.
    val currentFocusKey = remember { mutableStateOf<String?>(null) }
    // Estimated viewport height below the app bar. It is converted once per composition so it can
    // be compared with the pixel offsets in visibleItemsInfo.
    val availableHeight = configuration.screenHeightDp.dp - appBarSize
    val availableHeightPx = ImageUtils.dpToPx(availableHeight)
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { event ->
                val keyEvent = event.nativeKeyEvent
                // Only key-down is acted on; key-up and every other key fall through as unhandled.
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    when (keyEvent.keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // While an animated scroll runs, the press is consumed but ignored.
                            // Repeated presses therefore cannot start overlapping scrolls or move
                            // focus ahead of the animation.
                            if (!lazyListState.isScrollInProgress) {
                                // Holds only the rows currently laid out. Each entry has its key,
                                // list index, offset from the viewport start and size in pixels.
                                val items = lazyListState.layoutInfo.visibleItemsInfo
                                val focusedKey = currentFocusKey.value ?: ""
                                // If the recorded row is off screen, or no card has had focus yet,
                                // nothing matches. currentItem is then null, and the branch below
                                // falls back to a plain focus move.
                                val currentItem = items.firstOrNull { it.key == focusedKey }
                                val prevFocusedItem = if (currentItem != null) {
                                    // The previous row is used as the step only when it is visible
                                    // and lies in the first half of the visible list. Otherwise
                                    // the current row's own size is used.
                                    val prevItemIndex = items.indexOfFirst { it.index == currentItem.index - 1 }
                                    (if (prevItemIndex >= 0 && prevItemIndex < items.size / 2) items[prevItemIndex] else null)
                                        ?: currentItem
                                } else {
                                    currentItem
                                }
                                // Step is a pixel height; with 500px rows it is 500.
                                val step = prevFocusedItem?.size ?: 0
                                var focusToScroll = 0
                                if (currentItem != null) {
                                    val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                                    // The focused row's top is closer than one padding to the
                                    // viewport top, so part of it may be hidden. Example: offset
                                    // 10 with a padding of 21px gives −11 < 0, so the scroll is
                                    // 500 + 21 = 521px.
                                    if (currentItem.offset - paddingPx < 0f) {
                                        focusToScroll = step + paddingPx.toInt()
                                    }
                                }
                                if (focusToScroll > 0) {
                                    // Focus is moved only after the animation completes, once the
                                    // row above has been scrolled into view.
                                    coroutineScope.launch {
                                        // A negative delta scrolls toward the start of the list.
                                        lazyListState.animateScrollBy(-focusToScroll.toFloat())
                                        focusManager.moveFocus(FocusDirection.Up)
                                    }
                                } else {
                                    // The row has room above it, so focus search moves up at once
                                    // without scrolling.
                                    focusManager.moveFocus(FocusDirection.Up)
                                }
                            }
                            // Consumed in every case, including when an ongoing scroll blocks it.
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (!lazyListState.isScrollInProgress) {
                                val items = lazyListState.layoutInfo.visibleItemsInfo
                                val focusedKey = currentFocusKey.value ?: ""
                                val currentItem = items.firstOrNull { it.key == focusedKey }
                                val nextFocusedItem = if (currentItem != null) {
                                    // Mirror of the up case: the next row is the step only when it
                                    // is visible and lies past the middle of the visible list.
                                    val nextItemIndex = items.indexOfFirst { it.index == currentItem.index + 1 }
                                    (if (nextItemIndex >= 0 && nextItemIndex > items.size / 2) items[nextItemIndex] else null)
                                        ?: currentItem
                                } else {
                                    currentItem
                                }
                                val step = nextFocusedItem?.size ?: 0
                                var focusToScroll = 0
                                if (currentItem != null) {
                                    val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                                    // Scrolls when the current row's bottom plus one more step
                                    // would pass the available height. Example: offset 700, size
                                    // 500 and step 500 give 1700 > 1500, so a 1500px viewport
                                    // scrolls by 500 + 21 = 521px.
                                    if (currentItem.offset + currentItem.size + step > availableHeightPx) {
                                        focusToScroll = step + paddingPx.toInt()
                                    }
                                }
                                if (focusToScroll > 0) {
                                    coroutineScope.launch {
                                        // A positive delta scrolls toward the end of the list, and
                                        // focus moves down after it ends.
                                        lazyListState.animateScrollBy(focusToScroll.toFloat())
                                        focusManager.moveFocus(FocusDirection.Down)
                                    }
                                } else {
                                    focusManager.moveFocus(FocusDirection.Down)
                                }
                            }
                            // Consumed in every case, like the up branch.
                            true
                        }

                        else -> false
                    }
                } else {
                    // Key-up events are left to other handlers.
                    false
                }
            },
        state = lazyListState,
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = 16.dp,
            end = horizontalPadding,
            bottom = 60.dp
        )
    ) {
        // Splits the flat list into rows of countOfColumns; the last row may be shorter. Example:
        // 5 items in 2 columns give rows of 2, 2 and 1. An empty list gives no rows.
        val rows = categoriesItem.chunked(countOfColumns)
        // Row keys are the row index as text. The key handler matches currentFocusKey against
        // these, so both must use the same format.
        itemsIndexed(rows, key = { index, _ -> index.toString() }) { index, row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Every card gets the same fixed size, so a short last row leaves empty space at
                // its end.
                row.forEach { item ->
                    val cardModifier = Modifier
                        .width(itemWidth)
                        .height(itemHeight)
                        .padding(horizontalPadding)
                        .onFocusChanged {
                            // hasFocus is also true when focus is inside the card, so the row is
                            // recorded whichever focusable part holds focus.
                            if (it.hasFocus) {
                                currentFocusKey.value = index.toString()
                            }
                        }
                    // Saved-recipe categories show a bundled image and a localized title instead
                    // of a loaded link.
                    if (item is SavedRecipeItem) {
                        CardSavedRecipesCategory(item, cardModifier, lazyListState) {
                            navigateToSavedRecipes(item, type)
                        }
                    } else {
                        CardCategory(item.link, item.title, cardModifier) {
                            navigateToCategoryRecipes(item, type)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows saved recipes, each paired with its favourite flag, in the same row grid. Clicking a card
 * navigates to the route "recipe/" followed by the saved recipe's id. Here the list has no key
 * handler; each card calls scrollDown or scrollUp on D-pad down or up. The favourite button passes
 * the SavedRecipe to handleFavouriteSavedRecipe.
 */
@Composable
fun SavedRecipes(
    listSavedRecipes: List<Pair<SavedRecipe, Boolean>>,
    navHostController: NavHostController,
    coroutineScope: CoroutineScope,
    handleFavouriteSavedRecipe: (SavedRecipe) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val recipesPaddingWidth = screenWidth - horizontalPadding * 2
    // Same sizing as Categories. Example: a 360dp screen gives 344 / 266 ≈ 1.29, so 1 column that
    // is 344dp wide and (344 − 16) / 2 = 164dp high.
    val countOfColumns = (recipesPaddingWidth / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    val itemWidth = recipesPaddingWidth / countOfColumns
    val itemHeight = (itemWidth - horizontalPadding * 2) / 2
    val lazyListState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // Row key of the last focused card, shared by every card's onFocusChanged and by the two
    // scroll lambdas below.
    val currentFocusKey = remember { mutableStateOf<String?>(null) }
    // Pixel height compared against visible row offsets to decide when a down move needs a scroll
    // first.
    val availableHeight = configuration.screenHeightDp.dp - appBarSize
    val availableHeightPx = ImageUtils.dpToPx(availableHeight)
    // Called by a focused card on D-pad down. It does nothing while a scroll animation is running.
    // Otherwise it finds the focused row among the visible ones, scrolls if one more row would not
    // fit, and moves focus down.
    val scrollDown: () -> Unit = {
        if (!lazyListState.isScrollInProgress) {
            val items = lazyListState.layoutInfo.visibleItemsInfo
            val focusedKey = currentFocusKey.value ?: ""
            // With no visible row matching the recorded key, step stays 0 and focus just moves
            // down.
            val currentItem = items.firstOrNull { it.key == focusedKey }
            var focusToScroll = 0
            val nextFocusedItem = if (currentItem != null) {
                // The following row sets the step only if it is visible and in the second half of
                // the visible rows. Otherwise the focused row's height is reused.
                val nextItemIndex = items.indexOfFirst { it.index == currentItem.index + 1 }
                (if (nextItemIndex >= 0 && nextItemIndex > items.size / 2) items[nextItemIndex] else null)
                    ?: currentItem
            } else {
                currentItem
            }
            val step = nextFocusedItem?.size ?: 0
            if (currentItem != null) {
                val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                // Example: a row at offset 900 that is 400px tall, with a 400px step, reaches
                // 1700. Against a 1600px viewport this scrolls by 21 + 400 = 421px.
                if (currentItem.offset + currentItem.size + step > availableHeightPx) {
                    focusToScroll = paddingPx.toInt() + step
                }
            }
            if (focusToScroll > 0) {
                // The scroll finishes before focus moves, so the row below is on screen when focus
                // search runs.
                coroutineScope.launch {
                    lazyListState.animateScrollBy(focusToScroll.toFloat())
                    focusManager.moveFocus(FocusDirection.Down)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }
    // Called by a focused card on D-pad up; the mirror of scrollDown. It scrolls back by one row
    // plus padding when the focused row's top is within one padding of the viewport top, then
    // moves focus up.
    val scrollUp: () -> Unit = {
        if (!lazyListState.isScrollInProgress) {
            val items = lazyListState.layoutInfo.visibleItemsInfo
            val focusedKey = currentFocusKey.value ?: ""
            val currentItem = items.firstOrNull { it.key == focusedKey }
            var focusToScroll = 0
            val prevFocusedItem = if (currentItem != null) {
                // The row above sets the step only when it is visible and in the first half of the
                // visible rows.
                val prevItemIndex = items.indexOfFirst { it.index == currentItem.index - 1 }
                (if (prevItemIndex >= 0 && prevItemIndex < items.size / 2) items[prevItemIndex] else null)
                    ?: currentItem
            } else {
                currentItem
            }
            val step = prevFocusedItem?.size ?: 0
            if (currentItem != null) {
                val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                // Example: offset 5 with a 21px padding is negative, so with 400px rows the list
                // scrolls back 421px.
                if (currentItem.offset - paddingPx < 0f) {
                    focusToScroll = paddingPx.toInt() + step
                }
            }
            if (focusToScroll > 0) {
                coroutineScope.launch {
                    // A negative delta moves toward the list start; focus moves up only after it
                    // ends.
                    lazyListState.animateScrollBy(-focusToScroll.toFloat())
                    focusManager.moveFocus(FocusDirection.Up)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Up)
            }
        }
    }
    // Arrow keys are handled inside each card, which calls scrollDown/scrollUp, so the list has no
    // key handler of its own.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = 16.dp,
            end = horizontalPadding,
            bottom = 60.dp
        )
    ) {
        // Rows of countOfColumns pairs; the last row may hold fewer.
        val rows = listSavedRecipes.chunked(countOfColumns)
        // Keys are row indices as text, the format scrollDown/scrollUp compare with
        // currentFocusKey.
        itemsIndexed(rows, key = { index, _ -> index.toString() }) { index, row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Each pair is destructured into the saved recipe and whether its favourite icon
                // is shown filled.
                row.forEach { (recipe, isFavourite) ->
                    CardSavedRecipes(
                        recipe = recipe,
                        link = recipe.picturePath,
                        title = recipe.description,
                        isFavourite = isFavourite,
                        modifier = Modifier
                            .width(itemWidth)
                            .height(itemHeight)
                            .padding(horizontalPadding)
                            .onFocusChanged {
                                // hasFocus stays true while the favourite button inside the card
                                // is focused, so moving right to it keeps this row recorded.
                                if (it.hasFocus) {
                                    currentFocusKey.value = index.toString()
                                }
                            },
                        onClick = {
                            navHostController.navigate("recipe/${recipe.id}")
                        },
                        onDownClick = scrollDown,
                        onUpClick = scrollUp,
                        handleFavouriteSavedRecipe = handleFavouriteSavedRecipe
                    )
                }
            }
        }
    }
}

/**
 * Same grid and focus scrolling as SavedRecipes, built from Recipe values paired with a favourite
 * flag. A click navigates to the route "recipe/" followed by the recipe's id. The favourite button
 * passes the Recipe to handleFavouriteRecipe.
 */
@Composable
fun Recipes(
    listRecipes: List<Pair<Recipe, Boolean>>,
    navHostController: NavHostController,
    coroutineScope: CoroutineScope,
    handleFavouriteRecipe: (Recipe) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val recipesPaddingWidth = screenWidth - horizontalPadding * 2
    // Column count from screen width. Example: a 1280dp screen gives 1264 / 266 ≈ 4.75, so 4
    // columns.
    val countOfColumns = (recipesPaddingWidth / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    // Continuing that example, each card is 1264 / 4 = 316dp wide.
    val itemWidth = recipesPaddingWidth / countOfColumns
    // That card is then (316 − 16) / 2 = 150dp high.
    val itemHeight = (itemWidth - horizontalPadding * 2) / 2
    val lazyListState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // Row key of the focused card; it is null until one gains focus, and the scroll lambdas then
    // only move focus.
    val currentFocusKey = remember { mutableStateOf<String?>(null) }
    val availableHeight = configuration.screenHeightDp.dp - appBarSize
    val availableHeightPx = ImageUtils.dpToPx(availableHeight)
    // Run by a focused card on D-pad down; ignored while any scroll is running.
    val scrollDown: () -> Unit = {
        if (!lazyListState.isScrollInProgress) {
            val items = lazyListState.layoutInfo.visibleItemsInfo
            val focusedKey = currentFocusKey.value ?: ""
            val currentItem = items.firstOrNull { it.key == focusedKey }
            var focusToScroll = 0
            val nextFocusedItem = if (currentItem != null) {
                // Candidate step row: the next row, if visible and beyond the middle of the
                // visible list, else the focused row.
                val nextItemIndex = items.indexOfFirst { it.index == currentItem.index + 1 }
                (if (nextItemIndex >= 0 && nextItemIndex > items.size / 2) items[nextItemIndex] else null)
                    ?: currentItem
            } else {
                currentItem
            }
            val step = nextFocusedItem?.size ?: 0
            if (currentItem != null) {
                val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                // Scrolls when the focused row plus one more step would pass the viewport height.
                // Example: 600 + 300 + 300 = 1200 > 1100 scrolls by padding plus 300.
                if (currentItem.offset + currentItem.size + step > availableHeightPx) {
                    focusToScroll = paddingPx.toInt() + step
                }
            }
            if (focusToScroll > 0) {
                // The animated scroll completes before focus moves down.
                coroutineScope.launch {
                    lazyListState.animateScrollBy(focusToScroll.toFloat())
                    focusManager.moveFocus(FocusDirection.Down)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }
    // Run by a focused card on D-pad up; scrolls back first when the focused row's top is within
    // one padding of the viewport start.
    val scrollUp: () -> Unit = {
        if (!lazyListState.isScrollInProgress) {
            val items = lazyListState.layoutInfo.visibleItemsInfo
            val focusedKey = currentFocusKey.value ?: ""
            val currentItem = items.firstOrNull { it.key == focusedKey }
            var focusToScroll = 0
            val prevFocusedItem = if (currentItem != null) {
                // Candidate step row: the previous row, if visible and in the first half of the
                // visible list, else the focused row.
                val prevItemIndex = items.indexOfFirst { it.index == currentItem.index - 1 }
                (if (prevItemIndex >= 0 && prevItemIndex < items.size / 2) items[prevItemIndex] else null)
                    ?: currentItem
            } else {
                currentItem
            }
            val step = prevFocusedItem?.size ?: 0
            if (currentItem != null) {
                val paddingPx = ImageUtils.dpToPx(horizontalPadding)
                // A top offset smaller than the padding counts as clipped at the top.
                if (currentItem.offset - paddingPx < 0f) {
                    focusToScroll = paddingPx.toInt() + step
                }
            }
            if (focusToScroll > 0) {
                coroutineScope.launch {
                    // The negative delta scrolls toward the start before focus moves up.
                    lazyListState.animateScrollBy(-focusToScroll.toFloat())
                    focusManager.moveFocus(FocusDirection.Up)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Up)
            }
        }
    }
    // Cards handle their own arrow keys through scrollDown/scrollUp, so the list needs no key
    // handler.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = 16.dp,
            end = horizontalPadding,
            bottom = 60.dp
        )
    ) {
        // Each row holds up to countOfColumns recipe pairs.
        val rows = listRecipes.chunked(countOfColumns)
        // Row index text is the key the scroll lambdas look up.
        itemsIndexed(rows, key = { index, _ -> index.toString() }) { index, row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { (recipe, isFavourite) ->
                    CardRecipes(
                        recipe = recipe,
                        link = recipe.picturePath,
                        title = recipe.description,
                        isFavourite = isFavourite,
                        modifier = Modifier
                            .width(itemWidth)
                            .height(itemHeight)
                            .padding(horizontalPadding)
                            .onFocusChanged {
                                // Records this row whenever focus is anywhere in the card,
                                // including its favourite button.
                                if (it.hasFocus) {
                                    currentFocusKey.value = index.toString()
                                }
                            },
                        onClick = {
                            navHostController.navigate("recipe/${recipe.id}")
                        },
                        onDownClick = scrollDown,
                        onUpClick = scrollUp,
                        handleFavouriteRecipe = handleFavouriteRecipe
                    )
                }
            }
        }
    }
}

/**
 * Category card with a loaded image over a one-line title. Its background switches to the surface
 * color while focused, and a click calls onClick. It has no key handler, so arrow presses reach
 * the enclosing list.
 */
@Composable
fun CardCategory(
    link: String?,
    title: String,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // True while the clickable Box's focus target is focused; selects the background color.
    val mutableFocusState = remember { mutableStateOf(false) }
    val background =
        if (mutableFocusState.value) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
    Card(modifier = modifier) {
        // onFocusChanged is placed before clickable, so it reports the focus of the clickable's
        // own focus target.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
                .onFocusChanged { mutableFocusState.value = it.isFocused }
                .clickable { onClick() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Coil loads link into the painter. Hardware bitmaps are allowed only on API 28
                // and above. weight(1f) gives the image the height left after the title.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(link)
                            .apply { allowHardware(Build.VERSION.SDK_INT >= 28) }
                            .build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )
                // The title is kept to one line and cut with an ellipsis when too long.
                Text(
                    text = title,
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

/**
 * Fixed card for a saved-recipe category. FavoritesItem, PostponedItem and ViewedItem each get a
 * bundled drawable and a localized title; any other subtype leaves the column empty. While
 * focused, up and down move focus directly, with no list scrolling, and are consumed.
 */
@Composable
private fun CardSavedRecipesCategory(
    item: SavedRecipeItem,
    modifier: Modifier,
    lazyListState: LazyListState,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // Focus flag for the Box below; it drives the background and gates the key handler.
    val mutableFocusState = remember { mutableStateOf(false) }
    val lastKeyCode = remember { mutableStateOf<Int?>(null) }
    val background =
        if (mutableFocusState.value) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
    Card(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
                .onFocusChanged { mutableFocusState.value = it.isFocused }
                .clickable { onClick() }
                .onKeyEvent { event ->
                    if (mutableFocusState.value && event.type == KeyEventType.KeyDown) {
                        lastKeyCode.value = event.nativeKeyEvent.keyCode
                        // Up and down return true, so these presses stop here and are not passed
                        // to the enclosing list's handler.
                        when (event.key) {
                            Key.DirectionUp -> {
                                focusManager.moveFocus(FocusDirection.Up)
                                true
                            }

                            Key.DirectionDown -> {
                                focusManager.moveFocus(FocusDirection.Down)
                                true
                            }

                            else -> false
                        }
                    } else {
                        false
                    }
                }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Picks image and title by subtype; the else branch draws nothing inside the card.
                when (item) {
                    is FavoritesItem -> {
                        // The drawable is referenced by its numeric resource ID.
                        Image(
                            painter = painterResource(id = 2131165378),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f),
                            contentScale = ContentScale.Crop
                        )
                        // The title comes from string resources, so it follows the device locale.
                        Text(
                            text = context.getString(R.string.filter_item_favorites),
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }

                    is PostponedItem -> {
                        // Postponed entries use their own bundled drawable, referenced by numeric
                        // resource ID.
                        Image(
                            painter = painterResource(id = 2131165702),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            text = context.getString(R.string.filter_item_postponed),
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }

                    is ViewedItem -> {
                        // Viewed entries use their own bundled drawable, referenced by numeric
                        // resource ID.
                        Image(
                            painter = painterResource(id = 2131165701),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f),
                            contentScale = ContentScale.Crop
                        )
                        Text(
                            text = context.getString(R.string.filter_item_viewed),
                            modifier = Modifier.padding(8.dp),
                            color = MaterialTheme.colorScheme.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Saved-recipe card with a favourite toggle over its image and title. While the card is focused,
 * up and down call the parent's onUpClick/onDownClick so the list can scroll first. Right moves
 * focus, and Enter or centre opens the recipe.
 */
@Composable
fun CardSavedRecipes(
    recipe: SavedRecipe,
    link: String?,
    title: String,
    isFavourite: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onDownClick: () -> Unit,
    onUpClick: () -> Unit,
    handleFavouriteSavedRecipe: (SavedRecipe) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Focus of the card's clickable area; sets the background and gates the key handler.
    val mutableFocusState = remember { mutableStateOf(false) }
    // Focus of the favourite button alone; draws a circle behind the icon only while that button
    // is focused.
    val favouriteFocusState = remember { mutableStateOf(false) }
    val background =
        if (mutableFocusState.value) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
    Card(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
                .onFocusChanged { mutableFocusState.value = it.isFocused }
                .clickable { onClick() }
                .onKeyEvent { event ->
                    // Up/down keys on a focused card scroll the list, right moves to the favourite button
                    if (mutableFocusState.value && event.type == KeyEventType.KeyDown) {
                        when (event.key) {
                            Key.DirectionUp -> {
                                onUpClick()
                                true
                            }

                            Key.DirectionDown -> {
                                onDownClick()
                                true
                            }

                            Key.DirectionRight -> {
                                focusManager.moveFocus(FocusDirection.Right)
                                true
                            }

                            // Enter and D-pad centre call onClick directly and consume the key.
                            Key.Enter, Key.DirectionCenter -> {
                                onClick()
                                true
                            }

                            else -> false
                        }
                    } else {
                        false
                    }
                }
        ) {
            // As the Box's first child, the button sits at the top start corner by Box's default
            // alignment. zIndex(1f) draws it above the image column that follows.
            IconButton(
                onClick = { handleFavouriteSavedRecipe(recipe) },
                modifier = Modifier
                    .zIndex(1f)
                    .onFocusChanged { favouriteFocusState.value = it.isFocused }
                    .background(
                        if (favouriteFocusState.value) MaterialTheme.colorScheme.surface else Color.Transparent,
                        CircleShape
                    )
            ) {
                // The icon follows the isFavourite value passed in, so it changes only when the
                // caller recomposes with a new value.
                Icon(
                    imageVector = if (isFavourite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = null
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Loads link with Coil, allowing hardware bitmaps only on API 28 and above;
                // weight(1f) gives the image the height left after the title.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(link)
                            .apply { allowHardware(Build.VERSION.SDK_INT >= 28) }
                            .build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )
                // One-line title, ellipsized when too long.
                Text(
                    text = title,
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

/**
 * Recipe counterpart of CardSavedRecipes. It has the same focus background, the same arrow, Enter
 * and centre handling, and a favourite button that passes the Recipe to handleFavouriteRecipe.
 */
@Composable
fun CardRecipes(
    recipe: Recipe,
    link: String?,
    title: String,
    isFavourite: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onDownClick: () -> Unit,
    onUpClick: () -> Unit,
    handleFavouriteRecipe: (Recipe) -> Unit
) {
    // Card focus flag; it gates the key handler, so keys reaching the Box while the card itself is
    // not focused return false.
    val mutableFocusState = remember { mutableStateOf(false) }
    val favouriteFocusState = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val background =
        if (mutableFocusState.value) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background
    Card(modifier = modifier) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(background)
                .onFocusChanged { mutableFocusState.value = it.isFocused }
                .clickable { onClick() }
                .onKeyEvent { event ->
                    // Up/down keys on a focused card scroll the list, right moves to the favourite button
                    if (mutableFocusState.value && event.type == KeyEventType.KeyDown) {
                        when (event.key) {
                            Key.DirectionUp -> {
                                onUpClick()
                                true
                            }

                            Key.DirectionDown -> {
                                onDownClick()
                                true
                            }

                            Key.DirectionRight -> {
                                // Focus search to the right.
                                focusManager.moveFocus(FocusDirection.Right)
                                true
                            }

                            // Enter and centre open the recipe through onClick and are consumed.
                            Key.Enter, Key.DirectionCenter -> {
                                onClick()
                                true
                            }

                            else -> false
                        }
                    } else {
                        false
                    }
                }
        ) {
            // Top-start favourite button, drawn above the image by zIndex(1f); a press passes this
            // recipe to handleFavouriteRecipe.
            IconButton(
                onClick = { handleFavouriteRecipe(recipe) },
                modifier = Modifier
                    .zIndex(1f)
                    .onFocusChanged { favouriteFocusState.value = it.isFocused }
                    .background(
                        if (favouriteFocusState.value) MaterialTheme.colorScheme.surface else Color.Transparent,
                        CircleShape
                    )
            ) {
                // Filled heart when isFavourite is true, outlined otherwise.
                Icon(
                    imageVector = if (isFavourite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                    contentDescription = null
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(background),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Coil image with hardware bitmaps only on API 28 and above, filling the height
                // the title does not use.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(link)
                            .apply { allowHardware(Build.VERSION.SDK_INT >= 28) }
                            .build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )
                // Single-line title cut with an ellipsis.
                Text(
                    text = title,
                    modifier = Modifier.padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
