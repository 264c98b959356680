/*
 * Holds a format's name, width and program data; every field defaults to null, so absent JSON keys
 * still decode.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The program data is read from the "program_data" key through ProgramDataItemSerializer instead
 * of the generated serializer.
 */
@kotlinx.serialization.Serializable
data class FormatEntity(
    val name: String? = null,
    val width: Int? = null,
    @SerialName(value = "program_data")
    @Serializable(with = ProgramDataItemSerializer::class)
    val programDataItem : ProgramDataItem? = null
) : java.io.Serializable
