/*
 * Holds one shared EvtaLorViewModel Hilt key-module provide factory, created once when the class
 * initializes and read statically.
 */
package app.evtalor;

import com.ixleto.iot.application.device.evtalor.EvtaLorViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class EvtaLorModule {
    public static final EvtaLorViewModel_HiltModules_KeyModule_ProvideFactory keyProvideFactory = new EvtaLorViewModel_HiltModules_KeyModule_ProvideFactory();
}
