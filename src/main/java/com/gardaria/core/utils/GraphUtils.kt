/*
 * Turns weight records into chart values for one biometry measure, looking up each record's
 * body-fat result by its date; a point with no result stays null rather than being dropped.
 */
package com.gardaria.core.utils

import com.icomon.icbodyfatalgorithms.ICBodyFatAlgorithmsResult
import com.gardaria.core.data.db.entity.UserWeight
import com.gardaria.core.data.model.DeviceLayoutItemMeasures
import com.gardaria.core.data.model.getBiometryValue
import java.text.SimpleDateFormat
import java.util.Locale

fun List<UserWeight>.getBiometryGraphValues(
    measure: DeviceLayoutItemMeasures,
    history: Map<Long, ICBodyFatAlgorithmsResult>?): List<Double?> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // Sorted by ascending date, with one output slot per record; a record with zero or missing
    // resistance gives null.
    val entries = sortedBy { it.date }.map { item ->
        val weight = item.weight / 1000.0;
        // Only entries with a non-zero resistance have a biometry result
        val resultEntry = item.resistance?.toInt()?.takeIf { r -> r != 0 }
            ?.let {
                history?.get(item.date)
            }
        resultEntry?.let { getBiometryValue(measure, it, weight) }
    }
    return entries;
}

fun List<Pair<Number, ICBodyFatAlgorithmsResult?>?>.getBiometryGraphValues(
    measure: DeviceLayoutItemMeasures, weightHistory: List<UserWeight>) =
    map {
        // A null pair, a null result or a date with no weight record each give null, keeping
        // output aligned with input.
        it?.second?.let { result ->
            weightHistory.firstOrNull { w -> w.date == it.first.toLong() }
                ?.let { w -> getBiometryValue(measure, result, w.weight / 1000) }
        }
    }
