package com.zallarix.pushservice.sdk.global;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPingSender;

/**
 * The push connection's MQTT client: paho's MqttAsyncClient that also tells whether a connect is
 * still under way, so the connection manager neither connects twice nor leaves one half open.
 */
class PushMqttClient extends MqttAsyncClient {

    PushMqttClient(String serverURI, String clientId, MqttClientPersistence persistence, MqttPingSender pingSender)
            throws MqttException {
        // The ping sender passed here decides how keep-alive pings are scheduled.
        super(serverURI, clientId, persistence, pingSender);
    }

    /**
     * Reads the protected comms field that MqttAsyncClient keeps.
     */
    boolean isConnecting() {
        return comms.isConnecting();
    }
}
