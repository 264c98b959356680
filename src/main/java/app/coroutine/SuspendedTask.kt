/*
 * Thirty small coroutine bodies share one suspend-lambda class, chosen by an integer id. They
 * cover UI state updates, copying a response body to a file, writing widget receiver preferences,
 * navigation, observer registration and toggling recipe favourites. A caller builds an instance
 * with an id and its arguments. The coroutine runtime then calls invoke with two arguments, which
 * usually goes through create to get a fresh instance and then runs invokeSuspend with a success
 * result. invokeSuspend rethrows any failure held in that result, casts captured and payload to
 * the types its id expects, and runs the body. Every cast is unchecked, so an id paired with
 * mismatched arguments fails at run time with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.coroutine

import Fd.J0_2
import android.util.Log
import androidx.glance.session.SessionWorker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.firmware.TortaRoTask
import app.recipes.RecipesTask
import com.ixleto.iot.application.auth.AddAuthViewModel
import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel
import com.ixleto.iot.application.device.diagnostics.DeviceNetworkStateViewModel
import com.ixleto.iot.application.device.history.HistoryViewModel
import com.ixleto.iot.application.device.recipes.category.CategoryRecipesViewModel
import com.ixleto.iot.application.device.recipes.preview.RecipePreviewViewModel
import com.ixleto.iot.application.device.recipes.progress.RecipeProgressViewModel
import com.ixleto.iot.application.profile.chat.ChatViewModel
import com.ixleto.iot.application.profile.news.NewsViewModel
import com.ixleto.iot.presentation.configurator.ConfiguratorScreenKt
import com.ixleto.iot.presentation.core.DeviceDestinations
import com.ixleto.iot.presentation.device.recipes.progress.RecipeProgressScreenKt
import com.ixleto.iot.presentation.profile.news.NewsScreenKt
import com.ixleto.iot.presentation.profile.support.feedback.ChatScreenKt
import com.ixleto.iot.presentation.widgets.input.AppTextFieldKt
import com.gardaria.core.api.RecipesManager
import com.gardaria.core.api.UserDeviceManager
import com.gardaria.core.application.auth.SignInViewModel
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.application.device.DeviceViewModel
import com.gardaria.core.application.devices.AddDeviceViewModel
import com.gardaria.core.data.db.entity.SavedRecipe
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Feedback
import com.gardaria.core.data.model.Recipe
import com.gardaria.core.data.model.SavedRecipeType
import com.gardaria.core.data.model.UserDeviceItem
import com.gardaria.core.data.model.asDeviceType
import com.gardaria.core.domain.auth.IdentityType
import com.gardaria.transport.core.models.DeviceFirmware
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response
import z0.Q0_2
import z0.c0_2

/**
 * Suspend lambda whose body is selected by [taskId]; [captured] and [payload] hold its arguments.
 */
class SuspendedTask : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Picks the branch in create, invoke and invokeSuspend. Ids 0 to 28 each have their own
     * branch, and any other value falls through to the last branch, which create rebuilds with id
     * 29.
     */
    @JvmField
    val taskId: Int

    /**
     * Set once at construction and handed unchanged to every instance that create or invoke builds
     * from this one.
     */
    @JvmField
    val captured: Any?

    @JvmField
    var payload: Any? = null

    /**
     * The arity 2 passed to the superclass matches the two-argument invoke. Payload starts as null
     * here and is filled later, when create or invoke sets it from the first invoke argument.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.captured = captured
    }

    /**
     * Used when the payload is known before invocation, such as a view model. For these ids,
     * create copies the existing payload and ignores the value passed to it.
     */
    constructor(payload: Any?, captured: Any?, completion: Continuation<Any?>?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        this.payload = payload
        this.captured = captured
    }

    /**
     * Builds the instance that actually runs. For ids that use .also, the incoming value becomes
     * payload: for id 9, the UserDevice passed to invoke is the one saved. For the other ids,
     * payload is copied and value is dropped: id 4 keeps its ChatViewModel whatever value arrives.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (taskId) {
        // Id 0 compares the incoming state, stored as payload, against the captured one.
        0 -> SuspendedTask(captured as VersionedState, completion as Continuation<Any?>, 0).also { it.payload = value }
        1 -> SuspendedTask(payload as NewsViewModel, captured as Q0_2, completion as Continuation<Any?>, 1)
        2 -> SuspendedTask(payload as File, captured as Response, completion as Continuation<Any?>, 2)
        3 -> SuspendedTask(payload as ConfiguratorViewModel, captured as Q0_2, completion as Continuation<Any?>, 3)
        4 -> SuspendedTask(payload as ChatViewModel, captured as Feedback, completion as Continuation<Any?>, 4)
        5 -> SuspendedTask(payload as Function0<*>, captured as Q0_2, completion as Continuation<Any?>, 5)
        6 -> SuspendedTask(captured as fd.m, completion as Continuation<Any?>, 6).also { it.payload = value }
        7 -> SuspendedTask(captured as Function1<*, *>, completion as Continuation<Any?>, 7).also { it.payload = value }
        8 -> SuspendedTask(payload as DeviceDestinations?, captured as o3.H_2, completion as Continuation<Any?>, 8)
        9 -> SuspendedTask(captured as UserDeviceManager, completion as Continuation<Any?>, 9).also { it.payload = value }
        10 -> SuspendedTask(payload as DeviceNetworkStateViewModel, captured as DeviceViewModel, completion as Continuation<Any?>, 10)
        11 -> SuspendedTask(captured as ArrayList<*>, completion as Continuation<Any?>, 11).also { it.payload = value }
        12 -> SuspendedTask(captured as P2.h0_2, completion as Continuation<Any?>, 12).also { it.payload = value }
        13 -> SuspendedTask(payload as String, captured as c0_2, completion as Continuation<Any?>, 13)
        14 -> SuspendedTask(payload as AddAuthViewModel, captured as IdentityType, completion as Continuation<Any?>, 14)
        15 -> SuspendedTask(payload as Hd.l_2, captured as DeviceFirmware, completion as Continuation<Any?>, 15)
        16 -> SuspendedTask(captured as TortaRoViewModel, completion as Continuation<Any?>, 16).also { it.payload = value }
        17 -> SuspendedTask(payload as IdentityType?, captured as SignInViewModel, completion as Continuation<Any?>, 17)
        18 -> SuspendedTask(payload as HistoryViewModel, captured as DeviceLayoutItem, completion as Continuation<Any?>, 18)
        19 -> SuspendedTask(payload as AddDeviceViewModel, captured as UserDevice, completion as Continuation<Any?>, 19)
        20 -> SuspendedTask(captured as SessionWorker, completion as Continuation<Any?>, 20).also { it.payload = value }
        21 -> SuspendedTask(payload as LiveData<*>, captured as I0.a, completion as Continuation<Any?>, 21)
        22 -> SuspendedTask(payload as LiveData<*>, captured as Observer<*>, completion as Continuation<Any?>, 22)
        23 -> SuspendedTask(captured as androidx.lifecycle.w, completion as Continuation<Any?>, 23).also { it.payload = value }
        24 -> SuspendedTask(captured as RecipesManager, completion as Continuation<Any?>, 24).also { it.payload = value }
        25 -> SuspendedTask(payload as CategoryRecipesViewModel, captured as Recipe, completion as Continuation<Any?>, 25)
        26 -> SuspendedTask(payload as RecipePreviewViewModel, captured as String, completion as Continuation<Any?>, 26)
        27 -> SuspendedTask(payload as RecipeProgressViewModel, captured as c0_2, completion as Continuation<Any?>, 27)
        28 -> SuspendedTask(captured as RecipeProgressViewModel, completion as Continuation<Any?>, 28).also { it.payload = value }
        else -> SuspendedTask(payload as RecipeProgressViewModel, captured as Recipe, completion as Continuation<Any?>, 29)
    }

    /**
     * The first argument is cast to the type its id expects before create runs. Ids 0, 2, 6, 11,
     * 12, 20, 24 and 25 return the body's result to the caller. All other ids replace that result
     * with Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (taskId) {
        0 -> (create(p1 as VersionedState, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        1 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        // The new instance is built straight from this one's payload and captured, so the first
        // argument is never read.
        2 -> SuspendedTask(payload as File, captured as Response, p2 as Continuation<Any?>, 2).invokeSuspend(Result.success(Unit))
        3, 4, 5 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        6 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        7 -> (create(p1 as E2.b_2, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        8, 10 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        9 -> (create(p1 as UserDevice, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        11 -> (create(p1 as E2.b_2, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        12 -> (create(p1 as S2.h_2, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        13, 14, 15, 16 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        // The same direct build as id 2: the first argument is ignored.
        17 -> SuspendedTask(payload as IdentityType?, captured as SignInViewModel, p2 as Continuation<Any?>, 17)
            .invokeSuspend(Result.success(Unit)).let { Unit }
        18 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        19 -> SuspendedTask(payload as AddDeviceViewModel, captured as UserDevice, p2 as Continuation<Any?>, 19)
            .invokeSuspend(Result.success(Unit)).let { Unit }
        20 -> (create(p1 as Z2.l_2, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        21, 22, 23 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        // Built directly, with the first argument set as the scope the body launches into.
        24 -> SuspendedTask(captured as RecipesManager, p2 as Continuation<Any?>, 24)
            .also { it.payload = p1 as CoroutineScope }
            .invokeSuspend(Result.success(Unit))
        25 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit))
        26, 27 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        28 -> (create(p1 as List<*>, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
        else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendedTask).invokeSuspend(Result.success(Unit)).let { Unit }
    }

    /**
     * Each branch calls result.getOrThrow before any of its effects, so a failed result propagates
     * as an exception and nothing runs. A few branches cast an argument first.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val capturedValue = captured
        when (taskId) {
            0 -> {
    result.getOrThrow()
    // True only for a DataState whose version is not above the captured one. With payload version
    // 3 and captured version 5 the result is true. With payload version 6 it is false, and a
    // non-DataState payload gives false whatever its version.
    return (payload as VersionedState) is DataState &&
            (payload as VersionedState).version <= (capturedValue as VersionedState).version
}
            1 -> {
    result.getOrThrow()
    // Older news is loaded only when the helper reading the captured state returns true.
    if (NewsScreenKt.`NewsScreen$lambda$13`(capturedValue as Q0_2)) {
        (payload as NewsViewModel).loadOlderNews()
    }
    return unit
}
            2 -> {
    result.getOrThrow()
    // The payload file is opened, truncating any existing content, and the body's bytes are copied
    // into it. The copy's byte count is returned, or null when the response has no body, in which
    // case the file is left empty. use closes both streams even if the copy throws.
    FileOutputStream(payload as File).use { output ->
        return (capturedValue as Response).body?.byteStream()?.use { it.copyTo(output) }
    }
}
            3 -> {
    result.getOrThrow()
    // The settings flag is set only when the state read from captured equals RESUMED. Any other
    // state leaves it unchanged.
    if (ConfiguratorScreenKt.`ConfiguratorScreen$lambda$37`(capturedValue as Q0_2) == Lifecycle.State.RESUMED) {
        (payload as ConfiguratorViewModel).isOpenedSettings.value = true
    }
    return unit
}
            4 -> {
    result.getOrThrow()
    (payload as ChatViewModel).setFeedback(capturedValue as Feedback)
    (payload as ChatViewModel).loadLastMessages()
    return unit
}
            5 -> {
    result.getOrThrow()
    // The stored callback runs only when the helper over the captured state returns true. Its
    // return value is discarded.
    if (ChatScreenKt.`ListMessages_lvNDKvU$lambda$139`(capturedValue as Q0_2)) {
        (payload as Function0<*>).invoke()
    }
    return unit
}
            6 -> {
    result.getOrThrow()
    // The block runs under the context of the scope that invoke passed in as payload.
    val context = (payload as CoroutineScope).coroutineContext
    val block = capturedValue as fd.m
    // Runs the blocking block, turning a thread interrupt into cancellation
    try {
        // The state holder is registered before the loop, and its k call in the finally block
        // below runs after the block returns or throws.
        val threadState = J0_2()
        threadState.f = Fd.H_2.u(Fd.H_2.r(context), true, threadState)
        val stateUpdater = J0_2.g
        while (true) {
            val current = stateUpdater.get(threadState)
            // States 0, 2 and 3 all lead to running the block. Any other nonzero state goes to
            // J0_2.l and then ends with NullPointerException.
            if (current != 0) {
                if (current != 2 && current != 3) {
                    // unexpected thread state
                    J0_2.l(current)
                    throw NullPointerException()
                }
            } else if (!stateUpdater.compareAndSet(threadState, current, 0)) {
                // The compare-and-set fails only if the state changed after it was read. The loop
                // then re-reads it and decides again.
                continue
            }
            try {
                return block.invoke()
            } finally {
                threadState.k()
            }
        }
    } catch (e: InterruptedException) {
        // An interrupt becomes a coroutine CancellationException for the caller, with the
        // InterruptedException kept as its cause.
        throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
    }
}
            7 -> {
    result.getOrThrow()
    (capturedValue as Function1<Any?, Any?>).invoke(payload as E2.b_2)
    return unit
}
            8 -> {
    val navController = capturedValue as o3.H_2
    result.getOrThrow()
    val destinations = payload as DeviceDestinations?
    Log.d("DeviceNavGraph", destinations.toString())
    // A null destination only logs. Otherwise, when the check on the current entry against the
    // destination's class returns true, the body returns without calling o3.q_2.d.
    if (destinations != null) {
        val current = navController.b.i()
        if (current != null && o3.A_2.p(current, destinations::class)) {
            return unit
        }
        o3.q_2.d(navController, destinations)
    }
    return unit
}
            9 -> {
    val userDevice = payload as UserDevice
    result.getOrThrow()
    (capturedValue as UserDeviceManager).saveDevice(userDevice)
    return unit
}
            10 -> {
    result.getOrThrow()
    val deviceNetworkStateViewModel = payload as DeviceNetworkStateViewModel
    val deviceViewModel = capturedValue as DeviceViewModel
    val deviceConnection = deviceViewModel.deviceConnection
    val deviceState = deviceViewModel.getDeviceState()
    // The item may be null, and then a null device is passed on with the connection and state.
    val userDeviceItem = deviceViewModel.userDeviceItem.value as UserDeviceItem?
    deviceNetworkStateViewModel.updateDeviceConnectivityState(
        deviceConnection, deviceState,
        userDeviceItem?.device
    )
    return unit
}
            11 -> {
    result.getOrThrow()
    val preferences = (payload as E2.b_2).g()
    val receivers = capturedValue as ArrayList<*>
    val key = P2.V_2.g
    // The full list of receiver class names is built from all receivers before the loop and
    // written under one key. An empty list writes an empty collection and no per-receiver entries.
    val names = receivers.map { (it as P2.a0_2).javaClass.name }
    preferences.e(key, fd.o_2.w1(names))
    for (item in receivers) {
        val receiver = item as P2.a0_2
        // canonicalName is null for local and anonymous classes. Such a receiver throws
        // IllegalArgumentException, and the remaining receivers are not written.
        val name = receiver.javaClass.canonicalName ?: throw IllegalArgumentException("no receiver name")
        val receiverKey = P2.P_2.a(P2.V_2.d, name)
        val providerName = receiver.glanceAppWidget.javaClass.canonicalName
            ?: throw IllegalArgumentException("no provider name")
        preferences.f(receiverKey, providerName)
    }
    // Returns what preferences.h gives back after all writes.
    return preferences.h()
}
            12 -> {
    result.getOrThrow()
    val current = payload as S2.h_2
    // Copy the current message into a fresh builder
    val builder = current.b(androidx.glance.appwidget.protobuf.s_2.NEW_BUILDER) as androidx.glance.appwidget.protobuf.q_2
    // The current message is merged in only when the builder does not already hold it.
    if (builder.a != current) {
        builder.d()
        androidx.glance.appwidget.protobuf.q_2.f(builder.b, current)
    }
    val state = capturedValue as P2.h0_2
    val stateBuilder = builder as S2.g_2
    // Every write through a builder here follows a call to that builder's d, and the code keeps
    // that order for each write.
    val storedValue = (stateBuilder.b as S2.h_2).p()
    stateBuilder.d()
    S2.h_2.m(stateBuilder.b as S2.h_2, storedValue)
    stateBuilder.d()
    S2.h_2.l(stateBuilder.b as S2.h_2)
    for (entry in (state.b as Map<*, *>).entries) {
        val key = entry.key as S2.l_2
        val intValue = (entry.value as Number).toInt()
        // Only map entries whose integer value appears in state.e get an entry. For a map of key A
        // to 1 and key B to 5, with e holding just 1, only key A is added.
        if (state.e.contains(intValue)) {
            val entryBuilder = S2.j_2.o()
            entryBuilder.d()
            S2.j_2.k(entryBuilder.b as S2.j_2, key)
            entryBuilder.d()
            S2.j_2.l(entryBuilder.b as S2.j_2, intValue)
            stateBuilder.d()
            S2.h_2.k(stateBuilder.b as S2.h_2, entryBuilder.b() as S2.j_2)
        }
    }
    return stateBuilder.b()
}
            13 -> {
    result.getOrThrow()
    val login = capturedValue as c0_2
    // The new field value combines the current value read from captured with the payload string.
    AppTextFieldKt.`AppTextField$lambda$3`(
        login, A1.B_2.a(
            AppTextFieldKt.`AppTextField$lambda$2`(login),
            payload as String,
            0L,
            6
        )
    )
    return unit
}
            14 -> {
    result.getOrThrow()
    (payload as AddAuthViewModel).apply {
        // The method is assigned after resetUI returns, so any value resetUI writes synchronously
        // to _authMethod is overwritten by the captured type.
        resetUI()
        _authMethod.value = capturedValue as IdentityType
    }
    return unit
}
            15 -> {
    result.getOrThrow()
    // Any Exception thrown by k is printed and swallowed, and the task still returns Unit.
    try {
        (payload as Hd.l_2).k(capturedValue as DeviceFirmware)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return unit
}
            16 -> {
    val scope = payload as CoroutineScope
    result.getOrThrow()
    // Hands a new TortaRoTask for this view model to Fd.H_2.A with the given scope.
    Fd.H_2.A(
        scope,
        null,
        null,
        TortaRoTask(capturedValue as TortaRoViewModel, null, 1),
        3
    )
    // Returns Unit right after the call, without using anything Fd.H_2.A returns.
    return unit
}
            17 -> {
    val signInViewModel = capturedValue as SignInViewModel
    result.getOrThrow()
    val identityType = payload as IdentityType?
    if (identityType == null) {
        signInViewModel.resetState()
    } else {
        signInViewModel._authMethod.value = identityType
    }
    return unit
}
            18 -> {
    result.getOrThrow()
    val historyViewModel = payload as HistoryViewModel
    val deviceLayoutItem = capturedValue as DeviceLayoutItem
    // Axis hours if set, otherwise the largest hours of all graphs
    val hoursSinceNow: Long? = deviceLayoutItem.axis?.hoursSinceNow
        ?: deviceLayoutItem.graphs?.maxOfOrNull { it.hoursSinceNow ?: 0L }
    historyViewModel.refreshIfErrorOrEmpty(hoursSinceNow)
    return unit
}
            19 -> {
    result.getOrThrow()
    (payload as AddDeviceViewModel).apply {
        // The device is saved first, then connections are refreshed for its mac address.
        userDeviceManager.saveDevice(capturedValue as UserDevice)
        deviceManager.refreshConnections((capturedValue as UserDevice).mac)
    }
    return unit
}
            20 -> {
    result.getOrThrow()
    // Looks up the worker's key in the map. The result is null when the key is absent.
    return (payload as Z2.l_2).a_2.get((capturedValue as SessionWorker).k) as P2.m?
}
            21 -> {
    result.getOrThrow()
    (payload as LiveData<Any?>).observeForever(capturedValue as I0.a)
    return unit
}
            22 -> {
    result.getOrThrow()
    (payload as LiveData<Any?>).removeObserver(capturedValue as Observer<Any?>)
    return unit
}
            23 -> {
    result.getOrThrow()
    val scope = payload as CoroutineScope
    val holder = capturedValue as androidx.lifecycle.w
    val lifecycle = holder.a
    // In the androidx ordering only DESTROYED is below INITIALIZED. So the holder is passed to
    // lifecycle.a for every state except DESTROYED, where Fd.H_2.j runs on the scope's context
    // instead.
    if (lifecycle.b().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
        lifecycle.a(holder)
    } else {
        Fd.H_2.j(scope.coroutineContext, null)
    }
    return unit
}
            24 -> {
    val scope = payload as CoroutineScope
    result.getOrThrow()
    // Returns whatever Fd.H_2.f gives back, and invoke passes it on unchanged to its caller.
    return Fd.H_2.f(
        scope,
        null,
        RecipesTask(capturedValue as RecipesManager, null, 12),
        3
    )
}
            25 -> {
    val recipe = capturedValue as Recipe
    result.getOrThrow()
    val viewModel = payload as CategoryRecipesViewModel
    // With no selected device, or a device with no known type, nothing is added or removed.
    val selectedDevice = viewModel.selectedDevice ?: return unit
    val asDeviceType = selectedDevice.asDeviceType ?: return unit
    val list = viewModel.favouriteRecipes.value as List<SavedRecipe>?
    // Saved favourite with the same id that applies to the selected device type
    val savedRecipe = list?.firstOrNull { saved ->
        saved.id == recipe.id &&
            (saved.devices.isNullOrEmpty() || saved.devices!!.contains(asDeviceType))
    }
    // Works as a toggle. With no matching favourite the recipe is added for the selected type,
    // otherwise it is removed.
    if (savedRecipe == null) {
        viewModel.recipesManager.addToSaved(
            recipe.id,
            recipe.name ?: emptyMap(),
            recipe.image ?: emptyMap(),
            P3.D_2.Q(asDeviceType),
            SavedRecipeType.FAVOURITE,
            viewModel.recipeType
        )
        return unit
    }
    // Removal goes by recipe id and the FAVOURITE type only. The device type found above is not
    // passed.
    viewModel.recipesManager.removeFromSaved(
        recipe.id,
        SavedRecipeType.FAVOURITE
    )
    return unit
}
            26 -> {
    result.getOrThrow()
    (payload as RecipePreviewViewModel).recipeId.value = capturedValue as String
    return unit
}
            27 -> {
    result.getOrThrow()
    // The new value is written only when it differs from the current variation id. The helper is
    // read once for the check and again for the write.
    if ((payload as RecipeProgressViewModel).variationId.value != RecipeProgressScreenKt.`RecipeProgressScreen$lambda$9`(
            capturedValue as c0_2
        )
    ) {
        (payload as RecipeProgressViewModel).variationId.value =
            RecipeProgressScreenKt.`RecipeProgressScreen$lambda$9`(capturedValue as c0_2)
    }
    return unit
}
            28 -> {
    val recipes = payload as List<Recipe>
    result.getOrThrow()
    (capturedValue as RecipeProgressViewModel)._favouriteRecipes.value = recipes
    return unit
}
            else -> {
    result.getOrThrow()
    (payload as RecipeProgressViewModel).recipesManager.removeFromSaved(
        (capturedValue as Recipe).id,
        SavedRecipeType.POSTPONED
    )
    return unit
}
        }
    }
}
