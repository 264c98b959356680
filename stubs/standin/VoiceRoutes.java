// Voice assistant area of the stand-in cloud (see CloudStandIn), at the scope config's voice domain, as VoiceManager
// sends it: POST /voice/<dialog>/command with the typed or recognized request (VoiceRequest: text, chat_id ...). The
// answer is a server-sent event stream as VoiceSseEvent reads it: start, recognition (the request as heard), device
// (the mac of the device that the request names), text (the answer) and finish. The request carries no sign-in, so the
// device is looked up by its name among the accounts' devices. A request to turn a device on or off is carried out as
// the cloud does it: the action or action_off of its model's home switch (data/catalogue) goes to the device's control
// topic on the broker (vendor/type/token/control/ and the feature's topic in the app's MQTT commands, the value's
// first number as text).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VoiceRoutes {
    private VoiceRoutes() {}

    /** The app's MQTT topics (the commands' TOPIC) of the features whose names differ from them. */
    private static final Map<String, String> TOPICS = Map.of("program", "mode", "keep_warm", "keepwarm");

    static void register(CloudStandIn cloud) {
        cloud.route("POST", "/voice/{dialog}/command", call -> answer(call, call.json().get("text").getAsString()));
    }

    private static Reply answer(Call call, String request) throws IOException {
        StringBuilder events = new StringBuilder();
        event(events, "start", "");
        event(events, "recognition", request);
        String said = " " + request.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ") + " ";
        String mac = null;
        JsonObject device = null;
        for (Accounts.User user : call.cloud.accounts.users()) {
            synchronized (user.devices) {
                for (Map.Entry<String, JsonObject> e : user.devices.entrySet()) {
                    String name = e.getValue().has("name") ? e.getValue().get("name").getAsString().toLowerCase(Locale.ROOT) : "";
                    boolean longer = device == null || name.length() > device.get("name").getAsString().length();
                    if (!name.isEmpty() && said.contains(" " + name + " ") && longer && !e.getValue().has("deleted")) {
                        mac = e.getKey();
                        device = e.getValue();
                    }
                }
            }
        }
        String answer;
        if (device == null) {
            answer = "None of your devices is named in \"" + request + "\".";
        } else {
            event(events, "device", mac);
            String name = device.get("name").getAsString();
            Boolean on = said.contains(" off ") ? Boolean.FALSE : said.contains(" on ") ? Boolean.TRUE : null;
            JsonObject action = on == null ? null : homeSwitch(device, on);
            if (on == null) answer = "Say whether to turn " + name + " on or off.";
            else if (action == null) answer = name + " cannot be turned " + (on ? "on" : "off") + ".";
            else if (control(device, action)) answer = "Turning " + name + (on ? " on." : " off.");
            else answer = name + " could not be reached.";
        }
        event(events, "text", answer);
        event(events, "finish", "");
        return new Reply(200, events.toString(), "text/event-stream");
    }

    private static void event(StringBuilder events, String name, String data) {
        events.append("event: ").append(name).append('\n');
        for (String line : data.split("\n", -1)) events.append("data: ").append(line).append('\n');
        events.append('\n');
    }

    /** The action (on) or action_off of the first switch on the home card of the device's model, or null. */
    private static JsonObject homeSwitch(JsonObject device, boolean on) throws IOException {
        List<JsonObject> models = CatalogueRoutes.models(device.get("vendor").getAsString());
        if (models == null) return null;
        for (JsonObject model : models) {
            if (model.get("type").getAsInt() != device.get("type").getAsInt() || !model.has("layout")) continue;
            JsonObject layout = model.getAsJsonObject("layout");
            if (!layout.has("home.top")) return null;
            for (JsonElement item : layout.getAsJsonArray("home.top")) {
                JsonObject o = item.getAsJsonObject();
                String key = on ? "action" : "action_off";
                if ("switch".equals(o.get("type").getAsString()) && o.has(key)) return o.getAsJsonObject(key);
            }
        }
        return null;
    }

    /** Sends the action's values to the device's control topics through the broker; false when it cannot. */
    private static boolean control(JsonObject device, JsonObject action) throws IOException {
        JsonObject broker = JsonParser.parseString(Files.readString(CloudStandIn.SCOPE_CONFIG)).getAsJsonObject()
            .getAsJsonObject("devices").getAsJsonArray("mqtt").get(0).getAsJsonObject();
        String base = broker.get("baseTopic").getAsString() + device.get("type").getAsInt() + "/"
            + device.get("token").getAsString().toLowerCase(Locale.ROOT) + "/control/";
        try {
            MqttClient client = new MqttClient("tcp://" + broker.get("host").getAsString() + ":" + broker.get("port").getAsInt(),
                "voice-" + System.nanoTime(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(broker.get("login").getAsString());
            options.setPassword(broker.get("password").getAsString().toCharArray());
            options.setConnectionTimeout(5);
            client.connect(options);
            for (Map.Entry<String, JsonElement> value : action.entrySet()) {
                JsonElement v = value.getValue();
                String number = (v.isJsonArray() ? v.getAsJsonArray().get(0) : v).getAsNumber().toString();
                String feature = TOPICS.getOrDefault(value.getKey(), value.getKey());
                client.publish(base + feature, number.getBytes(StandardCharsets.UTF_8), 1, false);
            }
            client.disconnect();
            client.close();
            return true;
        } catch (MqttException e) {
            System.out.println("CloudStandIn: voice cannot reach the broker: " + e);
            return false;
        }
    }
}
