package com.gardaria.core.domain.scope;

import o3.c_2;

public interface DomainConfig {
    /**
     * getUrlScheme reads this field, not the copy in Companion.
     */
    String defaultScheme = "https";
    Companion Companion = DomainConfig.Companion.INSTANCE;

    String getScheme();

    String getDomain();

    default String getUrlScheme() {
        String scheme = getScheme();
        // Only null falls back to https; any other scheme is returned unchanged.
        return scheme == null ? defaultScheme : scheme;
    }

    default String getUrlDomain() {
        return c_2.g(getUrlScheme(), "://", getDomain());
    }

    final class DefaultImpls {
    }

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();

        public static final String defaultScheme = "https";

        private Companion() {
        }
    }
}
