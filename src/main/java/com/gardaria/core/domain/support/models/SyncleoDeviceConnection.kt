/*
 * Defines a mutable device connection record that kotlinx.serialization can encode and decode.
 */
package com.gardaria.core.domain.support.models

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent, but mac, vendor, token and name must be
 * present.
 */
@Serializable
data class SyncleoDeviceConnection(
    var mac: String,
    var vendor: String,
    var type: Int = 0,
    var token: String,
    var name: String,
    var transport: String? = null,
    var protocolVersion: Int = 0,
    var firmware: String? = null,
    var mode: String? = null
)
