/*
 * Declares an empty final class in the map utils package that has no members.
 */
package com.gardaria.core.presentation.map.utils;

public final class MapAliasKt {
}
