package com.ixleto.iot.presentation.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    @Serializable
    @Parcelize
    data object AboutDevice : DeviceDestinations() {
        /**
         * Java deserialization would otherwise create a second instance; returning the singleton
         * keeps identity comparisons working.
         */
        private fun readResolve(): Any = AboutDevice
    }

    @Serializable
    @Parcelize
    data object AccessControl : DeviceDestinations() {
        private fun readResolve(): Any = AccessControl
    }

}
