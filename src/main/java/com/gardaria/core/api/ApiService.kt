package com.gardaria.core.api

import kotlinx.serialization.json.Json

/**
 * Tolerates unknown fields and non-strict JSON; default values are always encoded.
 */
internal val jsonDecoder = Json {
    allowStructuredMapKeys = true
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
}
