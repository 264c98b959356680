/*
 * Holds the EditProfileViewModel class name for the KeyModule side, and it must match the real
 * name.
 */
package com.ixleto.iot.application.profile.edit;

public final class EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.profile.edit.EditProfileViewModel";

}
