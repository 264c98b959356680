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

    /**
     * Only the exception is set here. Domain, code and userInfo stay null.
     */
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

    public final void setCode(SyncleoError$Companion$SyncleoErrorCode syncleoErrorCode) {
        this.code = syncleoErrorCode;
    }

    public final void setDomain(String str) {
        this.domain = str;
    }

    public final void setException(Exception exc) {
        this.exception = exc;
    }

    public final void setUserInfo(Map<?, ?> map) {
        this.userInfo = map;
    }

    /**
     * Unset fields print as null. An exception-only error prints domain='null', code=null,
     * userInfo=null, followed by the exception.
     */
    @Override
    public String toString() {
        String str = this.domain;
        SyncleoError$Companion$SyncleoErrorCode syncleoErrorCode = this.code;
        Map<?, ?> map = this.userInfo;
        Exception exc = this.exception;
        return "SyncleoError{domain='" + str + "', code=" + syncleoErrorCode + ", userInfo=" + map + ", exception=" + exc + "}";
    }

    /**
     * This constructor leaves exception null, and a later setException fills it in.
     */
    @Keep
    public SyncleoError(String str, SyncleoError$Companion$SyncleoErrorCode syncleoErrorCode, Map<?, ?> map) {
        this.domain = str;
        this.code = syncleoErrorCode;
        this.userInfo = map;
    }
}
