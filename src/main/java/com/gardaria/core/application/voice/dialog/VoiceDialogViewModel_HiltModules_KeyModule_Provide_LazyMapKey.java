/*
 * Holds the same fully qualified VoiceDialogViewModel name as the binds key, as a mutable static
 * string.
 */
package com.gardaria.core.application.voice.dialog;

public final class VoiceDialogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.gardaria.core.application.voice.dialog.VoiceDialogViewModel";
}
