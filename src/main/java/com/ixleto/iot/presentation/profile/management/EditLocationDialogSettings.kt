/*
 * Bundles the place-editing dialog's title, starting place and the callback that receives the
 * chosen place.
 */
package com.ixleto.iot.presentation.profile.management

import com.gardaria.core.data.model.DevicePlace

class EditLocationDialogSettings(
    val title: String,
    val defaultValue: DevicePlace?,
    val updateValue: (DevicePlace?) -> Unit
)
