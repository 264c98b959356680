package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import com.gardaria.core.data.model.DeviceLayoutArguments
import com.gardaria.core.data.model.RecipeType
import kotlinx.serialization.Serializable

@Serializable
sealed class DeviceDestinations : Parcelable, java.io.Serializable {

    @Serializable
    data class AddPresetEditor(val deviceLayoutArguments: DeviceLayoutArguments?) : DeviceDestinations() {
        /**
         * Reads back exactly the single value writeToParcel wrote, so a null argument comes back
         * as null.
         */
        constructor(parcel: Parcel) : this(parcel.readSerializable() as DeviceLayoutArguments?)

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(deviceLayoutArguments)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds Parcelable creators through a static CREATOR field, which this named
         * companion object provides.
         */
        companion object CREATOR : Parcelable.Creator<AddPresetEditor> {
            override fun createFromParcel(parcel: Parcel): AddPresetEditor {
                return AddPresetEditor(parcel)
            }

            override fun newArray(size: Int): Array<AddPresetEditor?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Serializable
    data class Categories(val recipeType: RecipeType? = null) : DeviceDestinations() {
        // A leading 0/1 flag tells whether the recipe type name follows.
        constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { RecipeType.valueOf(parcel.readString()!!) }
        )

        /**
         * Writes must mirror the Parcel constructor: flag first, then the enum name. On read,
         * valueOf throws if the name no longer matches a RecipeType constant.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (recipeType == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeString(recipeType.name)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Categories> {
            override fun createFromParcel(parcel: Parcel): Categories {
                return Categories(parcel)
            }

            override fun newArray(size: Int): Array<Categories?> {
                return arrayOfNulls(size)
            }
        }
    }

}
