/*
 * Parcelable pairing a key string with bytes. equals and hashCode look only at the bytes, so two
 * instances with different keys but equal data count as equal.
 */
package app.parcel;

import creators.ApplySavedObjectsAction;
import parcelable.AbstractParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

import java.util.Arrays;

public final class KeyedBytes extends AbstractParcelable {
    public static final Parcelable.Creator<KeyedBytes> CREATOR = new ApplySavedObjectsAction(16);
    public final byte[] data;
    public final String key;

    public KeyedBytes(String key, byte[] data) {
        this.data = data;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test comes first, so a null argument gives false.
        if (!(other instanceof KeyedBytes)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        return Arrays.equals(this.data, ((KeyedBytes) other).data);
    }

    @Override
    public int hashCode() {
        // Wrapping the array hash in one element gives 31 plus Arrays.hashCode(data). For example,
        // null data hashes to 31.
        return Arrays.hashCode(new Object[]{Arrays.hashCode(this.data)});
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int n2 = d_2.j0(20293, dest);
        d_2.X(dest, 1, this.data, false);
        d_2.e0(dest, 2, this.key, false);
        d_2.k0(n2, dest);
    }
}
