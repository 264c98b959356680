/*
 * Contract for view models that can be told to connect and disconnect.
 */
package com.gardaria.core.vm;

public interface ConnectibleViewModel {
    void connect();

    void disconnect();
}
