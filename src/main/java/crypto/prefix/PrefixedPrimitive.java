package crypto.prefix;

import com.google.crypto.tink.internal.S_2;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * For non-RAW types, a prepends prefix and b checks and removes it. For RAW, both pass straight
 * through to wrapped.
 */
public final class PrefixedPrimitive implements V6.b_2 {
    public final V6.b_2 wrapped;
    public final OutputPrefixType prefixType;
    public final byte[] prefix;

    public PrefixedPrimitive(V6.b_2 wrapped, OutputPrefixType prefixType, byte[] prefix) {
        this.wrapped = wrapped;
        this.prefixType = prefixType;
        this.prefix = prefix;
    }

    /**
     * The strip offset is fixed, so any non-RAW prefix must be exactly 5 bytes long.
     */
    @Override
    public final byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (prefixType == OutputPrefixType.RAW) {
            return wrapped.b(ciphertext, associatedData);
        }
        if (!S_2.b(prefix, ciphertext)) {
            throw new GeneralSecurityException("wrong prefix");
        }
        // strip the 5-byte output prefix before handing over to the wrapped primitive
        return wrapped.b(Arrays.copyOfRange(ciphertext, 5, ciphertext.length), associatedData);
    }

    @Override
    public final byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // Non-RAW output is built from prefix and the wrapped result, which is the form b expects
        // back.
        return prefixType == OutputPrefixType.RAW ? wrapped.a(plaintext, associatedData) : k7.b_2.u(prefix, wrapped.a(plaintext, associatedData));
    }
}
