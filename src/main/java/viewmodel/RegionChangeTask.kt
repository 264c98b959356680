/*
 * Stores a newly chosen region and, when it maps to a different scope, signs out and reloads the
 * SDK config and devices.
 */
package viewmodel

import com.gardaria.core.RegionApp
import com.gardaria.core.SyncleoApplication
import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.core.domain.auth.entities.AuthState
import com.gardaria.core.domain.scope.regionScope
import com.gardaria.core.ui.MainViewModel
import java.util.Locale

suspend fun MainViewModel.changeRegion(region: Locale) {
    // Does nothing, not even saving the preference, unless the app context is a RegionApp.
    val context = appContext as? RegionApp ?: return
    AppPreferences.setRegion(appContext, region)
    if (region != this.region.value) {
        val oldRegion = this.region.value
        this.region.value = region
        val oldScope = regionScope(SyncleoApplication.appRegionConfig, oldRegion)
        val newScope = regionScope(SyncleoApplication.appRegionConfig, region)
        // Regions that share a scope only update the region value, with no sign-out or config
        // reload.
        if (oldScope == newScope) return
        if (authFacade.authState == AuthState.Authenticated) authFacade.signOut()
        SyncleoApplication.updateSdkConfig(context.getAppConfig(SyncleoApplication.loadScopeConfig(newScope)))
        refreshDevices()
    }
}
