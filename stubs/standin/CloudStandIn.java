// Stand-in for the cloud that the scope config (assets/config/eu.json) points at: a plain HTTP
// server on 127.0.0.1:18080 for runs and tests, so that no run calls a real host. It knows no
// endpoint: every request gets 404 with an empty JSON body. Requests for the hosts the code names
// come here through the http(s).proxyHost settings: plain http ones get the same 404, and the
// server turns down the CONNECT of an https one, so that call fails.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CloudStandIn {
    public static final int PORT = 18080;

    /** Method and path of every request received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public CloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Starts serving and routes the JVM's http and https traffic for other hosts (127.* stays
     * direct) through this server.
     */
    public CloudStandIn start() {
        server.start();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(PORT));
        }
        return this;
    }

    public void stop() {
        server.stop(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }
}
