/*
 * Provides Glance building blocks for app widgets: layouts that share one padded, themed,
 * full-size background modifier, composables that load a picture with Coil and show it once ready,
 * and small resource helpers. Each image composable keeps a nullable bitmap in remembered state
 * and starts a load in a LaunchedEffect keyed on its source. The Coil request is given a target
 * that fills that state, and until it is filled a progress indicator is drawn in place of the
 * image.
 */
package com.ixleto.iot.presentation.appwidget.style

import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.Action
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.components.CircleIconButton
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.unit.ColorProvider
import coil.ImageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.ixleto.iot.R
import com.ixleto.iot.presentation.appwidget.widget.getImageProviderFromPathOrNull
import kotlinx.coroutines.launch

/**
 * The caller's modifier is chained after appWidgetMainModifier with then, so it adds to the shared
 * fill, padding and background rather than replacing them.
 */
@Composable
fun AppWidgetColumn(
    modifier: GlanceModifier = GlanceModifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = appWidgetMainModifier().then(modifier),
        verticalAlignment = verticalAlignment,
        horizontalAlignment = horizontalAlignment,
        content = content,
    )
}

/**
 * Row counterpart of AppWidgetColumn, built on the same base modifier followed by the caller's
 * modifier.
 */
@Composable
fun AppWidgetRow(
    modifier: GlanceModifier = GlanceModifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = appWidgetMainModifier().then(modifier),
        horizontalAlignment = horizontalAlignment,
        verticalAlignment = verticalAlignment,
        content = content,
    )
}

@Composable
fun WidgetAsyncImage(uri: Uri?, contentDescription: String?) {
    // Remembered so the bitmap that ImageTarget writes survives recomposition; null means nothing
    // has loaded yet.
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Re-runs only when uri changes, and the old bitmap is not cleared first, so it stays on
    // screen until the new load succeeds.
    LaunchedEffect(key1 = uri) {
        val imageRequest = ImageRequest.Builder(context)
            .data(uri)
            .transformations(
                CircleCropTransformation()
            )
            .target(ImageTarget(bitmapState))
            .build()

        val imageLoader = ImageLoader.Builder(context).build()
        // execute suspends until the request finishes; launching it in the remembered scope ties
        // the load to the composition rather than to this effect's key.
        scope.launch {
            imageLoader.execute(imageRequest)
        }
    }

    // While the bitmap is null a progress indicator is shown, and because ImageTarget ignores
    // errors, a failed load leaves the indicator in place.
    bitmapState.value?.let {
        Image(
            provider = ImageProvider(it),
            contentDescription = contentDescription
        )
    } ?: CircularProgressIndicator()
}

@Composable
fun WidgetAsyncCircleIconButton(
    url: String?,
    imagePath: String?,
    size: Dp,
    enabled: Boolean,
    action: Action,
    contentDescription: String?,
) {
    val bitmapState = remember { mutableStateOf<Bitmap?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Only url restarts the load, and a change of imagePath alone does not; with a null or empty
    // url a request is still issued, but its bitmap is never drawn.
    LaunchedEffect(key1 = url) {
        val imageRequest = ImageRequest.Builder(context)
            .data(url)
            .transformations(
                CircleCropTransformation()
            )
            .target(CircleIconButtonTarget(bitmapState))
            .build()

        val imageLoader = ImageLoader.Builder(context).build()
        scope.launch {
            imageLoader.execute(imageRequest)
        }
    }

    // Example: a null or "" url makes isNullOrEmpty true, so the fallback branch draws on
    // onSecondary, while any non-empty url draws the circle-cropped picture over a transparent
    // background.
    val backgroundColor = if (!url.isNullOrEmpty()) {
        ColorProvider(Color.Transparent)
    } else {
        GlanceTheme.colors.onSecondary
    }

    // The button and its loading spinner share this modifier, so both fill a size-by-size square
    // whose corner radius equals size.
    val clickModifier = GlanceModifier
        .size(size)
        .cornerRadius(size)

    if (!url.isNullOrEmpty()) {
        bitmapState.value?.let {
            CircleIconButton(
                ImageProvider(it),
                contentDescription,
                action,
                clickModifier,
                enabled,
                GlanceTheme.colors.secondary,
                backgroundColor
            )
        } ?: CircularProgressIndicator(clickModifier)
    } else {
        // This uses the image at imagePath when the path is non-null and the helper resolves it,
        // and otherwise falls back to the bundled default program icon.
        val image = imagePath?.getImageProviderFromPathOrNull()
            ?: ImageProvider(R.drawable.ic_default_program)
        CircleIconButton(
            image,
            "shortcut image",
            action,
            clickModifier,
            enabled,
            GlanceTheme.colors.secondary,
            backgroundColor
        )
    }
}

/**
 * Fills the widget, pads 8 dp on every side, and marks the node as the widget background. It then
 * paints the theme background colour and applies appWidgetBackgroundCornerRadius.
 */
@Composable
fun appWidgetMainModifier(): GlanceModifier {
    return GlanceModifier.fillMaxSize()
        .padding(horizontal = 8.dp, vertical = 8.dp)
        .appWidgetBackground()
        .then(
            GlanceModifier.background(GlanceTheme.colors.background)
        )
        .appWidgetBackgroundCornerRadius()
}

/**
 * Returns the receiver unchanged, so it adds nothing to the chain above.
 */
fun GlanceModifier.appWidgetBackgroundCornerRadius(): GlanceModifier {
    return this
}

fun GlanceModifier.appWidgetInnerCornerRadius(): GlanceModifier {
    return this
}

/**
 * getDimension returns a Float in pixels scaled for the device density, not a Dp.
 */
@Composable
fun dimenResource(@DimenRes resId: Int): Float {
    val context = LocalContext.current
    return context.resources.getDimension(resId)
}

/**
 * Context.getString formats the resource with args, so its placeholders take the values in order.
 */
@Composable
fun stringResource(@StringRes resId: Int, vararg args: Any): String {
    val context = LocalContext.current
    return context.getString(resId, *args)
}
