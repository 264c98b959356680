/*
 * Builds one factory instance when the class is first initialised and exposes it as the constant
 * PROVIDER; being abstract, the class cannot be instantiated directly.
 */
package app.dalritro;

import com.ixleto.iot.application.debug.tortaro.TortaRoViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class TortaRoModule {
    public static final TortaRoViewModel_HiltModules_KeyModule_ProvideFactory PROVIDER;

    static {
        TortaRoViewModel_HiltModules_KeyModule_ProvideFactory tortaRoViewModel_HiltModules_KeyModule_ProvideFactory = new TortaRoViewModel_HiltModules_KeyModule_ProvideFactory();
        PROVIDER = tortaRoViewModel_HiltModules_KeyModule_ProvideFactory;
    }
}
