/*
 * Holds AppIntentHandler's fully qualified class name as a string key; it must change if the class
 * moves.
 */
package com.gardaria.core.ui;

public final class AppIntentHandler_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.gardaria.core.ui.AppIntentHandler";
}
