/*
 * Pairs a UserDevice with its Device as one Parcelable, with the code generated by Parcelize.
 */
package com.gardaria.core.data.model

import android.os.Parcelable
import com.gardaria.core.data.db.entity.UserDevice
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserDeviceItem(
    val userDevice: UserDevice,
    val device: Device
) : Parcelable
