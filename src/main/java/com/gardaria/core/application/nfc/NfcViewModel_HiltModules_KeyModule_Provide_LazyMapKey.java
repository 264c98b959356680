/*
 * Stores NfcViewModel's qualified class name as text, not a class reference.
 */
package com.gardaria.core.application.nfc;

public final class NfcViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.gardaria.core.application.nfc.NfcViewModel";
}
