/*
 * Defines the closed set of screens the app can be sent to, each as a serializable subtype of one
 * sealed class. Screens without input are data objects, and screens that need input are data
 * classes whose properties carry it, such as a device MAC, a firmware source or an auth choice.
 * Every property type, including the imported model and enum types, must itself be serializable,
 * because the serialization plugin builds each subtype's serializer from its properties.
 * Properties with defaults may be left out when a value is built or decoded, while those without
 * defaults are required. Being sealed, any exhaustive when over AppDestinations must handle each
 * newly added destination.
 */
package com.ixleto.iot.presentation.navigation

import com.ixleto.iot.presentation.core.DeviceDestinations
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.domain.auth.SSOType
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import kotlinx.serialization.Serializable

/**
 * Navigation destinations.
 */

sealed class AppDestinations {

    @Serializable
    data object Launcher : AppDestinations()

    @Serializable
    data object Splash : AppDestinations()

    @Serializable
    data object Home : AppDestinations()

    @Serializable
    data object Auth : AppDestinations()

    @Serializable
    data object DebugMenu : AppDestinations()

    @Serializable
    data object HomeManagement : AppDestinations()

    @Serializable
    data object Support : AppDestinations()

    @Serializable
    data object News : AppDestinations()

    /**
     * Feedback defaults to null, so Chat() is a valid route with no context attached.
     */
    @Serializable
    data class Chat(val feedback: Feedback? = null) : AppDestinations()

    @Serializable
    data object ProfileSettings : AppDestinations()

    /**
     * Every field has a default, so DeviceScreen() can be built bare; a nested DeviceDestinations
     * route and a DeviceLayoutItem preset may ride along with the MAC.
     */
    @Serializable
    data class DeviceScreen(
        val mac: String = "",
        val nestedLink: DeviceDestinations? = null,
        val preset: DeviceLayoutItem? = null
    ) : AppDestinations()

    @Serializable
    data class DemoSlides(
        val deviceType: Int? = null,
        val vendor: String? = null,
    ) : AppDestinations()

    @Serializable
    data object AddDevice : AppDestinations()

    @Serializable
    data object QrCodeScan : AppDestinations()

    @Serializable
    data class Catalog(
        val url: String? = null
    ) : AppDestinations()

    /**
     * mac is nullable yet defaults to an empty string, so an omitted mac and an explicit null
     * arrive as different values.
     */
    @Serializable
    data class Configurator(
        val vendor: String = "",
        val type: Int = 0,
        val mac: String? = "",
        val attrs: Map<String, String>? = null,
        val nfcInfo: NfcDeviceInfo? = null
    ) : AppDestinations()

    /**
     * id has no default, so a StoryScreen cannot be built without one.
     */
    @Serializable
    data class StoryScreen(
        val id: String
    ) : AppDestinations()

    /**
     * Only mac is required; uri, url, slot, version, channel and type are optional, so callers
     * pass whichever firmware details they hold.
     */
    @Serializable
    data class Firmware(
        val mac: String,
        val uri: String? = null,
        val url: String? = null,
        val slotId: Int? = null,
        val currentVersion: String? = null,
        val channel: String? = null,
        val firmwareType: FirmwareType? = null
    ) : AppDestinations()

    @Serializable
    data class TortaRo(val mac: String) : AppDestinations()

    @Serializable
    data object TortaRoDevices : AppDestinations()

    /**
     * canSkip has no default, so every ProfileAddAuth route must state it, while the method and
     * SSO type start as null.
     */
    @Serializable
    data class ProfileAddAuth(
        val canSkip: Boolean,
        val selectedMethod: IdentityType? = null,
        val ssoType: SSOType? = null,
    ) : AppDestinations()

    /**
     * userId is required and userUuid is optional.
     */
    @Serializable
    data class EditBodyScreen(
        val userId: Int,
        val userUuid: String? = null
    ) : AppDestinations()

    @Serializable
    data object Profile : AppDestinations()

    @Serializable
    data object ProfileGraph : AppDestinations()

    @Serializable
    data object Region : AppDestinations()

    @Serializable
    data object UiTestSettings : AppDestinations()

    @Serializable
    data object About : AppDestinations()

    @Serializable
    data object Faq : AppDestinations()

    @Serializable
    data object AppSettings : AppDestinations()

    @Serializable
    data object AppVoice : AppDestinations()

    @Serializable
    data object AppVoiceSettings : AppDestinations()

    @Serializable
    data object AppVoiceExperiments : AppDestinations()

    @Serializable
    data object AppVoiceHistory : AppDestinations()

    @Serializable
    data object AccountSecurity : AppDestinations()

    @Serializable
    data class DeviceWidgetSettingsScreen(val deviceMac: String) : AppDestinations()

    @Serializable
    data object FindMe : AppDestinations()

    @Serializable
    data object StateNetwork : AppDestinations()

    @Serializable
    data object DeviceCategoriesScreen : AppDestinations()
}
