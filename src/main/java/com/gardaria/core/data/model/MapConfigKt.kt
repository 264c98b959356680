/*
 * Adds flags that tell whether a map config has editable items or location data.
 */
@file:JvmName("MapConfigKt")

package com.gardaria.core.data.model

val MapConfig.hasEditorControls: Boolean
    get() = rooms > 0 || virtualWalls > 0 || forbiddenAreas > 0

val MapConfig.usesLocationData: Boolean
    get() = this.locations != null
