/*
 * Holds the fully qualified class name of ScheduleEditorViewModel in a public, non-final static
 * String, the same value as the Binds key.
 */
package com.ixleto.iot.application.device.schedule.editor;

public final class ScheduleEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.schedule.editor.ScheduleEditorViewModel";
}
