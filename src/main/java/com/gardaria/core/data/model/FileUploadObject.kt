/*
 * Serializable pairing of a target URL with named string fields, both required.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FileUploadObject (
    val url : String,
    val fields: Map<String, String>
)
