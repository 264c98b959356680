/*
 * Reports whether a device transport also implements configuration lookup.
 */
package com.gardaria.transport.core.base

import androidx.annotation.Keep

@get:Keep
val DeviceTransport.canConfigure: Boolean
    get() = this is ConfigurationTransport
