/*
 * Holds axis settings and converts them to and from a string-keyed map, the form AxisSerializer
 * reads and writes as JSON. toMap emits only the non-null fields and stores enums by their names,
 * and fromMap reverses this, tolerating missing or mistyped entries.
 */
package com.gardaria.core.data.model

import com.gardaria.core.ext.getToJsonElement
import kotlinx.serialization.Serializable

@Serializable(with = AxisSerializer::class)
data class Axis(
	val x: Range? = null,
	val y: Range? = null,
	val hoursSinceNow: Long? = null,
	val aggregationType: Aggregation? = null,
	val aggregationIntervalMinutes: Int? = null,
	val key: String? = null,
	val buttonText: String? = null,
	val expanded: Boolean? = null,
	val aggregationUnit: AggregationUnit? = null,
): java.io.Serializable {
	/**
	 * Null fields are left out rather than stored as null, so every value in the map is non-null.
	 * A round trip through fromMap brings them back as null, except aggregationType, which comes
	 * back as Aggregation.latest.
	 */
	fun toMap(): Map<String, Any> {
		val map = HashMap<String, Any>()

		if (x!=null) map["x"] = x.getToJsonElement()

		if (y!=null) map["y"] = y.getToJsonElement()

		if (hoursSinceNow != null) map["hoursSinceNow"] = hoursSinceNow

		if (aggregationType!=null) map["aggregationType"] = aggregationType.name

		if (aggregationIntervalMinutes!=null) map["aggregationIntervalMinutes"] = aggregationIntervalMinutes
		if (key!=null) map["key"] = key

		if (buttonText!=null) map["buttonText"] = buttonText

		if (expanded!=null) map["expanded"] = expanded

		if (aggregationUnit!=null) map["aggregationUnit"] = aggregationUnit.name

		return map
	}
	companion object {
		fun fromMap(map: Map<String, Any?>): Axis {
			val x = (map["x"])?.let { Range.fromMap(it) }
			val y = (map["y"])?.let { Range.fromMap(it) }
			// Only a Double is accepted, here and for aggregationIntervalMinutes, so any other
			// numeric type reads as null. The fraction is truncated, so 2.9 becomes 2.
			val hoursSinceNow = (map["hoursSinceNow"] as? Double)?.toLong()
			val aggregationType = (try {
				Aggregation.valueOf((map["aggregationType"] as? String) ?: "") } catch (e: Exception) {
				null })?: Aggregation.latest
			val aggregationIntervalMinutes = (map["aggregationIntervalMinutes"] as? Double)?.toInt()
			val key = map["key"] as? String
			val buttonText = map["buttonText"] as? String
			val expanded = map["expanded"] as? Boolean
			// An absent or unknown name makes valueOf throw, and the catch turns that into null,
			// with no default as aggregationType has.
			val aggregationUnit = try {
				AggregationUnit.valueOf((map["aggregationUnit"] as? String) ?: "") } catch (e: Exception) {
				null }

			return Axis(x, y, hoursSinceNow, aggregationType, aggregationIntervalMinutes, key, buttonText, expanded, aggregationUnit)
		}
	}
}
