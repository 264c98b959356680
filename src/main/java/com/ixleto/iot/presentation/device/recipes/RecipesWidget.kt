/*
 * Builds the D-pad-driven grid screens for browsing recipes: a category grid, a recipe grid and a
 * saved-recipe grid, plus the tiles they place. Each grid derives a column count from the screen
 * width and the shared size constants below. It chunks its items into rows and shows one
 * LazyColumn item per row, keyed by the row index as a string. A Row stores that key in
 * focusedItem whenever focus enters it. The vertical-key logic looks the key up in the list's
 * visible layout to decide whether to animate a scroll before moving focus. In Categories this
 * logic sits on the list itself, while in Recipes and SavedRecipes it lives in onDownClick and
 * onUpClick, which the tiles call in place of default focus movement.
 */
package com.ixleto.iot.presentation.device.recipes

import androidx.compose.ui.unit.times
import com.ixleto.iot.presentation.device.recipes.categories.CategoryItem
import com.gardaria.core.utils.LocaleUtils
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.ixleto.iot.R
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.recipes.categories.CategoriesItem
import com.ixleto.iot.presentation.device.recipes.categories.FavoritesItem
import com.ixleto.iot.presentation.device.recipes.categories.PostponedItem
import com.ixleto.iot.presentation.device.recipes.categories.SavedRecipeItem
import com.ixleto.iot.presentation.device.recipes.categories.ViewedItem
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.ext.isPortrait
import com.gardaria.core.presentation.core.SizesKt.getAppBarSize
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Category tile with a remote image over a one-line title. The whole box is clickable and calls
 * onClick, with no custom key handling, so D-pad moves use default focus search or the enclosing
 * list's handler.
 */
@Composable
fun CardCategory(
    image: String?,
    title: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val focused = remember { mutableStateOf(false) }

    OutlinedTileCard(modifier = modifier) {

        Box(modifier = Modifier
            .fillMaxSize()
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { onClick() }) {

            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the image whatever height is left after the title row. Crop
                // fills that area, and allowHardware(true) lets Coil decode to hardware bitmaps.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current).data(image).allowHardware(true).build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )

                // The title is clipped to one line with an ellipsis, and its 20dp vertical padding
                // is part of the fixed height the image weight leaves over.
                Text400(
                    text = title,
                    modifier = Modifier.padding(vertical = 20.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Recipe tile with a favourite toggle. Up and down presses go to the list-supplied onDownClick and
 * onUpClick so the list can scroll first, while left and right move focus directly.
 */
@Composable
fun CardRecipes(
    recipe: Recipe,
    image: String?,
    title: String,
    favourite: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onDownClick: () -> Unit,
    onUpClick: () -> Unit,
    handleFavouriteRecipe: (Recipe) -> Unit
) {


    val focused = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Switches the background to primaryContainer while the tile box is focused, which gives the
    // visible focus highlight on remote-driven screens.
    val tint = if (focused.value) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceVariant
    }

    OutlinedTileCard(modifier = modifier) {

        // onFocusChanged sits before clickable, so it reports the focus of the clickable tile
        // itself and not of the favourite button inside the box.
        Box(modifier = Modifier
            .fillMaxSize()
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { onClick() }
            .onKeyEvent { event ->
                // Vertical keys are routed to the list so it can scroll before moving focus
                if (!focused.value || event.type != KeyEventType.KeyDown) {
                    false
                } else when (event.key) {
                    // Returning true consumes Down so default focus search does not also move
                    // focus. onDownClick performs the move itself, possibly after scrolling, and
                    // returns nothing, so the press is consumed even when it skips everything
                    // because a scroll is running.
                    Key.DirectionDown -> {
                        onDownClick()
                        true
                    }
                    Key.DirectionUp -> {
                        onUpClick()
                        true
                    }
                    // Left and right return moveFocus's own Boolean, so the event is consumed only
                    // when focus actually moved. At the end of a row it falls through unconsumed.
                    Key.DirectionLeft -> focusManager.moveFocus(FocusDirection.Left)
                    Key.DirectionRight -> focusManager.moveFocus(FocusDirection.Right)
                    else -> false
                }
            }) {

            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(tint, RectangleShape),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current).data(image).allowHardware(true).build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )

                Text400(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // Overlaid in the top-start corner of the tile. It hands the recipe to
            // handleFavouriteRecipe, and the icon follows only the favourite flag passed in, so it
            // changes only when the caller recomposes with a new flag.
            IconButton(
                onClick = {
                    handleFavouriteRecipe(recipe)
                },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .onFocusChanged { selected.value = it.isFocused }
                    .padding(8.dp)
            ) {
                Icon(imageVector = if (favourite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, "")
            }
        }

    }


}
/**
 * Same key routing and favourite overlay as CardRecipes, but for a SavedRecipe and without the
 * focus-dependent background tint.
 */
@Composable
fun CardSavedRecipes(
    recipe: SavedRecipe,
    image: String?,
    title: String,
    favourite: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onDownClick: () -> Unit,
    onUpClick: () -> Unit,
    handleFavouriteSavedRecipe: (SavedRecipe) -> Unit
) {


    val focusManager = LocalFocusManager.current
    val focused = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(false) }

    OutlinedTileCard(modifier = modifier) {

        // Down and Up are handed to the SavedRecipes callbacks and consumed, while Left and Right
        // are consumed only when moveFocus succeeds, the same as in CardRecipes.
        Box(modifier = Modifier
            .fillMaxSize()
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { onClick() }
            .onKeyEvent { event ->
                // Vertical keys are routed to the list so it can scroll before moving focus
                if (!focused.value || event.type != KeyEventType.KeyDown) {
                    false
                } else when (event.key) {
                    Key.DirectionDown -> {
                        onDownClick()
                        true
                    }
                    Key.DirectionUp -> {
                        onUpClick()
                        true
                    }
                    Key.DirectionLeft -> focusManager.moveFocus(FocusDirection.Left)
                    Key.DirectionRight -> focusManager.moveFocus(FocusDirection.Right)
                    else -> false
                }
            }) {

            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current).data(image).allowHardware(true).build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentScale = ContentScale.Crop
                )

                Text400(
                    text = title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // Passes the SavedRecipe itself to the callback, and the heart shape reflects only the
            // favourite flag given to this tile.
            IconButton(
                onClick = { handleFavouriteSavedRecipe(recipe) },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .onFocusChanged { selected.value = it.isFocused }
                    .padding(8.dp)
            ) {
                Icon(imageVector = if (favourite) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder, "")
            }
        }

    }

}

/**
 * Tile for a saved-recipe group that shows a bundled drawable and a string resource chosen by the
 * item's type, not remote data.
 */
@Composable
private fun CardSavedRecipesCategory(item: SavedRecipeItem, modifier: Modifier, onClick: () -> Unit) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    val focused = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<Boolean?>(null) }

    OutlinedTileCard(modifier = modifier) {

        Box(modifier = Modifier
            .fillMaxSize()
            .onFocusChanged { focused.value = it.isFocused }
            .clickable { onClick() }
            .onKeyEvent { event ->
                if (focused.value && event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    selected.value = true
                    focusManager.moveFocus(FocusDirection.Down)
                } else {
                    false
                }
            }) {

            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only FavoritesItem, PostponedItem and ViewedItem get content. Any other
                // SavedRecipeItem leaves the column empty, but the tile stays clickable.
                when (item) {
                    is FavoritesItem -> {
                        // weight(1f, true) makes the artwork fill all remaining height above the
                        // title, and Fit keeps the whole drawable visible without cropping.
                        Image(
                            painter = painterResource(R.drawable.favorites),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f, true),
                            contentScale = ContentScale.Fit
                        )
                        Text400(
                            text = context.getString(R.string.favorites),
                            modifier = Modifier.padding(20.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    is PostponedItem -> {
                        Image(
                            painter = painterResource(R.drawable.recipes_postponed),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f, true),
                            contentScale = ContentScale.Fit
                        )
                        Text400(
                            text = context.getString(R.string.postponed),
                            modifier = Modifier.padding(20.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    is ViewedItem -> {
                        Image(
                            painter = painterResource(R.drawable.recipes_latest),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth()
                                .weight(1f, true),
                            contentScale = ContentScale.Fit
                        )
                        Text400(
                            text = context.getString(R.string.viewed),
                            modifier = Modifier.padding(20.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    else -> {}
                }
            }
        }

    }
}

/**
 * Horizontal padding shared by the grids. It is used as the left and right content padding of each
 * LazyColumn and in the column-count budget.
 */
val horizontalPadding = 8.dp
val itemMinWidth = 250.dp
/**
 * Width budget for one column, including padding on both sides: 250 + 2 × 8 = 266dp. This is the
 * divisor when deriving the number of columns.
 */
val itemMinWidthWithPadding = itemMinWidth + (horizontalPadding * 2)

/**
 * Category grid. Tiles are chosen by item type, and vertical scrolling is driven by a key handler
 * on the list itself, not by the tiles.
 */
@Composable
fun Categories(
    categoriesItem: ArrayList<CategoriesItem>,
    coroutineScope: CoroutineScope,
    type: RecipeType?,
    navigateToCategoryRecipes: (CategoriesItem, RecipeType?) -> Unit,
    navigateToSavedRecipes: (SavedRecipeItem, RecipeType?) -> Unit
) {

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    val cellPaddingSizeX = horizontalPadding
    // Subtracts the list's left and right content padding, because those come out of the width the
    // rows can use.
    val spaceAvailableDpX = screenWidth - 2 * cellPaddingSizeX
    // Dp divided by Dp yields a Float, and it is truncated after being clamped to at least 1. The
    // clamp keeps cellMinSize finite and chunked from getting zero. Example: 1280dp gives (1280 −
    // 16) / 266 ≈ 4.75, so 4 columns; 200dp gives 184 / 266 ≈ 0.69, clamped to 1.
    val columns = (spaceAvailableDpX / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    // Spreads all the available width over the columns, because the Row adds no spacing. Example:
    // 1264dp over 4 columns gives 316dp tiles.
    val cellMinSize = spaceAvailableDpX / columns
    // Portrait uses a fixed share of the screen height. Landscape takes the larger of cellMinSize
    // / columns and that share. Example: 1280×720dp gives max(316 / 4 = 79, 720 / 3.5 ≈ 205.7), so
    // rows are about 205.7dp tall.
    val cellHeightY = if (isPortrait) {
        screenHeight / 3.5f
    } else {
        max(cellMinSize / columns, screenHeight / 3.5f)
    }

    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    // Key of the row that last gained focus: the row index as a string, matching the itemsIndexed
    // keys. It stays null until a row is focused.
    var focusedItem by remember {
        mutableStateOf<String?>(null)
    }
    // Height left for the list below the app bar, converted to pixels so it can be compared with
    // the pixel offsets and sizes in visibleItemsInfo.
    val visibleHeightPx = ImageUtils.dpToPx((screenHeight - getAppBarSize().dp).value)


    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { event ->
                // Scrolls the list when the focused row is about to leave the visible area
                if (event.type != KeyEventType.KeyDown || listState.isScrollInProgress) {
                    return@onKeyEvent false
                }
                // The focused row must be among the laid-out visible items. If no row has been
                // focused, or it is off screen, nothing matches and the event is left to default
                // handling.
                val current = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == (focusedItem ?: "") }
                    ?: return@onKeyEvent false
                val paddingPx = ImageUtils.dpToPx(cellPaddingSizeX.value)
                // Down assumes the next row has the current row's size and scrolls one row plus
                // padding when two rows would pass the visible bottom. Example: with visible
                // height 1000px, offset 500 and size 300, 500 + 600 > 1000, so it scrolls 300 +
                // paddingPx. Up scrolls back one row when the row's top is within the padding of
                // the list start. Other keys give 0.
                val (scrollOffset, direction) = when (event.key) {
                    Key.DirectionDown ->
                        (if (current.offset + current.size * 2 > visibleHeightPx) paddingPx + current.size else 0f) to
                            FocusDirection.Down
                    Key.DirectionUp ->
                        (if (current.offset - paddingPx < 0f) -(paddingPx + current.size) else 0f) to
                            FocusDirection.Up
                    else -> 0f to FocusDirection.Down
                }
                // When a scroll is needed, the event is consumed and focus moves only after the
                // animation ends, so focus search can find the newly revealed row. Otherwise false
                // lets default focus traversal move.
                if (scrollOffset != 0f) {
                    coroutineScope.launch {
                        listState.animateScrollBy(scrollOffset)
                        focusManager.moveFocus(direction)
                    }
                    true
                } else {
                    false
                }
            },
        state = listState,
        contentPadding = PaddingValues(cellPaddingSizeX, 16.dp, cellPaddingSizeX, 140.dp)
    ) {
        // The last row may be shorter. Example: 10 items in 4 columns give rows of 4, 4 and 2. Row
        // index strings serve as keys, so they match focusedItem directly.
        val rows = categoriesItem.chunked(columns)
        itemsIndexed(rows, key = { index, _ -> "$index" }) { index, row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { if (it.hasFocus) focusedItem = "$index" }
            ) {
                row.forEach { item ->
                    val itemModifier = Modifier
                        .width(cellMinSize)
                        .height(cellHeightY)
                    // Any item that is not a SavedRecipeItem must be a CategoryItem; any other
                    // CategoriesItem subtype makes the cast throw. Both branches pass the current
                    // type through to navigation.
                    if (item is SavedRecipeItem) {
                        CardSavedRecipesCategory(item, itemModifier) { navigateToSavedRecipes(item, type) }
                    } else {
                        (item as CategoryItem).category.let { c -> CardCategory(ImageUtils.getImageUrl(c.image, 1.5), LocaleUtils.getLocalized(c.name) ?: "", itemModifier) { navigateToCategoryRecipes(item, type) } }
                    }
                }
            }
        }

    }
}


/**
 * Recipe grid with favourite flags. The list has no key handler; the tiles call onDownClick and
 * onUpClick, which share listState, focusedItem and the layout values computed here.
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
    val screenHeight = configuration.screenHeightDp.dp
    val cellPaddingSizeX = horizontalPadding
    val spaceAvailableDpX = screenWidth - 2 * cellPaddingSizeX
    val columns = (spaceAvailableDpX / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    val cellMinSize = spaceAvailableDpX / columns
    val cellHeightY = if (isPortrait) {
        screenHeight / 3.5f
    } else {
        max(cellMinSize / columns, screenHeight / 3.5f)
    }

    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    var focusedItem by remember {
        mutableStateOf<String?>(null)
    }
    val visibleHeightPx = ImageUtils.dpToPx((screenHeight - getAppBarSize().dp).value)

    // Scrolls down first when the next row would not fit, otherwise moves focus down
    val onDownClick: () -> Unit = {
        if (!listState.isScrollInProgress) {
            // Finds the focused row among the visible items. Its neighbour is used for sizing only
            // when the neighbour sits past the middle of the visible list; otherwise the current
            // row's size stands in. Example: with 4 visible rows, 4 / 2 = 2, so a next row at
            // position 3 is used and one at position 2 is not.
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val focusedKey = focusedItem ?: ""
            val current = visibleItems.firstOrNull { it.key == focusedKey }
            var scrollOffset = 0
            val next = if (current != null) {
                val nextPosition = visibleItems.indexOfFirst { it.index == current.index + 1 }
                (if (nextPosition >= 0 && nextPosition > visibleItems.size / 2) visibleItems[nextPosition] else null)
                    ?: current
            } else {
                null
            }
            val nextSize = next?.size ?: 0
            // With no focused row visible, scrollOffset stays 0 and focus just moves down.
            if (current != null) {
                val paddingPx = ImageUtils.dpToPx(cellPaddingSizeX.value)
                // Scrolls when the focused row's bottom plus the estimated next row would pass the
                // visible height. Example: offset 600, size 300 and next 300 give 1200 > 1000, so
                // it scrolls by paddingPx + 300.
                if (current.offset + current.size + nextSize > visibleHeightPx) {
                    scrollOffset = paddingPx.toInt() + nextSize
                }
            }
            if (scrollOffset > 0) {
                // Focus moves only after the animation finishes, so the row below is laid out when
                // focus search runs.
                coroutineScope.launch {
                    listState.animateScrollBy(scrollOffset.toFloat())
                    focusManager.moveFocus(FocusDirection.Down)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }

    // Scrolls up first when the focused row is cut off at the top, otherwise moves focus up
    val onUpClick: () -> Unit = {
        if (!listState.isScrollInProgress) {
            // Mirror of onDownClick. The previous row is used for sizing only when it lies in the
            // upper half of the visible items; otherwise the current row's size is used.
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val focusedKey = focusedItem ?: ""
            val current = visibleItems.firstOrNull { it.key == focusedKey }
            var scrollOffset = 0
            val previous = if (current != null) {
                val previousPosition = visibleItems.indexOfFirst { it.index == current.index - 1 }
                (if (previousPosition >= 0 && previousPosition < visibleItems.size / 2) visibleItems[previousPosition] else null)
                    ?: current
            } else {
                null
            }
            val previousSize = previous?.size ?: 0
            if (current != null) {
                val paddingPx = ImageUtils.dpToPx(cellPaddingSizeX.value)
                // Scrolls up when the focused row's top is closer to the list start than the
                // padding. Example: offset 10px with paddingPx 16 gives −6 < 0, so it scrolls back
                // by 16 + previousSize.
                if (current.offset - paddingPx < 0f) {
                    scrollOffset = paddingPx.toInt() + previousSize
                }
            }
            if (scrollOffset > 0) {
                coroutineScope.launch {
                    // The scroll amount is negated for the upward direction, and the focus move
                    // again waits for the animation to end.
                    listState.animateScrollBy(-scrollOffset.toFloat())
                    focusManager.moveFocus(FocusDirection.Up)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Up)
            }
        }
    }


    // Has no key handler, unlike Categories. Scrolling happens only through the tile callbacks,
    // and the 140dp bottom padding leaves extra space after the last row.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent, RectangleShape),
        state = listState,
        contentPadding = PaddingValues(cellPaddingSizeX, 16.dp, cellPaddingSizeX, 140.dp)
    ) {
        // Chunked the same way as Categories, so row index keys match the focusedItem values set
        // below.
        val rows = listRecipes.chunked(columns)
        itemsIndexed(rows, key = { index, _ -> "$index" }) { index, row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { if (it.hasFocus) focusedItem = "$index" }
            ) {
                // Each pair gives a recipe and its favourite flag. A click navigates to the recipe
                // preview by id, and both vertical callbacks are shared by every tile in the grid.
                row.forEach { (recipe, favourite) ->
                    CardRecipes(
                        recipe = recipe,
                        image = ImageUtils.getImageUrl(recipe.image, 1.5),
                        title = LocaleUtils.getLocalized(recipe.name) ?: "",
                        favourite = favourite,
                        modifier = Modifier
                            .width(cellMinSize)
                            .height(cellHeightY),
                        onClick = { navHostController.navigate(DeviceDestinations.RecipePreview(recipe.id)) },
                        onDownClick = onDownClick,
                        onUpClick = onUpClick,
                        handleFavouriteRecipe = handleFavouriteRecipe
                    )
                }
            }
        }

    }

}

/**
 * Saved-recipe grid with the same layout maths, focus tracking and scroll-then-focus key handling
 * as Recipes, applied to SavedRecipe pairs and CardSavedRecipes tiles.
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
    val screenHeight = configuration.screenHeightDp.dp
    val cellPaddingSizeX = horizontalPadding
    val spaceAvailableDpX = screenWidth - 2 * cellPaddingSizeX
    val columns = (spaceAvailableDpX / itemMinWidthWithPadding).coerceAtLeast(1f).toInt()
    val cellMinSize = spaceAvailableDpX / columns
    val cellHeightY = if (isPortrait) {
        screenHeight / 3.5f
    } else {
        max(cellMinSize / columns, screenHeight / 3.5f)
    }

    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current

    var focusedItem by remember {
        mutableStateOf<String?>(null)
    }
    // Same pixel budget as in Recipes: screen height minus the app bar, used by both vertical
    // callbacks below.
    val visibleHeightPx = ImageUtils.dpToPx((screenHeight - getAppBarSize().dp).value)

    // Scrolls down first when the next row would not fit, otherwise moves focus down
    val onDownClick: () -> Unit = {
        if (!listState.isScrollInProgress) {
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val focusedKey = focusedItem ?: ""
            val current = visibleItems.firstOrNull { it.key == focusedKey }
            var scrollOffset = 0
            val next = if (current != null) {
                val nextPosition = visibleItems.indexOfFirst { it.index == current.index + 1 }
                (if (nextPosition >= 0 && nextPosition > visibleItems.size / 2) visibleItems[nextPosition] else null)
                    ?: current
            } else {
                null
            }
            val nextSize = next?.size ?: 0
            if (current != null) {
                val paddingPx = ImageUtils.dpToPx(cellPaddingSizeX.value)
                // Same test as in Recipes: scroll by paddingPx + nextSize when the focused row's
                // bottom plus the next row's height passes the visible height.
                if (current.offset + current.size + nextSize > visibleHeightPx) {
                    scrollOffset = paddingPx.toInt() + nextSize
                }
            }
            if (scrollOffset > 0) {
                coroutineScope.launch {
                    listState.animateScrollBy(scrollOffset.toFloat())
                    focusManager.moveFocus(FocusDirection.Down)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Down)
            }
        }
    }

    // Scrolls up first when the focused row is cut off at the top, otherwise moves focus up
    val onUpClick: () -> Unit = {
        if (!listState.isScrollInProgress) {
            val visibleItems = listState.layoutInfo.visibleItemsInfo
            val focusedKey = focusedItem ?: ""
            val current = visibleItems.firstOrNull { it.key == focusedKey }
            var scrollOffset = 0
            val previous = if (current != null) {
                val previousPosition = visibleItems.indexOfFirst { it.index == current.index - 1 }
                (if (previousPosition >= 0 && previousPosition < visibleItems.size / 2) visibleItems[previousPosition] else null)
                    ?: current
            } else {
                null
            }
            val previousSize = previous?.size ?: 0
            if (current != null) {
                val paddingPx = ImageUtils.dpToPx(cellPaddingSizeX.value)
                // Same top-edge test as in Recipes. The scroll amount is always positive here and
                // is negated at the animateScrollBy call.
                if (current.offset - paddingPx < 0f) {
                    scrollOffset = paddingPx.toInt() + previousSize
                }
            }
            if (scrollOffset > 0) {
                coroutineScope.launch {
                    listState.animateScrollBy(-scrollOffset.toFloat())
                    focusManager.moveFocus(FocusDirection.Up)
                }
            } else {
                focusManager.moveFocus(FocusDirection.Up)
            }
        }
    }


    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(cellPaddingSizeX, 16.dp, cellPaddingSizeX, 140.dp)
    ) {
        // Rows and keys are built as in the other grids, so a tile's onDownClick and onUpClick
        // find their row through focusedItem.
        val rows = listSavedRecipes.chunked(columns)
        itemsIndexed(rows, key = { index, _ -> "$index" }) { index, row ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { if (it.hasFocus) focusedItem = "$index" }
            ) {
                // Each tile receives the list-level callbacks. A click opens the preview for the
                // saved recipe's id.
                row.forEach { (recipe, favourite) ->
                    CardSavedRecipes(
                        recipe = recipe,
                        image = ImageUtils.getImageUrl(recipe.image, 1.5),
                        title = LocaleUtils.getLocalized(recipe.name) ?: "",
                        favourite = favourite,
                        modifier = Modifier
                            .width(cellMinSize)
                            .height(cellHeightY),
                        onClick = { navHostController.navigate(DeviceDestinations.RecipePreview(recipe.id)) },
                        onDownClick = onDownClick,
                        onUpClick = onUpClick,
                        handleFavouriteSavedRecipe = handleFavouriteSavedRecipe
                    )
                }
            }
        }

    }
}
