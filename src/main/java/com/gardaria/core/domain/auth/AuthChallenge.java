package com.gardaria.core.domain.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Authentication challenges, i.e. additional steps required to finalize authentication.
 */
public enum AuthChallenge {
    SMS_CODE,
    EMAIL_CODE,
    PASSWORD_VERIFIER;

    /**
     * Built once from values(), keeping declaration order; getEntries always returns this one
     * instance.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
