// Recipes area of the stand-in cloud (see CloudStandIn), on the scope config's recipes domain, as ApiService
// sends and the app's recipe repositories decode it. The content is read from data/recipes/: categories.json
// (Category: id, localized name) and one file per recipe (Recipe: categories, devices, ingredients and its
// variations, keyed by variation id, with their steps). GET /categories?devices=[{vendor,type}]&type= lists the
// categories that hold a recipe for one of those devices (of that recipe type); POST /search takes
// {devices, categories, query, type} and lists the recipes that match all of them (the query in a name, a
// description or an ingredient, any language); GET /recipe/<id> gives one recipe and GET /recipe/variation/<id>
// the recipe that holds that variation.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

final class RecipeRoutes {
    private RecipeRoutes() {}

    static final Path RECIPES = CloudStandIn.DATA.resolve("recipes");

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/categories", RecipeRoutes::categories);
        cloud.route("POST", "/search", RecipeRoutes::search);
        cloud.route("GET", "/recipe/{id}", RecipeRoutes::recipe);
        cloud.route("GET", "/recipe/variation/{id}", RecipeRoutes::variation);
    }

    private static Reply categories(Call call) throws IOException {
        call.signer();
        JsonArray devices = parseArray(call.query("devices"));
        String type = call.query("type");
        Set<String> used = new HashSet<>();
        for (JsonObject recipe : recipes()) {
            if (forDevices(recipe, devices) && ofType(recipe, type)) {
                for (JsonElement category : recipe.getAsJsonArray("categories")) used.add(category.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement category : JsonParser.parseString(Files.readString(RECIPES.resolve("categories.json"))).getAsJsonArray()) {
            if (used.contains(category.getAsJsonObject().get("id").getAsString())) list.add(category);
        }
        return Reply.json(200, list);
    }

    private static Reply search(Call call) throws IOException {
        call.signer();
        JsonObject request = call.json();
        JsonArray devices = request.has("devices") ? request.getAsJsonArray("devices") : null;
        JsonArray categories = request.has("categories") ? request.getAsJsonArray("categories") : null;
        String query = request.has("query") ? request.get("query").getAsString().toLowerCase(Locale.ROOT) : null;
        String type = request.has("type") ? request.get("type").getAsString() : null;
        JsonArray list = new JsonArray();
        for (JsonObject recipe : recipes()) {
            if (!forDevices(recipe, devices) || !ofType(recipe, type)) continue;
            if (categories != null && !recipe.getAsJsonArray("categories").asList().stream().anyMatch(categories::contains)) continue;
            if (query != null && !texts(recipe).contains(query)) continue;
            list.add(recipe);
        }
        return Reply.json(200, list);
    }

    private static Reply recipe(Call call) throws IOException {
        call.signer();
        for (JsonObject recipe : recipes()) {
            if (recipe.get("id").getAsString().equals(call.path("id"))) return Reply.json(200, recipe);
        }
        return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
    }

    private static Reply variation(Call call) throws IOException {
        call.signer();
        for (JsonObject recipe : recipes()) {
            if (recipe.getAsJsonObject("variations").has(call.path("id"))) return Reply.json(200, recipe);
        }
        return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
    }

    /** Every recipe file of data/recipes. */
    private static List<JsonObject> recipes() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        try (Stream<Path> files = Files.list(RECIPES)) {
            for (Path file : files.sorted().toList()) {
                if (!file.getFileName().toString().equals("categories.json")) {
                    out.add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            }
        }
        return out;
    }

    /** No device list means any device; else one of the recipe's devices is in it. */
    private static boolean forDevices(JsonObject recipe, JsonArray devices) {
        if (devices == null || devices.isEmpty()) return true;
        for (JsonElement own : recipe.getAsJsonArray("devices")) {
            for (JsonElement asked : devices) {
                JsonObject a = own.getAsJsonObject(), b = asked.getAsJsonObject();
                if (a.get("vendor").equals(b.get("vendor")) && a.get("type").getAsInt() == b.get("type").getAsInt()) return true;
            }
        }
        return false;
    }

    /** The recipe's type is its default variation's (regular without one). */
    private static boolean ofType(JsonObject recipe, String type) {
        if (type == null) return true;
        String own = "regular";
        for (Map.Entry<String, JsonElement> v : recipe.getAsJsonObject("variations").entrySet()) {
            JsonObject variation = v.getValue().getAsJsonObject();
            if (variation.has("default") && variation.get("default").getAsBoolean() && variation.has("tags")
                && variation.getAsJsonObject("tags").has("recipeType")) {
                own = variation.getAsJsonObject("tags").get("recipeType").getAsString();
            }
        }
        return own.equals(type);
    }

    /** The recipe's names, description and ingredient names in every language, lower case. */
    private static String texts(JsonObject recipe) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[] {"name", "description"}) {
            if (recipe.has(key)) recipe.getAsJsonObject(key).entrySet().forEach(e -> sb.append(e.getValue().getAsString()).append('\n'));
        }
        if (recipe.has("ingredients")) {
            for (JsonElement set : recipe.getAsJsonArray("ingredients")) {
                for (JsonElement item : set.getAsJsonObject().getAsJsonArray("items")) {
                    item.getAsJsonObject().getAsJsonObject("name").entrySet().forEach(e -> sb.append(e.getValue().getAsString()).append('\n'));
                }
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static JsonArray parseArray(String json) {
        if (json == null || json.isEmpty()) return null;
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonArray() ? e.getAsJsonArray() : null;
    }
}
