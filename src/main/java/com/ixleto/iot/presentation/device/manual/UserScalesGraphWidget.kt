/*
 * Renders a body-composition card for one smart-scale measure: a list row with the live reading
 * and a trend marker, which expands into a norm gauge, a per-day history graph and comparison
 * tiles. UserBodyParamGraphWidget collects the user view model's flows and derives values from
 * three sources: the live params, the selected weighing, and the oldest and newest stored params.
 * It then feeds these values to GraphWidget and UserWeightComparisonWidget. A graph tap writes the
 * matching weighing back into the view model's selectedDateDot, and that new selection drives the
 * selected value, the index and the tiles on the next recomposition. getDiff turns two numbers
 * into the Up, Down or NoChange marker that IndicatorCircle draws.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixleto.iot.presentation.device.manual

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsResult
import com.ixleto.iot.R
import com.ixleto.iot.presentation.widgets.gauges.ScalesGaugeWidget
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.BiometryMetrics
import com.gardaria.core.data.model.DeviceLayoutItemMeasures
import com.gardaria.core.data.model.ScalesParamStandard
import com.gardaria.core.data.model.Sex
import com.gardaria.core.data.model.getBiometryValue
import com.gardaria.core.data.model.getBiometryValueAndSuffix
import com.gardaria.core.data.model.getRoundPlaces
import com.gardaria.core.data.model.getSuffixClean
import com.gardaria.core.data.model.getSuffixSpaced
import com.gardaria.core.domain.device.controls.UserWeightItem
import com.gardaria.core.ext.fmt
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.utils.clearWholeDayMillis
import com.gardaria.core.utils.getBiometryGraphValues
import com.gardaria.core.widgets.GraphWidget
import com.gardaria.core.widgets.TextWithSuffix
import com.gardaria.core.widgets.layouts.ExpandableListItem
import com.gardaria.core.widgets.layouts.OutlinedTileCard
import com.gardaria.tools.logwriter.Log
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.absoluteValue

/**
 * Shows one comparison column: a caption, the already formatted difference with an optional suffix
 * and a direction marker, and the date of the reference entry as dd.MM.yyyy. A null timestamp
 * prints "-", and a null diff draws no marker, so the value stands alone.
 */
@Composable
fun DiffTile(
    modifier: Modifier,
    title: String,
    diff: Diff?,
    valueString: String,
    suffix: String? = null,
    timestamp: Long?
) {
    val date = timestamp?.let { Date(timestamp) }
    // A new formatter is built on every composition and uses the default locale and time zone, so
    // the printed day follows the device's zone.
    val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            title,
            textAlign = TextAlign.Center,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(400))
        )
        Row {
            IndicatorCircle(diff, Modifier.align(Alignment.CenterVertically).padding(end = 8.dp))
            TextWithSuffix(
                text = valueString,
                suffix = suffix,
                style = TextStyle(fontSize = 24.sp, fontWeight = FontWeight(400))
            )
        }
        val dateString = date?.let {
            format.format(it)
        } ?: "-"
        Text(dateString, style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(400)))
    }
}

/**
 * Draws nothing for null, a 6 dp filled dot in the onBackground colour for NoChange, and a down or
 * up triangle icon for Down and Up. The dot is made from the Box's own modifier chain, while the
 * triangles are a child Icon, so the caller's modifier applies in every case.
 */
@Composable
fun IndicatorCircle(
    diff: Diff?,
    modifier: Modifier = Modifier
) {
    // Returning before the Box takes no layout space, so a row without a comparison reserves no
    // room for a marker.
    if (diff == null) return
    Box(
        modifier = modifier.then(
            if (diff == Diff.NoChange) {
                Modifier
                    .clip(CircleShape)
                    .size(6.dp)
                    .background(MaterialTheme.colorScheme.onBackground)
            } else Modifier
        )
    ) {
        if (diff != Diff.NoChange) {
            Icon(
                painter = painterResource(if (diff == Diff.Down) R.drawable.ic_triangle_down else R.drawable.ic_triangle_up),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }

}

/**
 * Shows the headline of the comparison block with a date line below it. An explicit dateText
 * replaces the formatted timestamp, and with neither the date line reads "-".
 */
@Composable
fun MainTile(
    modifier: Modifier = Modifier,
    title: String?,
    value: String? = null,
    timestamp: Long? = null,
    dateText: String? = null
) {
    val date = timestamp?.let { Date(it) }
    val format: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    Column(modifier = Modifier.then(modifier), horizontalAlignment = Alignment.CenterHorizontally) {
        // The suffix is shown only together with a real value
        TextWithSuffix(
            text = title ?: "-",
            suffix = if (title != null) value else null,
            style = TextStyle(fontSize = 28.sp, fontWeight = FontWeight(400))
        )
        val dateString = date?.let {
            format.format(it)
        } ?: "-"
        Text(
            dateText ?: dateString,
            style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight(400))
        )
    }
}

/**
 * Builds the card for the measure named by the layout item of userWeightItem. Stored params and
 * weighings are joined by equal timestamps. Every weight is divided by 1000 before it reaches the
 * biometry helpers, so 72500 becomes 72.5.
 */
@Composable
fun UserBodyParamGraphWidget(
    modifier: Modifier,
    userViewModel: UserViewModel,
    userWeightItem: UserWeightItem
) {
    val context = LocalContext.current
    val suffixKg = stringResource(R.string.suffix_kilograms)
    val suffixPercent = stringResource(R.string.suffix_percent)
    val suffixKcal = stringResource(R.string.suffix_kcal)
    val bgColor = ExtendedColorScheme.background
    // A layout item without a measure renders nothing, and the return happens before any state is
    // collected.
    val measure =
        userWeightItem.deviceLayoutItem.measure ?: return
    // valueOf throws for a name that is not an enum constant, so an unknown measure string also
    // renders nothing.
    val measureEnum = try {
        DeviceLayoutItemMeasures.valueOf(measure)
    } catch (ex: Exception) {
        return
    }
    // Only the label and the icon depend on the measure here; units and rounding are chosen
    // further down. Measures without a branch get an empty title and the fat icon but still
    // render.
    val (title, icon) = when (measureEnum) {
        DeviceLayoutItemMeasures.biometry_fat -> Pair(
            stringResource(R.string.fat_percent),
            R.drawable.ic_fat_percent
        )

        DeviceLayoutItemMeasures.biometry_water -> Pair(
            stringResource(R.string.body_water),
            R.drawable.ic_body_water
        )

        DeviceLayoutItemMeasures.biometry_visceral_fat -> Pair(
            stringResource(R.string.visceral_fat),
            R.drawable.ic_visceral_fat
        )

        DeviceLayoutItemMeasures.biometry_subcut_fat -> Pair(
            stringResource(R.string.subcut_fat),
            R.drawable.ic_subcut_fat
        )

        DeviceLayoutItemMeasures.biometry_muscle_rate -> Pair(
            stringResource(R.string.muscle_propotion),
            R.drawable.ic_muscle_proportion
        )

        DeviceLayoutItemMeasures.biometry_basal_metabolism -> Pair(
            stringResource(R.string.basal_metabolic_rate),
            R.drawable.ic_basal_metabolic_rate
        )

        DeviceLayoutItemMeasures.biometry_muscle_mass -> Pair(
            stringResource(R.string.muscle_mass),
            R.drawable.ic_muscle_mass
        )

        DeviceLayoutItemMeasures.biometry_bone_mass -> Pair(
            stringResource(R.string.bone_mass),
            R.drawable.ic_bone_mass
        )

        DeviceLayoutItemMeasures.biometry_body_mass_without_fat -> Pair(
            stringResource(R.string.body_weight_without_fat),
            R.drawable.ic_body_weight_without_fat
        )

        DeviceLayoutItemMeasures.biometry_sm -> Pair(
            stringResource(R.string.skeletal_muscle_percentage),
            R.drawable.ic_skeletal_muscle_percentage
        )

        DeviceLayoutItemMeasures.biometry_protein_level -> Pair(
            stringResource(R.string.protein_level),
            R.drawable.ic_protein_level
        )

        DeviceLayoutItemMeasures.biometry_biological_age -> Pair(
            stringResource(R.string.biological_age),
            R.drawable.ic_biological_age
        )

        else -> Pair("", R.drawable.ic_fat_percent)
    }
    // Each flow read here recomposes the card when it changes; derived values below are recomputed
    // on every pass unless wrapped in remember.
    val selectedLocalUser by userViewModel.selectedLocalUser.collectAsState()
    val selectedDateDot by userViewModel.selectedDateDot.collectAsState()
    val userParamsHistory by userViewModel.userParamsHistory.collectAsState()
    val lastReceivedWeight by userViewModel.lastReceivedWeight.collectAsState()
    val lastSavedWeight by userViewModel.lastSavedWeight.collectAsState()
    val userWeightHistory by userViewModel.userWeightHistory.collectAsState()
    val lastReceivedWeightParams by userViewModel.lastReceivedWeightParams.collectAsState()
    val weight = lastReceivedWeight?.weight
    // Recomputed only when the user, the selected weighing or the last saved weighing changes, and
    // the selected weighing takes precedence, so the gauge norms follow the graph selection.
    // Without a user the metrics fall back to male and age 0; without any weighing they are null.
    val biometryMetrics by remember(selectedLocalUser, selectedDateDot, lastSavedWeight) {
        val weightKg = (selectedDateDot ?: lastSavedWeight)?.weight?.let { it / 1000.0 }
        derivedStateOf {
            if (weightKg == null) {
                null
            } else {
                BiometryMetrics(
                    selectedLocalUser?.sex ?: Sex.male,
                    selectedLocalUser?.age ?: 0,
                    weightKg
                )
            }
        }
    }
    // A missing or zero resistance counts as no body-composition reading, and the row then shows
    // dashes followed by the measure's unit.
    val resistance = lastReceivedWeight?.resistance
    // Set when the text below is recalculated and kept across other recompositions
    var biometryValue: Double? by remember(lastReceivedWeightParams) { mutableStateOf<Double?>(null) }
    // Keyed only on lastReceivedWeightParams, so a new weight, resistance or user alone does not
    // refresh the text until new params arrive. A percent unit is appended directly, an empty unit
    // leaves the bare number, and other units follow a space; all use fmt(1).
    val valueText by remember(lastReceivedWeightParams) {
        var text = "--"
        if (weight != null && resistance != null && selectedLocalUser != null && resistance != 0.0 && lastReceivedWeightParams != null) {
            val biometryValueAndSuffix = getBiometryValueAndSuffix(
                measureEnum,
                lastReceivedWeightParams!!,
                weight / 1000.0,
                context
            )
            val value = biometryValueAndSuffix.first
            // This live value is what the row's trend marker compares with the newest stored
            // value.
            biometryValue = value
            val unit = biometryValueAndSuffix.second
            text = if (value == null) {
                "--" + measureEnum.getSuffixSpaced(context)
            } else {
                when (unit) {
                    suffixPercent -> value?.fmt(1) + unit
                    "" -> value?.fmt(1) ?: "--"
                    else -> value?.fmt(1) + " " + unit
                }
            }
        } else {
            text = "--" + measureEnum.getSuffixSpaced(context)
            biometryValue = null
        }
        mutableStateOf(text)
    }
    // One graph point per day between the first and the last weighing: the latest params of that day or null
    val graphPoints = remember(userParamsHistory) {
        // Keyed on userParamsHistory only; userWeightHistory is read here, but a change to it
        // alone does not rebuild the points. Weighings set the range of days, so a day with a
        // weighing but no stored params becomes a null gap.
        val firstWeightDate = userWeightHistory.minByOrNull { it.date }?.date
        val lastWeightDate = userWeightHistory.maxByOrNull { it.date }?.date
        if (firstWeightDate != null && lastWeightDate != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = lastWeightDate
            calendar.clearWholeDayMillis()
            val lastDay = calendar.timeInMillis
            calendar.timeInMillis = firstWeightDate
            calendar.clearWholeDayMillis()
            val firstDay = calendar.timeInMillis
            val points = ArrayList<Pair<Long, ICBodyFatAlgorithmsResult>?>()
            // Steps of one calendar day from the first to the last day, inclusive. Days three steps
            // apart give four points, and a single day gives one.
            var dayStart = firstDay
            while (dayStart <= lastDay) {
                calendar.timeInMillis = dayStart
                // Adding a calendar day instead of a fixed number of milliseconds lets Calendar
                // handle days of other lengths, such as at a daylight-saving change.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val nextDayStart = calendar.timeInMillis
                // A null or empty history gives null params for every day, so the list keeps one
                // entry per day but holds only gaps. The until range takes keys from the day start
                // up to, but not including, the next day's start.
                val dayParams = userParamsHistory
                    ?.takeIf { it.isNotEmpty() }
                    ?.filterKeys { it in dayStart until nextDayStart }
                // Several stored params on one day collapse to the one with the latest timestamp.
                // That timestamp, not the day start, becomes the point's key and is later matched
                // against weighing dates.
                val latestEntry = dayParams?.maxByOrNull { it.key }
                val params = latestEntry?.value
                if (params != null) {
                    points.add(Pair(latestEntry.key, params))
                } else {
                    points.add(null)
                }
                dayStart = nextDayStart
            }
            // The state object is replaced only when the history changes; with no weighings it
            // holds null, and the graph then falls back to the raw params map.
            mutableStateOf<List<Pair<Long, ICBodyFatAlgorithmsResult>?>?>(points.toList())
        } else {
            mutableStateOf<List<Pair<Long, ICBodyFatAlgorithmsResult>?>?>(null)
        }
    }
    // Params are looked up by the exact timestamp of the selected weighing. With no selection or
    // no params under that time, selectedValue is null, the gauge gets no value and the headline
    // shows "-".
    val selectedParams = userParamsHistory?.get(selectedDateDot?.date)
    val selectedValue = if (selectedParams != null && selectedDateDot != null) {
        getBiometryValue(measureEnum, selectedParams, selectedDateDot!!.weight / 1000.0)
    } else null
    // The newest stored params give a value only when a weighing has exactly the same timestamp,
    // because that weighing's weight is needed for the calculation.
    val lastEntry = userParamsHistory?.maxByOrNull { it.key }
    val lastValue = lastEntry?.value?.let { params ->
        userWeightHistory.firstOrNull { it.date == lastEntry.key }?.let {
            getBiometryValue(measureEnum, params, it.weight / 1000.0)
        }
    }
    // firstValue is built in the same way from the oldest stored params; together with lastValue
    // it feeds the comparison tiles.
    val firstEntry = userParamsHistory?.minByOrNull { it.key }
    val firstValue = if (firstEntry?.value != null) {
        val firstWeightKg = userWeightHistory.firstOrNull { it.date == firstEntry.key }?.weight?.let { it / 1000.0 }
        if (firstWeightKg != null) {
            getBiometryValue(measureEnum, firstEntry.value!!, firstWeightKg)
        } else null
    } else null
    // Up means the live reading is above the newest stored value and Down means it is below; the
    // result is null when either value is missing.
    val diff =
        getDiff(biometryValue, lastValue)
    // The headline shows the absolute selected value, rounded to the measure's own number of
    // places, and only the suffix depends on the group. Measures outside the listed groups use one
    // decimal and the kilogram suffix.
    val (valueString, valueSuffix) = when (measureEnum) {
        DeviceLayoutItemMeasures.biometry_fat,
        DeviceLayoutItemMeasures.biometry_water,
        DeviceLayoutItemMeasures.biometry_subcut_fat,
        DeviceLayoutItemMeasures.biometry_muscle_rate,
        DeviceLayoutItemMeasures.biometry_sm,
        DeviceLayoutItemMeasures.biometry_protein_level -> Pair(
            selectedValue?.absoluteValue?.fmt(measureEnum.getRoundPlaces()),
            suffixPercent
        )

        DeviceLayoutItemMeasures.biometry_visceral_fat,
        DeviceLayoutItemMeasures.biometry_biological_age -> Pair(
            selectedValue?.absoluteValue?.fmt(measureEnum.getRoundPlaces()),
            ""
        )

        DeviceLayoutItemMeasures.biometry_basal_metabolism -> Pair(
            selectedValue?.absoluteValue?.fmt(measureEnum.getRoundPlaces()),
            suffixKcal
        )

        DeviceLayoutItemMeasures.biometry_muscle_mass,
        DeviceLayoutItemMeasures.biometry_bone_mass,
        DeviceLayoutItemMeasures.biometry_body_mass_without_fat -> Pair(
            selectedValue?.absoluteValue?.fmt(measureEnum.getRoundPlaces()),
            suffixKg
        )

        else -> Pair(selectedValue?.absoluteValue?.fmt(1), suffixKg)
    }
    // Keyed on selectedDateDot only, so the index is recomputed when the selection changes but not
    // when graphPoints is rebuilt. A selected weighing that is not the latest stored entry of its
    // day matches no point, and the -1 from indexOfFirst becomes null.
    val selectedIndex = remember(selectedDateDot) {
        mutableStateOf(
            graphPoints.value
                ?.indexOfFirst { it?.first == selectedDateDot?.date }
                ?.takeIf { it != -1 }
        )
    }
    OutlinedTileCard(modifier = modifier) {
        // Expanding makes sense only when at least one weighing has a resistance measurement
        val expandable = lastSavedWeight != null &&
            userWeightHistory.any { it.resistance != null && it.resistance != 0.0 }
        // The expandable flag is passed as the item's selected argument.
        ExpandableListItem(
            headlineContent = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(title, modifier = Modifier.weight(2.2f).padding(end = 12.dp))
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        IndicatorCircle(diff)
                        Text(valueText, modifier = Modifier.padding(8.dp))
                    }
                }
            },
            leadingContent = {
                Icon(painter = painterResource(icon), contentDescription = null)
            },
            colors = ListItemDefaults.colors(containerColor = bgColor),
            selected = expandable
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 10.dp)
                    .background(bgColor)
            ) {
                // Norm ranges come from the metrics of the selected or last saved weighing; when
                // getStandard returns null the gauge is left out.
                val standard = ScalesParamStandard.getStandard(measureEnum, biometryMetrics, context)
                if (standard != null) {
                    ScalesGaugeWidget(standard, selectedValue)
                }
                val weightHistory = userWeightHistory
                // Without weighings graphPoints is null, so the raw params entries are plotted in
                // map order with no day gaps.
                val points = graphPoints.value ?: userParamsHistory?.map { Pair(it.key, it.value) }
                // rememberUpdatedState keeps one state object and replaces its value on every
                // recomposition, so GraphWidget reads the current values.
                val graphValues by rememberUpdatedState(
                    points?.getBiometryGraphValues(measureEnum, weightHistory) ?: emptyList()
                )
                val initialSelection = remember(!graphPoints.value.isNullOrEmpty()) {
                    val index = graphPoints.value
                        ?.indexOfFirst { it?.first == selectedDateDot?.date }
                        ?.takeIf { it != -1 }
                    val selection = index?.toDouble()
                    Log.e("initialSelection", selection.toString())
                    selection
                }
                GraphWidget(
                    modifier,
                    graphValues,
                    selectedValueIndex = selectedIndex,
                    onValueSelected = { index: Int ->
                        if (index == null) {
                            userViewModel.selectedDateDot.value = null
                        } else {
                            // A tapped index is mapped to the point's params timestamp and then to
                            // the weighing with that exact date. A null gap, or a timestamp with
                            // no matching weighing, clears the selection.
                            val date = graphPoints.value?.getOrNull(index)?.first
                            userViewModel.selectedDateDot.value =
                                userWeightHistory.firstOrNull { it.date == date }
                        }
                    }
                )
                // The arguments pair the selected value with the newest stored value (valueMin)
                // and the oldest stored value (lastSavedValue). valueMaxTimestamp carries the
                // oldest entry's time and valueMinTimestamp the newest one's, so each tile is
                // dated with the entry it is compared against. The headline gets the formatted
                // value as its title and the unit as its suffix, dated with the selected weighing.
                UserWeightComparisonWidget(
                    modifier = Modifier.padding(vertical = 10.dp),
                    valueMax = selectedValue,
                    valueMin = lastValue,
                    lastSavedValue = firstValue,
                    valueToCompare = null,
                    measure = measureEnum,
                    valueMaxTimestamp = firstEntry?.key,
                    valueMinTimestamp = lastEntry?.key,
                    valueLastSavedTimestamp = selectedDateDot?.date,
                    titleMain = valueString,
                    valueMainString = valueSuffix
                )
            }
        }
    }

}


/**
 * Shows a headline tile and two difference tiles, and differences are computed only when all three
 * values exist; otherwise both tiles show "-" with no marker or suffix. For example, valueMax
 * 25.3, valueMin 24.8 and lastSavedValue 26.0 give 0.5 with Up on the last-saved tile and 0.7 with
 * Down on the first-saved tile.
 */
@Composable
fun UserWeightComparisonWidget(
    modifier: Modifier = Modifier,
    valueMax: Double?,
    valueMin: Double?,
    lastSavedValue: Double?,
    valueToCompare: Double?,
    measure: DeviceLayoutItemMeasures? = null,
    valueMaxTimestamp: Long?,
    valueMinTimestamp: Long?,
    valueLastSavedTimestamp: Long?,
    titleMain: String?,
    valueMainString: String?
) {
    val context = LocalContext.current
    var diffToMax: Double? = null
    var diffToLastSaved: Double? = null
    var valueDiffToMax: Diff? = null
    var valueDiffToLastSaved: Diff? = null
    if (valueMax != null && valueMin != null && lastSavedValue != null) {
        // The differences are signed here, but the texts below format absolute values, so the
        // direction survives only in the Diff markers.
        diffToMax = valueMax - lastSavedValue
        diffToLastSaved = valueMax - valueMin
        valueDiffToMax = getDiff(valueMax, lastSavedValue)
        valueDiffToLastSaved = getDiff(valueMax, valueMin)
    }

    val diffToMaxText =
        diffToMax?.let { it.absoluteValue.fmt(measure.getRoundPlaces()) }
    val diffToLastSavedText =
        diffToLastSaved?.let {
            it.absoluteValue.fmt(
                measure.getRoundPlaces()
            )
        }

    Column(modifier = Modifier.then(modifier), horizontalAlignment = Alignment.CenterHorizontally) {
        MainTile(
            modifier = Modifier.padding(bottom = 10.dp),
            title = titleMain,
            value = valueMainString,
            timestamp = valueLastSavedTimestamp
        )
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Both difference texts are set in the same branch above, so testing diffToMaxText for
            // the suffix gives the same answer as testing this tile's own text.
            DiffTile(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.progress_last_saved),
                diff = valueDiffToLastSaved,
                valueString = diffToLastSavedText ?: "-",
                suffix = if (diffToMaxText != null) {
                    measure.getSuffixClean(context)
                } else null,
                timestamp = valueMinTimestamp
            )
            DiffTile(
                modifier = Modifier.weight(1f),
                title = stringResource(R.string.first_saved),
                diff = valueDiffToMax,
                valueString = diffToMaxText ?: "-",
                suffix = if (diffToMaxText != null) {
                    measure.getSuffixClean(context)
                } else null,
                timestamp = valueMaxTimestamp
            )
        }
    }
}

/**
 * Compares a against b: Up when a is larger, Down when it is smaller, NoChange when they are
 * equal, and null when either is null. A NaN on either side fails all three comparisons and also
 * gives null. For example, getDiff(72.0, 71.5) is Up.
 */
fun getDiff(a: Double?, b: Double?): Diff? {
    if (a == null || b == null) return null
    return if (b < a) Diff.Up else if (b > a) Diff.Down else if (b == a) Diff.NoChange else null
}
