/*
 * Creates ExpendablesViewModel instances straight from the caller's two LiveData values and
 * function, with no injected dependencies and no state.
 */
package app.di;

import androidx.lifecycle.LiveData;

import com.ixleto.iot.application.device.expendables.ExpendablesViewModel;

import kotlin.jvm.functions.Function4;

public final class ExpendablesViewModelFactory implements ExpendablesViewModel.Factory {
    @Override
    public final ExpendablesViewModel create(LiveData first, LiveData second, Function4 args) {
        return new ExpendablesViewModel(first, second, args);
    }
}
