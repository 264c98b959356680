/*
 * Gathers many argument-free static actions behind one Runnable type, so a single class can be
 * posted to executors or handlers for each of them. The only state is the variant fixed at
 * construction. run() reads it and calls exactly one target: discovery start/stop/rescan, log
 * clearing, cross-device start/stop, analytics setup retries, transport resume, or socket
 * lifecycle and network-callback steps. No result is returned, and any exception from a target
 * propagates to whoever runs the Runnable.
 */
package app.dispatch2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.gardaria.core.utils.debug.DeviceCommunicationLogs;
import com.gardaria.sdk.analyticsclient.SyncleoAnalyticsClient;
import com.gardaria.transport.ble.discovery.BleDiscoveryManager;
import com.gardaria.transport.ble.discovery.BleDiscoveryManager$connectReceivers$2;
import com.gardaria.transport.ble.discovery.BleDiscoveryManager$initPingTimer$1;
import com.gardaria.transport.core.base.TransportManager;
import com.gardaria.transport.core.connectivity.socket.WifiSocket;
import com.gardaria.transport.core.connectivity.socket.WifiSocket$registerNetworkCallback$networkCallback$1;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager$initPingTimer$1;
import com.gardaria.transport.evo.discovery.EvoDiscoveryManager$registerNetworkCallback$networkCallback$1;
import com.gardaria.transport.udp.base.UdpTransport;
import com.gardaria.transport.udp.base.UdpTransport$registerNetworkCallback$networkCallback$1;
import com.gardaria.transport.udp.base.UdpTransport$startCrossDevicesTimer$1;
import com.gardaria.transport.udp.discovery.AvahiDiscoveryManager;

public final class DiscoveryTaskRunnable implements Runnable {
    /**
     * The case number alone selects the action. Because no arguments are stored, each target has
     * to reach its own state through static members.
     */
    public final int variant;

    public DiscoveryTaskRunnable(int variant) {
        this.variant = variant;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            // Variants 0 to 2 drive Avahi discovery: start, close, and a rescan that the called
            // method's name ties to a resumed state.
            case 0:
                AvahiDiscoveryManager.startDiscovery();
                break;
            case 1:
                AvahiDiscoveryManager.closeDiscovery();
                break;
            case 2:
                AvahiDiscoveryManager.restartScanIfResumed();
                break;
            // Variant 3 clears all device-communication logs as soon as this Runnable runs.
            case 3:
                DeviceCommunicationLogs.clearAllLogsNow();
                break;
            // Variants 4 to 8 belong to the BLE discovery manager. They cover plain start, delayed
            // start, internal close, and bodies that were split out of its receiver and ping-timer
            // callbacks.
            case 4:
                BleDiscoveryManager.startManager();
                break;
            case 5:
                BleDiscoveryManager.startWithDelay();
                break;
            case 6:
                BleDiscoveryManager.closeInternal();
                break;
            case 7:
                BleDiscoveryManager$connectReceivers$2.onReceive$lambda$0();
                break;
            case 8:
                BleDiscoveryManager$initPingTimer$1.run$lambda$0();
                break;
            // Variants 9 to 12 control UDP cross-device handling. They stop or start it and run
            // the work deferred from the UDP network-lost callback and the cross-devices timer.
            case 9:
                UdpTransport.stopCrossDevices();
                break;
            case 10:
                UdpTransport.startCrossDevices();
                break;
            case 11:
                UdpTransport$registerNetworkCallback$networkCallback$1.onLost$lambda$1();
                break;
            case 12:
                UdpTransport$startCrossDevicesTimer$1.run$lambda$1();
                break;
            // Variants 13 to 15 are the three ways the analytics client retries setup: after an
            // error, plainly, and after a close.
            case 13:
                SyncleoAnalyticsClient.retrySetupAfterError();
                break;
            case 14:
                SyncleoAnalyticsClient.retrySetup();
                break;
            case 15:
                SyncleoAnalyticsClient.retrySetupAfterClose();
                break;
            case 16:
                TransportManager.resumeTransports();
                break;
            // Variants 17 to 21 drive the Wi-Fi socket: close, start, the receive loop, and the
            // network lost/available handlers. Posting the receive loop as its own task keeps it
            // off the thread that posts it.
            case 17:
                WifiSocket.runClose();
                break;
            case 18:
                WifiSocket.runStart();
                break;
            case 19:
                WifiSocket.runReceiveLoop();
                break;
            case 20:
                WifiSocket$registerNetworkCallback$networkCallback$1.handleLost();
                break;
            case 21:
                WifiSocket$registerNetworkCallback$networkCallback$1.handleAvailable();
                break;
            // Variants 22 to 26 mirror the BLE group for Evo discovery: close, resume scan, the
            // ping-timer body and the network lost/available bodies.
            case 22:
                EvoDiscoveryManager.closeDiscovery();
                break;
            case 23:
                EvoDiscoveryManager.resumeScan();
                break;
            case 24:
                EvoDiscoveryManager$initPingTimer$1.run$lambda$0();
                break;
            case 25:
                EvoDiscoveryManager$registerNetworkCallback$networkCallback$1.onLost$lambda$0();
                break;
            case 26:
                EvoDiscoveryManager$registerNetworkCallback$networkCallback$1.onAvailable$lambda$1();
                break;
            // Any variant outside 0 to 26 reads one static field and calls none of the discovery
            // or transport actions.
            default:
                int flag = AlarmManagerSchedulerBroadcastReceiver.a_2;
                break;
        }
    }
}
