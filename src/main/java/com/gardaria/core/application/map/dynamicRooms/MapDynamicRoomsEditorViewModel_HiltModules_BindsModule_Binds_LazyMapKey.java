/*
 * Holds the editor view model's fully qualified class name as plain text, which a class rename
 * leaves unchanged.
 */
package com.gardaria.core.application.map.dynamicRooms;

public final class MapDynamicRoomsEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.gardaria.core.application.map.dynamicRooms.MapDynamicRoomsEditorViewModel";
}
