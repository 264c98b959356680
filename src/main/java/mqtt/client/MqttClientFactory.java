/*
 * Declares how MQTT connections are created for a broker URI and application id, listed through
 * getConnections, and closed again by broker URI.
 */
package mqtt.client;

import network.MqttConnection;

import java.net.URI;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.g_2;
import org.eclipse.paho.client.mqttv3.n_2;

public interface MqttClientFactory {

    Set getConnections();

    MqttConnection createClient(
            URI brokerUri,
            g_2 persistence,
            String appId
    ) throws n_2;
    void closeClient(URI wantedBroker );
}
