/*
 * Renders a running recipe as a horizontal pager, one page per group of steps, where each group
 * starts at a manual step and takes in the automatic steps after it. RecipeProgress builds those
 * groups and draws each page: its image, texts, ingredients, timers and one or two
 * ProgressRecipeButton instances. Each button works out its label from the instruction, the device
 * state and the page position. Its click branches on that label to start or stop cooking, advance
 * the pager, or open AddToFavouritesAlertDialog. D-pad keys on a button scroll the page's text
 * column, move focus between paired buttons, or page through autoAdvanceStepPager and
 * autoRewindStepPager, which share one onComplete callback. TimerStep shows a live countdown for
 * the step the device reports as running, and a fixed time everywhere else.
 */
package com.ixleto.iot.presentation.recipes.progress

import android.os.Build
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.ixleto.iot.R
import com.ixleto.iot.presentation.dialogs.DialogAction
import com.ixleto.iot.presentation.dialogs.LeanbackDialog
import com.ixleto.iot.presentation.recipes.preview.IngredientsList
import com.ixleto.iot.presentation.recipes.preview.getStepIngredients
import com.gardaria.core.TempValues
import com.gardaria.core.api.commands.isTimerPaused
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.data.model.Instruction
import com.gardaria.core.data.model.Step
import com.gardaria.core.presentation.widgets.PeriodicCounter
import com.gardaria.core.utils.DeviceUtils
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.utils.RecipeUtils
import com.gardaria.core.utils.StringUtils
import kotlinx.coroutines.launch

/**
 * Draws the dialog only while openDialog is true. Every exit clears the flag, stops the recipe and
 * removes the postponed recipe: the add-to-favourites button, the cancel button and the trailing
 * lambda handed to LeanbackDialog. Only the first button also calls addToFavourites, before the
 * other two calls.
 */
@Composable
fun AddToFavouritesAlertDialog(
    openDialog: MutableState<Boolean>,
    viewModel: RecipeProgressViewModel
) {
    val context = LocalContext.current

    if (openDialog.value) {
        LeanbackDialog(
            title = context.getString(R.string.need_to_add_to_favourite),
            messageText = context.getString(R.string.need_to_add_to_favourite_description),
            actions = listOf(
                DialogAction(
                    title = context.getString(R.string.userprofile_add_to_favourites),
                    onClick = {
                        openDialog.value = false
                        viewModel.addToFavourites()
                        viewModel.handleStopRecipeClick()
                        viewModel.removePostponedRecipe()
                    }
                ),
                DialogAction(
                    title = context.getString(R.string.cancel),
                    onClick = {
                        openDialog.value = false
                        viewModel.handleStopRecipeClick()
                        viewModel.removePostponedRecipe()
                    }
                )
            )
        ) {
            // The trailing lambda repeats the Cancel steps, so leaving the dialog this way also
            // ends the recipe, without adding it to favourites.
            openDialog.value = false
            viewModel.handleStopRecipeClick()
            viewModel.removePostponedRecipe()
        }
    }
}

/**
 * Draws one action button for a pager page. currentPage and limit are the page index and the page
 * count. index is the variation step index where the page's group starts, and it is passed on as
 * startIndex. canGoRight and canGoLeft decide whether horizontal D-pad keys move focus to a
 * sibling button or page the pager. scroll is the page's own column ScrollState, driven by D-pad
 * up and down.
 */
@Composable
private fun ProgressRecipeButton(
    mainViewModel: DeviceViewModel,
    viewModel: RecipeProgressViewModel,
    instruction: Instruction?,
    currentPage: Int,
    limit: Int,
    index: Int,
    stepCount: Int,
    advanceStep: () -> Unit,
    rewindStep: () -> Unit,
    advanceStepKey: () -> Unit,
    listState: LazyListState,
    scroll: ScrollState,
    navigateBack: () -> Unit,
    canGoRight: Boolean,
    canGoLeft: Boolean
) {
    val context = LocalContext.current

    val scope = rememberCoroutineScope()

    // The same state object is kept across recompositions, and the title is rewritten below on
    // each one, so onClick always compares against the latest label.
    val instructionButtonTitle = remember {
        mutableStateOf("")
    }

    val focusRequester = remember { FocusRequester() }

    val openDialog = remember { mutableStateOf(false) }

    val localFocusManager = LocalFocusManager.current

    // Device state is a map read by string keys; each read below uses an as? cast, so a missing or
    // differently typed value becomes null or the stated default.
    val deviceState by viewModel.getDeviceStateLive(false).observeAsState()

    val device = mainViewModel.userDeviceItem.value
    val bevsel = device?.device

    // Without an instruction the button only moves on: "stop" when currentPage equals limit - 1,
    // otherwise "next". With an instruction it offers cook or pause, depending on device state.
    instructionButtonTitle.value = run {
        if (instruction == null) {
            if (currentPage == limit - 1) {
                context.getString(R.string.stop_cooking)
            } else {
                context.getString(R.string.device_step_next)
            }
        } else if (device == null) {
            context.getString(R.string.cook)
        } else {
            var recipeStep: Int? = null
            recipeStep = if (DeviceUtils.isEvoDevice(bevsel)) {
                TempValues.getInstance()["stepId-${device.userDevice.mac}"] as? Int
            } else {
                deviceState?.get("RecipeStep") as? Int
            }
            if (recipeStep != null) {
                // TargetTime arrives as a Double and is truncated, e.g. 90.7 becomes 90. A missing
                // or zero target means no timer is set, so the label is cook.
                val targetTime =
                    (deviceState?.get("TargetTime") as? Double)?.toInt()
                val totalTime = deviceState?.get("TotalTime") as? Int ?: 0
                if (targetTime == null || targetTime == 0) {
                    context.getString(R.string.cook)
                } else {
                    // When isTimerPaused holds and TotalTime is positive, the button still offers
                    // pause. With TotalTime at 0 or below it moves on instead: stop on the last
                    // page, next elsewhere. A timer that is not paused always offers pause.
                    if (targetTime.isTimerPaused()) {
                        if (totalTime <= 0) {
                            if (currentPage == limit - 1) {
                                context.getString(R.string.stop_cooking)
                            } else {
                                context.getString(R.string.device_step_next)
                            }
                        } else {
                            context.getString(R.string.cook_pause)
                        }
                    } else {
                        context.getString(R.string.cook_pause)
                    }
                }
            } else {
                context.getString(R.string.cook)
            }
        }
    }

    // Reacts only to key-down events. It returns true, consuming the key, for back, escape, B and
    // all D-pad directions handled here, even when the branch does nothing, e.g. left on page 0
    // with no sibling. All other keys return false so they propagate.
    val advancedModifier = Modifier
        .width(150.dp)
        .onKeyEvent {
            if (it.nativeKeyEvent.action == KeyEvent.ACTION_DOWN) {
                when (it.nativeKeyEvent.keyCode) {
                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_ESCAPE -> {
                        navigateBack.invoke()
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up is ignored while listState reports a scroll in progress. At the top
                        // of the page column (scroll value 0) focus moves up out of the page;
                        // otherwise the column scrolls 50 px up.
                        if (!listState.isScrollInProgress) {
                            // Scroll up
                            if (scroll.value == 0) {
                                localFocusManager.moveFocus(FocusDirection.Up)
                            } else {
                                scope.launch {
                                    scroll.animateScrollBy(-50F)
                                }
                            }
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // Down always starts a 50 px scroll of the page column, with no check for
                        // the bottom or for a running list scroll.
                        scope.launch {
                            scroll.animateScrollBy(50F)
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP_LEFT, KeyEvent.KEYCODE_DPAD_DOWN_LEFT -> {
                        // The right-hand button of a pair (canGoLeft) hands focus to its left
                        // sibling. Any other button rewinds the pager one page when it is not on
                        // page 0, then clears focus.
                        if (canGoLeft) {
                            localFocusManager.moveFocus(FocusDirection.Left)
                        } else {
                            if (currentPage > 0) {
                                rewindStep.invoke()
                                localFocusManager.clearFocus()
                            }
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN_RIGHT -> {
                        // The left-hand button of a pair hands focus to its right sibling. Any
                        // other button advances the pager only while currentPage is below limit -
                        // 1; e.g. with 4 pages, page 2 advances and page 3 does nothing.
                        if (canGoRight) {
                            localFocusManager.moveFocus(FocusDirection.Right)
                        } else {

                            if (currentPage < limit - 1) {
                                advanceStepKey.invoke()
                                localFocusManager.clearFocus()
                            }
                        }
                        true
                    }
                    else -> false
                }
            } else {
                false
            }
        }
        .focusRequester(focusRequester)

    // The action is chosen by comparing the shown label with the resource strings, in branch
    // order, so each label always runs its own action. A label that matches no branch does
    // nothing.
    OutlinedButton(
        onClick = {
            when (instructionButtonTitle.value) {
                // currentStep is the pager page, while startIndex is the first raw step of that
                // page's group; e.g. page 1 may begin at variation step 3.
                context.getString(R.string.cook) -> {
                    // Start cooking
                    viewModel.handleStartCooking(
                        currentStep = currentPage,
                        startIndex = index
                    )
                }
                context.getString(R.string.device_step_next) -> {
                    // Advance step
                    advanceStep.invoke()
                    localFocusManager.clearFocus()
                }
                context.getString(R.string.cook_pause) -> {
                    // Stop cooking
                    viewModel.handleStopCooking()
                }
                // Stop only opens the dialog; the recipe is actually stopped by whichever dialog
                // exit the user takes.
                context.getString(R.string.stop_cooking) -> {
                    openDialog.value = true
                }
            }
        },
        modifier = advancedModifier
    ) {
        Text(
            text = instructionButtonTitle.value,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    // Each button composes its own dialog with its own openDialog flag, and it is drawn only after
    // that button's stop branch sets the flag.
    AddToFavouritesAlertDialog(openDialog, viewModel)

}

/**
 * Shows the progress screen for the variation selected by variationId. It returns early and draws
 * nothing while the device item, its device model or that variation is missing. RecipeStep,
 * TargetTime and TotalTime are read from the device state on each recomposition. They feed the
 * initial pager scroll, the per-page timers and the prepare message.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun RecipeProgress(
    viewModel: RecipeProgressViewModel,
    deviceViewModel: DeviceViewModel,
    navigateBack: () -> Unit
) {

    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    val scope = rememberCoroutineScope()

    val device = deviceViewModel.userDeviceItem.value ?: return

    val userDevice = device.device

    val bevsel = userDevice ?: return

    val deviceState by deviceViewModel.getDeviceStateLive().observeAsState()

    val screenHeight = configuration.screenHeightDp.dp

    val screenWidth = configuration.screenWidthDp.dp

    val variationIdValues by viewModel.variation.observeAsState()

    val variationIdFromIntent by viewModel.variationId.observeAsState()

    val recipe by viewModel.recipe.observeAsState()

    val variation = recipe?.variations?.get(variationIdFromIntent) ?: return

    val variationSteps = variation.steps ?: arrayListOf()

    val stepCount = variationSteps.size

    // RecipeStep defaults to 0, so without device state every page counts as at or after the
    // running step and shows its own step time.
    val selectedStepProgram = deviceState?.get("RecipeStep") as? Int ?: 0

    val selectedTimeProgram = (deviceState?.get("TargetTime") as? Double)?.toInt()

    val totalTimeProgram = deviceState?.get("TotalTime") as? Int ?: 0

    val timeLimits = bevsel.limits?.get("timer")

    // The recipe total comes from the second element of the variation pair; a result of 0 shows
    // the "-- : --" placeholder instead.
    val recipeTimeInSeconds = RecipeUtils.getVariationTotalTimeSeconds(
        device = bevsel,
        variation = variationIdValues?.second
    )

    // Groups each manual step with the automatic steps that follow it
    val displayList = mutableListOf<Pair<Int, List<Step>>>()
    // Worked example: steps [manual, auto, auto, manual, auto] give pages (0, [s0, s1, s2]) and
    // (3, [s3, s4]). Leading automatic steps form their own first group at index 0, e.g. [auto,
    // manual] gives (0, [s0]) and (1, [s1]). No steps gives no pages.
    var currentPoint = mutableListOf<Step>()
    var currentIndex = 0

    repeat(variationSteps.size) { stepIndex ->
        val step = variationSteps[stepIndex]

        // A manual step closes the open group and starts a new one recorded at its own index. The
        // isNotEmpty check keeps a manual first step from producing an empty group.
        if (!step.isAuto && currentPoint.isNotEmpty()) {
            displayList.add(currentIndex to currentPoint)
            currentPoint = mutableListOf()
            currentIndex = stepIndex
        }

        currentPoint.add(step)
    }
    if (currentPoint.isNotEmpty()) {
        displayList.add(currentIndex to currentPoint)
    }

    // displayList is rebuilt on every recomposition. Keying on it keeps the remembered list while
    // the grouping compares equal, and recreates it when the grouping changes.
    val stepList = key(displayList) {
        remember { displayList }
    }

    // The pager state is tied to stepList, so a new grouping starts a fresh pager at page 0.
    val animationState = key(stepList) {
        rememberPagerState(initialPage = 0)
    }

    var isAutoAdvanceInProgress by remember {
        mutableStateOf(false)
    }
    var isManualRewindInProgress by remember {
        mutableStateOf(false)
    }
    var canGoLeft by remember {
        mutableStateOf(false)
    }

    var lastPage by remember { mutableStateOf<Int?>(null) }

    val listState = rememberLazyListState()

    // One ScrollState per page, in page order, so each page keeps its own column position. The
    // pager body and its buttons look up the entry by page index.
    val scrollData = stepList.map {
        rememberScrollState()
    }

    // Both pager helpers call this only when a scroll ends on the last page or on page 0. It
    // records the page reached, resets the two progress flags and sets canGoLeft.
    val onComplete = remember(animationState) {
        {
            lastPage = animationState.currentPage
            isAutoAdvanceInProgress = false
            isManualRewindInProgress = false
            canGoLeft = true
        }
    }

    // Each call launches its own coroutine, and the helper reads the current page when it starts,
    // not when the key was pressed.
    val rewindStep: () -> Unit = {
        scope.launch {
            animationState.autoRewindStepPager(onComplete)
        }
    }

    val advanceStep: () -> Unit = {
        scope.launch {
            animationState.autoAdvanceStepPager(onComplete)
        }
    }

    // With a constant key this runs once when RecipeProgress enters composition. It scrolls to the
    // page whose index equals RecipeStep at that moment, and later RecipeStep changes do not move
    // the pager.
    LaunchedEffect(null) {
        animationState.animateScrollToPage(selectedStepProgram)
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        HorizontalPager(
            count = stepList.size,
            modifier = Modifier.fillMaxSize(),
            state = animationState
        ) {
            // Everything on a page except the timer list comes from the group's first step: image,
            // title, description, ingredients and instruction.
            val curLimit = stepList.getOrNull(it)
            val step = curLimit?.second?.get(0)
            val imageUrl = ImageUtils.getImageUrl(
                step?.image,
                1.5
            )
            // The timer value of the first step's instruction; it is null when that step has no
            // instruction or no timer entry.
            val timeStep = step?.instruction?.values?.get(DeviceFeature.timer)
            val scrollState = scrollData[it]
            val stepData = curLimit?.second ?: emptyList()

            val request = ImageRequest
                .Builder(LocalContext.current)
                .data(imageUrl)
                .allowHardware(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                .build()

            // Each page fills the screen and is split into two equal halves: a scrollable column
            // on the left, driven by this page's ScrollState, and centred timers and buttons on
            // the right.
            Row(
                modifier = Modifier
                    .width(screenWidth)
                    .height(screenHeight)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(vertical = 8.dp)
                        .weight(1f)
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = rememberAsyncImagePainter(request),
                        contentDescription = null,
                        modifier = Modifier.height(screenHeight / 2)
                    )
                    // Formatted from the page position (page index + 1) and stepCount, the number
                    // of raw steps in the variation.
                    val steps = context.getString(R.string.recipe_preview_step, it + 1, stepCount)
                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 16.dp,
                                vertical = 8.dp
                            )
                            .fillMaxWidth(),
                        text = steps,
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.titleLarge
                    )
                    Text(
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        ),
                        text = LocaleUtils.getLocalized(step?.title) ?: "",
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        modifier = Modifier.padding(
                            horizontal = 16.dp,
                            vertical = 8.dp
                        ),
                        text = LocaleUtils.getLocalized(step?.description) ?: "",
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    val ingredients = recipe?.ingredients.getStepIngredients(step)
                    IngredientsList(ingredients ?: emptyList())
                }
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 16.dp
                                    )
                                    .height(28.dp),
                                text = context.getString(R.string.page_step_timer),
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.titleLarge
                            )
                            // Pages before the device's RecipeStep get 0.0; pages at or after it
                            // get the first step's timer value. E.g. with RecipeStep 2, pages 0
                            // and 1 show 0.0 and page 2 onward show their own timer, or the
                            // placeholder when it is null.
                            TimerStep(

                                stepTime = if (selectedStepProgram <= it) {
                                    timeStep
                                } else {
                                    0.0
                                },
                                deviceViewModel = deviceViewModel,
                                index = it,
                                steps = stepData
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                modifier = Modifier
                                    .padding(
                                        horizontal = 16.dp
                                    )
                                    .height(28.dp),
                                text = context.getString(R.string.page_step_total_time),
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.bodyLarge
                            )
                            Text(
                                modifier = Modifier.padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                ),
                                text = if (recipeTimeInSeconds != 0L) StringUtils.getRecipeTimeString(
                                    context,
                                    recipeTimeInSeconds,
                                    timeLimits
                                ) else "-- : --",
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 40.sp,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    Row {
                        // A page whose first step has no instruction gets one button that only
                        // advances or stops. Otherwise it gets a pair: the left button carries the
                        // instruction (cook or pause) with canGoRight, and the right button
                        // carries next or stop with canGoLeft. Horizontal D-pad presses therefore
                        // move focus inside the pair before they page.
                        if (step?.instruction == null) {
                            ProgressRecipeButton(
                                mainViewModel = deviceViewModel,
                                viewModel = viewModel,
                                instruction = null,
                                currentPage = it,
                                limit = stepList.size,
                                index = curLimit?.first ?: 0,
                                stepCount = stepCount,
                                advanceStep = advanceStep,
                                rewindStep = rewindStep,
                                advanceStepKey = advanceStep,
                                listState = listState,
                                scroll = scrollState,
                                navigateBack = navigateBack,
                                canGoRight = false,
                                canGoLeft = false
                            )
                        } else {
                            ProgressRecipeButton(
                                mainViewModel = deviceViewModel,
                                viewModel = viewModel,
                                instruction = step.instruction,
                                currentPage = it,
                                limit = stepList.size,
                                index = curLimit?.first ?: 0,
                                stepCount = stepCount,
                                advanceStep = advanceStep,
                                rewindStep = rewindStep,
                                advanceStepKey = advanceStep,
                                listState = listState,
                                scroll = scrollState,
                                navigateBack = navigateBack,
                                canGoRight = true,
                                canGoLeft = false
                            )
                            Spacer(modifier = Modifier.width(90.dp))
                            ProgressRecipeButton(
                                mainViewModel = deviceViewModel,
                                viewModel = viewModel,
                                instruction = null,
                                currentPage = it,
                                limit = stepList.size,
                                index = curLimit?.first ?: 0,
                                stepCount = stepCount,
                                advanceStep = advanceStep,
                                rewindStep = rewindStep,
                                advanceStepKey = advanceStep,
                                listState = listState,
                                scroll = scrollState,
                                navigateBack = navigateBack,
                                canGoRight = false,
                                canGoLeft = true
                            )
                        }
                    }
                    // Shows the device prepare message under the same TargetTime and TotalTime
                    // condition in which the instruction button offers pause: isTimerPaused holds
                    // and TotalTime is above 0.
                    selectedTimeProgram?.let { selectedTime ->
                        if (selectedTime.isTimerPaused() && totalTimeProgram > 0) {
                            Text(
                                modifier = Modifier.padding(
                                    horizontal = 16.dp,
                                    vertical = 8.dp
                                ),
                                text = DeviceUtils.getDevicePrepareMessage(context, bevsel),
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.titleLarge
                            )
                        }
                    }
                }

            }

        }

        // The indicator appears only when there is more than one page.
        if (animationState.pageCount > 1) {
            HorizontalPagerIndicator(
                pagerState = animationState,
                modifier = Modifier
                    .padding(
                        bottom = 8.dp
                    )
                    .align(Alignment.BottomCenter),
                activeColor = Color.White
            )
        }

    }

}

/**
 * Shows one page's time. For the page whose index equals the device's RecipeStep, while
 * isProgressMode holds, it counts down live. Everywhere else it shows stepTime, or "-- : --" when
 * stepTime is null. The live total is TargetTime plus the time of every entry in steps after
 * position index, minus the seconds elapsed since TimeStart.
 */
@Composable
fun TimerStep(
    stepTime: Double?,
    deviceViewModel: DeviceViewModel,
    index: Int,
    steps: List<Step>
) {
    val context = LocalContext.current

    val device = deviceViewModel.userDeviceItem.value ?: return

    val userDevice = device.device

    val bevsel = userDevice ?: return

    val deviceState by deviceViewModel.getDeviceStateLive().observeAsState()

    val timeForUi = remember { mutableStateOf(0.0) }

    // A missing device state is replaced by an empty DeviceState, so the mode check always gets an
    // object.
    val isProgressMode: Boolean = DeviceUtils.isProgressMode(bevsel, deviceState ?: DeviceState())

    val selectedStepProgram: Int = deviceState?.get("RecipeStep") as? Int ?: 0

    // Worked example: TargetTime 120.0, index 0, and step times [60, 60, 30] give 120 + 60 + 30 =
    // 210 seconds. Without a TargetTime the total is null.
    val totalTime = ((deviceState?.get("TargetTime") as? Double)?.toInt())?.let {
        var sum = it
        for (i in (index + 1) until steps.size) {
            sum += steps[i].time
        }
        sum
    }

    // A TimeStart that is missing or not a Long counts as 0. The elapsed time is then the whole
    // epoch offset, and the remaining time clamps to 0.
    val recipeStartedAt = deviceState?.get("TimeStart") as? Long ?: 0L

    /**
     * Provide real time to the UI and exclude original start timestamp
     */
    val tabsClickTime = remember { mutableStateOf(System.currentTimeMillis()) }

    val timeLimits = bevsel.limits?.get("timer")

    // Reruns whenever tabsClickTime receives a new value. E.g. TimeStart 1,000,000 ms, now
    // 1,045,000 ms and a total of 210 s give 45 s elapsed and 165 s left. coerceAtLeast keeps an
    // overrun at 0.
    LaunchedEffect(tabsClickTime.value) {
        val timerInSeconds = (tabsClickTime.value - recipeStartedAt) / 1000
        totalTime?.let { time ->
            val left = (time - timerInSeconds).coerceAtLeast(0).toDouble()
            timeForUi.value = left
        }
    }

    if (isProgressMode && index == selectedStepProgram) {
        // PeriodicCounter receives the setter of tabsClickTime. Every value set through it
        // restarts the effect above and recomputes the time left.
        PeriodicCounter(tabsClickTime.component2())
    } else {
        // Outside the live case, timeForUi is rewritten on every recomposition with the full
        // total. If this page later becomes the live one, it shows that total until the effect
        // runs again.
        timeForUi.value = totalTime?.toDouble() ?: 0.0
    }

    // In the live case, 0.0 left, whether finished or never computed, shows "-- : --". Any other
    // value is truncated to whole seconds before formatting.
    val answerText = if (isProgressMode && index == selectedStepProgram) {
        if (timeForUi.value == 0.0) "-- : --"
        else StringUtils.getRecipeTimeString(context, timeForUi.value.toLong(), timeLimits)
    } else if (stepTime == null) "-- : --"
    else StringUtils.getRecipeTimeString(context, stepTime.toLong(), timeLimits)
    Text(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 8.dp
        ),
        text = answerText,
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 40.sp,
        style = MaterialTheme.typography.bodyLarge
    )
}
