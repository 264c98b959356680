/*
 * Parcelable holding bytes, a flag and a name, written as fields 1, 2 and 3 in that order.
 */
package app.parcel;

import creators.ApplySavedObjectsAction;
import parcelable.AbstractParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.d_2;

public final class ByteFlagKeyData extends AbstractParcelable {
    public static final Parcelable.Creator<ByteFlagKeyData> CREATOR = new ApplySavedObjectsAction(20);
    public final byte[] data;
    public final boolean flag;
    public final String name;

    /**
     * Arguments arrive as name, flag, data, the reverse of the write order.
     */
    public ByteFlagKeyData(String str, boolean z, byte[] bArr) {
        this.data = bArr;
        this.flag = z;
        this.name = str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int n2 = d_2.j0(20293, dest);
        d_2.X(dest, 1, this.data, false);
        d_2.l0(dest, 2, 4);
        // The flag is written as 1 for true or 0 for false, after d_2.l0 is called with field 2
        // and 4.
        dest.writeInt(this.flag ? 1 : 0);
        d_2.e0(dest, 3, this.name, false);
        d_2.k0(n2, dest);
    }
}
