/*
 * Holds one NfcViewModel_HiltModules_KeyModule_ProvideFactory instance. It is created once, when
 * this class is first initialized, and is shared through a static field.
 */
package app.nfc.di;

import com.gardaria.core.application.nfc.NfcViewModel_HiltModules_KeyModule_ProvideFactory;

public abstract class NfcKeyModuleHolder {
    public static final NfcViewModel_HiltModules_KeyModule_ProvideFactory nfcKeyModuleFactory = new NfcViewModel_HiltModules_KeyModule_ProvideFactory();
}
