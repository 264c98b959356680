// What else the device page asks of the stand-in cloud (see CloudStandIn), for a signed-in user: the community
// (beta) test of the auth domain (GET /community-test: CommunityTestConfig, content read from
// data/community/test.json) and the voice characters of the voice domain (GET /characters/<lang>/list: each
// character's localized title by id; GET /characters/<lang>/<id>/texts/notifications: its texts by notification
// key), read from data/voice/characters.json; and the history domain's usage history of a device of the user
// (GET /history?deviceId=<token>[&nextPageToken=<timestamp>]: DeviceHistoryDto, newest first, a page at a time; DELETE
// /history?deviceId=<token>&timestamp=<seconds> removes one item for the length of the run), whose events are read from
// data/history/<vendor>/<type>.json; and the recipes domain's charts of a device, which its token names and authorises
// (GET /graphs/<token>/<feature>?after=&before=&interval= in seconds: a point every interval, its time in milliseconds,
// its value taken in turn from the model's series for the feature in data/graphs/<vendor>/<type>.json).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class DeviceExtrasRoutes {
    private DeviceExtrasRoutes() {}

    private static final int HISTORY_PAGE = 20;

    /** The history items removed in each running cloud, as "token/timestamp". */
    private static final Map<CloudStandIn, Set<String>> REMOVED = new WeakHashMap<>();

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/community-test", DeviceExtrasRoutes::communityTest);
        cloud.route("GET", "/characters/{lang}/list", DeviceExtrasRoutes::characters);
        cloud.route("GET", "/characters/{lang}/{id}/texts/notifications", DeviceExtrasRoutes::texts);
        cloud.route("GET", "/history", DeviceExtrasRoutes::history);
        cloud.route("DELETE", "/history", DeviceExtrasRoutes::removeHistory);
        cloud.route("GET", "/graphs/{token}/{feature}", DeviceExtrasRoutes::graph);
    }

    private static Reply graph(Call call) throws IOException {
        String token = call.path("token");
        if (!("Bearer " + token).equals(call.header("Authorization"))) return Reply.json(401, CloudStandIn.error("UNAUTHORIZED"));
        JsonObject device = call.cloud.accounts.users().stream().flatMap(user -> user.devices.values().stream())
                .filter(d -> d.has("token") && d.get("token").getAsString().equalsIgnoreCase(token)).findFirst().orElse(null);
        if (device == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        java.nio.file.Path file = CloudStandIn.DATA.resolve("graphs").resolve(device.get("vendor").getAsString())
                .resolve(device.get("type").getAsString() + ".json");
        com.google.gson.JsonArray series = Files.exists(file)
                ? JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray(call.path("feature")) : null;
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        long after = Long.parseLong(call.query("after"));
        long before = Long.parseLong(call.query("before"));
        long interval = Long.parseLong(call.query("interval"));
        for (long time = after + interval; series != null && series.size() > 0 && interval > 0 && time <= before; time += interval) {
            JsonObject point = new JsonObject();
            point.addProperty("time", time * 1000);
            point.add("value", series.get((int) ((time / interval) % series.size())));
            points.add(point);
        }
        return Reply.json(200, points);
    }

    private static Reply history(Call call) throws IOException {
        JsonObject device = device(call);
        if (device == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        String token = call.query("deviceId").toLowerCase();
        String before = call.query("nextPageToken");
        Set<String> removed = removed(call.cloud);
        List<JsonObject> items = new ArrayList<>();
        java.nio.file.Path file = CloudStandIn.DATA.resolve("history").resolve(device.get("vendor").getAsString())
                .resolve(device.get("type").getAsString() + ".json");
        if (Files.exists(file)) {
            for (com.google.gson.JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                long time = item.get("timestamp").getAsLong();
                synchronized (removed) {
                    if (removed.contains(token + "/" + time)) continue;
                }
                if (before == null || time < Long.parseLong(before)) items.add(item);
            }
        }
        items.sort(Comparator.comparingLong((JsonObject item) -> item.get("timestamp").getAsLong()).reversed());
        JsonObject page = new JsonObject();
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        items.stream().limit(HISTORY_PAGE).forEach(data::add);
        page.add("data", data);
        if (items.size() > HISTORY_PAGE) page.addProperty("nextPageToken", items.get(HISTORY_PAGE - 1).get("timestamp").getAsLong());
        return Reply.json(200, page);
    }

    private static Reply removeHistory(Call call) {
        if (device(call) == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        Set<String> removed = removed(call.cloud);
        synchronized (removed) {
            removed.add(call.query("deviceId").toLowerCase() + "/" + Long.parseLong(call.query("timestamp")));
        }
        return Reply.empty(200);
    }

    /** The caller's device whose token the request names, or null. */
    private static JsonObject device(Call call) {
        String token = call.query("deviceId");
        if (token == null) return null;
        for (JsonObject device : call.user().devices.values()) {
            if (device.has("token") && device.get("token").getAsString().equalsIgnoreCase(token)) return device;
        }
        return null;
    }

    private static Set<String> removed(CloudStandIn cloud) {
        synchronized (REMOVED) {
            return REMOVED.computeIfAbsent(cloud, c -> new HashSet<>());
        }
    }

    private static Reply communityTest(Call call) throws IOException {
        call.user();
        return Reply.json(200, Files.readString(CloudStandIn.DATA.resolve("community").resolve("test.json")));
    }

    private static Reply characters(Call call) throws IOException {
        call.user();
        JsonObject list = new JsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> c : characters(call.path("lang")).entrySet()) {
            list.add(c.getKey(), c.getValue().getAsJsonObject().get("title"));
        }
        return Reply.json(200, list);
    }

    private static Reply texts(Call call) throws IOException {
        call.user();
        JsonObject character = characters(call.path("lang")).getAsJsonObject(call.path("id"));
        if (character == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        return Reply.json(200, character.get("texts"));
    }

    /** The characters of a voice language; none for a language without voices. */
    private static JsonObject characters(String lang) throws IOException {
        JsonObject all = JsonParser.parseString(Files.readString(CloudStandIn.DATA.resolve("voice").resolve("characters.json"))).getAsJsonObject();
        return all.has(lang) ? all.getAsJsonObject(lang) : new JsonObject();
    }
}
