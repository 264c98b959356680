/*
 * Holds VoiceDialogViewModel's fully qualified class name as a public static string that is not
 * final.
 */
package com.gardaria.core.application.voice.dialog;

public final class VoiceDialogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.gardaria.core.application.voice.dialog.VoiceDialogViewModel";
}
