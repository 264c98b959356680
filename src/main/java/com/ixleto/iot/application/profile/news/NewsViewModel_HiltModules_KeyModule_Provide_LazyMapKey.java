/*
 * Holds the fully qualified NewsViewModel class name as the provide lazy map key.
 */
package com.ixleto.iot.application.profile.news;

public final class NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    public static String lazyClassKeyName = "com.ixleto.iot.application.profile.news.NewsViewModel";
}
