/*
 * Packs four different screen-content callbacks into one function object, chosen by an integer
 * kind that each public constructor fixes. Every constructor stores its arguments into the same
 * seven untyped slots plus a flag flow, so what a slot holds depends on kind, not on its name. For
 * kinds 0 to 2, invoke casts the slots back and passes them, together with the call argument, to a
 * debug menu, lazy column or language list renderer. Kind 3 computes a z-index for an animated
 * content change from a per-id map and two boolean states.
 */
package app.presentation.flow

import T.B_2
import V.T_2
import V.U_2
import V.f0_2
import V.r_2
import V.z_2
import com.ixleto.iot.application.debug.menu.DebugMenuViewModel
import com.ixleto.iot.application.device.settings.voice.DeviceLangViewModel
import com.ixleto.iot.presentation.debug.menu.renderDebugMenu
import com.ixleto.iot.presentation.device.lang.populateLangItems
import com.ixleto.iot.presentation.voice.settings.renderLazyColumnItems
import com.gardaria.core.data.dataStore.AppDataStore
import com.gardaria.core.data.model.Device
import com.gardaria.core.domain.device.state.DeviceLangSetup
import f0.v_2
import kotlinx.coroutines.CoroutineScope
import o3.H_2
import o3.k_2
import p3.i_2
import z0.Q0_2
import z0.c0_2

/**
 * Private, so kind and slot layout always match one of the four constructors, and invoke can cast
 * each slot back to the type that constructor stored.
 */
internal class ScreenContentLambda private constructor(
    private val kind: Int,
    private val viewModel: Any?,
    private val input: Any?,
    private val selectedFlow: Any?,
    private val itemMapper: Any?,
    private val typeMapper: Any?,
    private val actionMapper: Any?,
    private val flagFlow: c0_2<*>,
) : (Any?) -> Any? {
    /**
     * Kind 3 shuffles its arguments: visibleEntries goes into selectedFlow, exitTransition into
     * itemMapper, enterTransition into typeMapper and sizeTransform into actionMapper. The else
     * branch of invoke reads them back from those same slots.
     */
    constructor(
        zIndices: B_2<Any?>,
        directionHolder: i_2,
        enterTransition: (Any?) -> Any?,
        exitTransition: (Any?) -> Any?,
        sizeTransform: (Any?) -> Any?,
        visibleEntries: Q0_2<*>,
        flag: c0_2<*>
    ) : this(3, zIndices, directionHolder, visibleEntries, exitTransition, enterTransition, sizeTransform, flag)

    /**
     * Kind 0, for the debug menu: the scope goes into itemMapper and the second Q0_2 into
     * typeMapper.
     */
    constructor(
        viewModel: DebugMenuViewModel,
        input: Map<*, *>,
        selectedFlow: Q0_2<*>,
        flagFlow: c0_2<*>,
        itemMapper: CoroutineScope,
        actionMapper: H_2,
        typeMapper: Q0_2<*>
    ) : this(0, viewModel, input, selectedFlow, itemMapper, typeMapper, actionMapper, flagFlow)

    /**
     * Kind 2, for the language list: the String is kept in typeMapper and the view model in
     * actionMapper.
     */
    constructor(
        viewModel: List<*>,
        input: DeviceLangSetup,
        selectedFlow: Device,
        typeMapper: String,
        actionMapper: DeviceLangViewModel,
        itemMapper: CoroutineScope,
        flagFlow: c0_2<*>
    ) : this(2, viewModel, input, selectedFlow, itemMapper, typeMapper, actionMapper, flagFlow)

    /**
     * Kind 1, for the lazy column: the callback is kept in the viewModel slot and the data store
     * in input.
     */
    constructor(
        flagFlow: c0_2<*>,
        selectedFlow: Q0_2<*>,
        viewModel: (Any?) -> Unit,
        itemMapper: CoroutineScope,
        input: AppDataStore,
        typeMapper: Q0_2<*>,
        actionMapper: Q0_2<*>
    ) : this(1, viewModel, input, selectedFlow, itemMapper, typeMapper, actionMapper, flagFlow)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> renderDebugMenu(
            viewModel as DebugMenuViewModel,
            input as Map<*, *>,
            selectedFlow as Q0_2<*>,
            flagFlow,
            itemMapper as CoroutineScope,
            actionMapper as H_2,
            typeMapper as Q0_2<*>,
            p1 as v_2,
        )
        1 -> renderLazyColumnItems(
            flagFlow,
            selectedFlow as Q0_2<*>,
            viewModel as (Any?) -> Unit,
            itemMapper as CoroutineScope,
            input as AppDataStore,
            typeMapper as Q0_2<*>,
            actionMapper as Q0_2<*>,
            p1 as v_2,
        )
        2 -> populateLangItems(
            viewModel as List<*>,
            input as DeviceLangSetup,
            selectedFlow as Device,
            typeMapper as String,
            actionMapper as DeviceLangViewModel,
            itemMapper as CoroutineScope,
            flagFlow,
            p1 as v_2,
        )
        else -> {
            val zIndices = viewModel as B_2<Any?>
            val directionHolder = input as i_2
            val enterTransition = typeMapper as (Any?) -> Any?
            val exitTransition = itemMapper as (Any?) -> Any?
            val sizeTransform = actionMapper as (Any?) -> Any?
            val visibleEntries = selectedFlow as Q0_2<*>
            val scope = p1 as r_2<*>
            // Only an a() still listed in visibleEntries gets a computed z-index; any other skips
            // the map and takes the fixed T_2.b and U_2.b pair below.
            if ((visibleEntries.value as List<*>).contains(scope.a())) {
                val initialId = (scope.a() as k_2).f
                val index = zIndices.c(initialId)
                var zIndex: Float
                // A negative lookup means the id has no value yet, so e is called with 0.0 and the
                // change starts from 0.0.
                if (index >= 0) {
                    zIndex = zIndices.c[index]
                } else {
                    zIndices.e(initialId, 0.0f)
                    zIndex = 0.0f
                }
                // 항목이 바뀌면 두 상태가 모두 false일 때 z-인덱스를 1 올리고, 아니면 1 내린다.
                if ((scope.c() as k_2).f != (scope.a() as k_2).f) {
                    // Example: with 2.0 stored and differing ids, both booleans false give 3.0,
                    // and either one true gives 1.0; equal ids leave 2.0.
                    if (!(directionHolder.c.value as Boolean) && !(flagFlow.value as Boolean)) {
                        zIndex += 1.0f
                    } else {
                        zIndex -= 1.0f
                    }
                }
                // Written under the id from c(), not a(), so when the ids differ the adjusted
                // value is keyed to c()'s id.
                zIndices.e((scope.c() as k_2).f, zIndex)
                // The three transitions are rebuilt from the same scope on every call and combined
                // with the computed z-index.
                z_2(
                    enterTransition.invoke(scope) as T_2,
                    exitTransition.invoke(scope) as U_2,
                    zIndex,
                    sizeTransform.invoke(scope) as f0_2?
                )
            } else {
                androidx.compose.animation.a.c(T_2.b, U_2.b)
            }
        }
    }
}
