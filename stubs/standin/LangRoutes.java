// Voice package area of the stand-in cloud (see CloudStandIn): a model's voices in the catalogue
// (params.lang.voices) name the url of each package that needs a download, and DeviceLangViewModel
// fetches it (ApiService.downloadZipFile) to write it to the device. GET /lang/<file> gives the
// package data/lang/<file>: a zip or, as here, the package itself, whose first line
// "voice <id> version <version>" tells a device which voice it holds, then its phrases.
package standin;

import standin.CloudStandIn.Call;
import standin.CloudStandIn.Reply;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class LangRoutes {
    private LangRoutes() {}

    static final Path LANG = CloudStandIn.DATA.resolve("lang");

    static void register(CloudStandIn cloud) {
        cloud.route("GET", "/lang/{file}", LangRoutes::voicePackage);
    }

    private static Reply voicePackage(Call call) throws IOException {
        String file = call.path("file");
        if (!file.matches("[\\w-]+\\.bin") || !Files.isRegularFile(LANG.resolve(file))) {
            return Reply.json(404, CloudStandIn.error("NOT_FOUND"));
        }
        return new Reply(200, Files.readString(LANG.resolve(file)), "application/octet-stream");
    }
}
