/*
 * Suspending helpers that send an LED test command, send a schedule toggle and animate a scale to
 * match an enabled flag.
 */
package app.ui.adapters

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel
import com.gardaria.core.api.commands.CmdOutTestLed
import com.gardaria.core.api.commands.CmdScheduleSet
import com.gardaria.core.application.configurator.ConfiguratorViewModel
import com.gardaria.core.data.model.ScheduleItem
import com.gardaria.core.data.model.disabledCopy
import com.gardaria.core.data.model.enabledCopy
import W.A0_2
import W.e_2

internal suspend fun collectEnabledWhenStarted(
    lifecycleOwner: LifecycleOwner,
    enabled: Boolean,
    configurator: ConfiguratorViewModel,
) {
    // whenStarted runs the block only while the lifecycle is at least STARTED and suspends it
    // otherwise, so the command is not sent while the owner is stopped.
    lifecycleOwner.lifecycle.whenStarted {
        configurator.setState(
            CmdOutTestLed(
                enabled = enabled
            )
        )
    }
}

internal suspend fun sendScheduleToggle(
    schedule: ScheduleItem,
    isEnabled: Boolean,
    viewModel: SchedulesViewModel,
) {
    // Sends a one-element command list. An enabled copy or a disabled copy of the schedule is
    // chosen by isEnabled, and null and true are passed as the remaining positional arguments.
    viewModel.sendCommands(
        listOf(
            CmdScheduleSet(
                schedule = if (isEnabled)
                    schedule.enabledCopy()
                else schedule.disabledCopy()
            )
        ),
        null,
        true
    )
}

internal suspend fun animateScaleWhenToggled(
    animation: e_2,
    enabled: Boolean,
    animSpec: A0_2,
) {
    // The target is 1f when enabled and 0.8f otherwise; switching off passes 0.8f with animSpec to
    // animation.c.
    animation.c(if (enabled) 1f else 0.8f, animSpec)
}
