package com.gardaria.core.infrastructure.auth.dtos;

import enumhelpers.EnumEntriesFactory;

import enumentries.EnumEntryList;

public enum ErrorCode {
    INTERNAL_ERROR,
    INVALID_RESPONSE,
    TOO_MANY_REQUESTS;
    
    /**
     * Built once at class init from values(), which lists constants in declaration order.
     */
    private static final EnumEntryList ENTRIES = EnumEntriesFactory.entriesOf(values());
    
    ErrorCode() {
    }
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntryList getEntries() {
        return ENTRIES;
    }
}
