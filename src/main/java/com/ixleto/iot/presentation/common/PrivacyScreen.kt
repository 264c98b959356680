/*
 * Shows the privacy policy page in a Material 3 scaffold with an optional back button, and renders
 * that page in an embedded WebView. AndroidView's factory builds and configures the WebView, turns
 * on dark rendering in night mode where supported, and assigns it to a local reference that the
 * key handler uses to scroll the page.
 */
package com.ixleto.iot.presentation.common

import com.ixleto.iot.R
import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import androidx.compose.ui.res.painterResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyScreen(
    onClick: (() -> Unit)? = null
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.privacy_policy)) },
                navigationIcon = {
                    if (onClick != null) {
                        // The back button only appears when a callback is passed; with a null
                        // onClick the top bar has no navigation icon.
                        IconButton(onClick = onClick) {
                            Icon(
                                painter = painterResource(R.drawable.arrow_back),
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // The page address comes from a string resource.
            WebViewWidget(url = stringResource(R.string.privacy_policy_url))
        }
    }
}

@Composable
fun WebViewWidget(url: String) {
    var webView: WebView? = remember { null }
    // D-pad up/down scrolls the page inside the WebView
    val modifier = Modifier
        .focusable()
        .onKeyEvent { event ->
            val keyEvent = event.nativeKeyEvent
            // Only key-down is handled, so each press scrolls once; key-up and other actions
            // return false and pass on.
            if (keyEvent.action != KeyEvent.ACTION_DOWN) return@onKeyEvent false
            // Returning true consumes the D-pad key so no later handler, such as focus navigation,
            // receives it; every other key returns false.
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Each press moves the page 50 pixels; the safe call skips the scroll if no
                    // WebView has been assigned.
                    webView?.scrollBy(0, -50)
                    true
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    webView?.scrollBy(0, 50)
                    true
                }
                else -> false
            }
        }

    // The factory loads the URL when it creates the view, and update calls loadUrl again with the
    // current url.
    AndroidView(
        modifier = modifier,
        factory = { context: Context ->
            WebView(context).apply {
                webView = this
                // The night bits are masked out of uiMode, so this branch runs only when the
                // configuration is in night mode.
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    // The feature checks guard these WebSettingsCompat calls, which are not
                    // available on every WebView version.
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                        WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
                    }
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                        // This strategy darkens only pages that supply their own dark theme, not
                        // through algorithmic recoloring.
                        WebSettingsCompat.setForceDarkStrategy(settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
                    }
                }
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // opening another app.
                webViewClient = WebViewClient()
                loadUrl(url)
            }
        },
        update = { view -> view.loadUrl(url) }
    )
}
