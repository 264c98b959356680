/*
 * Models serializable content sections that hold optional string-keyed maps and a list of nested
 * items.
 */
package com.gardaria.core.domain.content

import com.gardaria.core.data.model.NetworkImageSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key items fills contentSectionItems; every field but id and section defaults to
 * null, so missing keys still decode.
 */
@Serializable
data class ContentSection(
    val id: String,
    val section: String,
    val title: Map<String, String>? = null,
    val image: Map<String, NetworkImageSource>? = null,
    @SerialName("items")
    val contentSectionItems: List<ContentSectionItem>? = null
) {
    /**
     * Only id is required; every other field defaults to null when absent.
     */
    @Serializable
    data class ContentSectionItem(
        val id: String,
        val title: Map<String, String>? = null,
        val text: Map<String, String>? = null,
        val image: Map<String, NetworkImageSource>? = null,
        val linkText: Map<String, String>? = null,
        val link: Map<String, String>? = null
    )
}
