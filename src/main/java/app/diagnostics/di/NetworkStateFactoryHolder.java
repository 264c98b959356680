/*
 * Holds one shared, eagerly created NetworkStateViewModel_Factory instance in a static field.
 */
package app.diagnostics.di;

import com.ixleto.iot.application.profile.diagnostics.NetworkStateViewModel_Factory;

public abstract class NetworkStateFactoryHolder {
    public static final NetworkStateViewModel_Factory networkStateViewModelFactory = new NetworkStateViewModel_Factory();
}
