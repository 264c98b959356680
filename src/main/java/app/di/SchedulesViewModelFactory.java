/*
 * Builds SchedulesViewModel instances from only the caller's two LiveData values and four-argument
 * function; nothing is injected or stored.
 */
package app.di;

import androidx.lifecycle.LiveData;

import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel;

import kotlin.jvm.functions.Function4;

public final class SchedulesViewModelFactory implements SchedulesViewModel.Factory {
    @Override
    public final SchedulesViewModel create(LiveData first, LiveData second, Function4 args) {
        return new SchedulesViewModel(first, second, args);
    }
}
