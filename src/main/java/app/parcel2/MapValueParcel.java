/*
 * Parcelable pairing a string key with one MappedField value, the leaf entry inside a
 * MapEntryParcel. writeToParcel writes the version with writeInt, then hands key and value to d_2
 * with ids 2 and 3, passing the write flags along for the nested value.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import safeparcel.AbstractParcelable;

import creator.ParcelCreator;

public final class MapValueParcel extends AbstractParcelable {
    public static final Parcelable.Creator<MapValueParcel> CREATOR = new ParcelCreator(3);
    public final int version;
    public final String key;
    public final MappedField value;

    /**
     * Fixes the version at 1; note the value comes first and the key second in both constructors.
     */
    public MapValueParcel(MappedField mappedField, String str) {
        this.version = 1;
        this.key = str;
        this.value = mappedField;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i5) {
        int j02 = d_2.j0(20293, parcel);
        d_2.l0(parcel, 1, 4);
        parcel.writeInt(this.version);
        d_2.e0(parcel, 2, this.key, false);
        d_2.d0(parcel, 3, this.value, i5, false);
        d_2.k0(j02, parcel);
    }

    /**
     * Lets the caller set the version instead of the fixed 1.
     */
    public MapValueParcel(MappedField mappedField, String str, int i5) {
        this.version = i5;
        this.key = str;
        this.value = mappedField;
    }
}
