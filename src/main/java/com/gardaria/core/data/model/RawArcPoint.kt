/*
 * Holds four optional text fields, all null by default, serializable through both
 * kotlinx.serialization and java.io.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class RawArcPoint(
  val label: String? = null,
  val color: String? = null,
  val bubble: String? = null,
  val message: String? = null,
) : java.io.Serializable
