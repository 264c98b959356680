package com.ixleto.iot.presentation.core

import android.os.Parcelable
import com.gardaria.core.data.model.WeighingMode
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    @Serializable
    @Parcelize
    data object VideoStream : DeviceDestinations(), Parcelable

    @Serializable
    @Parcelize
    data object Voice : DeviceDestinations(), Parcelable

    /**
     * weighingMode defaults to null, so Weighing() is valid without a mode.
     */
    @Serializable
    @Parcelize
    data class Weighing(val weighingMode: WeighingMode? = null) : DeviceDestinations(), Parcelable

    @Serializable
    @Parcelize
    data object WeightHistory : DeviceDestinations(), Parcelable

}
