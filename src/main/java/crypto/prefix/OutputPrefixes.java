/*
 * Keeps two fixed, read-only lookup tables between c_2 constants and Tink's OutputPrefixType. It
 * also builds four objects once in the static initializer, from the AES-SIV key type URL or from
 * classes, each paired with a j_2 made from a distinct number. toPrefixType and fromPrefixType
 * only read these tables and throw GeneralSecurityException for anything unmapped. The two tables
 * are not exact inverses: fromPrefixType also accepts LEGACY and maps it to the same constant as
 * CRUNCHY, while toPrefixType can only return RAW, TINK or CRUNCHY.
 */
package crypto.prefix;

import X6.j_2;

import b7.c_2;
import b7.d_2;

import com.google.crypto.tink.internal.A_2;
import com.google.crypto.tink.internal.S_2;
import com.google.crypto.tink.internal.f_2;
import com.google.crypto.tink.internal.h_2;
import com.google.crypto.tink.internal.y_2;
import com.google.crypto.tink.proto.OutputPrefixType;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class OutputPrefixes {
    public static final A_2 sivKeyManager;
    public static final y_2 sivKeyTypeEntry;
    public static final h_2 sivPrimitiveSerializer;
    public static final f_2 sivKeyParser;
    public static final Map variantToPrefixType;
    public static final Map prefixTypeToVariant;

    static {
        j7.a typeUrl = S_2.c("type.googleapis.com/google.crypto.tink.AesSivKey");
        sivKeyManager = new A_2(d_2.class, new j_2(18));
        sivKeyTypeEntry = new y_2(typeUrl, new j_2(19));
        sivPrimitiveSerializer = new h_2(b7.a.class, new j_2(20));
        sivKeyParser = new f_2(typeUrl, new j_2(21));
        HashMap hashMap = new HashMap();
        hashMap.put(c_2.d, OutputPrefixType.RAW);
        hashMap.put(c_2.b, OutputPrefixType.TINK);
        hashMap.put(c_2.c, OutputPrefixType.CRUNCHY);
        // Wrapped as unmodifiable, so the three entries set here cannot be changed at run time.
        variantToPrefixType = Collections.unmodifiableMap(hashMap);
        // Keyed by the enum; any OutputPrefixType other than the four put here has no entry, so
        // fromPrefixType rejects it.
        EnumMap enumMap = new EnumMap(OutputPrefixType.class);
        enumMap.put(OutputPrefixType.RAW, c_2.d);
        enumMap.put(OutputPrefixType.TINK, c_2.b);
        enumMap.put(OutputPrefixType.CRUNCHY, c_2.c);
        // LEGACY prefixes are read back as the CRUNCHY variant
        enumMap.put(OutputPrefixType.LEGACY, c_2.c);
        prefixTypeToVariant = Collections.unmodifiableMap(enumMap);
    }

    public static OutputPrefixType toPrefixType(c_2 variant) throws GeneralSecurityException {
        // containsKey is checked first, so an unmapped constant raises GeneralSecurityException
        // instead of returning null.
        if (variantToPrefixType.containsKey(variant)) {
            return (OutputPrefixType) variantToPrefixType.get(variant);
        }
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }

    public static c_2 fromPrefixType(OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        // For example, LEGACY and CRUNCHY both return c_2.c; a type with no entry throws, and the
        // message reports its numeric proto value.
        if (prefixTypeToVariant.containsKey(outputPrefixType)) {
            return (c_2) prefixTypeToVariant.get(outputPrefixType);
        }
        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
    }
}
