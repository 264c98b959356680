/*
 * Returns the object chosen by the integer id given at construction, each time it is invoked as a
 * no-argument function. Ids 0 to 28 map to validators, model and destination serializers, and two
 * noOp helpers. Any other id, including negatives, yields the Faq destination's serializer.
 * Nothing is cached here, so every call repeats the lookup.
 */
package app.navigation.factories

import androidx.lifecycle.e0_2
import com.ixleto.iot.application.profile.devicetest.DeviceTestItem
import com.ixleto.iot.presentation.home.noOp
import com.ixleto.iot.presentation.launcher.noOp as launcherNoOp
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.domain.core.firstValidator
import com.gardaria.core.domain.core.secondValidator
import com.gardaria.core.domain.core.thirdValidator
import com.gardaria.core.domain.device.acl.AccessControlObject
import com.gardaria.core.domain.device.map.FurnitureByCategoryDto
import com.gardaria.transport.core.models.AccessPoint
import com.gardaria.transport.core.models.DeviceConnectivity
import com.gardaria.transport.core.models.WifiStatus
import com.gardaria.transport.evo.base.EvoVendor
import i3.d_2
import o3.y_2
import r3.ModelLoadRunnable

class ScreenFactory(val id: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Only the else branch makes this when exhaustive. A new entry therefore needs its own
        // number before the else, since 29 or higher already resolves to Faq.
        val serializer = when (id) {
            0 -> secondValidator()
            1 -> thirdValidator()
            2 -> firstValidator()
            // Ids 3 and 11 call two different noOp functions, imported from the home and launcher
            // packages.
            3 -> noOp()
            4 -> AccessControlObject.userAccessItemsSerializer()
            5 -> AccessControlObject.accessLevelSerializer()
            6 -> AccessPoint.authSerializer()
            7 -> DeviceConnectivity.connectivitySerializer()
            8 -> WifiStatus.statusTypeSerializer()
            9 -> WifiStatus.resultSerializer()
            10 -> DeviceTestItem.conditionListSerializer()
            11 -> launcherNoOp()
            12 -> FurnitureByCategoryDto.dataListSerializer()
            13 -> EvoVendor.validTypesSerializer()
            14 -> e0_2()
            // A new d_2 is built on each call and given ModelLoadRunnable with y_2(22) through a.
            // The result of b is returned.
            15 -> { val appFontsJson = d_2().apply {
                a(ModelLoadRunnable::class, y_2(22))
            }.b()
                appFontsJson
            }
            16 -> AppDestinations.About.objectSerializer()
            17 -> AppDestinations.AccountSecurity.objectSerializer()
            18 -> AppDestinations.AddDevice.objectSerializer()
            19 -> AppDestinations.AppSettings.objectSerializer()
            20 -> AppDestinations.AppVoice.objectSerializer()
            21 -> AppDestinations.AppVoiceExperiments.objectSerializer()
            22 -> AppDestinations.AppVoiceHistory.objectSerializer()
            23 -> AppDestinations.AppVoiceSettings.objectSerializer()
            24 -> AppDestinations.Auth.objectSerializer()
            25 -> AppDestinations.Configurator.attrsSerializer()
            26 -> AppDestinations.DebugMenu.objectSerializer()
            27 -> AppDestinations.DeviceCategoriesScreen.objectSerializer()
            28 -> AppDestinations.DeviceScreen.nestedLinkSerializer()
            else -> AppDestinations.Faq.objectSerializer()
        }
        return serializer
    }
}
