// Profile area of the stand-in cloud (see CloudStandIn), at the scope config's profilePath, as
// ProfileApiService, ApiService and AuthApiService send it: the signed-in user's profile
// (UserProfile's fields) as the app last wrote it, with the account's identities and the email or
// phone it signed in with; DELETE ends the account.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/profile", call -> Reply.json(200, profile(call.user())));
        cloud.route("POST", "/profile", ProfileRoutes::update);
        cloud.route("DELETE", "/profile", call -> {
            call.cloud.accounts.delete(call.user());
            return Reply.json(200, new JsonObject());
        });
    }

    private static Reply update(Call call) throws java.io.IOException {
        Accounts.User user = call.user();
        JsonObject body = call.json();
        body.remove("identities");
        user.profile = body;
        return Reply.json(200, profile(user));
    }

    private static JsonObject profile(Accounts.User user) {
        JsonObject o = user.profile.deepCopy();
        o.add("identities", CloudStandIn.GSON.toJsonTree(user.identities));
        fill(o, "email", user.identities.get(".email"));
        fill(o, "phone", user.identities.get(".phone"));
        return o;
    }

    private static void fill(JsonObject o, String key, String value) {
        JsonElement e = o.get(key);
        if (value != null && (e == null || e.isJsonNull())) o.addProperty(key, value);
    }
}
