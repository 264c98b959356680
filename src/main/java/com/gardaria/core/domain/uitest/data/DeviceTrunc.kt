/*
 * Serializable flat device record, with its token held as hex text.
 */
package com.gardaria.core.domain.uitest.data

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTrunc(
	val mac: String,
	val token: String,
	val vendor: String,
	val type: Int,
	val name: String,
)
