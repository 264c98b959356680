package app.hilt.di;

import java.util.Map;

interface ViewModelEntryPoint {
    Nc.f_2 getViewModelComponentBuilder();

    /**
     * Classes in this map are the ones HiltViewModelFactory builds through its own delegate.
     */
    Map<Class<?>, Boolean> getViewModelKeys();
}
