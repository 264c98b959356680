/*
 * Keeps the fully qualified class name of VideoScreenViewModel in a public static string field
 * that is not final.
 */
package com.ixleto.iot.application.device.videostream;

public final class VideoScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.ixleto.iot.application.device.videostream.VideoScreenViewModel";

}
