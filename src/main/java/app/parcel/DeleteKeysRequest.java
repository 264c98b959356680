/*
 * Parcelable request naming keys to delete or setting a delete-all flag. The constructor copies
 * the given keys into its own list, and writeToParcel writes the keys and then the flag.
 */
package app.parcel;

import creators.ApplySavedObjectsAction;
import parcelable.AbstractParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;
import com.google.android.gms.common.internal.H_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DeleteKeysRequest extends AbstractParcelable {
    public static final Parcelable.Creator<DeleteKeysRequest> CREATOR = new ApplySavedObjectsAction(17);
    public final ArrayList keys;
    public final boolean deleteAll;

    public DeleteKeysRequest(ArrayList arrayList, boolean z) {
        // Only when deleteAll is set does H_2.i receive its message and the test that the list is
        // null or empty.
        if (z) {
            H_2.i("deleteAll was set to true but other constraint(s) was also provided: keys", arrayList == null || arrayList.isEmpty());
        }
        this.deleteAll = z;
        // Always a new list, so a null argument leaves it empty and the caller's list is not the
        // one stored.
        this.keys = new ArrayList();
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // A non-String element throws ClassCastException, and each key is passed to H_2.e
                // before it is added.
                String n = (String) it.next();
                H_2.e(n, "Element in keys cannot be null or empty");
                this.keys.add(n);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int n = d_2.j0(20293, dest);
        // An unmodifiable view is passed, not the list itself.
        d_2.g0(dest, 1, Collections.unmodifiableList(this.keys));
        d_2.l0(dest, 2, 4);
        dest.writeInt(this.deleteAll ? 1 : 0);
        d_2.k0(n, dest);
    }
}
