// Stand-in for a person stepping on a floor scale (these machines have no Bluetooth scale, and a demo scale reports
// no weighing of its own): it hands the app one reading as a Welland Bluetooth scale's connection does
// (CmdWellandData: the weight in grams and the body's resistance), through the app's own connection callback, over the
// connection of each demo device of the given type, so that the scale's pages (the current weight, saving it to a
// user, the weighing modes) run in demo mode.
package standin;

import com.gardaria.core.api.ConnectionCallback;
import com.gardaria.core.api.DeviceManager;
import com.gardaria.transport.ble.welland.CmdWellandData;
import com.gardaria.transport.core.connection.DeviceConnection;
import com.gardaria.transport.demo.DemoTransport;

public final class ScaleStandIn {
    private ScaleStandIn() {}

    /** Weighs [grams] (with [resistance], 0 for none) on every connected demo device of [type], from the scale's own thread. */
    public static void weigh(DeviceManager manager, int type, double grams, double resistance) throws InterruptedException {
        Thread scale = new Thread(() -> {
            for (DeviceConnection connection : DemoTransport.INSTANCE.getConnections()) {
                if (connection.getDevice().getType() == type) {
                    new ConnectionCallback(manager).onCommandReceived(connection, new CmdWellandData(grams, resistance));
                }
            }
        });
        scale.start();
        scale.join();
    }
}
