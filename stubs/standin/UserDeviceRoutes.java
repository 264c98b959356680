// The user's devices in the stand-in cloud (see CloudStandIn), as ApiService sends them for
// UserDeviceManager and SyncDevicesCallback reads them: GET /devices lists the signed-in user's
// devices by mac; PUT /devices/<mac> adds or changes one (name, place with home and room, token,
// custom_fields, whose values are kept as strings as the reader takes them) and DELETE removes it.
// "synced" is the time of the last change in seconds; a removed device stays listed as deleted, so
// that the user's other phones drop it too.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.util.Map;

final class UserDeviceRoutes {
    private UserDeviceRoutes() {}

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/devices", UserDeviceRoutes::list);
        cloud.route("PUT", "/devices/{mac}", UserDeviceRoutes::put);
        cloud.route("DELETE", "/devices/{mac}", UserDeviceRoutes::remove);
    }

    private static Reply list(Call call) {
        Accounts.User user = call.user();
        synchronized (user.devices) {
            return Reply.json(200, CloudStandIn.GSON.toJsonTree(user.devices));
        }
    }

    private static Reply put(Call call) throws IOException {
        Accounts.User user = call.user();
        JsonObject body = call.json();
        JsonObject device = new JsonObject();
        for (String key : new String[] {"vendor", "type", "token", "name", "place"}) {
            // A device with no place comes with "place": null, which it keeps as no place.
            if (body.has(key) && !body.get(key).isJsonNull()) device.add(key, body.get(key));
        }
        JsonObject fields = new JsonObject();
        if (body.get("custom_fields") instanceof JsonObject custom) {
            for (Map.Entry<String, JsonElement> e : custom.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                fields.addProperty(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        device.add("custom_fields", fields);
        device.addProperty("level", "admin");
        device.addProperty("synced", System.currentTimeMillis() / 1000.0);
        synchronized (user.devices) {
            user.devices.put(call.path("mac"), device);
        }
        return Reply.json(200, device);
    }

    private static Reply remove(Call call) {
        Accounts.User user = call.user();
        synchronized (user.devices) {
            JsonObject device = user.devices.get(call.path("mac"));
            if (device == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
            device.addProperty("deleted", true);
            device.addProperty("synced", System.currentTimeMillis() / 1000.0);
            return Reply.json(200, device);
        }
    }
}
