package app.di;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import assisted.ViewModelArgs;
import com.ixleto.iot.application.device.schedule.list.SchedulesViewModel;

public final class SchedulesViewModelFactory implements SchedulesViewModel.Factory {
    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        // Takes nothing from the component; the three arguments pass straight through in order.
        return new SchedulesViewModel(first, second, args);
    }
}
