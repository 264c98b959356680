/*
 * Mutable error record that holds either a wrapped exception, or a domain, error code and
 * user-info map, depending on which constructor built it. Every field can be reassigned through
 * its setter afterwards. toString prints all four fields, so unset ones appear as null.
 */
package com.gardaria.sdk.analyticsclient;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public final class SyncleoError {
    public static final SyncleoError$Companion Companion = new SyncleoError$Companion();
    @Keep
    private SyncleoError$Companion$SyncleoErrorCode code;
    @Keep
    private String domain;
    @Keep
    private Exception exception;
    @Keep
    private Map<?, ?> userInfo;

    @Keep
    public SyncleoError(Exception exception) {
        this.exception = exception;
    }

    public final SyncleoError$Companion$SyncleoErrorCode getCode() {
        return this.code;
    }

    public final String getDomain() {
        return this.domain;
    }

    public final Exception getException() {
        return this.exception;
    }

    public final Map<?, ?> getUserInfo() {
        return this.userInfo;
    }

    public final void setCode(SyncleoError$Companion$SyncleoErrorCode code) {
        this.code = code;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final void setException(Exception exception) {
        this.exception = exception;
    }

    public final void setUserInfo(Map<?, ?> userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // String concatenation prints null for any unset field, while userInfo and exception are
        // printed through their own toString.
        return "SyncleoError{domain='" + this.domain + "', code=" + this.code + ", userInfo=" + this.userInfo + ", exception=" + this.exception + "}";
    }

    @Keep
    public SyncleoError(String domain, SyncleoError$Companion$SyncleoErrorCode code, Map<?, ?> userInfo) {
        this.domain = domain;
        this.code = code;
        this.userInfo = userInfo;
    }
}
