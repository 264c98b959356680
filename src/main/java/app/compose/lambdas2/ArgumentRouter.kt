/*
 * Routes one argument to a context-bound helper chosen by an integer kind, or rebuilds a
 * navigation controller from a saved Bundle. Kinds 0 to 4 cast the argument to their helper's type
 * and pass it on with the stored Context. Any other kind reads a nullable Bundle into the
 * controller's navControllerState, then returns the controller. The restore order is navigator
 * state, back stack, destination ids, per-id back stacks and finally the deep-link flag.
 */
package app.compose.lambdas2

import android.content.Context
import android.os.Bundle
import bundles.NavBundles
import com.ixleto.iot.presentation.auth.sign_in.formatPhoneNumber
import com.ixleto.iot.presentation.voice.settings.channelLabel
import com.gardaria.core.data.model.VoiceChannel
import com.gardaria.core.presentation.map.drawing.loadBitmapResource
import com.gardaria.core.presentation.map.loadMapBitmap
import com.gardaria.core.presentation.widgets.createKeepScreenOnEffect
import errors.BundleErrors
import nav.BackStackEntryState
import nav.NavControllerFinder
import state.UiEvent

/**
 * The caller must pass an argument whose runtime type fits the kind, or the cast in invoke throws
 * ClassCastException.
 */
class ArgumentRouter(
    private val kind: Int,
    private val context: Context,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = when (kind) {
        0 -> formatPhoneNumber(context, p1 as String)
        1 -> loadMapBitmap(context, p1 as Int)
        2 -> channelLabel(context, p1 as VoiceChannel)
        3 -> loadBitmapResource(context, p1 as Int)
        4 -> createKeepScreenOnEffect(context, p1 as UiEvent)
        else -> {
            // Creates a navigation controller and restores its state from the saved bundle, if any
            val bundle = p1 as Bundle?
            val navController = NavControllerFinder.findNavController(context)
            // This is set before any parcelable is read, so stored values are unparcelled with the
            // app's class loader.
            if (bundle != null) bundle.classLoader = navController.appContext.classLoader
            val backStackMap = navController.navControllerState.backStackMap
            val backStackStates = navController.navControllerState.destIdToTag

            if (bundle != null) {
                // The field is assigned whether or not the key exists, so an absent key resets it
                // to null instead of keeping an older value.
                navController.navControllerState.savedNavigatorState =
                    if (bundle.containsKey("android-support-nav:controller:navigatorState"))
                        NavBundles.getParcelableState(bundle, "android-support-nav:controller:navigatorState")
                    else null
                navController.navControllerState.savedBackStack =
                    if (bundle.containsKey("android-support-nav:controller:backStack"))
                        NavBundles.getParcelableList(bundle, "android-support-nav:controller:backStack").toTypedArray()
                    else null
                // The map is cleared before refilling, so back stacks from an earlier restore
                // don't remain.
                backStackMap.clear()
                // The two arrays are read only when both keys exist, and they are paired by
                // position. For example, destination ids [10, 20] with ids ["a", ""] map 10 to "a"
                // and 20 to null. An id list shorter than the id array throws
                // IndexOutOfBoundsException.
                if (bundle.containsKey("android-support-nav:controller:backStackDestIds") && bundle.containsKey("android-support-nav:controller:backStackIds")) {
                    val backStackDestIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                        ?: BundleErrors.missingKey("android-support-nav:controller:backStackDestIds")
                    val backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                        ?: BundleErrors.missingKey("android-support-nav:controller:backStackIds")
                    var index = 0
                    for (id in backStackDestIds) {
                        val entryId = backStackIds[index++]
                        backStackStates[id] = if (entryId != "") entryId else null
                    }
                }
                if (bundle.containsKey("android-support-nav:controller:backStackStates")) {
                    val backStackStateKeys = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                        ?: BundleErrors.missingKey("android-support-nav:controller:backStackStates")
                    // Each listed id names its own bundle key with the id appended; ids without
                    // that key get no entry.
                    for (eventId in backStackStateKeys) {
                        val serialized = "android-support-nav:controller:backStackStates:$eventId"
                        if (bundle.containsKey(serialized)) {
                            val parcelledArray = NavBundles.getParcelableList(bundle, "android-support-nav:controller:backStackStates:$eventId")
                            // Appending in list order keeps the saved order, and any element that
                            // is not a Bundle makes the cast throw.
                            val backStack = ArrayDeque<BackStackEntryState>(parcelledArray.size)
                            for (parcelled in parcelledArray) {
                                val state = BackStackEntryState(parcelled as Bundle)
                                backStack.addLast(state)
                            }
                            backStackMap[eventId] = backStack
                        }
                    }
                }
            }

            if (bundle != null) {
                val deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                var restored: Boolean? = null
                // Reading the flag with defaults false and true tells a stored value from a
                // missing key. A stored true gives true, and a stored false reads false both
                // times. A missing key reads false then true, so restored stays null and the flag
                // ends false.
                if (deepLinkHandled || !bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                    restored = deepLinkHandled
                }
                navController.deepLinkHandled = restored ?: false
            }
            navController
        }
    }
}
