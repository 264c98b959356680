/*
 * Builds the Compose screen that configures a home-screen app widget, with a preview at the top,
 * theme and transparency controls below it, and Cancel and Save buttons at the bottom. AWSettings
 * collects the view model's selected device and widget parameters as Compose State and passes them
 * to awSettingsContent, which reads their current values on each recomposition. Input flows back
 * the other way. The theme radio rows, the dynamic-color row and switch, and the alpha slider call
 * small private helpers that pass the new value to the view model's update methods. The controls
 * only change when new parameters come back through widgetParams. Saving and cancelling are handed
 * to the caller's callbacks.
 */
package com.ixleto.iot.presentation.appwidget.config

import android.os.Build
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.domain.appwidget.AppWidgetParams
import com.gardaria.core.R
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.core.widgets.GradientSlider
import com.gardaria.core.widgets.GradientSwitch
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.CardRadioButtonItem

/**
 * Widget configuration settings screen.
 * Shows a preview of the widget together with its color settings.
 */
@Composable
fun AWSettings(
        viewModel: AppWidgetSetupViewModel,
        onSave: () -> Unit = {},
        onCancel: () -> Unit = {}
) {
    // collectAsState is called with no initial value, so selectedUserDeviceItem is read as a state
    // flow. Its value may be null, and AWPreview receives that null unchanged.
    val selectedDevice = viewModel.selectedUserDeviceItem.collectAsState()
    // Until widgetParams emits for the first time, the preview and every control show
    // AppWidgetParams.DEFAULT.
    val widgetParams = viewModel.widgetParams.collectAsState(AppWidgetParams.DEFAULT)
    // The scroll position is remembered, so it survives recomposition of this screen.
    val scrollState = rememberScrollState()
    // The top bar is empty, so the only thing Scaffold contributes is the content padding passed
    // to awSettingsContent.
    Scaffold(
            topBar = {},
            content = { paddingValues ->
                awSettingsContent(
                        paddingValues = paddingValues,
                        scrollState = scrollState,
                        model = viewModel,
                        selectedDevice = selectedDevice,
                        widgetParams = widgetParams,
                        onCancel = onCancel,
                        onSave = onSave
                )
            }
    )
}

@Composable
private fun awSettingsContent(
        paddingValues: PaddingValues,
        scrollState: ScrollState,
        model: AppWidgetSetupViewModel,
        selectedDevice: State<UserDeviceItem?>,
        widgetParams: State<AppWidgetParams>,
        onCancel: () -> Unit = {},
        onSave: () -> Unit = {}
) {
    // Scaffold padding is applied before verticalScroll, so the padded area is what scrolls. The
    // true argument lets the user scroll it.
    Column(
            horizontalAlignment = Alignment.Start,
            modifier =
                    Modifier.fillMaxSize()
                            .padding(paddingValues)
                            .verticalScroll(scrollState, true)
    ) {
        // The preview is capped at 200dp tall. It takes the device and parameters exactly as
        // collected, including a null device.
        AWPreview(
                selectedDevice.value,
                widgetParams.value,
                Modifier.heightIn(max = 200.dp)
        )
        // Every callback goes straight to the view model. ColorSettings keeps no state of its own
        // and only shows the alpha, theme and dynamic values passed in here.
        ColorSettings(
                alpha = widgetParams.value.alpha,
                mode = widgetParams.value.theme,
                dynamic = widgetParams.value.isDynamic,
                onAlphaChange = { value: Float ->
                    updateWidgetAlpha(model, value)
                },
                onThemeChange = { newMode: AppThemeMode ->
                    updateWidgetTheme(model, newMode)
                },
                onDynamicChange = { newValue: Boolean ->
                    updateDynamicMode(model, newValue)
                },
                modifier = Modifier.fillMaxSize()
        )
        Spacer(modifier = Modifier.weight(1f))
        // The two buttons each have weight 0.4 and are the row's only children. Each therefore
        // gets 0.4 / (0.4 + 0.4), or half of the row's width, less its 10dp side padding.
        Row(
                horizontalArrangement = Arrangement.SpaceAround,
                modifier =
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.Bottom
        ) {
            // Cancel only invokes onCancel. Nothing in the view model is reset here.
            TransparentOutlinedButton(
                    modifier = Modifier.weight(0.4f).padding(horizontal = 10.dp),
                    text = stringResource(R.string.cancel),
                    onClick = {
                        onCancel()
                    }
            )

            // Save only invokes onSave. Storing the chosen parameters is left to that callback.
            TransparentOutlinedButton(
                    modifier = Modifier.weight(0.4f).padding(horizontal = 10.dp),
                    text = stringResource(R.string.save),
                    onClick = {
                        onSave()
                    }
            )
        }
    }
}

/**
 * Displays the theme choice, the dynamic-color flag and the transparency, and reports every change
 * through the three callbacks. It never changes these values itself.
 */
@Composable
private fun ColorSettings(
        alpha: Float,
        mode: AppThemeMode,
        dynamic: Boolean,
        onAlphaChange: (Float) -> Unit,
        onThemeChange: (AppThemeMode) -> Unit,
        onDynamicChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier
) {
    Column(
            modifier = modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top
    ) {
        Text400(
                text = stringResource(R.string.theme),
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                textAlign = TextAlign.Center
        )

        // themeModeOptions is a ColumnScope extension, which lets it be called inside CardList's
        // content lambda.
        CardList {
            themeModeOptions(
                    mode = mode,
                    onThemeChange = onThemeChange,
                    onDynamicChange = onDynamicChange,
                    dynamic = dynamic
            )
        }

        Row(
                modifier =
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
        ) {
            // The percentage is truncated, not rounded. An alpha of 0.456 gives 45.6, which is
            // shown as 45%.
            Text(
                    text = "${(100 * alpha).toInt()}%",
                    modifier = Modifier.fillMaxWidth(0.2f),
                    textAlign = TextAlign.Center
            )

            // The slider's position always comes from the alpha parameter. A drag only reaches
            // onAlphaChange through setSliderValue, so the thumb moves only after a new alpha
            // comes back in.
            GradientSlider(
                    value = alpha,
                    onValueChange = { value: Float ->
                        setSliderValue(onAlphaChange, value)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    steps = 9,
                    // The label always shows the current alpha, not the value passed in
                    labelFormatter = { _ -> "${(alpha * 100).toInt()}%" }
            )
        }
    }
}

/**
 * Each radio row's selection is recomputed from mode on every recomposition. Clicking a row only
 * reports its mode and does not mark it selected locally.
 */
@Composable
private fun ColumnScope.themeModeOptions(
        mode: AppThemeMode,
        onThemeChange: (AppThemeMode) -> Unit,
        onDynamicChange: (Boolean) -> Unit,
        dynamic: Boolean
) {
    CardRadioButtonItem(
            headlineText = stringResource(R.string.theme_light),
            selected = mode == AppThemeMode.Light,
            onSelectedClick = { selectLightTheme(onThemeChange) }
    )

    CardRadioButtonItem(
            headlineText = stringResource(R.string.theme_dark),
            selected = mode == AppThemeMode.Dark,
            onSelectedClick = { selectDarkTheme(onThemeChange) }
    )

    CardRadioButtonItem(
            headlineText = stringResource(R.string.theme_system_default),
            selected = mode == AppThemeMode.Default,
            onSelectedClick = { selectSystemTheme(onThemeChange) }
    )

   // The dynamic-color row appears only on Android 12 (API level S) and later. On earlier versions
   // the flag is still passed in but cannot be changed from this screen.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        HorizontalDivider(color = MaterialTheme.colorScheme.onBackground)
        // Clicking anywhere on the row sends the opposite of the current dynamic value. For
        // example, if dynamic is false, true is sent. This matches what the switch does.
        ListItem(
                headlineContent = { Text(text = stringResource(R.string.theme_dynamic_color)) },
                modifier = Modifier.clickable(onClick = { toggleCardItem(onDynamicChange, dynamic) }),
                trailingContent = {
                    dynamicColorSwitch(
                            dynamic = dynamic,
                            onDynamicChange = onDynamicChange
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent)
        )
    }
}

/**
 * The switch shows dynamic as passed in. It ignores the checked value GradientSwitch reports and
 * always sends !dynamic instead.
 */
@Composable
private fun dynamicColorSwitch(
        dynamic: Boolean,
        onDynamicChange: (Boolean) -> Unit
) {
    GradientSwitch(
            modifier = Modifier.padding(horizontal = 4.dp),
            checked = dynamic,
            onCheckedChange = { toggleSwitch(onDynamicChange, dynamic) }
    )
}

/**
 * Forwards the new dynamic-color flag unchanged to the view model.
 */
private fun updateDynamicMode(model: AppWidgetSetupViewModel, newValue: Boolean) {
    model.updateIsDynamic(newValue)
}

/**
 * Reports Light regardless of the current mode, so clicking the row that is already selected sends
 * the same value again.
 */
private fun selectLightTheme(onThemeChange: (AppThemeMode) -> Unit) {
    onThemeChange(AppThemeMode.Light)
}

private fun selectDarkTheme(onThemeChange: (AppThemeMode) -> Unit) {
    onThemeChange(AppThemeMode.Dark)
}

private fun selectSystemTheme(onThemeChange: (AppThemeMode) -> Unit) {
    onThemeChange(AppThemeMode.Default)
}

/**
 * Sends the inverse of the value shown, not the value the switch reports. It behaves exactly like
 * toggleCardItem.
 */
private fun toggleSwitch(onDynamicChange: (Boolean) -> Unit, dynamic: Boolean) {
    onDynamicChange(!dynamic)
}

/**
 * Same inversion as toggleSwitch, used when the whole list row is clicked.
 */
private fun toggleCardItem(onDynamicChange: (Boolean) -> Unit, dynamic: Boolean) {
    onDynamicChange(!dynamic)
}

/**
 * Passes the slider value on with no rounding or clamping.
 */
private fun setSliderValue(onAlphaChange: (Float) -> Unit, value: Float) {
    onAlphaChange(value)
}

/**
 * Sends the raw slider value to the view model, which receives it as the widget's alpha.
 */
private fun updateWidgetAlpha(model: AppWidgetSetupViewModel, value: Float) {
    model.updateWidgetAlpha(value)
}

/**
 * Sends the chosen theme mode to the view model. The radio rows change only when widgetParams
 * reports the new theme.
 */
private fun updateWidgetTheme(model: AppWidgetSetupViewModel, newMode: AppThemeMode) {
    model.updateWidgetTheme(newMode)
}
