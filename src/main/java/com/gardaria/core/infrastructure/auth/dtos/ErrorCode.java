/*
 * Names three auth error kinds; ENTRIES caches values() once at class load as an EnumEntries list
 * in declaration order, which getEntries returns.
 */
package com.gardaria.core.infrastructure.auth.dtos;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ErrorCode {
    INTERNAL_ERROR,
    INVALID_RESPONSE,
    TOO_MANY_REQUESTS;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    ErrorCode() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
