package com.ixleto.iot.presentation.catalog

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.ixleto.iot.presentation.home.HomeContentSize
import com.ixleto.iot.presentation.widgets.CommonScreen
import com.gardaria.core.ext.getCurrentContext
import com.gardaria.core.ui.MainViewModel

@Composable
fun CatalogScreen(
    mainViewModel: MainViewModel,
    uri: Uri? = null
) {
    // Opened from the bottom bar (no uri) the screen keeps the bottom navigation.
    CommonScreen(
        showNav = uri == null,
    ) {
        // A non-null uri takes precedence over the shop link.
        WebView(
            modifier = Modifier.fillMaxSize(1.0f)
                .padding(bottom = HomeContentSize.getHomeCurrentSizes().bottomNavHeight),
            url = uri?.toString() ?: mainViewModel.shopLink.orEmpty(),
        )
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebView(modifier: Modifier = Modifier, url: String) {
    // Remembered without a key, so it keeps the first url; a later url argument does not replace
    // it.
    val currentUrl = remember { mutableStateOf(url) }
    val context = getCurrentContext()
    // One WebView instance lives across recompositions; factory hands back this same object, and
    // only onDispose destroys it.
    val webView = remember {
        WebView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Keeps the last visited URL, so an update does not load the page shown again
            val client = object : WebViewClient() {
                override fun doUpdateVisitedHistory(
                    view: WebView?,
                    url: String?,
                    isReload: Boolean
                ) {
                    currentUrl.value = url.orEmpty()
                    super.doUpdateVisitedHistory(view, url, isReload)
                }
            }
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
            }
            webViewClient = client
        }
    }
    // Keyed on Unit, so destroy runs once, when the screen leaves composition.
    DisposableEffect(key1 = Unit) {
        onDispose { webView.destroy() }
    }
    // update reads currentUrl, so it runs again whenever that state changes; it calls loadUrl only
    // when that URL differs from the page already shown.
    AndroidView(
        modifier = modifier,
        factory = { webView },
        update = { if (it.url != currentUrl.value) it.loadUrl(currentUrl.value) }
    )
}
