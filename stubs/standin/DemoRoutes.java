// Demo area of the stand-in cloud (see CloudStandIn): GET /demo on the recipes domain gives the demo
// slides that DemoSlidesDataSource decodes, a map from "<vendor>.<device class>" (or "<vendor>.app"
// for the app's own demo) to its slides (DemoSlide: localized name and image), read from
// data/demo/slides.json.
package standin;

import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;

final class DemoRoutes {
    private DemoRoutes() {}

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/demo", DemoRoutes::slides);
    }

    private static Reply slides(Call call) throws IOException {
        call.signer();
        return Reply.json(200, Files.readString(CloudStandIn.DATA.resolve("demo").resolve("slides.json")));
    }
}
