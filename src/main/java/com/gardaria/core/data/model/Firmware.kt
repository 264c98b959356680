/*
 * Mutable serializable record in which only path and version are required; the other four fields
 * default to null when absent.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Firmware(
    var path : String,
    var version : String,
    var modified : String? = null,
    var size : Int? = null,
    var etag : String? = null,
    var changelog : Map<String,String>? = null


)
