package crypto.prefix;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.internal.Util;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * For non-RAW types, encryptDeterministically prepends prefix and decryptDeterministically checks
 * and removes it. For RAW, both pass straight through to wrapped.
 */
public final class PrefixedPrimitive implements DeterministicAead {
    public final DeterministicAead wrapped;
    public final OutputPrefixType prefixType;
    public final byte[] prefix;

    public PrefixedPrimitive(DeterministicAead wrapped, OutputPrefixType prefixType, byte[] prefix) {
        this.wrapped = wrapped;
        this.prefixType = prefixType;
        this.prefix = prefix;
    }

    /**
     * The strip offset is fixed, so any non-RAW prefix must be exactly 5 bytes long.
     */
    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        if (prefixType == OutputPrefixType.RAW) {
            return wrapped.decryptDeterministically(ciphertext, associatedData);
        }
        if (!Util.isPrefix(prefix, ciphertext)) {
            throw new GeneralSecurityException("wrong prefix");
        }
        // strip the 5-byte output prefix before handing over to the wrapped primitive
        return wrapped.decryptDeterministically(Arrays.copyOfRange(ciphertext, CryptoFormat.NON_RAW_PREFIX_SIZE, ciphertext.length), associatedData);
    }

    @Override
    public final byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        // Non-RAW output is built from prefix and the wrapped result, which is the form
        // decryptDeterministically expects back.
        return prefixType == OutputPrefixType.RAW ? wrapped.encryptDeterministically(plaintext, associatedData) : Bytes.concat(prefix, wrapped.encryptDeterministically(plaintext, associatedData));
    }
}
