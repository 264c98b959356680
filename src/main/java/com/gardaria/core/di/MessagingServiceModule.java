package com.gardaria.core.di;

import Tc.b_2;

public interface MessagingServiceModule {
    /**
     * Takes and returns the same declared type, b_2.
     */
    b_2 bind(b_2 impl);
}
