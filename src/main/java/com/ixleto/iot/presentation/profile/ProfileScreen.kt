/*
 * Builds the profile tab. ProfileScreen refreshes the community test configuration once, owns the
 * flag for the "community not available" dialog, and passes the view models, auth manager, nav
 * controller and context to ProfileScreenContent. ProfileScreenContent renders a profile tile and
 * two card lists whose entries call local helpers that navigate, open an external link, or raise
 * the dialog through a callback. Some helpers send the user to the Auth destination instead when
 * authManager reports no authorization. Some rows appear only when voice features, community test
 * support or debug mode are enabled.
 */
package com.ixleto.iot.presentation.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixleto.iot.presentation.profile.edit.paddingContent
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavHostController
import com.ixleto.iot.R
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.presentation.MainActivity
import com.ixleto.iot.presentation.navigation.AppDestinations
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.data.model.getDisplayName
import com.gardaria.core.domain.auth.AuthManager
import com.gardaria.core.ext.LocalAppNavController
import com.gardaria.core.ext.LocalVoiceFeaturesEnabled
import com.gardaria.core.ext.clearStackAndNavigate
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.presentation.core.style.ExtendedColorScheme
import com.gardaria.core.presentation.core.style.borderBrush
import com.gardaria.core.presentation.widgets.text.Text300
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.core.widgets.layouts.CardList
import com.gardaria.core.widgets.layouts.CardNavigateItem
import com.gardaria.core.widgets.layouts.LazyColumn
import com.gardaria.sdk.services.impl.AppServices

/**
 * Shared LazyColumn item content: an empty Box whose size comes only from paddingContent(0.25f).
 * It is internal, so it is visible across this module.
 */
internal val lazy_col_space_filling_item: @Composable LazyItemScope.() -> Unit = {
    Box(modifier = Modifier.paddingContent(0.25f))
}

/**
 * Draws a 100 dp circular card. With no bitmap it shows a 35 dp person icon tinted with onSurface;
 * otherwise the bitmap is drawn centered at its own size inside the circle.
 */
@Composable
fun ProfilePictureCircle(bitmap: Bitmap? = null) {
    Card(
        modifier = Modifier.size(100.dp),
        shape = CircleShape,
        colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        border = BorderStroke(1.dp, borderBrush)
    ) {
        Box(modifier = Modifier.fillMaxSize()){
            if(bitmap == null){
                Image(painterResource(R.drawable.ic_bottom_nav_person_outlined), contentDescription = null, modifier = Modifier.size(35.dp).align(Alignment.Center), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface))
            } else
            Image(bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Top-level profile screen. It owns the dialog state, so the dialog is drawn outside CommonScreen,
 * and the content can only open it through the showCommunityDialog callback.
 */
@SuppressLint("LocalContextGetResourceValueCall")
@Composable
fun ProfileScreen(mainViewModel: MainViewModel, communityTestViewModel: CommunityTestViewModel, authManager: AuthManager, mainActivity: MainActivity) {
    // The navigation controller and the voice flag come from composition locals, so they reflect
    // whatever the surrounding tree provides.
    val navigator = LocalAppNavController.current
    val context = LocalContext.current
    val isVoiceFeaturesEnabled = LocalVoiceFeaturesEnabled.current

    // Keyed on Unit, so optionalRefresh runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        communityTestViewModel.optionalRefresh()
    }

    // Held with remember rather than rememberSaveable, so an open dialog does not survive
    // recreation of the activity.
    var showCommunityDialog by remember { mutableStateOf(false) }

    // Проверяем debug режим
    val isDebugEnabled = mainViewModel.isDebugEnabled()

    // Both dismissing the dialog and pressing the OK button reset the flag, which removes the
    // Dialog from composition.
    if(showCommunityDialog){
        Dialog(onDismissRequest = {showCommunityDialog = false}) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = ExtendedColorScheme.background)
            ) {
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .heightIn(min = 150.dp, max = 250.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The message is read from mainActivity.resources, while the other strings
                        // in this file use stringResource.
                        Text(
                            text = mainActivity.resources.getString(R.string.community_not_available),
                            modifier = Modifier,
                            color = MaterialTheme.colorScheme.onBackground,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            // The empty weighted Spacer and the equally weighted button split the
                            // row, so the button fills its right half.
                            Spacer(modifier = Modifier.weight(1f))
                            TransparentOutlinedButton(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.ok),
                                onClick = {showCommunityDialog = false}
                            )
                        }
                    }
                }
            }
        }
    }

    // The content receives only a lambda that sets the dialog flag to true; closing the dialog
    // stays with the dialog itself.
    CommonScreen(showNav = true) {
        ProfileScreenContent(
            model = mainViewModel,
            authManager = authManager,
            navigator = navigator,
            context = context,
            isVoiceFeaturesEnabled = isVoiceFeaturesEnabled,
            communityViewModel = communityTestViewModel,
            isDebugEnabled = isDebugEnabled,
            showCommunityDialog = {showCommunityDialog = true}
        )
    }
}

/**
 * Loads the profile once on entry and shows its display name next to the avatar circle. The whole
 * tile is one click target.
 */
@Composable
fun ProfileTile(mainViewModel: MainViewModel, onClick: () -> Unit) {
    LaunchedEffect(Unit) {
        mainViewModel.loadProfile()
    }
    val context = LocalContext.current
    // profileRepoResult.result is collected as Compose state, so each new profile value recomposes
    // the tile.
    val profile by mainViewModel.profileRepoResult.result.collectAsState()
    // derivedStateOf re-runs getDisplayName whenever the collected profile changes. It uses the
    // context captured when the state was first remembered.
    val displayName by remember { derivedStateOf { getDisplayName(profile, context) } }

    // The Box overlays two rows: one holds the avatar and the name, and a full-size row pushes the
    // forward arrow to the end.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable (onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp, vertical = 45.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Called without a bitmap, so the placeholder person icon is always shown here.
            ProfilePictureCircle()
            Text300(
                displayName,
                modifier = Modifier.padding(start = 20.dp),
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_navigate_forward),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}

/**
 * Renders the menu. The local functions below close over navigator, authManager, context and the
 * view models, so each row's lambda is a single call.
 */
@Composable
private fun ProfileScreenContent(
    model: MainViewModel,
    authManager: AuthManager,
    navigator: NavHostController,
    context: Context,
    isVoiceFeaturesEnabled: Boolean,
    communityViewModel: CommunityTestViewModel,
    isDebugEnabled: Boolean,
    showCommunityDialog: () -> Unit
) {

    // Account security and profile settings are gated on authManager.isAuthorized(). When it
    // returns false, the app navigates to Auth with a plain navigate call.
    fun navigateToAccountSecurity() {
        if (authManager.isAuthorized()) {
            navigator.navigate(AppDestinations.AccountSecurity)
        } else {
            navigator.navigate(AppDestinations.Auth)
        }
    }

    fun navigateToProfileSettings() {
        if (authManager.isAuthorized()) {
            navigator.navigate(AppDestinations.ProfileSettings)
        } else {
            navigator.navigate(AppDestinations.Auth)
        }
    }

    fun navigateToHomeManagement() {
        navigator.navigate(AppDestinations.HomeManagement)
    }

    fun navigateToAbout() {
        navigator.navigate(AppDestinations.About)
    }

    fun navigateToAppSettings() {
        navigator.navigate(AppDestinations.AppSettings)
    }

    // Unlike the other gated helpers, this one sends an unauthorized user to Auth through
    // clearStackAndNavigate rather than navigate.
    fun navigateToAppVoice() {
        if (authManager.isAuthorized()) {
            navigator.navigate(AppDestinations.AppVoice)
        } else {
            navigator.clearStackAndNavigate(AppDestinations.Auth)
        }
    }

    fun navigateToFaq() {
        navigator.navigate(AppDestinations.Faq)
    }

    fun navigateToSupport() {
        navigator.navigate(AppDestinations.Support)
    }

    fun navigateToNews(){
        navigator.navigate(AppDestinations.News)
    }

    fun navigateToDebugMenu() {
        navigator.navigate(AppDestinations.DebugMenu)
    }

    // A missing privacy link becomes an empty string. Whenever toUriOrNull yields null, the
    // function returns before any activity is started.
    fun openPrivacyPolicy() {
        val url = model.privacyLink ?: ""

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData((url.toUriOrNull()) ?: return)
        context.startActivity(intent, null)
    }

    // Reads the current value of communityTestConfig at click time. Only allow == true opens the
    // link; a null config, a null android section, or allow set to false or null all show the
    // dialog instead. If allow is true but toUriOrNull rejects the link, the function returns, and
    // neither a browser nor the dialog appears.
    fun openCommunityTest(){
        val communityTestLink = communityViewModel.communityTestConfig.value?.android?.link
        val isAllow = communityViewModel.communityTestConfig.value?.android?.allow
        if (isAllow == true){
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData((communityTestLink.toUriOrNull()) ?: return)
            context.startActivity(intent, null)
        } else {
            showCommunityDialog()
        }
    }

    // The list holds only two items. The whole menu is a single item, and the second is a spacer
    // sized by navigationBarsPadding so the last card can scroll clear of the navigation bar.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            // Tapping the tile goes through navigateToProfileSettings, so unauthorized users land
            // on Auth.
            ProfileTile(model) { navigateToProfileSettings() }
            // Within each CardList only the first entry leaves showDivider at its default; every
            // later entry passes true.
            CardList {
                CardNavigateItem(
                    title = stringResource(R.string.account_and_security),
                    leadingIcon = painterResource(R.drawable.ic_account_security),
                    navigate = { navigateToAccountSecurity() }
                )
                CardNavigateItem(
                    title = stringResource(R.string.home_management),
                    leadingIcon = painterResource(R.drawable.ic_bottom_nav_home_outlined),
                    showDivider = true,
                    navigate = { navigateToHomeManagement() }
                )
                CardNavigateItem(
                    title = stringResource(R.string.app_info),
                    leadingIcon = painterResource(R.drawable.ic_app_info_thin),
                    showDivider = true,
                    navigate = { navigateToAbout() }
                )
                // This row opens the privacy link outside the app through openPrivacyPolicy
                // instead of navigating.
                CardNavigateItem(
                    title = stringResource(R.string.privacy_policy),
                    leadingIcon = painterResource(R.drawable.ic_privacy_policy_outline),
                    showDivider = true,
                    navigate = { openPrivacyPolicy() }
                )
                CardNavigateItem(
                    title = stringResource(R.string.news),
                    leadingIcon = painterResource(R.drawable.ic_news_thin),
                    showDivider = true,
                    navigate = { navigateToNews() }
                )
                CardNavigateItem(
                    title = stringResource(R.string.settings),
                    leadingIcon = painterResource(R.drawable.ic_settings_outlined),
                    showDivider = true,
                    navigate = { navigateToAppSettings() }
                )

                // The voice control, community test and debug rows are added only when their flags
                // are set. The community flag is read from AppServices, and the other two arrive
                // as parameters.
                if (isVoiceFeaturesEnabled) {
                    CardNavigateItem(
                        title = stringResource(R.string.voice_control),
                        leadingIcon = painterResource(R.drawable.baseline_mic_none_24),
                        showDivider = true,
                        navigate = { navigateToAppVoice() }
                    )
                }

                if (AppServices.communityTestSupported) {
                    CardNavigateItem(
                        title = stringResource(R.string.community_test),
                        leadingIcon = painterResource(R.drawable.ic_community_test_thin),
                        showDivider = true,
                        navigate = { openCommunityTest() }
                    )
                }

                if (isDebugEnabled) {
                    CardNavigateItem(
                        title = stringResource(R.string.debug_mode),
                        leadingIcon = painterResource(R.drawable.ic_debug_menu_thin),
                        showDivider = true,
                        navigate = { navigateToDebugMenu() }
                    )
                }
            }

            // A fixed 30 dp gap separates the main list from the support list.
            Spacer(modifier = Modifier.height(30.dp))

            // The second list holds support and FAQ, and neither goes through an authorization
            // check.
            CardList {
                CardNavigateItem(
                    title = stringResource(R.string.support),
                    leadingIcon = painterResource(R.drawable.ic_support_thin),
                    navigate = { navigateToSupport() }
                )
                CardNavigateItem(
                    title = stringResource(R.string.faq),
                    leadingIcon = painterResource(R.drawable.ic_faq_outline),
                    showDivider = true,
                    navigate = { navigateToFaq() }
                )
            }
        }
        item {
            Spacer(modifier = Modifier.navigationBarsPadding())
        }
    }
}
