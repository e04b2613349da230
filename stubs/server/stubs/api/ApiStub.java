/*
 * Stands in for the app's API server, which cannot be had here: the store catalog API that
 * AppApi calls (GET /1/apps.json, POST /1/recommendations.json, GET /1/popularities.json) and the
 * offer-id API that OfferIdApi calls (offer_ids.json). It listens on 127.0.0.1:18931, where the
 * app's api string resources point, and answers from the data files in stubs/data (catalog.json,
 * offer_ids.json; another folder through -Dstubs.data=PATH), read afresh on each request.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

public final class ApiStub {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 18931;

    /** JVM-wide mark: each Robolectric sandbox loads this class anew, but the port is shared. */
    private static final String STARTED = "stubs.api.started";

    private static HttpServer server;

    private ApiStub() {
    }

    /** Starts the stand-in once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null || Boolean.getBoolean(STARTED)) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        server.createContext("/", ApiStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stub");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty(STARTED, "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(method) && path.equals("/1/apps.json")) {
                send(exchange, 200, items(apps(queryIds(exchange))));
            } else if ("POST".equals(method) && path.equals("/1/recommendations.json")) {
                send(exchange, 200, items(recommendations(exchange)));
            } else if ("GET".equals(method) && path.equals("/1/popularities.json")) {
                send(exchange, 200, items(popularities(queryIds(exchange))));
            } else if ("GET".equals(method) && path.endsWith("/offer_ids.json")) {
                send(exchange, 200, new String(Files.readAllBytes(dataFile("offer_ids.json")),
                        StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** Catalog entries for the given package names, in the order asked, unknown ones left out. */
    private static JsonArray apps(List<String> packageNames) throws IOException {
        JsonArray catalog = catalog();
        JsonArray result = new JsonArray();
        for (String packageName : packageNames) {
            for (JsonElement app : catalog) {
                if (packageName.equals(packageNameOf(app))) {
                    result.add(app);
                }
            }
        }
        return result;
    }

    /** Package names of catalog apps the user lacks, most popular first, at most {@code limit}. */
    private static JsonArray recommendations(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = new JsonParser().parse(reader).getAsJsonObject();
        }
        Set<String> installed = new HashSet<>();
        if (body.has("package_names")) {
            for (JsonElement name : body.getAsJsonArray("package_names")) {
                installed.add(name.getAsString());
            }
        }
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 0;
        List<JsonElement> candidates = new ArrayList<>();
        for (JsonElement app : catalog()) {
            if (!installed.contains(packageNameOf(app))) {
                candidates.add(app);
            }
        }
        candidates.sort((a, b) -> Float.compare(popularityOf(b), popularityOf(a)));
        JsonArray result = new JsonArray();
        for (JsonElement app : candidates.subList(0, Math.min(limit, candidates.size()))) {
            result.add(packageNameOf(app));
        }
        return result;
    }

    /** Each known package's popularity (0 to 5). */
    private static JsonArray popularities(List<String> packageNames) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement app : apps(packageNames)) {
            JsonObject popularity = new JsonObject();
            popularity.addProperty("package_name", packageNameOf(app));
            popularity.addProperty("popularity", popularityOf(app));
            result.add(popularity);
        }
        return result;
    }

    private static List<String> queryIds(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("app_ids=")) {
                    String ids = URLDecoder.decode(pair.substring("app_ids=".length()), "UTF-8");
                    return ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
                }
            }
        }
        return new ArrayList<>();
    }

    private static JsonArray catalog() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile("catalog.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("apps");
        }
    }

    private static String packageNameOf(JsonElement app) {
        return app.getAsJsonObject().get("package_name").getAsString();
    }

    private static float popularityOf(JsonElement app) {
        return app.getAsJsonObject().get("popularity").getAsFloat();
    }

    private static Path dataFile(String name) {
        return Paths.get(System.getProperty("stubs.data", "stubs/data"), name);
    }

    private static String items(JsonArray items) {
        JsonObject response = new JsonObject();
        response.add("items", items);
        return new Gson().toJson(response);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The JDK server adds the Date header the offer-id client reads as the server time.
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
