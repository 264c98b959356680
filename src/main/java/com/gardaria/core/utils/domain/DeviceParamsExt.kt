package com.gardaria.core.utils.domain

import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.MapConfig
import com.gardaria.core.data.model.MultiUserConfig

/** Kotlin callers read the [DeviceParamsUtilsKt] lookups as extensions of the device. */
fun Device?.getMapConfig(): MapConfig = DeviceParamsUtilsKt.getMapConfig(this)

fun Device?.getMultiUserConfig(): MultiUserConfig? = DeviceParamsUtilsKt.getMultiUserConfig(this)
