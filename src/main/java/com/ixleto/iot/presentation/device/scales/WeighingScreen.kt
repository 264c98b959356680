/*
 * Runs a three-step weighing flow on a Compose screen, where the shared savingState in
 * UserViewModel picks the step, the weight shown and the buttons. WeighingScreen collects the view
 * model's flows and turns savingState into a step number. renderCommonScreenContent picks the
 * instruction and button text for that state and the WeighingMode, and renderOutlinedTileContent
 * draws the card. Button handlers move the state on: ProxyWeighing hands off to parent selection,
 * ParentWeightReading checks the reading and calls calculateProxyWeight before ProxySaving, and
 * both ProxySaving buttons set the state back to null before leaving. Weights held in grams are
 * divided by 1000 wherever they are shown or compared.
 */
package com.ixleto.iot.presentation.device.scales

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixleto.iot.R
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.ScalesSavingState
import com.gardaria.core.data.model.WeighingMode
import com.gardaria.core.data.model.titleRes
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.widgets.TextWithSuffix
import com.gardaria.core.widgets.buttons.GradientButton
import com.gardaria.core.widgets.buttons.SecondaryTransparentOutlinedButton
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each collectAsState below makes the screen recompose when its flow emits, so a savingState
 * change made by any handler redraws the step, the weight and the buttons.
 */
@Composable
fun WeighingScreen(
    userViewModel: UserViewModel,
    mainActivity: MainActivity,
    navigateToSavingWeight: () -> Unit,
    navigateToParentSelection: () -> Unit,
    weighingMode: WeighingMode
) {
    val snackbarHostState = LocalSnackbarHostState.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    val parentWeight by userViewModel.parentWeight.collectAsState()
    val proxyWeight by userViewModel.proxyWeight.collectAsState()
    val lastReceivedWeight by userViewModel.lastReceivedWeight.collectAsState()
    val savingState by userViewModel.savingState.collectAsState()

    // Step number shown on the card; recomputed only when the saving state changes
    val savingStateValue = savingState?.ordinal ?: -1
    val step = remember(savingStateValue) {
        // Null shares step 1 with ProxyWeighing, so the card reads Step 1 on the first frame,
        // before the effect below has set a state; ParentWeightReading gives 2 and ProxySaving
        // gives 3.
        when (savingState) {
            ScalesSavingState.ProxyWeighing, null -> 1
            ScalesSavingState.ParentWeightReading -> 2
            ScalesSavingState.ProxySaving -> 3
        }
    }

    // Starts the flow at the first step when no weighing is in progress
    LaunchedEffect(Unit) {
        // The null check means that entering composition again with a state already set, such as
        // ParentWeightReading, does not send the flow back to its first step.
        if (userViewModel.savingState.value == null) {
            userViewModel.savingState.value = ScalesSavingState.ProxyWeighing
        }
    }

    renderCommonScreenContent(
        parentWeight = parentWeight,
        mode = weighingMode,
        proxyWeight = proxyWeight,
        savingState = savingState,
        step = step,
        model = userViewModel,
        activity = mainActivity,
        navigateToSavingWeight = navigateToSavingWeight,
        navigateToParentSelection = navigateToParentSelection,
        scope = scope,
        snackbarHostState = snackbarHostState,
        context = context
    )
}

/**
 * Resolves the instruction text and the main button label from the state; only the first and third
 * steps vary by mode, while all modes share the second step's text.
 */
@Composable
private fun renderCommonScreenContent(
    parentWeight: Double?,
    mode: WeighingMode,
    proxyWeight: Double?,
    savingState: ScalesSavingState?,
    step: Int,
    model: UserViewModel,
    activity: MainActivity,
    navigateToSavingWeight: () -> Unit,
    navigateToParentSelection: () -> Unit,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context
) {
    // The third step labels its button reset, and renderOutlinedTileContent wires that label to
    // the button that clears the state and goes back; the null case shows the error text until a
    // state is set.
    val (stepTextRes, nextTextRes) = when (savingState) {
        ScalesSavingState.ProxyWeighing -> {
            when (mode) {
                WeighingMode.Animal -> R.string.animal_weighing_first_step to R.string.next
                WeighingMode.Child -> R.string.newborn_weighing_first_step to R.string.next
                WeighingMode.Baggage -> R.string.baggage_weighing_first_step to R.string.next
            }
        }

        ScalesSavingState.ParentWeightReading -> R.string.weighing_second_step to R.string.next
        ScalesSavingState.ProxySaving -> {
            when (mode) {
                WeighingMode.Animal -> R.string.animal_weighing_third_step to R.string.reset
                WeighingMode.Child -> R.string.newborn_weighing_third_step to R.string.reset
                WeighingMode.Baggage -> R.string.baggage_weighing_third_step to R.string.reset
            }
        }

        null -> R.string.error to R.string.next
    }

    // The title depends only on the mode, so it stays the same through all three steps.
    CommonScreen(
        title = stringResource(mode.titleRes),
    ) {
        renderOutlinedTileContent(
            savingState = savingState,
            mode = mode,
            parentWeight = parentWeight,
            proxyWeight = proxyWeight,
            step = step,
            model = model,
            activity = activity,
            navigateToSavingWeight = navigateToSavingWeight,
            navigateToParentSelection = navigateToParentSelection,
            scope = scope,
            snackbarHostState = snackbarHostState,
            context = context,
            stepTextRes = stepTextRes,
            nextTextRes = nextTextRes
        )
    }
}

/**
 * Draws the step label, the weight, the instruction and the buttons for the current state. The
 * click handlers change savingState, which recomposes this card with the next step.
 */
@Composable
private fun renderOutlinedTileContent(
    savingState: ScalesSavingState?,
    mode: WeighingMode,
    parentWeight: Double?,
    proxyWeight: Double?,
    step: Int,
    model: UserViewModel,
    activity: MainActivity,
    navigateToSavingWeight: () -> Unit,
    navigateToParentSelection: () -> Unit,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
    stepTextRes: Int,
    nextTextRes: Int
) {
    // Weights arrive in grams and are shown in kilograms
    val (weightColor, kg) = when (savingState) {
        // In the first two steps the number is a live reading drawn in the disabled colour; in
        // ProxySaving it is the result and is drawn in the normal text colour. For example,
        // proxyWeight 5200.0 shows as 5.2.
        ScalesSavingState.ProxyWeighing ->
            ExtendedColorScheme.onBackgroundDisabled to (proxyWeight?.div(1000.0) ?: 0.0)

        ScalesSavingState.ParentWeightReading ->
            ExtendedColorScheme.onBackgroundDisabled to (parentWeight?.div(1000.0) ?: 0.0)

        ScalesSavingState.ProxySaving ->
            MaterialTheme.colorScheme.onBackground to (proxyWeight?.div(1000.0) ?: 0.0)

        null -> ExtendedColorScheme.onBackgroundDisabled to 0.0
    }
    // A missing weight or a null state gives 0.0 above, so the next buttons stay disabled until a
    // positive value arrives; for the same reason onNextClicked never runs with a null state.
    val kgForButtonAvailable = kg > 0.0

    OutlinedTileCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 15.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text400(
            text = stringResource(R.string.step) + " $step",
            modifier = Modifier.padding(top = 20.dp),
            color = colorResource(R.color.colorChartAxisValues),
            fontSize = 14.sp
        )
        // kg.toString() does no rounding, so 5.2345 is shown in full and a zero weight appears as
        // 0.0.
        TextWithSuffix(
            text = kg.toString(),
            suffix = " " + stringResource(R.string.suffix_kilograms),
            modifier = Modifier.padding(top = 100.dp),
            style = TextStyle(fontSize = 60.sp),
            color = weightColor
        )

        Text400(
            text = stringResource(stepTextRes),
            modifier = Modifier.padding(top = 120.dp),
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        // The result step replaces the outlined button with gradient buttons, and for Baggage only
        // the reset button is shown.
        if (savingState == ScalesSavingState.ProxySaving) {
            if (mode != WeighingMode.Baggage) {
                // Clears the state and then navigates, so savingState is already null when
                // navigateToSavingWeight runs; the button is enabled only for a positive result.
                GradientButton(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .padding(top = 120.dp)
                        .height(40.dp),
                    enabled = kgForButtonAvailable,
                    text = stringResource(R.string.next),
                    onClick = { resetSavingStateAndNavigate(model, navigateToSavingWeight) }
                )
            }
            // Top padding is 20dp under the extra button and 120dp when this is the only button,
            // which keeps the same gap below the instruction text as in the other steps.
            GradientButton(
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .padding(top = if (mode != WeighingMode.Baggage) 20.dp else 120.dp)
                    .height(40.dp),
                text = stringResource(nextTextRes),
                onClick = {
                    resetSavingStateAndGoBack(model, activity)
                }
            )
        } else {
            // Alpha 0.2 dims the outlined button while it is disabled, on top of enabled = false.
            SecondaryTransparentOutlinedButton(
                modifier = (if (kgForButtonAvailable) Modifier else Modifier.alpha(0.2f))
                    .fillMaxWidth(0.7f)
                    .padding(top = 120.dp)
                    .height(40.dp),
                enabled = kgForButtonAvailable,
                text = stringResource(nextTextRes),
                onClick = {
                    onNextClicked(
                        savingState = savingState,
                        proxyWeight = proxyWeight,
                        kg = kg,
                        model = model,
                        navigateToParentSelection = navigateToParentSelection,
                        scope = scope,
                        snackbarHostState = snackbarHostState,
                        context = context
                    )
                },
            )
        }
        // Keeps a 20dp gap under the last button inside the scrollable card.
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Advances the flow from the first or second step. It acts on the savingState passed in at
 * composition, not on the view model's current value.
 */
private fun onNextClicked(
    savingState: ScalesSavingState?,
    proxyWeight: Double?,
    kg: Double,
    model: UserViewModel,
    navigateToParentSelection: () -> Unit,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    when (savingState) {
        ScalesSavingState.ProxyWeighing -> {
            // Writes ProxyWeighing again before handing off to parent selection, so the value
            // stays at the first step while that screen is open.
            model.savingState.value = ScalesSavingState.ProxyWeighing
            navigateToParentSelection()
        }

        ScalesSavingState.ParentWeightReading -> {
            // Worked example: proxyWeight 75000.0 gives 75.0 kg, so a parent reading kg of 70.0
            // passes and 80.0 shows the error. A null proxyWeight counts as 0.0, so any positive
            // reading fails.
            val proxyWeightKg = (proxyWeight ?: 0.0) / 1000
            // The parent alone cannot weigh more than the parent together with the proxy
            if (kg > proxyWeightKg) {
                scope.launch {
                    snackbarHostState.showSnackbar(context.getString(R.string.error))
                }
            } else {
                // calculateProxyWeight is called before the state moves to ProxySaving, where the
                // card shows proxyWeight as the result.
                model.calculateProxyWeight()
                model.savingState.value = ScalesSavingState.ProxySaving
            }
        }

        // No action: the outlined button is not shown in ProxySaving and is disabled when the
        // state is null.
        ScalesSavingState.ProxySaving, null -> {}
    }
}

/**
 * Used by the reset button. It clears the state first, so a later visit starts again at
 * ProxyWeighing through the effect in WeighingScreen, and then triggers the activity's back
 * handling.
 */
private fun resetSavingStateAndGoBack(model: UserViewModel, activity: MainActivity) {
    resetSavingState(model)
    activity.onBackPressedDispatcher.onBackPressed()
}

/**
 * Does the same clearing as above, followed by the given navigation instead of a back press.
 */
private fun resetSavingStateAndNavigate(model: UserViewModel, navigate: () -> Unit) {
    resetSavingState(model)
    navigate()
}

/**
 * Null is the value the effect in WeighingScreen treats as no weighing in progress.
 */
private fun resetSavingState(model: UserViewModel) {
    model.savingState.value = null
}
