/*
 * Runs one of twenty-two fixed actions against a stored receiver, as a two-argument suspend lambda
 * whose case is set by caseIndex. A call to invoke builds a fresh instance, through create or
 * directly for case 12, carrying the same receiver and case, then runs invokeSuspend on it at once
 * with a successful Unit result. invokeSuspend never suspends and never reads its result; each
 * case casts receiver to the type it needs, so a receiver of another type makes the cast throw.
 * Cases 12 and 14 return a value; the others return Unit.
 */
package app.actions

import android.widget.Toast
import com.ixleto.iot.application.device.acl.AccessControlViewModel
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel
import com.ixleto.iot.application.device.settings.notifications.DeviceNotificationsViewModel
import com.ixleto.iot.application.device.videostream.VideoScreenViewModel
import com.ixleto.iot.application.home.StoryViewModel
import com.ixleto.iot.application.profile.communitytest.CommunityTestViewModel
import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel
import com.ixleto.iot.application.profile.news.NewsViewModel
import com.ixleto.iot.application.voice.device.DeviceVoiceViewModel
import com.gardaria.core.R
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.auth.AuthViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.application.map.MapViewModel
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.SavedRecipeType
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.io.IOException

/**
 * The 2 passed to SuspendLambda is the arity matching invoke's two parameters; caseIndex is fixed
 * here and never changes for an instance.
 */
class RefreshSuspendLambda(val receiver: Any?, completion: Continuation<*>?, val caseIndex: Int) :
    SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? = when (caseIndex) {
        0 -> { (receiver as NewsViewModel).getNews(); Unit }
        1 -> { R0.s_2.b(receiver as R0.s_2); Unit }
        2 -> { (receiver as NetworkStateViewModel).updateLinkState(); Unit }
        3 -> { (receiver as DeviceVoiceViewModel).refreshVoiceParams(); Unit }
        4 -> { (receiver as AccessControlViewModel).refresh(); Unit }
        5 -> { (receiver as k5.b_2).b(); Unit }
        6 -> { (receiver as DeviceNetworkStateViewModel).updateLinkState(); Unit }
        7 -> { (receiver as HistoryViewModel).refreshIfErrorOrEmpty(); Unit }
        8 -> { (receiver as AuthViewModel)._isAnonSkipped.value = true; Unit }
        9 -> { (receiver as DeviceViewModel).checkInitPermissions(); Unit }
        // Duration 0 is Toast.LENGTH_SHORT; the message text comes from the core module's
        // failed_to_recognize string.
        10 -> { Toast.makeText((receiver as AddDeviceViewModel).context, R.string.failed_to_recognize, 0).show(); Unit }
        11 -> { (receiver as UserDeviceManager).appDatabase.userDeviceDao().deleteDeleted(); Unit }
        // Returns the VIEWED saved recipes query result itself rather than Unit.
        12 -> (receiver as RecipesManager).appDatabase.savedRecipeDao().selectByType(SavedRecipeType.VIEWED)
        13 -> { RecipePreviewViewModel.viewCurrentRecipe(receiver as RecipePreviewViewModel); Unit }
        // Returns the stored receiver unchanged.
        14 -> receiver
        15 -> {
            val self = receiver as i4.d_2
            // Trims the cache and rebuilds the journal once enough operations have piled up
            synchronized(self) {
                // Leaves without doing any work unless l is true and m is false; the whole case
                // runs while holding the lock on self.
                if (!self.l || self.m) return Unit
                // A failure in F does not stop the next step; it only sets n.
                try { self.F() } catch (e: IOException) { self.n = true }
                // H runs only once i reaches 2000, so 1999 skips it; if H fails, o is set and j is
                // replaced with a new value from Yd.b_2.b.
                try { if (self.i >= 2000) self.H() } catch (e: IOException) { self.o = true; self.j = Yd.b_2.b(Yd.f_2()) }
                Unit
            }
        }
        16 -> { (receiver as DeviceNotificationsViewModel).refreshVoiceParams(); Unit }
        17 -> { (receiver as VideoScreenViewModel).startStream(); Unit }
        18 -> { val vm = receiver as MapViewModel; vm.closeMenu(); vm.resetViewOffsets(); Unit }
        19 -> { (receiver as StoryViewModel).refreshStories(); Unit }
        20 -> { (receiver as CommunityTestViewModel).refresh(); Unit }
        else -> { (receiver as Function0<*>).invoke(); Unit}
    }

    /**
     * Ignores value and copies this instance's receiver into the new one; every index above 20
     * maps to 21, so caseIndex 25 yields an instance with caseIndex 21 that still reaches the else
     * branches.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (caseIndex) {
        0 -> RefreshSuspendLambda(receiver as NewsViewModel, completion, 0)
        1 -> RefreshSuspendLambda(receiver as R0.s_2, completion, 1)
        2 -> RefreshSuspendLambda(receiver as NetworkStateViewModel, completion, 2)
        3 -> RefreshSuspendLambda(receiver as DeviceVoiceViewModel, completion, 3)
        4 -> RefreshSuspendLambda(receiver as AccessControlViewModel, completion, 4)
        5 -> RefreshSuspendLambda(receiver as k5.b_2, completion, 5)
        6 -> RefreshSuspendLambda(receiver as DeviceNetworkStateViewModel, completion, 6)
        7 -> RefreshSuspendLambda(receiver as HistoryViewModel, completion, 7)
        8 -> RefreshSuspendLambda(receiver as AuthViewModel, completion, 8)
        9 -> RefreshSuspendLambda(receiver as DeviceViewModel, completion, 9)
        10 -> RefreshSuspendLambda(receiver as AddDeviceViewModel, completion, 10)
        11 -> RefreshSuspendLambda(receiver as UserDeviceManager, completion, 11)
        12 -> RefreshSuspendLambda(receiver as RecipesManager, completion, 12)
        13 -> RefreshSuspendLambda(receiver as RecipePreviewViewModel, completion, 13)
        14 -> RefreshSuspendLambda(receiver as g8.g_2, completion, 14)
        15 -> RefreshSuspendLambda(receiver as i4.d_2, completion, 15)
        16 -> RefreshSuspendLambda(receiver as DeviceNotificationsViewModel, completion, 16)
        17 -> RefreshSuspendLambda(receiver as VideoScreenViewModel, completion, 17)
        18 -> RefreshSuspendLambda(receiver as MapViewModel, completion, 18)
        19 -> RefreshSuspendLambda(receiver as StoryViewModel, completion, 19)
        20 -> RefreshSuspendLambda(receiver as CommunityTestViewModel, completion, 20)
        else -> RefreshSuspendLambda(receiver as Function0<*>, completion, 21)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        // Case 12 skips create and builds the instance directly, so p1 is neither cast nor used.
        12 -> (RefreshSuspendLambda(receiver as RecipesManager, p2 as Continuation<*>, 12)).invokeSuspend(Result.success(Unit))
        // p1 must cast to Recipe here, to g8.g_2 in case 14 and to CoroutineScope otherwise, or
        // the call throws; after the cast its value is dropped, as create uses the stored
        // receiver.
        13 -> (create(p1 as Recipe, p2 as Continuation<*>) as RefreshSuspendLambda).invokeSuspend(Result.success(Unit))
        14 -> (create(p1 as g8.g_2, p2 as Continuation<*>) as RefreshSuspendLambda).invokeSuspend(Result.success(Unit))
        15 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as RefreshSuspendLambda).invokeSuspend(Result.success(Unit))
        else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as RefreshSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
