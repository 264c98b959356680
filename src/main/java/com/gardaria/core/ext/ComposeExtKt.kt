/*
 * Shared Compose helpers: composition locals for app-wide objects, screen-size scaling, a
 * vertical-rotation layout, snackbar shortcuts, colour and text-unit conversions, and tap
 * detection that leaves pointer events unconsumed. Every local created with an error default
 * throws when read without a provider, so screens must be wrapped in the matching
 * CompositionLocalProvider first. Test-tag recording flows through testTagRecorder, then
 * onClickNonConsuming, then detectTapAndPressUnconsumed, which relies on
 * waitForUpOrCancellationInitial to end each gesture.
 */
package com.gardaria.core.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastAll
import androidx.compose.ui.util.fastAny
import androidx.navigation.NavHostController
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.domain.uitest.UiTestActionRecorder
import com.gardaria.core.domain.voice.control.VoiceManager
import com.gardaria.transport.core.models.MacAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Sentinel default compared by identity in detectTapAndPressUnconsumed, so no onPress coroutine is
 * launched when the caller gives none.
 */
val NoPressGesture: suspend PressGestureScope.(Offset) -> Unit = { }

/**
 * Listens on the Initial pass, so it sees events before descendants handle them, and returns the
 * first change once every pointer is up, or null when a change is consumed or leaves the bounds.
 */
internal suspend fun AwaitPointerEventScope.waitForUpOrCancellationInitial(): PointerInputChange? {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.changes.fastAll { it.changedToUp() }) {
            // All pointers are up
            return event.changes[0]
        }

        // Bounds are widened by extendedTouchPadding, so a pointer slightly outside the element
        // does not cancel yet.
        if (event.changes.fastAny { it.isConsumed || it.isOutOfBounds(size, extendedTouchPadding) }) {
            // Canceled
            return null
        }

        // A consumption seen on the Final pass cancels the gesture as well
        val consumeCheck = awaitPointerEvent(PointerEventPass.Final)
        if (consumeCheck.changes.fastAny { it.isConsumed }) {
            return null
        }
    }
}

/**
 * Reading this local without a provider throws the error from the default factory.
 */
val LocalAppDataStore = compositionLocalOf<AppDataStore> { error("No AppDataStore") }

@Composable
fun getCurrentAppDataStore() = LocalAppDataStore.current

val LocalSnackbarHostState = compositionLocalOf<SnackbarHostState> { error("No LocalSnackbarHostState") }

val LocalAppNavController = compositionLocalOf<NavHostController> { error("No LocalAppNavController") }

@Composable
fun getCurrentAppNavController() = LocalAppNavController.current

/**
 * The JvmName avoids a JVM signature clash with getCurrentAppNavController, whose name this getter
 * would otherwise share.
 */
val currentAppNavController: NavHostController
    @Composable @JvmName("currentAppNavControllerValue") get() = LocalAppNavController.current

/**
 * Unlike the other locals, this one defaults to null, so an absent provider is allowed.
 */
val LocalDeviceNavController = compositionLocalOf<NavHostController?> { null }

val LocalShowVoiceDialog = compositionLocalOf<(MacAddress) -> Unit> { error("No LocalShowVoiceDialog") }

val LocalVoiceManager = compositionLocalOf<VoiceManager> { error("Not found") }

val LocalVoiceFeaturesEnabled = compositionLocalOf<Boolean> { error("No LocalVoiceFeaturesEnabled") }

val LocalDialogState = compositionLocalOf<MutableState<(@Composable () -> Unit)?>> { error("No LocalDialogState") }

val LocalAlertDialogState = compositionLocalOf<MutableState<AlertDialogState?>> { error("No LocalDialogState") }

val LocalUiTestActionRecorder = compositionLocalOf<UiTestActionRecorder> { error("No LocalUiTestActionRecorder") }

/**
 * Shorter screen side in dp, so scaling does not depend on orientation.
 */
val Configuration.lowerSize: Int get() = min(this.screenWidthDp, this.screenHeightDp)

/**
 * Scales i against a 360dp baseline and truncates: with lowerSize 720 and i 24, 720 / 360 * 24 =
 * 48.
 */
fun Configuration.itemSize(i: Int): Int = (this.lowerSize / 360.0f * i).toInt()

fun Modifier.scalableHeight(config: Configuration, it: Int): Modifier = this.height(config.itemSize(it).dp)

fun Modifier.scalableSize(config: Configuration, it: Int): Modifier = this.size(config.itemSize(it).dp)

/**
 * The dp value is truncated before scaling, so 12.5.dp is treated as 12.
 */
fun Modifier.scalableSize(config: Configuration, dp: Dp): Modifier = this.size(config.itemSize(dp.value.toInt()).dp)

fun Int.pixelsToDp(context: Context): Float {
    // densityDpi / 160 is the density factor: at 480 dpi, 300 px gives 300 / 3 = 100.
    return this / (context.resources.displayMetrics.densityDpi / 160f)
}

@Composable
fun getCurrentConfig() = LocalConfiguration.current

@Composable
fun getCurrentContext() = LocalContext.current
@Composable
fun getCurrentDensity() = LocalDensity.current

/**
 * A Modifier to rotate composables vertically
 */
fun Modifier.rotateVertically(isForward: Boolean = false): Modifier {
    // Positive degrees turn clockwise in Compose.
    val degrees = if (isForward) 90f else -90f

    // rotate only changes drawing, so the layout step swaps the reported size and shifts placement
    // to recentre. For a 200x40 child, the box is 40x200 and the child is placed at x = -80, y =
    // 80.
    return rotate(degrees)
        .layout { measurable, constraints ->
            val placeable = measurable.measure(constraints)

            // We run out of the horizontal space to hold the vertical composable
            // So, we pass swapped width and height to wrap the vertical composable
            layout(placeable.height, placeable.width) {
                // Adjust placement after rotation
                placeable.placeRelative(
                    x = -(placeable.width / 2 - placeable.height / 2),
                    y = -(placeable.height / 2 - placeable.width / 2)
                )
            }
        }
}

/**
 * The dp value is truncated first: 100 minus 12.7.dp gives 88.
 */
infix fun Int.minus(dp: Dp): Int = (this - dp.value.toInt()).toInt()
/**
 * For example, 100 min 48.dp gives 48.
 */
infix fun Int.min(dp: Dp): Int = minOf(this, dp.value.toInt()).toInt()

val isPortrait: Boolean @Composable get() = getCurrentConfig().screenHeightDp > getCurrentConfig().screenWidthDp
/**
 * Tablet means the smallest screen width is at least 600dp.
 */
val isTablet: Boolean @Composable get() = getCurrentConfig().smallestScreenWidthDp >= 600

fun Modifier.clickableClipped(
        shape: Shape,
        onClick: () -> Unit
    ): Modifier {
        // Clipping comes first, so the click indication is drawn inside the shape.
        return this.clip(shape).clickable(onClick = { onClick() })
}

/**
 * Reports taps without consuming the pointer events, so other handlers still receive them.
 */
fun Modifier.onClickNonConsuming(onClick: () -> Unit): Modifier = pointerInput("onClickNonConsuming") {
    // The tap is reported through detectTapAndPressUnconsumed, so other pointer handlers on the
    // element still get the events.
    detectTapAndPressUnconsumed(onTap = { onClick() })
}

/**
 * Show Snackbar on current screen
 * @receiver Screen Resource
 */
@SuppressLint("ComposableNaming")
@Composable
fun Int.showSnackbar() {
    val message = stringResource(this)
    val snackbarHost = LocalSnackbarHostState.current
    // A Unit key runs the effect once per entry into the composition; a changed resource id while
    // it stays composed does not show a new snackbar.
    LaunchedEffect(Unit) {
        snackbarHost.showSnackbar(
            message,
            withDismissAction = true
        )
    }
}

/**
 * Show Snackbar on current screen
 * @param message Screen Text
 */
@SuppressLint("ComposableNaming")
@Composable
fun showSnackbar(message: String) {
    val snackbarHost = LocalSnackbarHostState.current
    LaunchedEffect(Unit) {
        snackbarHost.showSnackbar(
            message,
            withDismissAction = true
        )
    }
}

fun SnackbarHostState.showSnackbarMsg(message: String) {
    // Launches in a new Main scope instead of a composition scope, so it can be called outside
    // composition; showSnackbar suspends until dismissed.
    CoroutineScope(Dispatchers.Main).launch {
        this@showSnackbarMsg.showSnackbar(message, withDismissAction = true)
    }
}

@Composable
fun Modifier.testTagRecorder(tag: String): Modifier {
    val uiTestActionRecorder = LocalUiTestActionRecorder.current
    // Outside recording, only the tag is added and no pointer input is installed.
    if (!uiTestActionRecorder.isRecording) {
        return testTag(tag)
    }
    return this
        .testTag(tag)
        .onClickNonConsuming {
            uiTestActionRecorder.recordAction(tag)
        }
}

@Composable
fun Modifier.testTagRecorderSlider(tag: String): Modifier {
    val uiTestActionRecorder = LocalUiTestActionRecorder.current
    if (!uiTestActionRecorder.isRecording) {
        return testTag(tag)
    }
    return this
        .testTag(tag)
}

/**
 * Tap and press detection that accepts already consumed downs and consumes nothing itself.
 */
suspend fun PointerInputScope.detectTapAndPressUnconsumed(
    onPress: suspend PressGestureScope.(Offset) -> Unit = NoPressGesture,
    onTap: ((Offset) -> Unit)? = null
) {
    val pressScope = PressGestureScopeImpl(this)
    coroutineScope {
        awaitEachGesture {
            // Passing requireUnconsumed = false lets a down already consumed by children still
            // start a gesture.
            val down = awaitFirstDown(requireUnconsumed = false)
            // The press scope is reset for each new gesture before any onPress runs.
            launch { pressScope.reset() }
            if (onPress !== NoPressGesture) {
                launch { pressScope.onPress(down.position) }
            }
            // A null result means the gesture was cancelled by consumption or by leaving the
            // bounds.
            val up = waitForUpOrCancellationInitial()
            if (up == null) {
                launch { pressScope.cancel() }
            } else {
                launch { pressScope.release() }
                // onTap runs directly with the up position, after release has been launched.
                onTap?.invoke(up.position)
            }
        }
    }
}

/**
 * Masking drops the alpha byte: Color.Red (0xFFFF0000) becomes "#FF0000".
 */
fun Color.toHexString(): String = String.format("#%06X", this.toArgb() and 0xFFFFFF)
/**
 * The alpha is kept: Color.Red becomes "#FFFF0000".
 */
fun Color.toHexStringAlpha(): String = String.format("#%08X", this.toArgb())

/**
 * Only sp values convert; em or unspecified units give 0f.
 */
fun TextUnit.toPx(context: Context): Float =
    if (this.type == TextUnitType.Sp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.value, context.resources.displayMetrics) else 0f

@Composable
fun TextUnit.toPx(): Float =
    if (this.type == TextUnitType.Sp) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.value, getCurrentContext().resources.displayMetrics) else 0f
