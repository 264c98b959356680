/*
 * Runnable that carries an address and a byte payload and, when run, passes them to one of two
 * static handlers chosen by kind.
 */
package app.discovery;

import com.gardaria.transport.evo.discovery.EvoDiscoveryManager;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager$socketCallback$1;

import java.net.InetSocketAddress;

public final class DiscoveryTask implements Runnable {

    /**
     * 0 routes to sendPacket; every other value routes to onReceive$lambda$0, so any value besides
     * 0 acts like 1.
     */
    public final int kind;

    public final InetSocketAddress address;
    public final byte[] payload;

    public DiscoveryTask(InetSocketAddress address, byte[] payload, int kind) {
        this.kind = kind;
        this.address = address;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind selects which handler receives the address and payload
        switch (this.kind) {
            case 0:
                EvoDiscoveryManager.sendPacket(this.address, this.payload);
                return;
            default:
                EvoDiscoveryManager$socketCallback$1.onReceive$lambda$0(this.address, this.payload);
                return;
        }
    }
}
