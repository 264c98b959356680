// Stand-in for the vendor's cloud that the scope config (src/main/assets/config/eu.json) points at:
// a plain HTTP server on 127.0.0.1:18080 for runs and tests, so that no run calls a real host, and
// the MQTT broker of the scope config (moquette) on 127.0.0.1:18883 with its HTTPS gateway
// (HostApi.java). Each area of the cloud is a file beside this one that adds its routes (method
// and path pattern) in register(); the state
// (accounts, sign-ins, tokens, the users' devices ...) lives in memory for the length of a run,
// and what a real cloud holds as content (the device catalogue ...) is read from data/ beside this
// file. Unknown paths get 404. Requests for other hosts come here through the http(s).proxyHost
// settings: plain http ones get the same 404, and the server turns down the CONNECT of an https
// one, so that call fails.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CloudStandIn {
    public static final int PORT = 18080;
    /** The MQTT broker's port; devices.mqtt in the scope config names it with its login. */
    public static final int MQTT_PORT = 18883;
    /** Content data: the working directory of tests and runs is the project's root. */
    public static final Path DATA = Paths.get("stubs", "standin", "data");
    /** The scope config that ships with the app and points it here. */
    static final Path SCOPE_CONFIG = Paths.get("src", "main", "assets", "config", "eu.json");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Method and path of every request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Accounts, sign-ins and tokens. */
    public final Accounts accounts = new Accounts();

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Server broker = new Server();
    /** The MQTT host's HTTP gateway beside the broker (HostApi.java), while started. */
    public HostApi hostApi;

    public CloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::serve);
        AuthRoutes.register(this);
        ProfileRoutes.register(this);
        CatalogueRoutes.register(this);
        UserDeviceRoutes.register(this);
        ContentRoutes.register(this);
        DemoRoutes.register(this);
        RecipeRoutes.register(this);
        AclRoutes.register(this);
        DeviceExtrasRoutes.register(this);
        VoiceRoutes.register(this);
        FirmwareRoutes.register(this);
        SupportRoutes.register(this);
        LangRoutes.register(this);
    }

    /** Answers a request to method and path; each {name} in path matches one segment, read back with Call.path(name). */
    public void route(String method, String path, Handler handler) {
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        List<String> names = new ArrayList<>();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** The last one-time code that a sign-in was sent, as a user would read it from the mail or SMS. */
    public String lastCode() {
        return accounts.lastCode;
    }

    /**
     * Starts serving and the broker, and routes the JVM's http and https traffic for other hosts
     * (127.* stays direct) through this server.
     */
    public CloudStandIn start() throws IOException {
        server.start();
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(MQTT_PORT));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "false");
        config.setProperty("telemetry_enabled", "false");
        // The broker's account is the one that the scope config gives the app.
        JsonObject login = JsonParser.parseString(Files.readString(SCOPE_CONFIG)).getAsJsonObject()
            .getAsJsonObject("devices").getAsJsonArray("mqtt").get(0).getAsJsonObject();
        String user = login.get("login").getAsString(), password = login.get("password").getAsString();
        broker.startServer(new MemoryConfig(config), null, null, (clientId, name, secret) ->
            user.equals(name) && secret != null && password.equals(new String(secret, StandardCharsets.UTF_8)), null);
        hostApi = new HostApi(broker, login.get("host").getAsString(), user, password).start();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(PORT));
        }
        new DeviceStandIn().start(); // the stand-in device beside it (DeviceStandIn.java)
        return this;
    }

    public void stop() {
        DeviceStandIn.RUNNING.forEach(DeviceStandIn::stop);
        server.stop(0);
        hostApi.stop();
        broker.stopServer();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        requests.add(method + " " + exchange.getRequestURI());
        Reply reply = Reply.json(404, error("NOT_FOUND"));
        try {
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < route.names.size(); i++) params.put(route.names.get(i), decode(m.group(i + 1)));
                reply = route.handler.handle(new Call(this, exchange, params));
                break;
            }
        } catch (Refusal refusal) {
            reply = refusal.reply;
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            reply = Reply.json(500, error("INTERNAL_ERROR"));
        }
        exchange.getResponseHeaders().putAll(reply.headers);
        byte[] body = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The error body that the app's profile and device callers read ("error"). */
    static JsonObject error(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return o;
    }

    /** The error body that the app's auth callers read (AuthError: "code", "message"). */
    static JsonObject authError(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    public interface Handler {
        Reply handle(Call call) throws IOException;
    }

    private record Route(String method, Pattern path, List<String> names, Handler handler) {}

    /** One request: its path parameters, query, headers and body, and the account that signed it. */
    public static final class Call {
        public final CloudStandIn cloud;
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private String body;
        private byte[] bytes;

        Call(CloudStandIn cloud, HttpExchange exchange, Map<String, String> params) {
            this.cloud = cloud;
            this.exchange = exchange;
            this.params = params;
        }

        public String path(String name) {
            return params.get(name);
        }

        public String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null) return null;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) return decode(pair.substring(eq + 1));
            }
            return null;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) body = new String(bytes(), StandardCharsets.UTF_8);
            return body;
        }

        /** The body as it came, for uploads. */
        public byte[] bytes() throws IOException {
            if (bytes == null) bytes = exchange.getRequestBody().readAllBytes();
            return bytes;
        }

        /** The body as a JSON object; anything else is refused with 400. */
        public JsonObject json() throws IOException {
            try {
                JsonElement e = JsonParser.parseString(body());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Refusal(Reply.json(400, authError("INTERNAL_ERROR", "a JSON object is needed")));
        }

        /** The bearer token of the Authorization header, or null. */
        public String bearer() {
            List<String> values = exchange.getRequestHeaders().get("Authorization");
            if (values == null) return null;
            for (String v : values) if (v.startsWith("Bearer ")) return v.substring(7);
            return null;
        }

        /** The account of a request that must be signed in: 401 without a valid token, 404 once the account is deleted. */
        public Accounts.User user() {
            Accounts.User user = signer();
            if (user == null) throw new Refusal(Reply.json(401, error("UNAUTHORIZED")));
            return user;
        }

        /** The account of a request that may come signed (enqueueSigned) or not: null when unsigned, 401 for a token not issued or expired. */
        public Accounts.User signer() {
            String token = bearer();
            if (token == null) return null;
            Accounts.User user = cloud.accounts.user(token);
            if (user == null) throw new Refusal(Reply.json(401, error("UNAUTHORIZED")));
            if (user.deleted) throw new Refusal(Reply.json(404, error("USER_NOT_FOUND")));
            return user;
        }
    }

    /** An answer: status, headers and a body. */
    public static final class Reply {
        final int status;
        final String body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            if (contentType != null) header("Content-Type", contentType);
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, body instanceof String ? (String) body : GSON.toJson(body), "application/json");
        }

        public static Reply empty(int status) {
            return new Reply(status, null, null);
        }

        public Reply header(String name, String value) {
            headers.put(name, List.of(value));
            return this;
        }
    }

    /** Ends a request early with the given answer (a missing sign-in, a bad body ...). */
    public static final class Refusal extends RuntimeException {
        final Reply reply;

        public Refusal(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
