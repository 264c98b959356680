/*
 * Serializable vendor settings whose three fields default to null when absent.
 */
package com.gardaria.core.domain.scope

import kotlinx.serialization.Serializable

@Serializable
data class VendorConfig(val hidden: Boolean? = null, val name: String? = null, val primary: Boolean? = null)
