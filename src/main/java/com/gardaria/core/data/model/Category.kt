/*
 * Holds a category's id with optional name and image maps, and can travel through an Android
 * Parcel or kotlinx serialization. Parceling writes the id, then each map turned into a string by
 * Converter. Reading takes the three strings back in that same order.
 */
package com.gardaria.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.infrastructure.db.Converter
import kotlinx.serialization.Serializable

@Serializable
data class Category(
    var id           : String,
    var name         : Map<String, String>? = null,
    var image        : Map<String, String>? = null
    ) : Parcelable {

    /**
     * Reads in exactly the order writeToParcel writes. A null id string makes the !! assertion
     * throw.
     */
    constructor(parcel: Parcel) : this(id = parcel.readString()!!,
        name = Converter.instance.toStringStringMap(parcel.readString()),
        image = Converter.instance.toStringStringMap(parcel.readString())) {}

    override fun describeContents()
        = 0

    override fun writeToParcel(parcel: Parcel, flags: Int)
        = with(parcel) {
            writeString(id)
            writeString(Converter.instance.fromMap(name))
            writeString(Converter.instance.fromMap(image))
        }

    /**
     * Android finds this creator by the name CREATOR to rebuild categories from parcels.
     */
    companion object CREATOR: Parcelable.Creator<Category> {

        override fun createFromParcel(parcel: Parcel): Category
            = Category(parcel)

        override fun newArray(size: Int): Array<Category?>
            = arrayOfNulls(size)

    }

}
