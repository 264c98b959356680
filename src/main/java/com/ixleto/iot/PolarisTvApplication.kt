/*
 * Application entry point that sets up the shared SyncleoApplication with the injected auth
 * manager, a dark theme and the app's region config. It then picks a server scope config from the
 * saved region and installs a PolarisAppConfig built from it.
 */
package com.ixleto.iot

import com.gardaria.core.RegionApp
import com.gardaria.core.SyncleoAppConfig
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.scope.ScopeConfig
import com.gardaria.core.domain.scope.ScopeRepository
import com.gardaria.core.utils.AppTheme
import com.gardaria.core.defaultLocale
import com.gardaria.core.getDefaultServerConfig
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class PolarisTvApplication : Hilt_PolarisTvApplication(), RegionApp {
    private val syncleoApp = SyncleoApplication

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var scopeRepository: ScopeRepository

    override fun onCreate() {
        // Hilt fills authManager and scopeRepository during super.onCreate(), so this call must
        // come before they are read.
        super.onCreate()

        syncleoApp.create(
            this,
            authManager,
            AppTheme.Dark,
            scopeRepository.getAppRegionConfig()
        )

        val region = AppPreferences.getRegion(this)

        // An authorized user with no saved region gets defaultLocale saved and the default config.
        // Any other case loads the saved region's config and falls back to the default when none
        // is found.
        val serverConfig: ScopeConfig = if (region == null && authManager.isAuthorized()) {
            AppPreferences.setRegion(this, defaultLocale)
            getDefaultServerConfig(this)
        } else {
            SyncleoApplication.loadScopeConfigForLocale(region) ?: getDefaultServerConfig(this)
        }

        val config: SyncleoAppConfig = getAppConfig(serverConfig)

        syncleoApp.setupAppConfig(config)
    }

    override fun getAppConfig(scopeConfig: ScopeConfig): SyncleoAppConfig = PolarisAppConfig(scopeConfig)
}
