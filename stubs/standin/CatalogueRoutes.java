// Device catalogue area of the stand-in cloud (see CloudStandIn), as DevicesRepositoryImpl reads it:
// the models of each vendor are the files data/catalogue/<vendor>/<id>.json (DeviceDto's form);
// /<vendor>/devices/all/short lists them as ShortDevice (id, vendor, type, last_modified) and
// /<vendor>/devices/<id> gives one whole. Last-Modified is the newest last_modified (seconds), and
// a list not changed since If-Modified-Since answers 304.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Stream;

final class CatalogueRoutes {
    private CatalogueRoutes() {}

    static final Path CATALOGUE = CloudStandIn.DATA.resolve("catalogue");

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/{vendor}/devices/all/short", CatalogueRoutes::shortList);
        cloud.route("GET", "/{vendor}/devices/{id}", CatalogueRoutes::model);
    }

    private static Reply shortList(Call call) throws IOException {
        call.signer();
        List<JsonObject> models = models(call.path("vendor"));
        if (models == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        JsonArray list = new JsonArray();
        long newest = 0;
        for (JsonObject model : models) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"id", "vendor", "type", "last_modified"}) item.add(key, model.get(key));
            list.add(item);
            newest = Math.max(newest, model.get("last_modified").getAsLong());
        }
        String since = call.header("If-Modified-Since");
        if (since != null && parseHttpDate(since) >= newest) return Reply.empty(304);
        return Reply.json(200, list).header("Last-Modified", httpDate(newest));
    }

    private static Reply model(Call call) throws IOException {
        call.signer();
        String vendor = call.path("vendor"), id = call.path("id");
        Path file = CATALOGUE.resolve(vendor).resolve(id + ".json");
        if (!vendor.matches("[\\w.-]+") || !id.matches("[\\w.-]+") || !Files.isRegularFile(file)) {
            return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        }
        JsonObject model = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        return Reply.json(200, model).header("Last-Modified", httpDate(model.get("last_modified").getAsLong()));
    }

    /** The vendor's models, or null for a vendor that the catalogue does not hold. */
    static List<JsonObject> models(String vendor) throws IOException {
        Path dir = CATALOGUE.resolve(vendor);
        if (!vendor.matches("[\\w.-]+") || !Files.isDirectory(dir)) return null;
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith(".json")).sorted().map(f -> {
                try {
                    return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        }
    }

    static String httpDate(long seconds) {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC));
    }

    static long parseHttpDate(String date) {
        try {
            return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
