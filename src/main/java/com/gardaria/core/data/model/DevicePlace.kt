/*
 * Identifies where a device sits as a required location plus an optional room, and can be passed
 * through an Android Parcel and sorted. writeToParcel writes location then room, and the Parcel
 * constructor reads them back in that order. Sorting goes by location first, then by room.
 */
package com.gardaria.core.data.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DevicePlace(

    var location: String,

    var room: String? = null
) : Comparable<DevicePlace>, Parcelable {

    /**
     * Reads must follow the write order in writeToParcel, and a null location in the parcel throws
     * here.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString())

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DevicePlace

        if (location != other.location) return false
        if (room != other.room) return false

        return true
    }

    override fun hashCode(): Int {
        var result = location.hashCode()
        result = 31 * result + (room?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DevicePlace{$location - $room}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(location)
        parcel.writeString(room)
    }

    // Places with a room sort before places without one at the same location
    override fun compareTo(other: DevicePlace): Int {
        val locCmp = location.compareTo(other.location)
        if (locCmp != 0) return locCmp
        // Null and empty rooms count as the same: rooms null and "" at one location compare as 0,
        // and "Kitchen" against null gives -1.
        if ((room == null || room!!.isEmpty()) && (other.room == null || other.room!!.isEmpty())) return 0
        else if ((room == null || room!!.isEmpty()) && (other.room != null && !other.room!!.isEmpty())) return 1
        else if ((room != null && !room!!.isEmpty()) && (other.room == null || other.room!!.isEmpty())) return -1
        // Reached only when both rooms are non-empty, so plain string order decides.
        return room!!.compareTo(other.room!!)
    }

    companion object CREATOR : Parcelable.Creator<DevicePlace> {
        override fun createFromParcel(parcel: Parcel): DevicePlace {
            return DevicePlace(parcel)
        }

        override fun newArray(size: Int): Array<DevicePlace?> {
            return arrayOfNulls(size)
        }

    }
}
