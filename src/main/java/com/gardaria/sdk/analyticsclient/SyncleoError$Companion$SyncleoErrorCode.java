/*
 * Enumerates six error codes carried by SyncleoError. They cover unsupported operations,
 * unauthorized, unconfirmed and unfound users, required MFA, and AWS errors. It also exposes a
 * read-only list of all six.
 */
package com.gardaria.sdk.analyticsclient;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum SyncleoError$Companion$SyncleoErrorCode {
    SyncleoErrorCodeNotSupported,
    SyncleoErrorCodeUserNotAuthorized,
    SyncleoErrorCodeUserNotConfirmed,
    SyncleoErrorCodeUserNotFoundException,
    SyncleoErrorCodeUserMFARequired,
    SyncleoErrorCodeAWSError;
    private static final EnumEntries<SyncleoError$Companion$SyncleoErrorCode> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<SyncleoError$Companion$SyncleoErrorCode> getEntries() {
            return $ENTRIES;
        }
}
