/*
 * Pairs a language id with its version, both as 16-bit values.
 */
package com.gardaria.core.domain.device.state

data class DeviceLang(val id: Short, val version: Short)
