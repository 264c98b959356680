/*
 * A serializable FAQ entry whose question and answer each map string keys to text.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FaqItem(
    val question: Map<String, String>,
    val answer: Map<String, String>,
)
