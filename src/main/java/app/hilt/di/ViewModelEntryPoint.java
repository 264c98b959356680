/*
 * A package-private interface that supplies the view-model component builder and the map whose
 * keys mark the classes the factory builds itself.
 */
package app.hilt.di;

import java.util.Map;

interface ViewModelEntryPoint {
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder();

    Map<Class<?>, Boolean> getViewModelKeys();
}
