// Access control of a shared device in the stand-in cloud (see CloudStandIn), on the scope config's auth domain, as
// AccessControlRepositoryImpl sends it. The users of a device are the accounts whose devices hold its mac (a share
// link makes a second account add it); the first of them to read the device's access list owns it (admin), the
// others are "control" until the owner sets their level. GET /devices/<mac>/acl gives the other users with their
// levels and profiles, whether access control is on and the caller's own level (AccessControlObject); POST turns
// access control on and DELETE off; PATCH /devices/<mac>/acl/<user id> with a level's name (view, control, admin)
// sets that user's level. Only the owner changes anything; a caller that does not hold the device gets 404.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class AclRoutes {
    private AclRoutes() {}

    private static final Set<String> LEVELS = Set.of("view", "control", "admin");

    /** One device's access state: whether it is on, its owner and the levels the owner gave. */
    private static final class Acl {
        boolean enabled;
        String owner;
        final Map<String, String> levels = new HashMap<>();
    }

    /** The devices' access states of each running cloud, by mac. */
    private static final Map<CloudStandIn, Map<String, Acl>> ACLS = new WeakHashMap<>();

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/devices/{mac}/acl", AclRoutes::list);
        cloud.route("POST", "/devices/{mac}/acl", call -> enable(call, true));
        cloud.route("DELETE", "/devices/{mac}/acl", call -> enable(call, false));
        cloud.route("PATCH", "/devices/{mac}/acl/{user}", AclRoutes::level);
    }

    private static Reply list(Call call) {
        Accounts.User caller = call.user();
        String mac = call.path("mac");
        Acl acl = acl(call.cloud, mac, caller);
        if (acl == null) return Reply.json(404, CloudStandIn.error("DEVICE_NOT_FOUND"));
        JsonArray users = new JsonArray();
        for (Accounts.User user : holders(call.cloud, mac)) {
            if (user == caller) continue;
            JsonObject item = new JsonObject();
            item.addProperty("user", user.id);
            item.addProperty("level", level(acl, user));
            item.add("profile", user.profile);
            users.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        body.addProperty("enabled", acl.enabled);
        body.addProperty("level", level(acl, caller));
        return Reply.json(200, body);
    }

    private static Reply enable(Call call, boolean on) {
        Accounts.User caller = call.user();
        Acl acl = acl(call.cloud, call.path("mac"), caller);
        if (acl == null) return Reply.json(404, CloudStandIn.error("DEVICE_NOT_FOUND"));
        if (!caller.id.equals(acl.owner)) return Reply.json(403, CloudStandIn.error("FORBIDDEN"));
        synchronized (acl) {
            acl.enabled = on;
        }
        return Reply.json(200, new JsonObject());
    }

    private static Reply level(Call call) throws IOException {
        Accounts.User caller = call.user();
        String mac = call.path("mac");
        Acl acl = acl(call.cloud, mac, caller);
        if (acl == null) return Reply.json(404, CloudStandIn.error("DEVICE_NOT_FOUND"));
        if (!caller.id.equals(acl.owner)) return Reply.json(403, CloudStandIn.error("FORBIDDEN"));
        // The level comes as its name, bare or as a JSON string.
        String level = call.body().trim().replace("\"", "");
        if (!LEVELS.contains(level)) return Reply.json(400, CloudStandIn.error("INVALID_LEVEL"));
        String target = call.path("user");
        if (holders(call.cloud, mac).stream().noneMatch(u -> u.id.equals(target)) || target.equals(acl.owner)) {
            return Reply.json(404, CloudStandIn.error("USER_NOT_FOUND"));
        }
        synchronized (acl) {
            acl.levels.put(target, level);
        }
        return Reply.json(200, new JsonObject());
    }

    /** The device's access state for a caller that holds it (the first one to ask owns it), else null. */
    private static Acl acl(CloudStandIn cloud, String mac, Accounts.User caller) {
        if (holders(cloud, mac).stream().noneMatch(u -> u == caller)) return null;
        synchronized (ACLS) {
            Acl acl = ACLS.computeIfAbsent(cloud, c -> new HashMap<>()).computeIfAbsent(mac, m -> new Acl());
            if (acl.owner == null) acl.owner = caller.id;
            return acl;
        }
    }

    private static String level(Acl acl, Accounts.User user) {
        synchronized (acl) {
            return user.id.equals(acl.owner) ? "admin" : acl.levels.getOrDefault(user.id, "control");
        }
    }

    /** The accounts that hold the device, in no set order. */
    private static List<Accounts.User> holders(CloudStandIn cloud, String mac) {
        return cloud.accounts.users().stream().filter(user -> {
            if (user.deleted) return false;
            synchronized (user.devices) {
                return user.devices.containsKey(mac) && !user.devices.get(mac).has("deleted");
            }
        }).toList();
    }
}
