package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

/**
 * Represents an image source on the network, including its original URL,
 * optional variants for different resolutions, and a vector flag.
 *
 * @property id A unique identifier for the image source.
 * @property original The original URL of the image.
 * @property vector Indicates whether the image is a vector. Default is `false`.
 * @property resolutions A map of image URLs associated with specific resolutions.
 */
@Serializable(with = NetworkImageSourceSerializer::class)
data class NetworkImageSource(
    val id: String,
    val original: String,
    val vector: Boolean = false,
    val resolutions: Map<Int, String>,
) : java.io.Serializable {
    /**
     * Each call returns a new NetworkImageSourceSerializer. The resolutions keys are compared
     * against a pixel target in getImageUrl, so they act as widths in pixels.
     */
    companion object
}
