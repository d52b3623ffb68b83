// Stand-in for the sending side of the push server, which can't be had: makes a push message as the
// app's PushConnectionManager reads it (a MessagePack map of type 1, style 1, whose payload, the map
// content/url/type, is AES/CBC-encrypted with the device's key under a random iv) and publishes it at
// QoS 1 to the device's topic personal_<deviceId> on an MQTT broker, retained, so a device that
// subscribes later gets it too. The push server's HTTP side (register, dns, groups) is the API
// stand-in's data. Start: java -cp <classpath> pushserver.PushPublisher <broker tcp://host:port>
// <deviceId> <base64 key> <package> <text> <url> <type: 1 a post, 2 a web page>
package pushserver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;

import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PushPublisher {

    public static void main(String[] args) throws Exception {
        publish(args[0], args[1], Base64.getDecoder().decode(args[2]), args[3], args[4], args[5], Integer.parseInt(args[6]));
    }

    public static void publish(String broker, String deviceId, byte[] key, String packageName, String text, String url,
                               int type) throws Exception {
        MessagePack msgpack = new MessagePack();
        BufferPacker content = msgpack.createBufferPacker();
        content.writeMapBegin(3);
        content.write("content").write(text).write("url").write(url).write("type").write(type);
        content.writeMapEnd();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] payload = cipher.doFinal(content.toByteArray());

        BufferPacker message = msgpack.createBufferPacker();
        message.writeMapBegin(7);
        message.write("type").write(1).write("isGroup").write(false).write("targetId").write(deviceId)
                .write("packageName").write(packageName).write("style").write(1)
                .write("iv").write(Base64.getEncoder().encodeToString(iv)).write("payload");
        // The app reads the payload as an array of byte values.
        message.writeArrayBegin(payload.length);
        for (byte b : payload) {
            message.write((int) b);
        }
        message.writeArrayEnd();
        message.writeMapEnd();

        MqttClient client = new MqttClient(broker, "push-server-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.publish("personal_" + deviceId, message.toByteArray(), 1, true);
        client.disconnect();
        client.close();
    }
}
