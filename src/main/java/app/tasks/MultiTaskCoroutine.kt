/*
 * Groups unrelated suspending helpers for profile saving, priority-ordered exclusive mutation,
 * recipe saving, watching settings and snapshot state, and caching image results. The helpers
 * share no state of their own. The mutation helpers coordinate callers through the current-mutator
 * reference and lock held in the mutex argument. runExclusive reaches the X.d0_2 overload of
 * mutateExclusively through coroutineScope. The two observing helpers register their observers
 * before waiting and unregister them in a finally block, so cancellation also removes them.
 */
package app.tasks

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.data.model.Device
import com.gardaria.core.data.model.RecipeType
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserProfile
import com.gardaria.core.domain.core.objects.isLeft
import com.gardaria.core.ui.MainViewModel
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

object MultiTaskCoroutine {

    // Applies the update to the current profile and reports a failed save on the main dispatcher.
    suspend fun CoroutineScope.updateVoiceProfile(
        profileState: State<UserProfile?>,
        mainViewModel: MainViewModel,
        onProfileUpdate: (UserProfile) -> UserProfile,
        isUpdatingState: MutableState<Boolean>,
        errorHost: w0.a4_2,
        context: Context
    ) {
        // With no current profile the call returns without saving, without touching the flag and
        // without showing an error.
        val userProfile: UserProfile = profileState.value ?: return
        val updatedProfile = onProfileUpdate(userProfile)

        // onProfileUpdate has already run, so the flag covers only the save itself.
        isUpdatingState.value = true
        val result = mainViewModel.updateProfile(updatedProfile)
        isUpdatingState.value = false
        if (result.isLeft()) {
            // The error is shown in a child coroutine of the receiver scope on the main
            // dispatcher, so this function does not wait for it.
            launch(Dispatchers.Main) { showProfileUpdateError(errorHost, context) }
        }
    }

    // Runs the block while holding the mutex, cancelling any lower-priority mutation.
    suspend fun <R> CoroutineScope.mutateExclusively(
        priority: W.N_2,
        mutatorMutex: W.P_2,
        block: suspend () -> R
    ): R {
        // The `!!` requires the receiver scope to carry a Job. That Job is stored so a later,
        // higher-or-equal priority mutation can cancel this one.
        val mutator = W.O_2(priority, this.coroutineContext[Job]!!)
        val currentMutator = mutatorMutex.a
        while (true) {
            // The loop retries when another coroutine swaps the reference between this read and
            // the compareAndSet below.
            val oldMutator = currentMutator.get() as W.O_2?
            if (oldMutator != null && mutator.a < oldMutator.a) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (currentMutator.compareAndSet(oldMutator, mutator)) {
                // The displaced mutation's Job is cancelled only after the swap succeeds, so at
                // most one mutator is cancelled per claim.
                oldMutator?.b?.cancel(M0.t_2("Mutation interrupted", 1))
                break
            }
        }
        // Claiming the reference does not wait for the cancelled block, so the lock still keeps
        // two blocks from running at once.
        return mutatorMutex.b.withLock {
            try {
                block()
            } finally {
                // The reference is cleared only if it still holds this mutator. A newer mutator
                // that already replaced it stays in place.
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }

    suspend fun <R> CoroutineScope.mutateExclusively(
        priority: X.a0_2,
        mutatorMutex: X.d0_2,
        block: suspend () -> R
    ): R {
        val mutator = X.b0_2(priority, this.coroutineContext[Job]!!)
        // Claiming the reference is a single call here, not the inline loop used by the other two
        // overloads.
        X.d0_2.a(mutatorMutex, mutator)
        val currentMutator = mutatorMutex.a
        return mutatorMutex.b.withLock {
            try {
                block()
            } finally {
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }

    suspend fun <R> CoroutineScope.mutateExclusively(
        priority: X.a0_2,
        mutatorMutex: x0.B_2,
        block: suspend () -> R
    ): R {
        val mutator = x0.A_2(priority, this.coroutineContext[Job]!!)
        val currentMutator = mutatorMutex.a
        while (true) {
            val oldMutator = currentMutator.get() as x0.A_2?
            if (oldMutator != null && mutator.a < oldMutator.a) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (currentMutator.compareAndSet(oldMutator, mutator)) {
                // Same claim loop as the first overload, but the displaced Job is cancelled
                // without a cause.
                oldMutator?.b?.cancel(null)
                break
            }
        }
        return mutatorMutex.b.withLock {
            try {
                block()
            } finally {
                currentMutator.compareAndSet(mutator, null)
            }
        }
    }

    suspend fun addToSaved(
        recipesManager: RecipesManager,
        recipeId: String,
        jsonKey: Map<String, Any>,
        jsonDesc: Map<String, Any>,
        devices: Set<Any>?,
        savedRecipeType: SavedRecipeType,
        recipeType: RecipeType
    ) {
        // Консолідуємо пристрої з наявним рецептом
        val alreadySavedRecipe = recipesManager.getRecipeById(recipeId, savedRecipeType)
        Log.d("RecipesManager", "addToSaved\nid=$recipeId\ndevices=$devices\nsavedRecipeType=${savedRecipeType.name}\nalreadySaved=${alreadySavedRecipe}")
        // With no saved copy, the given devices are used as they are. Otherwise both sets are
        // unioned: saved [A, B] plus given {B, C} gives {A, B, C}.
        val rdevices = if (alreadySavedRecipe == null) devices
        else {
            // A saved recipe with null devices counts as having none.
            listOf(alreadySavedRecipe.devices ?: emptyList(), devices ?: emptySet()).flatten().toSet()
        }

        recipesManager.insertRecipe(
            recipeId,
            jsonKey,
            jsonDesc,
            rdevices ?: emptySet(),
            savedRecipeType,
            recipeType
        )
        if (savedRecipeType == SavedRecipeType.VIEWED) {
            // Only the devices passed in are used here, not the merged set.
            recipesManager.dropLatestViewedRecipes(devices ?: emptySet())
        }
    }

    suspend fun observeAnimatorScale(
        resolver: ContentResolver,
        uri: Uri,
        observer: ContentObserver,
        changes: ReceiveChannel<*>,
        collector: FlowCollector<Float>,
        context: Context
    ) {
        // Descendant URIs are not observed (false). The observer is registered before the loop so
        // no change is missed while iterating.
        resolver.registerContentObserver(uri, false, observer)
        try {
            // Re-read the scale every time the observer reports a change.
            for (change in changes) {
                // The setting is read through context.contentResolver, not the resolver parameter.
                // It falls back to 1f when the setting is absent.
                val scale = Settings.Global.getFloat(
                    context.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f
                )
                collector.emit(scale)
            }
        } finally {
            // Runs on cancellation or when the channel closes, so the observer never outlives the
            // collection.
            resolver.unregisterContentObserver(observer)
        }
    }

    suspend fun decodeSource(
        interceptor: l4.g_2,
        fetchResult: k4.m,
        components: f4.b_2,
        request: q4.i_2,
        mappedData: Any,
        options: q4.m,
        eventListener: f4.c_2
    ) = l4.g_2.a(interceptor, fetchResult, components, request, mappedData, options, eventListener)

    suspend fun executeAndCache(
        interceptor: l4.g_2,
        request: q4.i_2,
        mappedData: Any,
        options: q4.m,
        eventListener: f4.c_2,
        cacheKey: o4.a?,
        chain: l4.i_2?
    ): q4.o_2 {
        // The result is computed before any registration or caching, and a failure here skips
        // both.
        val result = l4.g_2.b(interceptor, request, mappedData, options, eventListener)

        // Register memory pressure callbacks while the image loader is still alive.
        val systemCallbacks = interceptor.b
        // The lock on the callbacks object makes the null check and registration atomic. Component
        // callbacks are therefore registered at most once.
        synchronized(systemCallbacks) {
            val imageLoader = systemCallbacks.a_2.get() as f4.i_2?
            if (imageLoader != null) {
                if (systemCallbacks.b == null) {
                    val loaderContext = imageLoader.a_2
                    systemCallbacks.b = loaderContext
                    loaderContext.registerComponentCallbacks(systemCallbacks)
                }
            } else {
                systemCallbacks.b()
            }
        }

        // Only bitmap results are written to the memory cache.
        val memoryCacheService = interceptor.d
        var isCached = false
        // The memory cache is written only when all of these hold: writes are enabled on the
        // request, a cache and key exist, and the drawable is a BitmapDrawable.
        if (request.n.writeEnabled) {
            val memoryCache = (memoryCacheService.b as f4.i_2).c.value as o4.c_2?
            if (memoryCache != null && cacheKey != null) {
                val bitmap = (result.a as? BitmapDrawable)?.bitmap
                if (bitmap != null) {
                    val extras = LinkedHashMap<String, Any>()
                    extras["coil#is_sampled"] = result.b
                    val diskCacheKey = result.d
                    if (diskCacheKey != null) {
                        extras["coil#disk_cache_key"] = diskCacheKey
                    }
                    memoryCache.a.f(o4.a(cacheKey.a, o3.j_2.s(cacheKey.b)), bitmap, o3.j_2.s(extras))
                    isCached = true
                }
            }
        }
        return q4.o_2(
            result.a,
            request,
            result.c,
            if (isCached) cacheKey else null,
            result.d,
            result.b,
            chain != null && chain.g
        )
    }

    suspend inline fun addDevicesWhenVisible(
        lifecycleOwner: LifecycleOwner,
        state: MutableState<*>,
        devices: List<Device>,
        swipeable: Device,
        userDeviceManager: UserDeviceManager,
        controller: o3.H_2,
        mainViewModel: MainViewModel
    ) {
        val lifecycle = lifecycleOwner.lifecycle

        // The block starts each time the lifecycle reaches STARTED and is cancelled when it drops
        // below. This call returns only once the lifecycle is destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectDeviceUpdates(state, devices, swipeable, userDeviceManager, controller, mainViewModel)
        }
    }

    suspend fun runExclusive(
        collector: Id.j_2,
        mutatorMutex: X.d0_2,
        stateHolder: z0.Z_2,
        source: W.e_2,
        transform: Function1<*, *>,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) {
        @Suppress("UNCHECKED_CAST")
        val block = w0.o3_2(stateHolder, collector, source, transform, firstState, secondState, null) as suspend () -> Any?
        coroutineScope { mutateExclusively(X.a0_2.Default, mutatorMutex, block) }
    }

    // Emits the block's value now and again whenever a snapshot change touches a state it read.
    suspend fun <T> FlowCollector<T>.emitSnapshotChanges(block: () -> T) {
        // Holds every object the block read during its latest run. Changes to objects outside this
        // set are ignored.
        val readSet = MutableScatterSet<Any>()
        val readObserver: (Any) -> Unit = { readSet.add(it) }
        // The channel is unlimited so trySend from the apply observer never drops or suspends.
        val appliedChanges = Channel<Set<Any>>(Channel.UNLIMITED)
        val unregisterApplyObserver = Snapshot.registerApplyObserver { changed, _ ->
            appliedChanges.trySend(changed)
        }
        try {
            // The block runs inside a read-only snapshot with the read observer attached, and the
            // snapshot is disposed even if the block throws.
            var lastValue = Snapshot.takeSnapshot(readObserver).run {
                try {
                    enter(block)
                } finally {
                    dispose()
                }
            }
            emit(lastValue)

            // The loop ends only by cancellation or an exception, so the finally below is the only
            // cleanup path.
            while (true) {
                var found = false
                var changedObjects = appliedChanges.receive()
                // Drain all pending change sets before re-reading.
                while (true) {
                    // A burst of applies causes one re-read. For example, reads {a, b} with
                    // pending sets {c} and {b} re-run the block once.
                    found = found || readSet.any { it in changedObjects }
                    changedObjects = appliedChanges.tryReceive().getOrNull() ?: break
                }
                if (found) {
                    // The set is cleared so only objects read by the next run are tracked.
                    readSet.clear()
                    val newValue = Snapshot.takeSnapshot(readObserver).run {
                        try {
                            enter(block)
                        } finally {
                            dispose()
                        }
                    }
                    // Equal results are not emitted again, so a change that leaves the value the
                    // same produces no emission.
                    if (newValue != lastValue) {
                        lastValue = newValue
                        emit(newValue)
                    }
                }
            }
        } finally {
            unregisterApplyObserver.dispose()
        }
    }
}
