package app.presentation.dialog;

import com.gardaria.core.application.voice.dialog.VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Abstract so it is never instantiated; callers share the single factory INSTANCE.
 */
public abstract class VoiceDialogViewModelFactories {
    // Shared instance of the key module's provide factory
    public static final VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoiceDialogViewModel_HiltModules_KeyModule_ProvideFactory();
}
