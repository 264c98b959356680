package com.gardaria.core.di;

import dagger.internal.Factory;

public interface MessagingServiceModule {
    /**
     * Takes and returns the same declared type, Factory.
     */
    Factory bind(Factory impl);
}
