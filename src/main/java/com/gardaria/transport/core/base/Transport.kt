package com.gardaria.transport.core.base

/** The name the application's transport setup uses for a [DeviceTransport]. */
typealias Transport = DeviceTransport
