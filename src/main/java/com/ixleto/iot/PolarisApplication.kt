/*
 * Starts the app: Hilt injects the auth, scope and data-store dependencies, onCreate hands them to
 * SyncleoApplication, then installs a PolarisAppConfig built for the saved region and starts log
 * writing if that config asks for it.
 */
package com.ixleto.iot

import com.gardaria.core.RegionApp
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.appConfig
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.domain.scope.ScopeRepository
import com.gardaria.core.domain.voice.VoiceDevNotifications
import com.gardaria.core.getSavedRegion
import com.gardaria.core.utils.AppThemeMode
import com.gardaria.tools.logwriter.LogWriter
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
open class PolarisApplication : Hilt_PolarisApplication(), RegionApp {

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var scopeRepository: ScopeRepository

    @Inject
    lateinit var dataStore: AppDataStore

    override fun getAppConfig(scopeConfig: ScopeConfig): SyncleoAppConfig = PolarisAppConfig(scopeConfig)

    override fun onCreate() {
        // super.onCreate() performs the Hilt injection, so the lateinit fields are only safe to
        // read after it.
        super.onCreate()
        AppPreferences.clearCacheOnUpdate(this, appBuildInfo.versionCode)

        SyncleoApplication.create(
            this,
            authManager,
            AppThemeMode.Dark,
            scopeRepository.getAppRegionConfig(),
            dataStore
        )
        VoiceDevNotifications.init(this)
        SyncleoApplication.run {
            // The scope config is loaded for the region saved on the device, and getAppConfig
            // wraps it in PolarisAppConfig.
            setupAppConfig(getAppConfig(loadScopeConfigForLocale(this@PolarisApplication.getSavedRegion())))

            // appConfig is read only after setupAppConfig, so this check must stay below it.
            if (appConfig.writeAppLogs) {
                LogWriter.init(applicationContext, true)
            }
        }
    }

}
