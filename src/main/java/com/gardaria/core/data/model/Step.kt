package com.gardaria.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One step of a recipe variation: localized description and image URLs, the device instruction
 * it sends, the ingredient amounts it uses (by ingredient id), and whether it starts on its own
 * after the previous step.
 */
@Serializable
data class Step(
    val description: Map<String, String>? = null,
    val image: Map<String, String>? = null,
    val instruction: Instruction? = null,
    val ingredients: Map<String, Double>? = null,
    @SerialName("auto")
    val isAuto: Boolean = false,
) : java.io.Serializable
