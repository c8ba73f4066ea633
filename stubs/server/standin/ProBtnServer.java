/*
 * Stand-in for the ProBtn servers, for tests and the example run (127.0.0.1 only).
 * POST /1/functions/getClientSettings  -> {"result": <the settings JSON file>}
 * POST /1/functions/updateUserStatistic -> counts Statistic[Event]=n per BundleID
 * POST /1/functions/getUsageStat        -> {"result": {"Event": count, ...}} for a BundleID
 * GET  /<name>                          -> the file <name> from the files folder
 * By hand: java stubs/server/standin/ProBtnServer.java 8765 stubs/settings.json stubs/files
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ProBtnServer {

    private final HttpServer server;
    private final Path settings;
    private final Path files;
    private final Map<String, Map<String, Integer>> counts = new ConcurrentHashMap<>();

    public ProBtnServer(int port, Path settings, Path files) throws IOException {
        this.settings = settings;
        this.files = files;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many times an event (Opened, Showed, ...) was posted for a BundleID. */
    public int count(String bundleId, String event) {
        return counts.getOrDefault(bundleId, Map.of()).getOrDefault(event, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        switch (path) {
            case "/1/functions/getClientSettings":
                reply(exchange, 200, "{\"result\":" + Files.readString(settings) + "}");
                break;
            case "/1/functions/updateUserStatistic":
                Map<String, Integer> bundle = counts.computeIfAbsent(String.valueOf(form.get("BundleID")), k -> new ConcurrentHashMap<>());
                for (Map.Entry<String, String> e : form.entrySet()) {
                    if (e.getKey().startsWith("Statistic[") && e.getKey().endsWith("]")) {
                        String event = e.getKey().substring("Statistic[".length(), e.getKey().length() - 1);
                        bundle.merge(event, Integer.parseInt(e.getValue()), Integer::sum);
                    }
                }
                reply(exchange, 200, "{\"result\":" + toJson(bundle) + "}");
                break;
            case "/1/functions/getUsageStat":
                reply(exchange, 200, "{\"result\":" + toJson(counts.getOrDefault(String.valueOf(form.get("BundleID")), Map.of())) + "}");
                break;
            default:
                Path file = files.resolve(path.substring(1)).normalize();
                if (file.startsWith(files.normalize()) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    reply(exchange, 404, "{\"error\":\"not found\"}");
                }
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String toJson(Map<String, Integer> map) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Integer> e : new TreeMap<>(map).entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append('"').append(e.getKey()).append("\":").append(e.getValue());
        }
        return json.append('}').toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ProBtnServer server = new ProBtnServer(Integer.parseInt(args[0]), Path.of(args[1]), Path.of(args[2]));
        System.out.println("ProBtn stand-in server at " + server.baseUrl());
    }
}
