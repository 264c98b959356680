/*
 * Checks that the SSID's UTF-8 byte count is below 32, so an SSID of exactly 32 bytes fails.
 */
package com.gardaria.core.application.configurator

import com.gardaria.transport.core.models.AccessPoint

val AccessPoint.isValidSize: Boolean
    get() = ssid.toByteArray(Charsets.UTF_8).size < 32
