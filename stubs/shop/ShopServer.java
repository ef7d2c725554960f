/*
 * Stand-in for the shop's REST server, which cannot be had here. It serves its own data file
 * (stubs/shop-data.json) on the paths that the app's Engine builds, answering each request by
 * filtering that data. Start it alone with the command in the README; the tests start it in
 * their own process.
 */
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public class ShopServer {
    /** The port that the app's serviceURL names. */
    public static final int PORT = 18765;

    /** The served data; tests may change it. */
    public final JsonObject data;

    public ShopServer(int port, String dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new ShopServer(port, args.length > 1 ? args[1] : "stubs/shop-data.json");
        System.out.println("Shop server stand-in on http://localhost:" + port + "/");
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The raw path keeps '+' and %XX, which URLDecoder turns back into what the app encoded.
        String[] path = exchange.getRequestURI().getRawPath().split("/", -1);
        String route = path.length > 3 ? path[1] + "/" + path[2] : "";
        String key = path.length > 3 ? URLDecoder.decode(path[3], "UTF-8") : null;
        String last = path.length > 4 ? URLDecoder.decode(path[4], "UTF-8") : "";
        JsonElement body = null;
        String text = null;
        switch (route) {
            case "items/search":
                body = search(key, last.toLowerCase(Locale.ROOT));
                break;
            case "items/search1":
                for (JsonElement item : list("items", key)) {
                    if (field(item, "code").equals(last)) {
                        body = item;
                    }
                }
                break;
            case "colors/item":
                body = list("colors", key);
                break;
            case "branches/branch":
                JsonArray branches = new JsonArray();
                if (data.getAsJsonObject("branches").has(key)) {
                    branches.add(data.getAsJsonObject("branches").get(key));
                }
                body = branches;
                break;
            case "banners/banner":
                JsonObject banner = new JsonObject();
                JsonElement bannerText = data.getAsJsonObject("banners").get(key);
                banner.addProperty("banner", bannerText == null ? "" : bannerText.getAsString());
                body = banner;
                break;
            case "branches/lastupdate":
                JsonElement update = data.getAsJsonObject("lastUpdates").get(key);
                text = update == null ? null : update.getAsString();
                break;
            default:
                break;
        }
        if (body != null) {
            send(exchange, 200, "application/json", body.toString());
        } else if (text != null) {
            send(exchange, 200, "text/plain", text);
        } else {
            send(exchange, 404, "text/plain", "Not found");
        }
    }

    /** The branch's items whose code or name contains the query; an empty query gives all. */
    private JsonArray search(String branch, String query) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list("items", branch)) {
            if (field(item, "code").toLowerCase(Locale.ROOT).contains(query)
                    || field(item, "name").toLowerCase(Locale.ROOT).contains(query)) {
                found.add(item);
            }
        }
        return found;
    }

    private JsonArray list(String table, String key) {
        JsonElement rows = data.getAsJsonObject(table).get(key);
        return rows == null ? new JsonArray() : rows.getAsJsonArray();
    }

    private static String field(JsonElement item, String name) {
        JsonElement value = item.getAsJsonObject().get(name);
        return value == null ? "" : value.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
