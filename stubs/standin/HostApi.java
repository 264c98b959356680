// Stand-in for the HTTP gateway of the MQTT host (the app's HttpDeviceTransport, which widgets use): an HTTPS server on
// the host that devices.mqtt in the scope config names, port 443, path /api, beside the stand-in cloud's broker. A
// request is a JSON object (HttpStateRequest) with the broker's login; "fetch" asks for the last retained value of
// topics (a trailing '#' matches every topic under it), answered as a map topic -> value, and "pub" publishes records
// {topic, payload} on the broker, so that the devices on it get them. Values are base64 when the request says so
// (fetch answers in plain base64, pub payloads come URL-safe). The certificate is self-signed for 127.0.0.1
// (data/host.p12); the test application hands it to the phone as its trust store. CloudStandIn starts and stops it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class HostApi {
    public static final int PORT = 443;
    /** The host's key and certificate, and the password of the file. */
    public static final String KEYSTORE = CloudStandIn.DATA.resolve("host.p12").toString();
    public static final String KEYSTORE_PASSWORD = "standin-host";

    private final Server broker;
    private final String user, password;
    private final HttpsServer server;
    /** The last retained value of each topic on the broker. */
    private final Map<String, byte[]> retained = new ConcurrentHashMap<>();

    HostApi(Server broker, String host, String user, String password) throws IOException {
        this.broker = broker;
        this.user = user;
        this.password = password;
        server = HttpsServer.create(new InetSocketAddress(host, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/api", this::serve);
    }

    HostApi start() {
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override public String getID() {
                return "host-api";
            }

            @Override public void onSessionLoopError(Throwable error) {
                System.out.println("HostApi: broker session error: " + error);
            }

            @Override public void onPublish(InterceptPublishMessage message) {
                ByteBuf payload = message.getPayload();
                try {
                    if (!message.isRetainFlag()) return;
                    byte[] value = ByteBufUtil.getBytes(payload);
                    if (value.length == 0) retained.remove(message.getTopicName());
                    else retained.put(message.getTopicName(), value);
                } finally {
                    payload.release();
                }
            }
        });
        server.start();
        return this;
    }

    void stop() {
        server.stop(0);
    }

    /** The retained values of a topic, or of every topic under it when it ends in '#', by topic. */
    public Map<String, byte[]> fetch(String topic) {
        Map<String, byte[]> found = new TreeMap<>();
        String prefix = topic.endsWith("#") ? topic.substring(0, topic.length() - 1) : null;
        retained.forEach((t, value) -> {
            if (prefix != null ? t.startsWith(prefix) : t.equals(topic)) found.put(t, value);
        });
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = CloudStandIn.GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            if (!"POST".equals(exchange.getRequestMethod()) || request == null) {
                status = 400;
            } else if (!user.equals(text(request, "username")) || !password.equals(text(request, "password"))) {
                status = 401;
            } else {
                boolean base64 = request.has("base64") && request.get("base64").getAsBoolean();
                if (request.has("pub") && request.get("pub").isJsonArray()) {
                    for (JsonElement record : request.getAsJsonArray("pub")) {
                        String topic = text(record.getAsJsonObject(), "topic"), payload = text(record.getAsJsonObject(), "payload");
                        if (topic == null || payload == null) throw new IllegalArgumentException("a record needs topic and payload");
                        byte[] value = base64 ? Base64.getUrlDecoder().decode(payload) : payload.getBytes(StandardCharsets.UTF_8);
                        System.out.println("HostApi: publishes " + topic + " = " + new String(value, StandardCharsets.UTF_8));
                        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false)
                            .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.wrappedBuffer(value)).build(), "host-api");
                    }
                }
                if (request.has("fetch") && request.get("fetch").isJsonArray()) {
                    for (JsonElement topic : request.getAsJsonArray("fetch")) {
                        fetch(topic.getAsString()).forEach((t, value) -> answer.addProperty(t,
                            base64 ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8)));
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
        }
        byte[] body = status == 200 ? CloudStandIn.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)
            : CloudStandIn.GSON.toJson(CloudStandIn.error(status == 401 ? "UNAUTHORIZED" : "BAD_REQUEST")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // The JDK's own TLS. Robolectric puts Conscrypt first among the JVM's security providers, and the JDK's TLS then
    // fails to set up its named groups (once in a JVM: Conscrypt's EC parameters take no binary curves), so its first
    // engine is made without Conscrypt.
    private static SSLContext tls() throws IOException {
        Provider first = Security.getProviders()[0];
        boolean conscrypt = first.getName().equals("Conscrypt");
        try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
            if (conscrypt) Security.removeProvider(first.getName());
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(store, KEYSTORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(keys.getKeyManagers(), null, null);
            tls.createSSLEngine();
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            if (conscrypt) Security.insertProviderAt(first, 1);
        }
    }
}
