/*
 * Parcelable dictionary mapping each outer key to an inner map of field name to MappedField, plus
 * a name. The constructor rebuilds this two-level HashMap from a list of MapEntryParcel, each
 * holding MapValueParcel leaves, then sets the owner of every MappedField to this object.
 * writeToParcel does the reverse, flattening the maps into a fresh MapEntryParcel list on each
 * call, and toString prints each outer key followed by its inner entries.
 */
package app.parcel2;

import app.support.TextUtils2;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;
import com.google.android.gms.common.internal.H_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import safeparcel.AbstractParcelable;

import creator.ParcelCreator;

public final class NestedMapParcel extends AbstractParcelable {
    public static final Parcelable.Creator<NestedMapParcel> CREATOR = new ParcelCreator(4);
    public final int version;
    public final HashMap entriesByKey;
    public final String name;

    public NestedMapParcel(int i5, String str, ArrayList arrayList) {
        this.version = i5;
        HashMap hashMap = new HashMap();
        // The list itself must be non-null; an empty list gives an empty dictionary.
        int size = arrayList.size();
        for (int i11 = 0; i11 < size; i11++) {
            MapEntryParcel mapEntryParcel = (MapEntryParcel) arrayList.get(i11);
            String str2 = mapEntryParcel.key;
            ArrayList arrayList2 = mapEntryParcel.entries;
            HashMap hashMap2 = new HashMap();
            // A MapEntryParcel built from a null map has a null entries list, which reaches H_2.g
            // here before size() is called.
            H_2.g(arrayList2);
            int size2 = arrayList2.size();
            for (int i12 = 0; i12 < size2; i12++) {
                MapValueParcel mapValueParcel = (MapValueParcel) arrayList2.get(i12);
                // Duplicate keys keep the last value seen, both for field keys here and for outer
                // keys below.
                hashMap2.put(mapValueParcel.key, mapValueParcel.value);
            }
            hashMap.put(str2, hashMap2);
        }
        this.entriesByKey = hashMap;
        H_2.g(str);
        this.name = str;
        // Point every contained field back at this dictionary
        for (String str3 : (Set<String>) this.entriesByKey.keySet()) {
            Map map = (Map) this.entriesByKey.get(str3);
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                MappedField mappedField = (MappedField) map.get((String) it.next());
                mappedField.owner = this;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder();
        for (String str : (Set<String>) this.entriesByKey.keySet()) {
            sb2.append(str);
            sb2.append(":\n");
            Map map = (Map) this.entriesByKey.get(str);
            for (String str2 : (Set<String>) map.keySet()) {
                TextUtils2.appendThreeStrings(sb2, "  ", str2, ": ");
                // No newline follows an inner value, so the next inner entry or outer key
                // continues on the same line.
                sb2.append(map.get(str2));
            }
        }
        return sb2.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i5) {
        int j02 = d_2.j0(20293, parcel);
        d_2.l0(parcel, 1, 4);
        parcel.writeInt(this.version);
        // The list is rebuilt from the current maps on each write, and its order follows HashMap
        // iteration.
        ArrayList arrayList = new ArrayList();
        for (String str : (Set<String>) this.entriesByKey.keySet()) {
            arrayList.add(new MapEntryParcel(str, (Map) this.entriesByKey.get(str)));
        }
        d_2.i0(parcel, 2, arrayList, false);
        d_2.e0(parcel, 3, this.name, false);
        d_2.k0(j02, parcel);
    }
}
