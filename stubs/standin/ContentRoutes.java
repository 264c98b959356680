// Content area of the stand-in cloud (see CloudStandIn), read from data/content/:
// GET /home is the content home page (content.pages with its homePage in the scope config), the
// list of ContentSection that ContentRepositoryImpl decodes (the stories are the section that the
// region's contentHome names), with the file's time as Last-Modified; GET /news is the news feed of
// support.feedback that NewsViewModel pages through (NewsMessage, newest first, before=<time in ms>
// for the older ones); GET /shop is the web shop page that the region's shop link opens in the
// Store's WebView.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ContentRoutes {
    private ContentRoutes() {}

    static final Path CONTENT = CloudStandIn.DATA.resolve("content");
    /** Messages in one page of the news feed. */
    static final int NEWS_PAGE = 20;

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/home", ContentRoutes::home);
        cloud.route("GET", "/news", ContentRoutes::news);
        cloud.route("GET", "/shop", ContentRoutes::shop);
    }

    private static Reply home(Call call) throws IOException {
        call.signer();
        Path file = CONTENT.resolve("home.json");
        long modified = Files.getLastModifiedTime(file).toMillis() / 1000;
        return Reply.json(200, Files.readString(file)).header("Last-Modified", CatalogueRoutes.httpDate(modified));
    }

    private static Reply news(Call call) throws IOException {
        call.signer();
        long before;
        try {
            before = call.query("before") == null ? Long.MAX_VALUE : Long.parseLong(call.query("before"));
        } catch (NumberFormatException e) {
            return Reply.json(400, CloudStandIn.error("BAD_REQUEST"));
        }
        List<JsonElement> older = new ArrayList<>();
        for (JsonElement m : JsonParser.parseString(Files.readString(CONTENT.resolve("news.json"))).getAsJsonArray()) {
            if (m.getAsJsonObject().get("timestamp").getAsLong() < before) older.add(m);
        }
        older.sort(Comparator.comparingLong((JsonElement m) -> m.getAsJsonObject().get("timestamp").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        older.stream().limit(NEWS_PAGE).forEach(page::add);
        return Reply.json(200, page);
    }

    private static Reply shop(Call call) throws IOException {
        return new Reply(200, Files.readString(CONTENT.resolve("shop.html")), "text/html; charset=utf-8");
    }
}
