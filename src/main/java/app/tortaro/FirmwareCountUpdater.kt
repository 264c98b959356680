/*
 * Writes an Int from the callback argument into the view model's firmware config state by copying
 * the current config with one field replaced, and kind picks which field.
 */
package app.tortaro

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel

class FirmwareCountUpdater(
    private val viewModel: TortaRoViewModel,
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // Replaces only the fourth property of the config
                val firmwareConfig = viewModel.firmwareConfig
                val value = viewModel.firmwareConfig.value
                // A null config stays null because of the safe call, and an argument that is not
                // an Int throws ClassCastException.
                firmwareConfig.value = value?.copy(value.component1(), value.component2(), value.component3(), it as Int)
            }

            else -> {
                // Replaces only the fifth property of the config
                val firmwareConfig = viewModel.firmwareConfig
                val value = viewModel.firmwareConfig.value
                firmwareConfig.value =
                    value?.copy(value.component1(), value.component2(), value.component3(), value.component4(), it as Int)
            }
        }
        return Unit
    }
}
