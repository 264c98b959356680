// What else the device page asks of the stand-in cloud (see CloudStandIn), for a signed-in user: the community
// (beta) test of the auth domain (GET /community-test: CommunityTestConfig, content read from
// data/community/test.json) and the voice characters of the voice domain (GET /characters/<lang>/list: each
// character's localized title by id; GET /characters/<lang>/<id>/texts/notifications: its texts by notification
// key), read from data/voice/characters.json.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

final class DeviceExtrasRoutes {
    private DeviceExtrasRoutes() {}

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/community-test", DeviceExtrasRoutes::communityTest);
        cloud.route("GET", "/characters/{lang}/list", DeviceExtrasRoutes::characters);
        cloud.route("GET", "/characters/{lang}/{id}/texts/notifications", DeviceExtrasRoutes::texts);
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
