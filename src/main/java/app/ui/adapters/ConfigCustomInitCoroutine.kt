/*
 * Runs a one-shot coroutine body that initializes a ConfigCustomViewModel for a device and then
 * refreshes its attribute items. create copies the captured view model, device and user device,
 * and j picks between a full load and a load with both flags off.
 */
package app.ui.adapters

import com.gardaria.core.application.configurator.custom_attrs.ConfigCustomViewModel
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.Device

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Initializes the custom attribute view model for a device; [j] selects the init flags.
class ConfigCustomInitCoroutine(
    val viewModel: ConfigCustomViewModel,
    val device: Device,
    val userDevice: UserDevice,
    c: Continuation<Any?>?,
    val j: Int,
) : SuspendLambda(2, c), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * The value argument is ignored. Any j other than 0 becomes 1 in the copy, so the copy always
     * takes the same invokeSuspend branch as this instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (j) {
        0 -> ConfigCustomInitCoroutine(
            viewModel,
            device,
            userDevice,
            completion as Continuation<Any?>,
            0,
        )
        else -> ConfigCustomInitCoroutine(
            viewModel,
            device,
            userDevice,
            completion as Continuation<Any?>,
            1,
        )
    }

    /**
     * Builds a fresh copy and runs its body at once with a successful Unit result. The body's
     * return value is dropped and Unit is returned.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        (create(p1, p2) as ConfigCustomInitCoroutine).invokeSuspend(Result.success(Unit))
        return Unit
    }

    // The third parameter of init keeps its default value.
    public override fun invokeSuspend(result: Result<Any?>): Any? = when (j) {
        // invokeSuspend is not a suspend function, so neither branch can suspend and the whole
        // body finishes in one call.
        0 -> {
            // Rethrows a failed result before the view model is touched.
            result.getOrThrow()
            viewModel.init(device, userDevice, loadAttributes = true, loadValues = true)
            // Runs only after init has returned.
            viewModel.updateAttributeItems(device)
            Unit
        }
        else -> {
            result.getOrThrow()
            // Uses the same device and user device as branch 0, but with both load flags false.
            viewModel.init(device, userDevice, loadAttributes = false, loadValues = false)
            viewModel.updateAttributeItems(device)
            Unit
        }
    }
}
