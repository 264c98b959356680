/*
 * Renders an editable numeric field for one device feature and keeps the typed text, the stored
 * edit-step value and the allowed range in line with each other. Limits come from the item or from
 * the current feature state. Min, max and step pass through the item's format rules, so the user
 * sees and types display values, and reverseFormat turns these back into raw values before
 * model.updateEditStepValue stores them. Each keystroke is filtered by decimal places and flagged
 * by checkValue, while the keyboard action snaps the text with getConvertValue and clears the
 * error.
 */
package com.gardaria.core.presentation.step.editor

import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gardaria.core.R
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.data.DeviceFeature
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.ext.find
import com.gardaria.core.ext.fmtBig
import com.gardaria.core.ext.formatValue
import com.gardaria.core.ext.itemLimit
import com.gardaria.core.ext.reverseFormat
import kotlin.math.abs
import kotlin.math.pow

@Composable
fun EditWidget(
    item: DeviceLayoutItem,
    feature: DeviceFeature,
    model: DeviceViewModel,
) {
    val focusManager = LocalSoftwareKeyboardController.current
    // Without a device nothing is drawn, because both the limits and the formatting need it.
    val device = model.userDeviceItem.value?.device ?: return
    var editText by remember { mutableStateOf("") }
    // Observed so the widget recomposes, and the limits are recomputed, when the device's feature
    // state changes.
    val featureValues = model.selectedDeviceStateLive.observeAsState().value
    val editStep = model.editStep
    // A fixed item.limit takes precedence over one derived from the feature state, and when
    // neither exists the widget draws nothing.
    val limits = remember(featureValues) {
        item.limit ?: item.itemLimit(device, featureValues)
    } ?: return
    // items pre-formatted numbers
    val minValue = remember(limits) {
        // Min, max and step are each shown in display units by the format rule that matches that
        // raw number; if there is no rule, or its output is not numeric, the raw limit is used as
        // is.
        item.formatRules?.find(limits.min)?.formatValue(device, limits.min, true)?.toDoubleOrNull()
            ?: limits.min
    }
    val maxValue = remember(limits) {
        item.formatRules?.find(limits.max)?.formatValue(device, limits.max, true)?.toDoubleOrNull()
            ?: limits.max
    }
    val stepValue = remember(limits) {
        item.formatRules?.find(limits.step)?.formatValue(device, limits.step, true)?.toDoubleOrNull()
            ?: limits.step
    }
    // Raw value of this feature held by the current edit step, or null when the step has none for
    // it.
    val formattedValue = remember(editStep.value) { editStep.value?.values?.get(feature) }
    // The rule is chosen by that value, or by 0.0 when it is absent, and the same rule reverses
    // typed input before it is stored.
    val rule = remember(formattedValue) { item.formatRules?.find(formattedValue ?: 0.0) }

    // Set on every accepted keystroke and cleared only by the keyboard action; it tints the
    // border, the label, the icon and the limits text.
    var isError by remember { mutableStateOf(false) }
    // Whenever one of these keys changes, the text is overwritten with the stored value, or the
    // raw minimum, formatted by the rule or by fmtBig, so any text typed so far is discarded.
    LaunchedEffect(formattedValue, limits, rule, device) {
        editText = (formattedValue ?: limits.min).let { value ->
            rule?.formatValue(device, value, true) ?: value.fmtBig()
        }
    }

    // no fractional digits are allowed if the step is an integer
    val decimalPlaces =
        if (stepValue == stepValue.toLong().toDouble()) 0
        else getDecimalPlaces(stepValue)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .padding(horizontal = 16.dp)
    ) {
        // On the keyboard action, the text is snapped by getConvertValue, or limits.min is used
        // when the text is empty or unparseable. The result is shown through fmtBig, reversed
        // through the rule and stored, and the error is cleared.
        OutlinedTextField(
            value = editText,
            onValueChange = {
                val string = it.trim()
                if (string.isEmpty()) {
                    // Clearing the field empties the text but leaves the model at its last stored
                    // value.
                    editText = ""
                    Log.e("EditStep", "empty input")
                    return@OutlinedTextField
                }
                val value = string.toDoubleOrNull()
                if (value == null) {
                    // editText is left unchanged, so the rejected keystroke never appears in the
                    // field.
                    Log.e("EditStep", "failed to parse double")
                    return@OutlinedTextField
                }

                val decimals = string.getDecimalPlaces()

                if (it.lastOrNull()?.toString() == ".") {
                    // A trailing dot parses ("5." gives 5.0) and counts as zero decimals, so it is
                    // caught here: with a whole-number step it is refused unless the previous text
                    // already ended in a dot.
                    val lastDigit = editText.lastOrNull()?.toString()
                    if (lastDigit != "." && decimalPlaces == 0) {
                        Log.e("EditStep", "invalid value")
                        return@OutlinedTextField
                    }
                }
                if (decimals > decimalPlaces) {
                    // With step 0.25, which allows two places, "1.257" has three decimals and is
                    // refused.
                    Log.e("EditStep", "invalid size")
                    return@OutlinedTextField
                }

                editText = string
                isError = !checkValue(minValue, maxValue, stepValue, value)
                val valueReverse = if (rule != null) rule.reverseFormat(value) else value
                model.updateEditStepValue(feature, valueReverse)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            textStyle = TextStyle(fontSize = 16.sp),
            label = {
                Text(item.localizedTitle() ?: "")
            },
            placeholder = {
                Text(item.localizedTitle() ?: "")
            },
            trailingIcon = {
                if (isError) Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            keyboardActions = KeyboardActions(onAny = {
                focusManager?.hide()
                val value = if (editText.isEmpty()) limits.min else editText.toDoubleOrNull() ?: limits.min
                val limitValue = getConvertValue(minValue, maxValue, stepValue, value)
                editText = limitValue.fmtBig()
                val newValue = editText.toDouble()
                val valueReverse = if (rule != null) rule.reverseFormat(newValue) else newValue
                isError = false
                model.updateEditStepValue(feature, valueReverse)
            }),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = if (isError) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                focusedLabelColor = if (isError) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                unfocusedLabelColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                unfocusedBorderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                cursorColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
                focusedPlaceholderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f),
                unfocusedPlaceholderColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.35f),
            )
        )
        // Shows the limits in display units and turns red while the typed value fails checkValue.
        Text(
            text = stringResource(
                R.string.step_editor_limit,
                minValue.fmtBig(),
                maxValue.fmtBig(),
                stepValue.fmtBig()
            ),
            modifier = Modifier.padding(start = 16.dp),
            color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * True when value lies within [limitMin, limitMax] and is a whole multiple of step counted from
 * zero, not from limitMin. Both numbers are first scaled by 10 to the power of the step's decimal
 * places. Example: step 0.5 gives a scale of 10; 2.5 becomes 25, and 25 rem 5 is 0, so the result
 * is true; 2.3 becomes 23, and 23 rem 5 is 3, so the result is false.
 */
fun checkValue(
    limitMin: Double,
    limitMax: Double,
    step: Double,
    value: Double,
): Boolean {
    if (limitMin > value || limitMax < value) return false
    //can the entered value be divided without remainder by step
    val decimalPlaces = getDecimalPlaces(step)
    // Built from the double's string form, so for two places it is BigDecimal "100.0".
    val precision =
        java.math.BigDecimal(10.0.pow(decimalPlaces).toString())
    val stepValue =
        java.math.BigDecimal(
            step.toString(),
        )
            .multiply(precision)
    val editValue =
        java.math.BigDecimal(
            value.toString(),
        )
            .multiply(precision)
    return editValue.toDouble().rem(stepValue.toDouble()) == .0
}

/**
 * Clamps value to the limits and returns it unchanged when it is already a step multiple, checked
 * as in checkValue. Otherwise it truncates the value toward zero to a step multiple. Example: step
 * 0.5 and value 2.3 give 4.6, which is cut to 4, so the result is 2.0; value -2.3 gives -4, so the
 * result is -2.0.
 */
fun getConvertValue(
    limitMin: Double,
    limitMax: Double,
    step: Double,
    value: Double,
): Double {
    if (limitMin > value) return limitMin
    if (limitMax < value) return limitMax

    val decimalPlaces = getDecimalPlaces(step)
    val precision =
        java.math.BigDecimal(10.0.pow(decimalPlaces).toString())
    val stepValue =
        java.math.BigDecimal(
            step.toString(),
        )
            .multiply(precision)
    val editValue = java.math.BigDecimal(value.toString()).multiply(precision)
    return if (editValue.toDouble().rem(stepValue.toDouble()) ==
        .0
    ) {
        value
    } else {
        // The quotient is divided at scale 0 with RoundingMode.DOWN, so it is truncated rather
        // than rounded, and the final product is computed as a double.
        step * java.math.BigDecimal(
            value.toString(),
        )
            .divide(java.math.BigDecimal(step.toString()), 0, java.math.RoundingMode.DOWN).toInt()
    }
}

/**
 * Counts the characters after the first dot or comma: "8,5" gives 1, "12.345" gives 3, "7" gives 0
 * and "5." gives 0.
 */
fun String.getDecimalPlaces(): Int {
    // format 8,5
    val step = replace(",", ".")
    val i = step.indexOf('.')
    return if (i == -1) {
        0
    } else {
        step.length - i - 1
    }
}

/**
 * Counts the fraction digits in the fmtBig text of the step's absolute value, so the result
 * follows however many digits fmtBig keeps.
 */
fun getDecimalPlaces(editStep: Double): Int {
    val value = abs(editStep)
    return value.fmtBig().getDecimalPlaces()
}
