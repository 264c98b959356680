/*
 * Builds the sign-in method selection screen in Jetpack Compose. AuthSelectMethod reads four
 * inputs and shows only the entry points they permit: the allowed identity types from appConfig,
 * the Google support flag, and the submitting and region flows from the two view models. Each tap
 * goes to SignInViewModel. Email and phone call selectAuthMethod, Google calls signInWithGoogle
 * with the context, and Yandex calls signInWithYandex once the Yandex launcher returns. The button
 * composables below only draw and report taps, though the Yandex ones also own the activity-result
 * launcher that runs the external login.
 */
package com.ixleto.iot.presentation.auth.sign_in

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.ixleto.iot.R
import com.gardaria.core.appConfig
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.core.ext.toUriOrNull
import com.gardaria.core.presentation.widgets.text.Text400
import com.gardaria.core.ui.MainViewModel
import com.gardaria.core.utils.LocaleUtils
import com.gardaria.core.widgets.buttons.CircleOutlinedIconButton
import com.gardaria.core.widgets.buttons.TransparentOutlinedButton
import com.gardaria.sdk.services.impl.AppServices
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import com.yandex.authsdk.YandexAuthLoginOptions
import com.yandex.authsdk.YandexAuthOptions
import com.yandex.authsdk.YandexAuthResult as AuthInputCallback
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.authsdk.YandexAuthSdk as AuthOutputCallback
import com.yandex.authsdk.YandexAuthSdkContract

/**
 * Lays out the method choices from top to bottom. While isSubmitting is true, the Google and
 * new-account buttons are disabled and the privacy policy entry is removed. Region changes are not
 * handled here: tapping the region row only calls chooseRegion.
 */
@Composable
 fun AuthSelectMethod(
     signInViewModel: SignInViewModel,
     mainViewModel: MainViewModel,
     chooseRegion: () -> Unit
) {
     val context = LocalContext.current
     // Focus is cleared through this manager before Google or Yandex sign-in starts, so any
     // focused element loses focus first.
     val centerView = LocalFocusManager.current
     // Both values are read once inside remember. A later config or service change is not picked
     // up until this composable leaves and re-enters composition.
     val googleSignInSupported = remember { AppServices.signInWithGoogleSupported }
     val allowedAuthMethods = remember {
          appConfig.scopeConfig.auth.methods
     }
     // Collected as state, so each new value recomposes the screen and re-evaluates the enabled
     // flags and the privacy item.
     val isSubmitting by signInViewModel.isSubmitting.collectAsState()
     val region by mainViewModel.region.collectAsState()

     Column(
          modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
          horizontalAlignment = Alignment.CenterHorizontally
     ) {

          // Current region; tapping it opens the region chooser
          ListItem(
               headlineContent = { Text(region.displayCountry ?: "") },
               modifier = Modifier.clickable(onClick = chooseRegion),
               overlineContent = { Text(context.getString(R.string.region)) },
               leadingContent = {
                    Text(
                         with(LocaleUtils) { region.getFlagEmoji() },
                         style = MaterialTheme.typography.headlineSmall
                    )
               },
               trailingContent = {
                    Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
               },
               colors = ListItemDefaults.colors(containerColor = Color.Transparent)
          )

          Text400(
               text = stringResource(R.string.region_switch_warning),
               modifier = Modifier.padding(horizontal = 8.dp),
               color = MaterialTheme.colorScheme.onBackground
          )

          Spacer(modifier = Modifier.weight(1f))

          // Google needs both conditions: SSO listed in the config and AppServices reporting
          // support. If either is false, the button and the "or" divider below it are both left
          // out.
          if (IdentityType.SSO in allowedAuthMethods && googleSignInSupported) {
               GoogleSignInButton(
                    enabled = !isSubmitting,
                    handleGoogleAuth = {
                         centerView.clearFocus()
                         signInViewModel.signInWithGoogle(context)
                    }
               )
               Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
               ) {
                    Text400(
                         text = stringResource(R.string.auth_or),
                         modifier = Modifier.padding(16.dp),
                         color = MaterialTheme.colorScheme.onBackground,
                         textAlign = TextAlign.Center
                    )
               }
          }

          // Not gated by allowedAuthMethods: this button always shows and always selects EMAIL,
          // the same call the email circle button makes.
          CreateNewAccountButton(
               modifier = Modifier.padding(vertical = 8.dp).height(48.dp).widthIn(min = 320.dp),
               enabled = !isSubmitting,
               onClick = { signInViewModel.selectAuthMethod(IdentityType.EMAIL) },
          )

          Spacer(modifier = Modifier.weight(1f))

          Text400(
               text = stringResource(R.string.auth_other_methods),
               modifier = Modifier.fillMaxWidth(),
               color = MaterialTheme.colorScheme.onBackground,
               fontSize = 16.sp,
               textAlign = TextAlign.Center
          )

          Spacer(modifier = Modifier.height(16.dp))

          Row {
               // Each circle button appears only when its identity type is in the configured
               // methods. The spacer between them is always added, even when one side is hidden.
               if (IdentityType.EMAIL in allowedAuthMethods) {
                    CircleOutlinedIconButton(
                         iconVector = Icons.Filled.Email,
                         onClick = { signInViewModel.selectAuthMethod(IdentityType.EMAIL) }
                    )
               }
               Spacer(modifier = Modifier.width(16.dp))
               if (IdentityType.PHONE in allowedAuthMethods) {
                    CircleOutlinedIconButton(
                         iconVector = Icons.Filled.Phone,
                         onClick = { signInViewModel.selectAuthMethod(IdentityType.PHONE) }
                    )
               }
               // Checked on every recomposition, unlike the remembered flags above. The spacer
               // sits inside the condition, so no gap is left when Yandex is hidden.
               if (mainViewModel.signInWithYandexIdSupported()) {
                    Spacer(modifier = Modifier.width(16.dp))
                    YandexSignInCircleButton(
                         handleYandexAuth = { inputCallback, outputCallback ->
                              centerView.clearFocus()
                              signInViewModel.signInWithYandex(inputCallback, outputCallback)
                         }
                    )
               }
          }

          if (!isSubmitting) {
               Spacer(modifier = Modifier.height(16.dp))
               // Opens the privacy policy link, if it is a valid URI
               ListItem(
                    headlineContent = { Text(stringResource(R.string.privacy_policy)) },
                    modifier = Modifier.clickable {
                         // A missing link falls back to an empty string. If toUriOrNull then
                         // yields null, the click returns early and no activity is started.
                         val privacyUrl = mainViewModel.privacyLink ?: ""
                         val intent = Intent(Intent.ACTION_VIEW)
                         val uri = privacyUrl.toUriOrNull() ?: return@clickable
                         intent.data = uri
                         // Starts an ACTION_VIEW activity for the URI, which Android resolves to
                         // an app able to open it.
                         ContextCompat.startActivity(context, intent, null)
                    },
                    colors = ListItemDefaults.colors(containerColor = Color.Transparent)
               )
          }
     }
}

/**
 * Outlined full-width button for creating an account. When enabled is false it is drawn at alpha
 * 0.4f as well as being passed enabled = false; when true, alpha is 1f.
 */
@Composable
fun CreateNewAccountButton(
     modifier: Modifier = Modifier,
     enabled: Boolean,
     onClick: () -> Unit,
) = TransparentOutlinedButton(
     modifier = modifier.padding(horizontal = 24.dp).alpha(if (enabled) 1f else 0.4f).fillMaxWidth(),
     enabled = enabled,
     borderWidth = 1.dp,
     content = { Text(stringResource(R.string.create_new_account)) },
     onClick = onClick,
)

/**
 * Same styling and dimming as CreateNewAccountButton but without the explicit border width. The
 * click only calls handleGoogleAuth, leaving the sign-in itself to the caller.
 */
@Composable
fun 
        GoogleSignInButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    handleGoogleAuth: () -> Unit
) = TransparentOutlinedButton(
     modifier = modifier.padding(horizontal = 24.dp).alpha(if (enabled) 1f else 0.4f).fillMaxWidth(),
     enabled = enabled,
     content = { Text(stringResource(R.string.sign_in_with_google)) },
     onClick = handleGoogleAuth
)

/**
 * Registers an activity-result launcher for the Yandex auth contract, and a tap launches it with
 * default login options. When the activity returns, handleYandexAuth receives the result as its
 * first argument and the YandexAuthSdk instance built here as its second.
 */
@Composable
fun YandexSignInButton(
     modifier: Modifier = Modifier,
     enabled: Boolean,
     handleYandexAuth: (inputCallback: AuthInputCallback, outputCallback: AuthOutputCallback) -> Unit,
) {
     val context = LocalContext.current.applicationContext
     // Built from the application context, and handed to the caller alongside each result.
     val authHolder = YandexAuthSdk(context, YandexAuthOptions(context, false))
     val inputCallback = authHolder
     // The launcher is remembered across recompositions. Its contract gets its own
     // YandexAuthOptions, built with the same arguments as the SDK's.
     val resultCallback = rememberLauncherForActivityResult(YandexAuthSdkContract(YandexAuthOptions(context, false))) { result ->
          handleYandexAuth(result, inputCallback)
     }
     TransparentOutlinedButton(
          modifier = modifier.padding(horizontal = 24.dp).alpha(if (enabled) 1f else 0.4f).fillMaxWidth(),
          enabled = enabled,
          content = { Text(stringResource(R.string.sign_in_with_yandex)) },
          onClick = {
               resultCallback.launch(YandexAuthLoginOptions())
          }
     )
}

/**
 * Circle variant of YandexSignInButton with the same launcher flow, labelled "Y". It takes no
 * modifier or enabled flag and passes neither to CircleOutlinedIconButton.
 */
@Composable
fun YandexSignInCircleButton(
     handleYandexAuth: (
          inputCallback: AuthInputCallback,
          outputCallback: AuthOutputCallback
     ) -> Unit
) {
     val context = LocalContext.current.applicationContext
     val authHolder = YandexAuthSdk(context, YandexAuthOptions(context, false))
     val inputCallback = authHolder
     val resultCallback = rememberLauncherForActivityResult(YandexAuthSdkContract(YandexAuthOptions(context, false))) { result ->
          handleYandexAuth(result, inputCallback)
     }
     CircleOutlinedIconButton(
          text = "Y",
          onClick = {
               resultCallback.launch(YandexAuthLoginOptions())
          }
     )
}
