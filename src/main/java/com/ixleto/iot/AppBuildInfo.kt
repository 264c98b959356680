package com.ixleto.iot

import com.gardaria.core.domain.config.objects.SyncleoBuildInfo
import com.gardaria.core.domain.config.objects.SyncleoResources

/**
 * What the app's build writes about itself, read by PolarisAppConfig and by the cache reset in
 * PolarisApplication.onCreate.
 */
val appBuildInfo = SyncleoBuildInfo(
    debug = false,
    applicationId = "com.ixleto.iot",
    buildType = "release",
    flavor = "",
    versionCode = 1,
    versionName = "3.2.0",
    buildDate = 0L,
    build = "976c3d56b"
)

val appResources = SyncleoResources(
    appNameId = R.string.app_name,
    appIconId = R.drawable.logo,
    notificationIconId = R.drawable.ic_logo_polaris
)
