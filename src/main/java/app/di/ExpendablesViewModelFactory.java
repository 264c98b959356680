package app.di;

import androidx.lifecycle.K;
import androidx.lifecycle.ViewModel;

import assisted.ViewModelArgs;
import com.ixleto.iot.application.device.expendables.ExpendablesViewModel;

public final class ExpendablesViewModelFactory implements ExpendablesViewModel.Factory {
    @Override
    public final ViewModel create(K first, K second, ViewModelArgs args) {
        // Takes nothing from the component; the three arguments pass straight through in order.
        return new ExpendablesViewModel(first, second, args);
    }
}
