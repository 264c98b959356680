/*
 * Parcelable that keeps a Bundle and a list of KeyedBytes and writes them as fields 1 and 2. Its
 * CREATOR is an ApplySavedObjectsAction of kind 19.
 */
package app.parcel;

import creators.ApplySavedObjectsAction;
import parcelable.AbstractParcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class BundleWithEntries extends AbstractParcelable {
    public static final Parcelable.Creator<BundleWithEntries> CREATOR = new ApplySavedObjectsAction(19);
    public final Bundle extras;
    public final List entries;

    public BundleWithEntries(Bundle bundle, ArrayList entries) {
        this.extras = bundle;
        this.entries = entries;
        // The lookup map by key is built here but not kept.
        HashMap hashMap = new HashMap();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            // Every element must be a KeyedBytes or the cast throws ClassCastException, and a null
            // list fails at iterator().
            KeyedBytes keyedBytes = (KeyedBytes) iterator.next();
            // For a repeated key, the later entry replaces the earlier one in the map.
            hashMap.put(keyedBytes.key, keyedBytes);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int returned by j0 is handed to k0 only after both fields are written, so field
        // writes sit between these two calls.
        int n2 = d_2.j0(20293, dest);
        d_2.W(dest, 1, this.extras, false);
        d_2.i0(dest, 2, this.entries, false);
        d_2.k0(n2, dest);
    }
}
