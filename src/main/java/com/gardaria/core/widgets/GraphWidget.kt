/*
 * Draws line charts by hosting an MPAndroidChart LineChart inside Compose through AndroidView.
 * GraphEvtaLor plots time-stamped points and writes a row of date labels under the chart; the
 * private legend helpers pick which times get labels and the DataType picks the date format.
 * GraphWidget plots nullable values by their position, can add a dashed target line, and passes
 * the selected point index to and from its caller. In both, the LineChart view and the LineData
 * are built in separate remember blocks. The AndroidView factory hands over the remembered view,
 * and its update block loads the data and recomputes the axis bounds on each run.
 */
package com.gardaria.core.widgets

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.Utils
import com.gardaria.core.R
import com.gardaria.core.data.model.GraphResponse
import com.gardaria.core.domain.device.DataType
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ext.getCurrentDensity
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.utils.ImageUtils
import com.gardaria.core.widgets.scalesWidgets.MarkerDot
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Charts GraphResponse points with the raw time as x and value as y, then adds a label row whose
 * entries depend on dataType. An empty list, or one whose data set has no entries, leaves the
 * chart showing the no-data text and the label row empty.
 */
@Composable
fun GraphEvtaLor(
    modifier: Modifier = Modifier,
    values: List<GraphResponse>,
    dataType: DataType
) {
    // Each label is formatted by one of these default-locale patterns, picked by dataType in the
    // labels block: time of day for DAY, weekday and day of month for WEEK, day and month for
    // MONTH, and month name for YEAR.
    val hours = SimpleDateFormat("HH:mm", Locale.getDefault())
    val days = SimpleDateFormat("E,dd", Locale.getDefault())
    val months = SimpleDateFormat("dd.MM", Locale.getDefault())
    val years = SimpleDateFormat("MMM", Locale.getDefault())
    val context = getCurrentContext()
    val config = MaterialTheme.colorScheme

    val lineColor = config.primary.toArgb()
    val gradientBackgroundColor = config.primary.copy(alpha = 0.3f).toArgb()
    val textColor = config.secondary.copy(alpha = 0.3f).toArgb()
    val whiteColor = config.background
    val backgroundColor = config.onBackground
    val borderColor = backgroundColor.copy(alpha = 0.1f).toArgb()
    val density = getCurrentDensity()
    // Converts 250 dp to pixels once for the view's layout params, matching the 250.dp height the
    // AndroidView modifier gets below.
    val chartHeight = remember { with(density) { 250.dp.toPx() }.toInt() }

    // Labels are recomputed only when dataType or values change, not on every recomposition.
    val labels = remember(dataType, values) {
        if (values.isEmpty())
            return@remember emptyList<String>()
        val times = values.map { it.time }
        // DAY and MONTH keep every (size / 4)-th time plus the last one, so 24 times give a step
        // of 6. YEAR builds one time per calendar month instead. The else branch covers WEEK, the
        // one entry the exhaustive formatting when below lists besides these three, and labels
        // every point.
        val legendTimes = when (dataType) {
            DataType.DAY ->
                getDayLegend(times, times.size / 4)
            DataType.MONTH ->
                getMonthLegend(times, times.size / 4)
            DataType.YEAR -> getYearLegend(times)
            else -> times
        }
        // Labels are made from the thinned times rather than from every point, so their count can
        // differ from the number of plotted entries.
        legendTimes.map {
            when (dataType) {
                DataType.DAY -> hours.format(it)
                DataType.WEEK -> days.format(it)
                DataType.MONTH -> months.format(it)
                DataType.YEAR -> years.format(it)
            }
        }
    }
    // The LineChart is built here and kept in state so that lineChartHolder and the AndroidView
    // act on the same instance. It is rebuilt only when the background or onBackground theme color
    // changes.
    val chart = remember(whiteColor, backgroundColor) {
        mutableStateOf(
            LineChart(
                context
            ).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    chartHeight
                )
                setBackgroundColor(Color.TRANSPARENT)
                setGridBackgroundColor(Color.TRANSPARENT)
                // The border uses onBackground at 10% alpha, the same color as the grid and axis
                // lines below.
                setBorderColor(borderColor)
                setDrawBorders(true)
                setDragEnabled(false)
                setScaleYEnabled(false)
                setScaleXEnabled(false)
                legend.isEnabled = false
                setHighlightPerTapEnabled(false)
                // This text appears when the update block below calls setData(null), which happens
                // when there are no entries to plot.
                setNoDataText(context.getString(R.string.feature_chart_low_data))
                // The x axis draws grid lines but no labels; the Compose Row at the end supplies
                // the date labels.
                xAxis.apply {
                    position = XAxis.XAxisPosition.TOP
                    setDrawLabels(false)
                    setDrawGridLines(true)
                    setYOffset(0f)
                    gridColor = borderColor
                    axisLineColor = borderColor
                }
                axisLeft.apply {
                    setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                    setDrawGridLines(true)
                    setDrawAxisLine(true)
                    gridColor = borderColor
                    axisLineColor = borderColor
                    textSize = 12f
                    this.textColor = backgroundColor.toArgb()
                }
                // The right axis is disabled, so only the left axis shows value labels.
                axisRight.apply {
                    setDrawAxisLine(true)
                    setCenterAxisLabels(true)
                    xOffset = Utils.convertDpToPixel(12f)
                    isEnabled = false
                    gridColor = borderColor
                    axisLineColor = borderColor
                }
                // A MarkerDot built from the unselected marker layout becomes the chart's marker,
                // with chartView pointing back to this chart.
                val marker = MarkerDot(context, R.layout.chart_marker_unselected)
                marker.chartView = this
                setMarker(marker)

                description.isEnabled = false
                setBackgroundColor(Color.TRANSPARENT)
                setDragEnabled(true)
                setScaleYEnabled(false)
                legend.isEnabled = false
                // Resets zoom and scrolls to the right end while the chart still has no data; the
                // factory and update blocks repeat this once data is present.
                fitScreen()
                moveViewToX(xAxis.axisMaximum)
            }
        )
    }
    // Runs again whenever values changes and, as a side effect, turns borders on the remembered
    // chart on or off. That is why the chart must be remembered above this block.
    val lineChartHolder = remember(values) {
        // Borders are only drawn when there is more than one point
        if (values.isNotEmpty() && values.size > 1) {
            chart.value.setDrawBorders(true)
        } else {
            chart.value.setDrawBorders(false)
        }
        // Entries keep the list order, with x taken from the timestamp converted to Float and y
        // from the value.
        val values: ArrayList<Entry> = values
            .asSequence()
            .map { graph ->
                Entry(
                    graph.time.toFloat(),
                    graph.value.toFloat()
                )
            }
            .toCollection(ArrayList())

        val lineDataSet = LineDataSet(
            values,
            "data_set"
        ).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            setCircleColor(lineColor)
            lineWidth = ImageUtils.dpToPx(2f)
            circleRadius = Utils.convertDpToPixel(6f)
            setDrawValues(false)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            color = lineColor
            setDrawCircleHole(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            setDrawFilled(true)

            // The fill gradient runs top to bottom through secondary at 30% alpha for the first
            // two stops, then primary at 30% alpha at the bottom.
            val gradientColorsList = intArrayOf(
                textColor,
                textColor,
                gradientBackgroundColor
            )
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColorsList
            )
            gradientDrawable.cornerRadius = 0f
            fillDrawable = gradientDrawable
            notifyDataSetChanged()
        }
        mutableStateOf(
            LineData().apply {
                addDataSet(lineDataSet)
            }
        )
    }

    // The factory returns the remembered chart instead of creating a view, so the view configured
    // above is the one shown.
    AndroidView(
        factory = {
            chart.value.apply {
                fitScreen()
                moveViewToX(xAxis.axisMaximum)
            }
        },
        modifier = modifier.height(250.dp),
        update = { view ->
            val dataLine = lineChartHolder.value
            if (dataLine.dataSets.isEmpty().not() && dataLine.dataSets.any { (it as LineDataSet).entries.size != 0 }) {
                // Only reached when at least one data set holds entries; otherwise the else branch
                // clears the chart.
                view.setData(dataLine)
                view.fitScreen()
                val lineDataSet = view.lineData.dataSets.firstOrNull()
                if (lineDataSet != null) {
                    (lineDataSet as LineDataSet).notifyDataSetChanged()
                }
                // Pinning the x axis to the data's own x range leaves no horizontal padding around
                // the first and last points.
                view.xAxis.setAxisMaximum(dataLine.xMax)
                view.xAxis.setAxisMinimum(dataLine.xMin)
                view.xAxis.textSize = 8f
                val maxY = dataLine.yMax
                val minY = dataLine.yMin
                // The top bound is yMax plus 30%, truncated toward zero. For yMax 50 it is 65, and
                // for yMax 7.5 it is 9.
                view.axisLeft.setAxisMaximum((maxY * 0.3 + maxY).toInt().toFloat())
                // The bottom bound is yMin minus 30%, truncated toward zero, so yMin 20 gives 14
                // and yMin 0 gives 0.
                view.axisLeft.setAxisMinimum((minY - 0.3 * minY).toInt().toFloat())
                view.notifyDataSetChanged()
                view.invalidate()
            } else {
                // Null data makes the chart fall back to the no-data text set in the chart block.
                view.setData(null)
                view.notifyDataSetChanged()
                view.invalidate()
            }
        }
    )
    // SpaceBetween puts the first and last labels at the row's edges and spaces the rest evenly,
    // whatever gap lies between their timestamps.
    Row(
        modifier = Modifier
            .padding(
                start = 24.dp,
                end = 24.dp,
                bottom = 16.dp
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        labels.forEach {
            Text400(
                it
            )
        }
    }
}

/**
 * Charts values by position, so the x of each entry is its index in values and a null value leaves
 * a gap at that index. The optional dashed target line spans from x = -1 to the last entry's x.
 * selectedValueIndex and onValueSelected both use the same index, which is an index into values.
 * minValue puts a floor under the top of the y axis, and nothing is drawn when no value is
 * non-null.
 */
@Composable
fun GraphWidget(
    modifier: Modifier = Modifier,
    values: List<Double?>,
    targetWeight: Double? = null,
    selectedValueIndex: State<Int?>,
    onValueSelected: ((Int) -> Unit)? = null,
    valueFormatter: ValueFormatter? = null,
    minValue: Float? = null
) {
    val context = getCurrentContext()
    val config = MaterialTheme.colorScheme

    val lineColor = config.primary.toArgb()
    val gradientBackgroundColor = config.primary.copy(alpha = 0.3f).toArgb()
    val textColor = config.secondary.copy(alpha = 0.3f).toArgb()
    val whiteColor = config.background
    val backgroundColor = config.onBackground
    val borderColor = backgroundColor.copy(alpha = 0.1f).toArgb()
    val targetWeightColor = backgroundColor.copy(alpha = 0.5f).toArgb()
    val density = getCurrentDensity()
    val chartHeight = remember { with(density) { 250.dp.toPx() }.toInt() }

    // Rebuilt only when values changes; targetWeight is read inside but is not a key of this
    // remember.
    val lineChartHolder = remember(values) {
        val graphValues = ArrayList<Entry>()
        values.forEachIndexed { index, value ->
            if (value != null) {
                val entry = Entry(
                    index.toFloat(),
                    value.toFloat()
                )
                // Null values are skipped, but the remaining entries keep their original indices,
                // so values [70.0, null, 72.0] give entries at x 0 and 2.
                graphValues.add(entry)
            }
        }
        val lineDataSet = LineDataSet(
            graphValues,
            "data_set"
        ).apply {
            axisDependency = YAxis.AxisDependency.LEFT
            setCircleColor(lineColor)
            lineWidth = ImageUtils.dpToPx(2f)
            circleRadius = Utils.convertDpToPixel(6f)
            setDrawValues(false)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            color = lineColor
            setDrawCircleHole(false)
            setDrawHorizontalHighlightIndicator(false)
            setDrawVerticalHighlightIndicator(false)
            setDrawFilled(true)

            val gradientColorsList = intArrayOf(
                textColor,
                textColor,
                gradientBackgroundColor
            )
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColorsList
            )
            gradientDrawable.cornerRadius = 0f
            fillDrawable = gradientDrawable
            notifyDataSetChanged()
        }
        mutableStateOf(
            LineData().apply {
                addDataSet(lineDataSet)
                // The target line is added only when targetWeight is set and at least one value is
                // non-null, since first and last are null otherwise.
                if (targetWeight != null) {
                    val first = graphValues
                        .firstOrNull()
                        ?.x
                    val last = graphValues
                        .lastOrNull()
                        ?.x
                    if (first != null && last != null) {
                        // Dashed horizontal line at the target weight across the whole range
                        val targetValues = arrayListOf(
                            Entry(
                                -1f,
                                targetWeight.toFloat()
                            ),
                            Entry(
                                last,
                                targetWeight.toFloat()
                            ),
                        )
                        // This second data set draws no circles or values and has highlighting
                        // turned off. That keeps taps and highlightValue(index, 0) working on the
                        // main series, which is data set 0.
                        LineDataSet(
                            targetValues,
                            "TargetWeight"
                        ).apply {
                            axisDependency = YAxis.AxisDependency.LEFT
                            color = targetWeightColor
                            colors.clear()
                            colors.add(Color.rgb(51, 181, 229))
                            lineWidth = 1.8f
                            setDrawCircles(false)
                            setDrawValues(false)
                            enableDashedLine(ImageUtils.dpToPx(4f), ImageUtils.dpToPx(4f), 1f)
                            highLightColor = Color.rgb(244, 117, 117)
                            setDrawCircleHole(false)
                            setDrawHorizontalHighlightIndicator(false)
                            setDrawVerticalHighlightIndicator(false)
                            isHighlightEnabled = false
                        }.let {
                            addDataSet(it)
                        }
                    }
                }
            }
        )
    }
    // Built once per pair of theme colors, like the chart in GraphEvtaLor, but this chart also
    // reports taps to the caller.
    val chart = remember(whiteColor, backgroundColor) {
        mutableStateOf(
            LineChart(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    chartHeight
                )
                setBackgroundColor(Color.TRANSPARENT)
                setGridBackgroundColor(Color.TRANSPARENT)
                setBorderColor(borderColor)
                setDrawBorders(true)
                xAxis.apply {
                    position = XAxis.XAxisPosition.TOP
                    setDrawLabels(false)
                    setDrawGridLines(true)
                    setYOffset(0f)
                    gridColor = borderColor
                    axisLineColor = borderColor
                }
                axisLeft.apply {
                    setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                    setDrawGridLines(true)
                    setDrawAxisLine(true)
                    gridColor = borderColor
                    axisLineColor = borderColor
                    textSize = 12f
                    this.textColor = backgroundColor.toArgb()
                }
                axisRight.apply {
                    setDrawAxisLine(true)
                    setCenterAxisLabels(true)
                    xOffset = Utils.convertDpToPixel(12f)
                    isEnabled = false
                    gridColor = borderColor
                    axisLineColor = borderColor
                }
                val marker = MarkerDot(context, R.layout.chart_marker_unselected)
                marker.chartView = this
                setMarker(marker)

                description.isEnabled = false
                setBackgroundColor(Color.TRANSPARENT)
                setDragEnabled(true)
                setScaleYEnabled(false)
                legend.isEnabled = false
                fitScreen()
                moveViewToX(xAxis.axisMaximum)
                // Reports the x index of the tapped point
                if (onValueSelected != null) {
                    setOnChartValueSelectedListener(
                        object : OnChartValueSelectedListener {
                            override fun onNothingSelected() {}

                            override fun onValueSelected(e: Entry?, h: Highlight?) {
                                if (e != null) {
                                    onValueSelected.invoke(e.x.toInt())
                                }
                            }
                        }
                    )
                }
            }
        )
    }
    // Reading the state here makes a new selection restart the LaunchedEffect keyed on it.
    val value = selectedValueIndex.value
    LaunchedEffect(value) {
        val index = selectedValueIndex.value
        // Highlights the point at x = index in data set 0, skipping a null selection or empty
        // data.
        if (index != null && lineChartHolder.value.dataSets.isNotEmpty()) {
            chart.value.highlightValue(index.toFloat(), 0)
        }
    }
    // maxEntryCountSet is the data set with the most entries. The target set only exists when the
    // main set has entries, so this early return happens exactly when every value is null or the
    // list is empty.
    val entryCount = (lineChartHolder.value.maxEntryCountSet as LineDataSet?)?.entries?.size
    // Nothing to draw without entries
    if (entryCount == 0 || entryCount == null) {
        // Returning here skips the AndroidView entirely, so no chart or no-data text is composed.
        return
    }
    AndroidView(
        factory = {
            chart.value.apply {
                fitScreen()
                moveViewToX(xAxis.axisMaximum)
            }
        },
        modifier = modifier,
        update = { view ->
            lineChartHolder.value
                .apply {
                    view.setData(this)
                    view.fitScreen()
                    (view.lineData.dataSets.firstOrNull() as LineDataSet?)
                        ?.notifyDataSetChanged()
                    // The top bound adds 15% headroom, then rises to minValue if it falls short:
                    // yMax 80 gives 92, and with minValue 100 it gives 100. yMax also covers the
                    // target line's y.
                    val max = (yMax * 1.15f)
                        .run {
                            minValue?.let { min ->
                                if (this < min) {
                                    min
                                } else {
                                    this
                                }
                            } ?: this
                        }
                    // The bottom bound drops 15% below yMin but never below 0, so yMin 60 gives
                    // 51.
                    val min = (yMin * 0.85f)
                        .run {
                            if (this < 0f) {
                                0f
                            } else {
                                this
                            }
                        }
                    view.axisLeft.setAxisMaximum(max)
                    view.axisLeft.valueFormatter = valueFormatter
                    view.axisLeft.setAxisMinimum(min)
                    (dataSets.firstOrNull() as LineDataSet?)?.let { lineDataSet ->
                        val size = lineDataSet.entries.size
                        // The visible window is set only when the main series has more than one
                        // entry. Thirty entries give lastIndex 29, which shows at least 5 and at
                        // most 15 x units; three entries give lastIndex 2, which shows exactly 2.
                        if (size != 1) {
                            val lastIndex = size - 1
                            val maxRange = lastIndex.coerceIn(2..15)
                            view.setVisibleXRangeMinimum(lastIndex.coerceIn(2..5).toFloat())
                            view.setVisibleXRangeMaximum(maxRange.toFloat())
                        }
                    }
                    // Scrolls to the right end after the window is set, so the newest points are
                    // in view.
                    view.moveViewToX(view.xAxis.axisMaximum)
                    // Highlighting is reapplied after setData, which replaces the data the earlier
                    // highlight was set on.
                    selectedValueIndex.value?.let { index ->
                        view.highlightValue(index.toFloat(), 0)
                    }
                }
            view.notifyDataSetChanged()
            view.invalidate()
        }
    )
}

/**
 * Moves the calendar to midnight on the first day of its current month, keeping year and month, so
 * getYearLegend can step by whole months and compare the results for equality.
 */
fun Calendar.clearUpToMonth() {
    set(Calendar.MILLISECOND, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.DAY_OF_MONTH, 1)
}

/**
 * Keeps every countLegend-th index plus the last index once the list has more than six times;
 * shorter lists are returned whole. With 24 times and countLegend 6 it keeps indices 0, 6, 12, 18
 * and 23. A countLegend below 1 is treated as 1, so every time is kept.
 */
private fun getDayLegend(
    timeList: List<Long>,
    countLegend: Int
): List<Long> {
    val legendCount = if (countLegend < 1) 1 else countLegend
    val result = mutableListOf<Int>()
    if (timeList.size > 6) for (index in timeList.indices) {
        // With 25 times and a step of 6, index 24 meets both tests but is added only once.
        if (index % legendCount == 0 || index == timeList.size - 1) result.add(index)
    }
    else result.addAll(timeList.indices)
    return result.map { timeList[it] }
}

/**
 * Picks the same indices as getDayLegend; only the caller's date format differs.
 */
private fun getMonthLegend(
    timeList: List<Long>,
    countLegend: Int
): List<Long> {
    val legendCount = if (countLegend < 1) 1 else countLegend
    val result = mutableListOf<Int>()
    if (timeList.size > 6) for (index in timeList.indices) {
        if (index % legendCount == 0 || index == timeList.size - 1) result.add(index)
    }
    else result.addAll(timeList.indices)
    return result.map { timeList[it] }
}

/**
 * Replaces the times with the first instant of each calendar month from the first time's month to
 * the last time's month, inclusive.
 */
private fun getYearLegend(timeList: List<Long>): List<Long> {
    // An empty list or a single time is returned unchanged.
    if (timeList.size < 2) return timeList
    val firstCalendar = Calendar.getInstance()
    val lastCalendar = Calendar.getInstance()
    // firstCalendar holds the last time and lastCalendar the first; the loop below moves
    // lastCalendar forward until it reaches firstCalendar.
    firstCalendar.timeInMillis = timeList.last()
    lastCalendar.timeInMillis = timeList.first()
    firstCalendar.clearUpToMonth()
    lastCalendar.clearUpToMonth()
    // One entry per month from the first time up to the last one
    val resultTimeList = mutableListOf<Long>(lastCalendar.timeInMillis)
    // The stepping counts months forward, so it relies on the last time falling in the same month
    // as the first time or in a later one.
    while (firstCalendar.timeInMillis != lastCalendar.timeInMillis) {
        lastCalendar.add(Calendar.MONTH, 1)
        resultTimeList.add(lastCalendar.timeInMillis)
    }
    // Up to six months are all kept. Longer runs keep every other month plus the last, so twelve
    // months keep indices 0, 2, 4, 6, 8, 10 and 11.
    if (resultTimeList.size <= 6) return resultTimeList
    val resultFilteredTimeList = mutableListOf<Long>()
    for ((index, value) in resultTimeList.withIndex()) {
        if (index % 2 == 0 || index == resultTimeList.size - 1)
            resultFilteredTimeList.add(value)
    }
    return resultFilteredTimeList
}
