package app.auth.fido;

import com.google.android.gms.internal.fido.zzaa;
import com.google.android.gms.internal.fido.zzab;

/**
 * Holds a zero default; loading this class also runs its static block once.
 */
public abstract class FidoDefaults {
    public static final int DEFAULT_VALUE = 0;

    // The instances are created and dropped right away.
    static {
        new zzab();
        new zzaa();
    }
}
