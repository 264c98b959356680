/*
 * Stores ChatViewModel's fully qualified name as a string, which must follow any rename or move of
 * that class.
 */
package com.ixleto.iot.application.profile.chat;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.profile.chat.ChatViewModel";

}
