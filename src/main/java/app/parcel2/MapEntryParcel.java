/*
 * Parcelable holding a string key and a list of MapValueParcel entries; NestedMapParcel builds one
 * of these per outer key when it writes itself. The map constructor turns each key and MappedField
 * pair into a MapValueParcel and fixes the version at 1. writeToParcel writes the version with
 * parcel.writeInt and hands key and entries to d_2 with ids 2 and 3.
 */
package app.parcel2;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import safeparcel.AbstractParcelable;

import creator.ParcelCreator;

public final class MapEntryParcel extends AbstractParcelable {
    public static final Parcelable.Creator<MapEntryParcel> CREATOR = new ParcelCreator(5);
    public final int version;
    public final String key;
    public final ArrayList entries;

    public MapEntryParcel(int i5, String str, ArrayList arrayList) {
        this.version = i5;
        this.key = str;
        this.entries = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i5) {
        int j02 = d_2.j0(20293, parcel);
        d_2.l0(parcel, 1, 4);
        parcel.writeInt(this.version);
        d_2.e0(parcel, 2, this.key, false);
        d_2.i0(parcel, 3, this.entries, false);
        d_2.k0(j02, parcel);
    }

    public MapEntryParcel(String str, Map map) {
        ArrayList arrayList;
        this.version = 1;
        this.key = str;
        // A null map is kept as a null entries list rather than an empty one.
        if (map == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList();
            for (String str2 : (Set<String>) map.keySet()) {
                // Entry order follows the map's keySet iteration, so for a HashMap the written
                // order is not fixed.
                arrayList.add(new MapValueParcel((MappedField) map.get(str2), str2));
            }
        }
        this.entries = arrayList;
    }
}
