package com.ixleto.iot.presentation.device

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.core.UserDestinations
import com.ixleto.iot.presentation.device.acl.AccessControlScreen
import com.ixleto.iot.presentation.device.acl.SharingScreen
import com.ixleto.iot.presentation.device.expendables.ExpendablesScreen
import com.ixleto.iot.presentation.device.history.HistoryScreen
import com.ixleto.iot.presentation.device.lang.DeviceLangScreen
import com.ixleto.iot.presentation.device.openmqtt.OpenMqttScreen
import com.ixleto.iot.presentation.device.scales.WeightHistoryScreen
import com.ixleto.iot.presentation.device.settings.DeviceAboutScreen
import com.ixleto.iot.presentation.device.settings.DeviceAttributesScreen
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.OpenMqttConfig
import com.gardaria.core.presentation.DefaultAnimation

private fun NavGraphBuilder.deviceAboutRoute(
    navController: NavHostController,
    userDeviceManager: UserDeviceManager,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceAbout> {
        DefaultAnimation {
            DeviceAboutScreen(userDeviceManager, deviceViewModel) { mac, uri, infoUri, versionCode, firmware, changelog, firmwareType ->
                navController.navigate(
                    AppDestinations.Firmware(mac, uri?.toString(), infoUri?.toString(), versionCode, firmware?.toString(), changelog, firmwareType)
                )
            }
        }
    }
}


private fun NavGraphBuilder.deviceExpendablesRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceExpendables> {
        // view model created through its factory for the current device
        val expendablesViewModel = DeviceViewModel.hiltGenericDevVM<ExpendablesViewModel>(deviceViewModel)

        DefaultAnimation {
            ExpendablesScreen(expendablesViewModel)
        }
    }
}


private fun NavGraphBuilder.deviceSettingsRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceSettings> {
        DefaultAnimation {
            val deviceState = deviceViewModel.getDeviceState()
            // The state entry is cast with as?, so if "OpenMqtt" is missing or holds another type,
            // nothing is drawn and the screen stays empty rather than throwing.
            val openMqttConfig = deviceState["OpenMqtt"] as? OpenMqttConfig

            openMqttConfig?.let {
                OpenMqttScreen(
                    config = openMqttConfig,
                    sendCommands = deviceViewModel::sendCommands,
                )
            }
        }
    }
}


private fun NavGraphBuilder.deviceLangRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceLang> {
        // view model created through its factory for the current device
        val voiceViewModel = DeviceViewModel.hiltGenericDevVM<DeviceLangViewModel>(deviceViewModel)

        DefaultAnimation {
            DeviceLangScreen(voiceViewModel = voiceViewModel)
        }
    }
}


private fun NavGraphBuilder.deviceHistoryRoute(
    deviceViewModel: DeviceViewModel,
    userViewModel: UserViewModel,
) {
    composable<DeviceDestinations.DeviceHistory> {
        // Without a MAC address the history screen and its view model are never created.
        deviceViewModel.mac?.let {
            // Inside a composable destination, hiltViewModel is scoped to this back stack entry,
            // so it survives recomposition and is cleared when the entry is popped.
            val historyViewModel: HistoryViewModel = hiltViewModel()

            DefaultAnimation {
                HistoryScreen(it, userViewModel, historyViewModel = historyViewModel)
            }
        }
    }
}


private fun NavGraphBuilder.userWeightRoute(
    userViewModel: UserViewModel,
) {
    composable<UserDestinations.UserWeight> {
        DefaultAnimation {
            WeightHistoryScreen(userViewModel = userViewModel)
        }
    }
}


private fun NavGraphBuilder.deviceAttributesRoute(
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceAttributes> {
        // The item is read once per composition of this destination; while it is null, neither the
        // view model nor the screen is created.
        val userDeviceItemState = deviceViewModel.userDeviceItem.value
        userDeviceItemState?.let {
            val configCustomViewModel =
                hiltViewModel<ConfigCustomViewModel, ConfigCustomViewModel.Factory> { factory ->
                    factory.create(deviceViewModel.mac)
                }

            DefaultAnimation {
                DeviceAttributesScreen(
                    configCustomViewModel = configCustomViewModel,
                    device = it.device, userDevice = it.userDevice,
                    onControls = { navController.navigate(DeviceDestinations.Controls) },
                    sendCommands = deviceViewModel::sendCommands
                )
            }
        }
    }
}

private fun NavGraphBuilder.deviceAccessControlRoute(
    navController: NavHostController,
    nestedNavController: NavHostController,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceAccessControl> {
        DefaultAnimation {
            AccessControlScreen(
                navController, nestedNavController, deviceViewModel,
                accessControlViewModel = hiltViewModel<AccessControlViewModel>(),
            )
        }
    }
}


private fun NavGraphBuilder.deviceSharingRoute(
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.DeviceSharing> {
        DefaultAnimation {
            // Reading the value inside the content means a null item leaves the animated content
            // empty; the screen appears once recomposition sees a non-null item.
            val uiState = deviceViewModel.userDeviceItem.value ?: return@DefaultAnimation

            SharingScreen(uiState)
        }
    }
}


private fun NavGraphBuilder.deviceCategoriesRoute(
    navController: NavHostController,
    deviceViewModel: DeviceViewModel,
) {
    composable<DeviceDestinations.Categories> { backStackEntry ->
        val args = backStackEntry.toRoute<DeviceDestinations.Categories>()

        DefaultAnimation {
            DeviceCategoriesScreen(navController, args, deviceViewModel)
        }
    }
}
