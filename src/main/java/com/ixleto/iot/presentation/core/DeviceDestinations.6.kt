package com.ixleto.iot.presentation.core

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Each subtype supplies its own CREATOR, since Parcelable lookup goes through the concrete class.
 */
@Serializable
sealed class DeviceDestinations : java.io.Serializable, Parcelable {

    @Serializable
    data class PageLayoutScreenControls(val layoutName: String? = null): DeviceDestinations(),
        Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PageLayoutScreenControls> =
                object : Parcelable.Creator<PageLayoutScreenControls> {
                    // Reads the single string written by writeToParcel; a null layoutName
                    // round-trips as null.
                    override fun createFromParcel(parcel: Parcel): PageLayoutScreenControls =
                        PageLayoutScreenControls(parcel.readString())

                    override fun newArray(size: Int): Array<PageLayoutScreenControls?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(layoutName)
        }
    }

    @Serializable
    data class RecipePreview(val recipeId: String? = null) : DeviceDestinations(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<RecipePreview> =
                object : Parcelable.Creator<RecipePreview> {
                    override fun createFromParcel(parcel: Parcel): RecipePreview =
                        RecipePreview(parcel.readString())

                    override fun newArray(size: Int): Array<RecipePreview?> = arrayOfNulls(size)
                }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(recipeId)
        }
    }

    @Serializable
    data object RecipeProgress : DeviceDestinations() {
        /**
         * Java deserialization would otherwise build a second instance; returning the singleton
         * keeps identity checks against RecipeProgress true.
         */
        private fun readResolve(): Any = RecipeProgress

        // The parcel carries only a marker int; the singleton is returned on read.
        @JvmField
        val CREATOR: Parcelable.Creator<RecipeProgress> =
            object : Parcelable.Creator<RecipeProgress> {
                override fun createFromParcel(parcel: Parcel): RecipeProgress {
                    // The marker must still be consumed so the parcel position matches
                    // writeToParcel; dropping this read while the write stays would shift every
                    // later read from the same parcel.
                    parcel.readInt()
                    return RecipeProgress
                }

                override fun newArray(size: Int): Array<RecipeProgress?> = arrayOfNulls(size)
            }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

}
