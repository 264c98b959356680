// Firmware area of the stand-in cloud (see CloudStandIn), as FirmwaresDataSource and the firmware
// update read it: GET /<vendor>/<type>/slots/latest.json gives the newest firmware of each slot
// (DeviceFirmwares: "stable" and "beta", a list indexed by slot of path, version, size, modified,
// changelog) from data/firmware/<vendor>/<type>.json, each with the path of its image; GET on that
// path gives the image: a first line "<vendor> <type> slot <slot> firmware <version>" that tells a
// device what it was sent, then printable filler bytes up to the size.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class FirmwareRoutes {
    private FirmwareRoutes() {}

    static final Path FIRMWARE = CloudStandIn.DATA.resolve("firmware");

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/{vendor}/{type}/slots/latest.json", FirmwareRoutes::latest);
        cloud.route("GET", "/firmware/{vendor}/{type}/{channel}/{slot}/{version}", FirmwareRoutes::image);
    }

    private static Reply latest(Call call) throws IOException {
        String vendor = call.path("vendor"), type = call.path("type");
        JsonObject slots = slots(vendor, type);
        if (slots == null) return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        String modified = CatalogueRoutes.httpDate(Files.getLastModifiedTime(file(vendor, type)).toMillis() / 1000);
        JsonObject latest = new JsonObject();
        for (String channel : slots.keySet()) {
            JsonArray list = new JsonArray();
            JsonArray given = slots.getAsJsonArray(channel);
            for (int slot = 0; slot < given.size(); slot++) {
                JsonObject firmware = given.get(slot).getAsJsonObject().deepCopy();
                String path = String.join("/", "", "firmware", vendor, type, channel, String.valueOf(slot),
                    firmware.get("version").getAsString() + ".bin");
                firmware.addProperty("path", "http://" + call.header("Host") + path);
                firmware.addProperty("modified", modified);
                list.add(firmware);
            }
            latest.add(channel, list);
        }
        return Reply.json(200, latest);
    }

    private static Reply image(Call call) throws IOException {
        String vendor = call.path("vendor"), type = call.path("type"), version = call.path("version");
        JsonObject slots = slots(vendor, type);
        JsonArray channel = slots == null ? null : slots.getAsJsonArray(call.path("channel"));
        int slot = call.path("slot").matches("\\d{1,3}") ? Integer.parseInt(call.path("slot")) : -1;
        if (channel == null || slot < 0 || slot >= channel.size() || !version.endsWith(".bin")) {
            return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        }
        JsonObject firmware = channel.get(slot).getAsJsonObject();
        if (!firmware.get("version").getAsString().equals(version.substring(0, version.length() - 4))) {
            return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        }
        StringBuilder image = new StringBuilder(vendor + " " + type + " slot " + slot + " firmware "
            + firmware.get("version").getAsString() + "\n");
        while (image.length() < firmware.get("size").getAsInt()) image.append((char) (' ' + image.length() % 95));
        return new Reply(200, image.toString(), "application/octet-stream");
    }

    private static Path file(String vendor, String type) {
        return FIRMWARE.resolve(vendor).resolve(type + ".json");
    }

    /** The slots of each channel that data/firmware holds for the model, or null. */
    private static JsonObject slots(String vendor, String type) throws IOException {
        if (!vendor.matches("[\\w.-]+") || !type.matches("\\d+") || !Files.isRegularFile(file(vendor, type))) return null;
        return JsonParser.parseString(Files.readString(file(vendor, type))).getAsJsonObject();
    }
}
