package backend;

// STAND-IN for the app's own backend (a server of the app's maker that can't be had) and for the
// IP-lookup service ip-api.com. A small local HTTP server on 127.0.0.1 that answers the requests
// com.test.fc_net.PtnNetHelper makes, from the data file stubs/backend/backend-data.json:
//   POST /config  -> {"code":..,"data":{timeout, homenav, hideVpcourntry, ads:[ad units]}}
//   POST /servers -> {"code":..,"data":[VPN servers]}
//   POST /vpn     -> {"code":..,"data":{iId, iName, iPwd, iKey (PEM), okey (OpenVPN profile)}}
//   GET  /json[/address] -> ip-api.com's JSON shape for the address, or for the caller's own
//                           address (taken from the request) when none is given.
// The app reaches it through the setting in PtnNetHelper (system properties ptn.net.base_url /
// ptn.net.ip_url, defaults in res/values/net.xml: port 18080).

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendStandIn {
    public static final int DEFAULT_PORT = 18080;
    /** Data file; the system property ptn.backend.data names another one. */
    public static final String DATA_FILE = "stubs/backend/backend-data.json";
    /** The "code" every backend answer carries (200 = ok); tests set another value for the error path. */
    public static volatile int answerCode = 200;

    private static final JsonAdapter<Map<String, Object>> JSON = new Moshi.Builder().build()
            .adapter(Types.newParameterizedType(Map.class, String.class, Object.class));
    private static HttpServer server;
    private static Map<String, Object> data;

    private BackendStandIn() {
    }

    /** Starts on 127.0.0.1:port (0 = a free port) unless already running; returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        File file = new File(System.getProperty("ptn.backend.data", DATA_FILE));
        data = JSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/json", BackendStandIn::ipLookup);
        s.createContext("/config", e -> answer(e, data.get("config")));
        s.createContext("/servers", e -> answer(e, data.get("servers")));
        s.createContext("/vpn", e -> answer(e, data.get("vpn")));
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    /** start(port), then points the app at it (the system properties PtnNetHelper reads). */
    public static synchronized int startForApp(int port) throws IOException {
        int bound = start(port);
        System.setProperty("ptn.net.base_url", "http://127.0.0.1:" + bound + "/");
        System.setProperty("ptn.net.ip_url", "http://127.0.0.1:" + bound + "/json");
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, Object payload) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", answerCode);
        body.put("data", payload);
        send(exchange, body);
    }

    @SuppressWarnings("unchecked")
    private static void ipLookup(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String asked = path.length() > "/json/".length() ? path.substring("/json/".length()) : "";
        String address = asked.isEmpty() ? exchange.getRemoteAddress().getAddress().getHostAddress() : asked;
        String country = ((Map<String, String>) data.get("clients")).get(address);
        for (Object o : (List<Object>) data.get("servers")) {
            Map<String, Object> server = (Map<String, Object>) o;
            if (address.equals(server.get("address"))) {
                country = (String) server.get("bigCountry");
            }
        }
        Map<String, Object> location = country == null ? null
                : ((Map<String, Map<String, Object>>) data.get("locations")).get(country);
        Map<String, Object> body = new LinkedHashMap<>();
        if (location == null) {
            body.put("status", "fail");
            body.put("message", "reserved range");
        } else {
            body.put("status", "success");
            body.putAll(location);
        }
        body.put("query", address);
        send(exchange, body);
    }

    private static void send(HttpExchange exchange, Map<String, Object> body) throws IOException {
        byte[] bytes = JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** README: java -cp <classpath> backend.BackendStandIn [port] */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
