/*
 * Sets up the app's Compose navigation. AppNavGraph builds a NavHost of type-safe AppDestinations
 * routes and hands each screen the shared view models and managers the activity passes in. It also
 * connects intents delivered to the activity with AppIntentHandler. The handler's results are
 * collected after the graph is built and passed, with the navigation state, to
 * IntentNavigationCoroutine, which can write two pieces of shared state that this function reads
 * to show an error dialog or a loading dialog. HorizontalBottomNav draws the bottom bar, and each
 * cell is a BottomNavButton that reports a NavSection and then navigates.
 */
package com.ixleto.iot.presentation.navigation

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.util.Consumer
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import com.ixleto.iot.R
import com.ixleto.iot.application.appwidget.AppWidgetSetupViewModel
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.home.HomeViewModel
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.application.profile.edit.EditProfileViewModel
import com.ixleto.iot.application.profile.management.HomeManagementViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.appwidget.config.AppWidgetSetupScreen
import com.ixleto.iot.presentation.auth.add.AddAuthScreen
import com.ixleto.iot.presentation.auth.sign_in.AuthScreen
import com.ixleto.iot.presentation.catalog.CatalogScreen
import com.ixleto.iot.presentation.configurator.ConfiguratorScreen
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.debug.tortaro.TortaRoDevices
import com.ixleto.iot.presentation.debug.tortaro.TortaRoScreen
import com.ixleto.iot.presentation.debug.menu.DebugMenuScreen
import com.ixleto.iot.presentation.debug.uitest.UiTestSettingsScreen
import com.ixleto.iot.presentation.device.DeviceScreen
import com.ixleto.iot.presentation.device.firmware.FirmwareUploaderScreen
import com.ixleto.iot.presentation.devices.AddDeviceScreen
import com.ixleto.iot.presentation.devices.CodeScannerScreen
import com.ixleto.iot.presentation.devices.DemoSlidesScreen
import com.ixleto.iot.presentation.devices.DeviceCategoriesScreen
import com.ixleto.iot.presentation.profile.about.AboutScreen
import com.ixleto.iot.presentation.profile.faq.FaqScreen
import com.ixleto.iot.presentation.profile.news.NewsScreen
import com.ixleto.iot.presentation.profile.settings.AppSettingsScreen
import com.ixleto.iot.presentation.voice.settings.AppVoiceScreen
import com.gardaria.core.application.devices.DeviceCategoriesViewModel
import com.gardaria.core.ext.navigateBottom
import com.ixleto.iot.presentation.home.HomeContentSize
import com.ixleto.iot.presentation.home.HomeScreen
import com.ixleto.iot.presentation.home.StoriesScreen
import com.ixleto.iot.presentation.launcher.LauncherScreen
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceDestinationsNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.DeviceLayoutItemNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.FeedbackNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.MapNavType
import com.ixleto.iot.presentation.navigation.customNavTypes.NfcDeviceInfoNavType
import com.ixleto.iot.presentation.profile.ProfileScreen
import com.ixleto.iot.presentation.profile.account.AccountSecurityScreen
import com.ixleto.iot.presentation.profile.edit.EditBodyScreen
import com.ixleto.iot.presentation.profile.edit.EditProfileScreen
import com.ixleto.iot.presentation.profile.management.HomeManagementScreen
import com.ixleto.iot.presentation.profile.support.HelpCenterScreen
import com.ixleto.iot.presentation.profile.support.diagnostics.NetworkStateScreen
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreen
import com.ixleto.iot.presentation.profile.support.findme.FindMeScreen
import com.ixleto.iot.presentation.splash.SplashScreen
import com.ixleto.iot.presentation.voice.settings.AppVoiceExperimentsScreen
import com.ixleto.iot.presentation.voice.settings.AppVoiceHistoryScreen
import com.ixleto.iot.presentation.voice.settings.AppVoiceSettingsScreen
import com.ixleto.iot.presentation.widgets.LoadingDialog
import com.ixleto.iot.presentation.widgets.dialogs.OutlinedAlertDialog
import com.gardaria.core.api.ApiService
import com.gardaria.core.api.DeviceManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.application.user.UserViewModel
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.domain.nfc.NfcDeviceInfo
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalShowVoiceDialog
import com.gardaria.core.ext.LocalSnackbarHostState
import com.gardaria.core.ext.LocalVoiceFeaturesEnabled
import com.gardaria.core.ext.currentAppNavController
import com.gardaria.core.ext.testTagRecorder
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.presentation.DefaultAnimation
import com.gardaria.core.presentation.auth.RegionScreen
import com.gardaria.core.presentation.core.scaffold.AppSnackBarHost
import com.gardaria.core.presentation.core.scaffold.ScaffoldManager
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.ui.AppIntentHandler
import com.gardaria.core.ui.MainViewModel
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.DeviceType
import com.gardaria.transport.core.models.MacAddress
import kotlin.reflect.typeOf

/**
 * Root composable of the navigation. It draws the intent-handling dialogs above a Scaffold that
 * hosts the NavHost. Objects created outside (managers, the intent handler, and view models such
 * as storyViewModel) are passed by reference to every screen that needs them, so those screens
 * share one instance instead of each getting its own.
 */
@Composable
fun AppNavGraph(
    activity: MainActivity,
    mainViewModelStoreOwner: ViewModelStoreOwner,
    mainViewModel: MainViewModel,
    authViewModel: AuthViewModel,
    homeManagementViewModel: HomeManagementViewModel,
    authManager: AuthManager,
    userDeviceManager: UserDeviceManager,
    deviceManager: DeviceManager,
    scaffoldManager: ScaffoldManager,
    apiService: ApiService,
    intentHandler: AppIntentHandler,
    storyViewModel: StoryViewModel,
) {
    val navController = currentAppNavController
    val scaffoldHostState = LocalSnackbarHostState.current
    // Forward intents delivered to the running activity to the intent handler
    DisposableEffect(navController) {
        // Each intent is forwarded without filtering. Whatever the handler decides reaches this
        // composable later through intentHandler.intentResult, collected near the end.
        val listener = Consumer<Intent> { intent ->
            intentHandler.onNewIntent(intent)
        }
        activity.addOnNewIntentListener(listener)
        onDispose {
            activity.removeOnNewIntentListener(listener)
        }
    }
    // These are kept as MutableState holders, not only as delegated vars, because the holders
    // themselves are passed to IntentNavigationCoroutine. Writes made there trigger recomposition
    // here and show or hide the dialogs.
    val deviceHandlingExceptionState = remember {
        mutableStateOf<AppIntentHandler.DeviceHandlingException?>(
            null
        )
    }
    var deviceHandlingException by deviceHandlingExceptionState
    // A non-null Loading value shows the blocking LoadingDialog below. Only the Loading subtype
    // fits in this state.
    val deviceHandlingResultState = remember { mutableStateOf<AppIntentHandler.Result.Loading?>(null) }
    val deviceHandlingResult by deviceHandlingResultState
    // The current exception is captured in ex, so each dialog's callbacks can compare against the
    // exception that opened it.
    when (val ex = deviceHandlingException) {
        is AppIntentHandler.DeviceHandlingException.AuthError -> {
            // Confirm and dismiss both only clear the state. The equality guard means a callback
            // from a dialog that is already stale cannot wipe out a newer exception stored in the
            // meantime.
            OutlinedAlertDialog(
                title = "",
                message = stringResource(R.string.control_error_auth_title),
                confirmText = stringResource(R.string.yes),
                dismissText = stringResource(R.string.no),
                onConfirm = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
                onDismissRequest = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
            )
        }

        is AppIntentHandler.DeviceHandlingException.ConfigRequired -> {
            OutlinedAlertDialog(
                title = "",
                message = stringResource(R.string.control_error_config),
                confirmText = stringResource(R.string.yes),
                dismissText = stringResource(R.string.no),
                onConfirm = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
                onDismissRequest = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
            )
        }

        is AppIntentHandler.DeviceHandlingException.AccessError -> {
            OutlinedAlertDialog(
                title = stringResource(R.string.access_level_error_title),
                message = stringResource(R.string.access_level_error_title),
                confirmText = stringResource(R.string.yes),
                dismissText = stringResource(R.string.no),
                onConfirm = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
                onDismissRequest = {
                    if (deviceHandlingException == ex) deviceHandlingException = null
                },
            )
        }

        else -> null
    }
    // onDismissRequest does nothing, so the user cannot close this dialog. In the code shown, it
    // goes away only when deviceHandlingResultState is set back to null through the holder given
    // to IntentNavigationCoroutine.
    if (deviceHandlingResult != null) {
        LoadingDialog(
            messageRes = deviceHandlingResult?.messageId,
            onDismissRequest = {},
        )
    }
    // Keyed on Unit, so it starts once when AppNavGraph enters composition and is not restarted on
    // recomposition. It is cancelled only when AppNavGraph leaves.
    LaunchedEffect(Unit) {
        mainViewModel.observeUserDevices(userDeviceManager)
    }
    Scaffold(
        snackbarHost = { AppSnackBarHost(scaffoldHostState) },
    ) { pv ->
        NavHost(
            navController = navController,
            startDestination = AppDestinations.Splash,
            modifier = Modifier
                .fillMaxSize()
                .padding(pv),
        ) {

            // --- Launch Flow ---
            composable<AppDestinations.Splash> {
                DefaultAnimation {
                    SplashScreen(
                        authManager = authManager,
                        mainViewModel = mainViewModel,
                    )
                }
            }

            composable<AppDestinations.Launcher> {
                DefaultAnimation {
                    LauncherScreen(
                        mainActivity = activity,
                        mainViewModel = mainViewModel,
                        authViewModel = authViewModel,
                        authManager = authManager,
                    )
                }
            }

            composable<AppDestinations.Region> {
                DefaultAnimation {
                    RegionScreen(
                        onSelect = { locale ->
                            mainViewModel.selectRegion(locale)
                            navController.navigate(AppDestinations.Auth) {
                                popUpTo(AppDestinations.Launcher)
                            }
                        },
                    )
                }
            }
            // Catalog is reached from the Store bottom button with default arguments and from
            // stories with a link. url goes through toUriOrNull, so CatalogScreen must accept a
            // null uri.
            composable<AppDestinations.Catalog> { entry ->
                val route = entry.toRoute<AppDestinations.Catalog>()
                DefaultAnimation {
                    CatalogScreen(
                        mainViewModel = mainViewModel,
                        uri = route.url.toUriOrNull(),
                    )
                }
            }
            // --- Auth ---
            composable<AppDestinations.Auth> {
                DefaultAnimation {
                    // Called inside the destination without an explicit owner, so hiltViewModel
                    // scopes the SignInViewModel to this Auth back stack entry. It is discarded
                    // when the entry is popped.
                    val viewModel: SignInViewModel = hiltViewModel()
                    AuthScreen(signInViewModel = viewModel, authViewModel = authViewModel, mainViewModel = mainViewModel)
                }
            }

            // --- Home ---
            composable<AppDestinations.Home> {
                DefaultAnimation {
                    // HomeViewModel and UserViewModel are requested from mainViewModelStoreOwner,
                    // not from the back stack entry. They survive leaving Home, and UserViewModel
                    // is the same instance that DeviceScreen and EditBodyScreen get from that
                    // owner.
                    HomeScreen(
                        navHostController = navController,
                        homeViewModel = (hiltViewModel<HomeViewModel>(mainViewModelStoreOwner)),
                        mainActivity = activity,
                        deviceManager = deviceManager,
                        authManager = authManager,
                        scaffoldManager = scaffoldManager,
                        mainViewModel = mainViewModel,
                        userViewModel = hiltViewModel<UserViewModel>(mainViewModelStoreOwner),
                        storyViewModel = storyViewModel,
                        userDeviceManager = userDeviceManager,
                    )
                }
            }

            // --- Add Device Flow ---
            composable<AppDestinations.AddDevice> {
                DefaultAnimation {
                    AddDeviceScreen(
                        mainActivity = activity,
                        addDeviceViewModel = (hiltViewModel<AddDeviceViewModel>()),
                        navigateToQrCodeScan = { navController.navigate(AppDestinations.QrCodeScan) },
                        navigateToConfigurator = { deviceType, macAddress ->
                            navController.navigate(
                                AppDestinations.Configurator(
                                    deviceType.vendor,
                                    deviceType.type.toInt(),
                                    macAddress?.asHex,
                                    null,
                                    null,
                                ),
                            )
                        },
                    )
                }
            }
            composable<AppDestinations.DeviceCategoriesScreen> {
                DefaultAnimation {
                    DeviceCategoriesScreen(hiltViewModel<DeviceCategoriesViewModel>())
                }
            }

            composable<AppDestinations.DemoSlides> { entry ->
                val route = entry.toRoute<AppDestinations.DemoSlides>()
                // A device is looked up only when the route carries both vendor and deviceType. If
                // either is missing, DemoSlidesScreen gets a null device.
                val device = if (route.vendor != null && route.deviceType != null) {
                    deviceManager.getDevice(
                        DeviceType(
                            vendor = route.vendor,
                            type = route.deviceType.toShort(),
                        ),
                    )
                } else {
                    null
                }
                DefaultAnimation {
                    DemoSlidesScreen(
                        activityViewModel = mainViewModel,
                        userDeviceManager = userDeviceManager,
                        device = device,
                    )
                }
            }
            composable<AppDestinations.QrCodeScan> {
                DefaultAnimation {
                    CodeScannerScreen(
                        popBackStack = { navController.popBackStack() },
                        navigateToDevice = { mac ->
                            navController.navigate(
                                AppDestinations.DeviceScreen(mac, null, null),
                            )
                        },
                    )
                }
            }
            composable<AppDestinations.StoryScreen> { entry ->
                val route = entry.toRoute<AppDestinations.StoryScreen>()
                DefaultAnimation {
                    StoriesScreen(
                        section = mainViewModel.contentSection,
                        viewModel = storyViewModel,
                        id = route.id,
                        navigateBack = { navController.navigateUp() },
                        openLink = { link ->
                            navController.navigate(AppDestinations.Catalog(link)) {
                                popUpTo(AppDestinations.Home)
                            }
                        },
                    )
                }
            }
            // The Configurator route has a nullable String map and a nullable NfcDeviceInfo, which
            // need custom NavTypes. Each typeOf key has to match the property's declared type
            // exactly, including nullability, or the lookup for that argument misses.
            composable<AppDestinations.Configurator>(
                typeMap = mapOf(
                    typeOf<Map<String, String>?>() to MapNavType(String::class, String::class),
                    typeOf<NfcDeviceInfo?>() to NfcDeviceInfoNavType,
                ),
            ) { entry ->
                val route = entry.toRoute<AppDestinations.Configurator>()
                DefaultAnimation {
                    ConfiguratorScreen(
                        navHostController = navController,
                        deviceId = route.mac,
                        deviceType = DeviceType(route.vendor, route.type.toShort()),
                        settings = route.attrs as? HashMap<String, String>,
                        nfcDevice = route.nfcInfo,
                        intentHandler = intentHandler,
                    )
                }
            }
            // DeviceScreen is reached from the QR scanner, the firmware uploader and possibly from
            // intent handling. preset and nestedLink are optional and use their own NavTypes.
            composable<AppDestinations.DeviceScreen>(
                typeMap = mapOf(
                    typeOf<DeviceDestinations?>() to DeviceDestinationsNavType,
                    typeOf<DeviceLayoutItem?>() to DeviceLayoutItemNavType,
                ),
            ) { entry ->
                val route = entry.toRoute<AppDestinations.DeviceScreen>()
                // One view model per device, keyed by its MAC address
                val deviceViewModel: DeviceViewModel = hiltViewModel(key = route.mac)
                DefaultAnimation {
                    DeviceScreen(
                        navController = navController,
                        mac = route.mac,
                        externalContent = route.preset,
                        mainViewModel = mainViewModel,
                        deviceViewModel = deviceViewModel,
                        userDeviceManager = userDeviceManager,
                        userViewModel = hiltViewModel<UserViewModel>(mainViewModelStoreOwner),
                        historyViewModel = hiltViewModel<HistoryViewModel>(),
                        activity = activity,
                        authManager = authManager,
                        deviceManager = deviceManager,
                        nestedDestination = route.nestedLink,
                        appIntentHandler = intentHandler,
                    )
                }
            }
            // A nested graph. Navigating to ProfileGraph, as the Profile bottom button does, opens
            // its start destination Profile, and every destination declared in this block belongs
            // to the graph.
            navigation<AppDestinations.ProfileGraph>(
                startDestination = AppDestinations.Profile,
            ) {
                composable<AppDestinations.Profile> {
                    DefaultAnimation {
                        ProfileScreen(
                            mainViewModel = mainViewModel,
                            communityTestViewModel = hiltViewModel<CommunityTestViewModel>(activity),
                            authManager = authManager,
                            mainActivity = activity,
                        )
                    }
                }

                composable<AppDestinations.ProfileSettings> {
                    DefaultAnimation {
                        // The trailing lambda runs when editing finishes. It clears the stack down
                        // to Home and pushes a fresh Profile, so Back from there goes to Home, not
                        // to the edit screen.
                        EditProfileScreen(hiltViewModel<EditProfileViewModel>()) {
                            navController.navigate(AppDestinations.Profile) {
                                popUpTo(AppDestinations.Home)
                            }
                        }
                    }
                }

                composable<AppDestinations.AccountSecurity> {
                    DefaultAnimation {
                        AccountSecurityScreen(
                            authViewModel = authViewModel,
                            mainViewModel = mainViewModel,
                        )
                    }
                }

                composable<AppDestinations.HomeManagement> {
                    DefaultAnimation {
                        HomeManagementScreen(
                            homeManagementViewModel = homeManagementViewModel,
                            userDeviceManager = userDeviceManager,
                            deviceManager = deviceManager,
                        )
                    }
                }

                composable<AppDestinations.Support> {
                    DefaultAnimation {
                        HelpCenterScreen(
                            navHostController = navController,
                            mainActivity = activity,
                            navigateToFindMe = { navController.navigate(AppDestinations.FindMe) },
                            navigateToNetworkState = { navController.navigate(AppDestinations.StateNetwork) },
                            navigateToFeedback = { feedback ->
                                navController.navigate(
                                    if (authManager.isAuthorized()) {
                                        AppDestinations.Chat(feedback?.feedback)
                                    } else {
                                        AppDestinations.Auth
                                    },
                                )
                            },
                        )
                    }
                }
                composable<AppDestinations.FindMe> {
                    DefaultAnimation {
                        FindMeScreen(
                            mainActivity = activity,
                            apiService = apiService,
                        )
                    }
                }
                composable<AppDestinations.AppSettings> {
                    DefaultAnimation { AppSettingsScreen() }
                }
                composable<AppDestinations.StateNetwork> {
                    DefaultAnimation {
                        NetworkStateScreen(activity)
                    }
                }
                // Chat carries a nullable Feedback argument, so its NavType must be registered
                // under typeOf<Feedback?>().
                composable<AppDestinations.Chat>(
                    typeMap = mapOf(typeOf<Feedback?>() to FeedbackNavType),
                ) { entry ->
                    val route = entry.toRoute<AppDestinations.Chat>()
                    DefaultAnimation {
                        ChatScreen(
                            mainActivity = activity,
                            feedback = route.feedback,
                            navigateToFirmware = { userDevice, uri, url, _ ->
                                navController.navigate(AppDestinations.Firmware(userDevice.mac, uri, url))
                            },
                        )
                    }
                }
                composable<AppDestinations.Firmware> { entry ->
                    val route = entry.toRoute<AppDestinations.Firmware>()
                    DefaultAnimation {
                        FirmwareUploaderScreen(
                            mainActivity = activity,
                            deviceManager = deviceManager,
                            apiService = apiService,
                            mac = route.mac,
                            filepath = route.uri.toUriOrNull(),
                            fileName = route.url,
                            firmwareUpdateIndex = route.slotId,
                            firmware = route.currentVersion?.let { DeviceFirmware.fromString(it) },
                            firmwareLatest = route.channel,
                            type = route.firmwareType,
                            mainViewModel = mainViewModel,
                            navigateToDeviceScreen = {
                                navController.navigate(
                                    AppDestinations.DeviceScreen(route.mac, null, null),
                                ) {
                                    popUpTo(AppDestinations.Home)
                                }
                            },
                        )
                    }
                }
                composable<AppDestinations.TortaRoDevices> {
                    DefaultAnimation {
                        TortaRoDevices(
                            deviceManager = deviceManager,
                            navigateToTortaRoScreen = { mac ->
                                navController.navigate(AppDestinations.TortaRo(mac)) {
                                    // TortaRoDevices itself stays on the stack; only screens
                                    // above it are removed before TortaRo is pushed.
                                    popUpTo(AppDestinations.TortaRoDevices)
                                }
                            },
                            navigateBack = { navController.popBackStack() },
                        )
                    }
                }
                composable<AppDestinations.UiTestSettings> {
                    DefaultAnimation {
                        UiTestSettingsScreen(
                            deviceManager = deviceManager,
                            mainViewModel = mainViewModel,
                            activity = activity,
                        )
                    }
                }
                // Reached from TortaRoDevices with a MAC. The popUpTo used there keeps at most one
                // TortaRo screen above the device list.
                composable<AppDestinations.TortaRo> { entry ->
                    val route = entry.toRoute<AppDestinations.TortaRo>()
                    DefaultAnimation {
                        TortaRoScreen(
                            deviceManager = deviceManager,
                            mac = route.mac,
                        )
                    }
                }
                composable<AppDestinations.About> { DefaultAnimation { AboutScreen() } }

                composable<AppDestinations.Faq> { DefaultAnimation { FaqScreen() } }

                composable<AppDestinations.News> { DefaultAnimation { NewsScreen() } }
                composable<AppDestinations.DebugMenu> {
                    DefaultAnimation {
                        DebugMenuScreen(
                            navHostController = navController,
                        )
                    }
                }
                composable<AppDestinations.ProfileAddAuth> { entry ->
                    val route = entry.toRoute<AppDestinations.ProfileAddAuth>()
                    DefaultAnimation {
                        AddAuthScreen(
                            mainViewModel = mainViewModel,
                            addAuthViewModel = hiltViewModel<AddAuthViewModel>(),
                            identityType = route.selectedMethod,
                            ssoType = route.ssoType,
                            emptyCredentials = route.canSkip,
                        )
                    }
                }
                composable<AppDestinations.EditBodyScreen> { entry ->
                    val route = entry.toRoute<AppDestinations.EditBodyScreen>()
                    DefaultAnimation {
                        EditBodyScreen(
                            userViewModel = hiltViewModel<UserViewModel>(mainViewModelStoreOwner),
                            userId = route.userId,
                            uuid = route.userUuid,
                        )
                    }
                }
                composable<AppDestinations.DeviceWidgetSettingsScreen> { entry ->
                    val route = entry.toRoute<AppDestinations.DeviceWidgetSettingsScreen>()
                    DefaultAnimation {
                        // The device MAC is shown as the title. Saving and cancelling both just
                        // pop this screen, so any result has to be stored by
                        // AppWidgetSetupViewModel.
                        AppWidgetSetupScreen(
                            appWidgetId = 0,
                            title = route.deviceMac,
                            viewModel = hiltViewModel<AppWidgetSetupViewModel>(),
                            onSaved = { navController.popBackStack() },
                            onCancel = { navController.popBackStack() },
                        )
                    }
                }
                // The voice destinations belong to the profile graph. Only the settings and
                // experiments screens share mainViewModel.
                composable<AppDestinations.AppVoice> { DefaultAnimation { AppVoiceScreen() } }
                composable<AppDestinations.AppVoiceSettings> {
                    DefaultAnimation {
                        AppVoiceSettingsScreen(mainViewModel = mainViewModel)
                    }
                }
                composable<AppDestinations.AppVoiceExperiments> {
                    DefaultAnimation {
                        AppVoiceExperimentsScreen(mainViewModel = mainViewModel)
                    }
                }
                composable<AppDestinations.AppVoiceHistory> {
                    DefaultAnimation {
                        AppVoiceHistoryScreen(activity = activity)
                    }
                }
            }
        }
    }
    // Observed as a key for the effect below, so a result that arrived before the graph was
    // ready is handled once navigation starts.
    val currentBackStackEntry = navController.currentBackStackEntryAsState()
    val intentResult = intentHandler.intentResult.collectAsState()
    // React to results of intent handling once the navigation state is known
    LaunchedEffect(intentResult.value, currentBackStackEntry.value) {
        // Receives the State holders rather than snapshots, so it can read the latest intent
        // result and back stack entry while it runs. It also gets the two dialog states declared
        // above, which it can set to show the loading or error dialogs. Because the effect is
        // keyed on both values, a change to either cancels the running call and starts a new one.
        IntentNavigationCoroutine(
            intentHandler,
            navController,
            intentResult,
            currentBackStackEntry,
            deviceHandlingResultState,
            activity,
            scaffoldManager,
            deviceHandlingExceptionState,
        )
    }
}

/**
 * Bottom bar for the home-level sections. section decides which button shows its filled icon. Each
 * navigating button reports its section through onSectionChanged before navigating, so the
 * caller's highlight updates together with the route.
 */
@Composable
fun HorizontalBottomNav(
    section: NavSection?,
    onSectionChanged: (NavSection) -> Unit,
) {
    val navController = LocalAppNavController.current
    val voiceDialog = LocalShowVoiceDialog.current
    val featureVoiceIsOn = LocalVoiceFeaturesEnabled.current
    val bottomNav = ExtendedColorScheme.bottomNav
    // Every button has weight 1f, so the bar splits its width evenly. With voice features on there
    // are four cells of 25% each, and otherwise three cells of one third each.
    Row(
        modifier = Modifier
            .background(bottomNav, RectangleShape)
            .height(HomeContentSize.getHomeCurrentSizes().bottomNavHeight)
            .fillMaxWidth(),
    ) {
        BottomNavButton(
            filledIcon = R.drawable.ic_bottom_nav_home_filled,
            outlineIcon = R.drawable.ic_bottom_nav_home_outlined,
            selected = section == NavSection.Home,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        ) {
            onSectionChanged(NavSection.Home)
            navController.navigateBottom(AppDestinations.Home)
        }
        // The voice button appears only when LocalVoiceFeaturesEnabled is true. It opens the voice
        // dialog with MacAddress.empty and neither navigates nor calls onSectionChanged, so it
        // shows as selected only if the caller's section is already Voice.
        if (featureVoiceIsOn) {
            BottomNavButton(
                filledIcon = R.drawable.ic_bottom_nav_voice_filled,
                outlineIcon = R.drawable.ic_bottom_nav_voice_outlined,
                selected = section == NavSection.Voice,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                voiceDialog(MacAddress.empty)
            }
        }
        BottomNavButton(
            filledIcon = R.drawable.ic_bottom_nav_bag_filled,
            outlineIcon = R.drawable.ic_bottom_nav_bag_outlined,
            selected = section == NavSection.Store,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        ) {
            onSectionChanged(NavSection.Store)
            // Catalog is built with its default arguments, so the Store tab opens without a link.
            navController.navigateBottom(AppDestinations.Catalog())
        }
        BottomNavButton(
            filledIcon = R.drawable.ic_bottom_nav_person_filled,
            outlineIcon = R.drawable.ic_bottom_nav_person_outlined,
            selected = section == NavSection.Profile,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .testTagRecorder("ProfileBnv"),
        ) {
            onSectionChanged(NavSection.Profile)
            // Targets the nested graph rather than Profile itself, so the graph's start
            // destination, Profile, is what opens.
            navController.navigateBottom(AppDestinations.ProfileGraph)
        }
    }
}

/**
 * A single bottom bar cell. It swaps between the filled and outlined drawable based on selected,
 * on a transparent button with no elevation and no padding, so the icon is centred in the full
 * weighted cell.
 */
@Composable
fun BottomNavButton(
    filledIcon: Int,
    outlineIcon: Int,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Keyed on selected, so the chosen drawable is recomputed when the selection flips. A selected
    // cell shows filledIcon and any other shows outlineIcon.
    val icon = remember(selected) { if (selected) filledIcon else outlineIcon }
    val containerColor by remember { mutableStateOf(Color.Transparent) }
    // RoundedCornerShape(50) rounds each corner by 50% of the size, which gives the button's
    // pressed feedback rounded ends.
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor),
        elevation = null,
        contentPadding = PaddingValues(0.dp),
    ) {
        // Color.Unspecified leaves the drawable's own colours untinted, so the filled and outlined
        // icons must carry their colours themselves.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
    }
}
