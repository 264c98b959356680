/*
 * Function1 adapter that casts its argument to List and passes it to
 * SyncleoBleConnection.concatenateChunks.
 */
package com.gardaria.transport.ble.connection;

import java.util.List;

import functions.Function1;

public final class ConnectionListAdapter implements Function1 {

    @Override
    public final Object invoke(Object chunks) { return SyncleoBleConnection.concatenateChunks((List) chunks); }

}
