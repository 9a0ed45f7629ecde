// Stand-in for the app's web API (the server behind ApiService), which can't be had here:
// serves the ApiService endpoints on this machine from the data in apistub-data.json.
package com.talvano.costadelsol.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiStubServer {

    public static final class CouponUse {
        public final String deviceId;
        public final int advertisementId;
        public final String details;
        public final long time = System.currentTimeMillis();

        CouponUse(String deviceId, int advertisementId, String details) {
            this.deviceId = deviceId;
            this.advertisementId = advertisementId;
            this.details = details;
        }
    }

    private static final ThreadFactory DAEMON = r -> {
        Thread t = new Thread(r, "api-stub");
        t.setDaemon(true);
        return t;
    };

    private final HttpServer server;
    private final JsonObject data;
    private final List<CouponUse> couponUses = new ArrayList<>();

    private ApiStubServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ApiStubServer.class.getResourceAsStream("/apistub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Offsets become epoch seconds; rest_of_day puts an event between now and midnight.
        long now = System.currentTimeMillis() / 1000;
        long rest = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - now;
        for (String list : new String[]{"events", "festivals"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                boolean today = o.remove("rest_of_day") != null;
                o.addProperty("start_time", now + (today ? Math.max(1, rest / 3) : o.remove("start_h").getAsLong() * 3600));
                o.addProperty("end_time", now + (today ? Math.max(2, rest * 2 / 3) : o.remove("end_h").getAsLong() * 3600));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(DAEMON));
        server.createContext("/", this::handle);
    }

    public static ApiStubServer start(int port) throws IOException {
        ApiStubServer stub = new ApiStubServer(port);
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = DAEMON.newThread(stub.server::start);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<CouponUse> couponUses() {
        return new ArrayList<>(couponUses);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String locale = query.remove("locale");
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        switch (route) {
            case "GET /languages":
            case "GET /towns":
            case "GET /industries":
            case "GET /advertisement_categories":
            case "GET /events":
            case "GET /festivals":
                send(ex, 200, localize(data.get(route.substring(5)), locale));
                break;
            case "GET /companies":
                // Every other query parameter is a field filter: the field must hold that value.
                JsonArray companies = localize(data.get("companies"), locale).getAsJsonArray();
                companies.asList().removeIf(c -> !query.entrySet().stream().allMatch(f -> c.getAsJsonObject().get(f.getKey())
                        instanceof JsonPrimitive && c.getAsJsonObject().get(f.getKey()).getAsString().equals(f.getValue())));
                send(ex, 200, companies);
                break;
            case "POST /advertisements":
                useCoupon(ex, ex.getRequestHeaders().getFirst("Api-Key"), query);
                break;
            default:
                send(ex, 404, new JsonPrimitive("Not found"));
        }
    }

    private synchronized void useCoupon(HttpExchange ex, String deviceId, Map<String, String> query) throws IOException {
        if (deviceId == null || deviceId.isEmpty()) {
            send(ex, 401, new JsonPrimitive("Missing Api-Key"));
            return;
        }
        for (JsonElement c : data.getAsJsonArray("companies")) {
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("advertisements")) {
                JsonObject ad = a.getAsJsonObject();
                if (!ad.get("id").getAsString().equals(query.get("advertisement_id"))) continue;
                if (!ad.get("active").getAsBoolean() || !ad.get("is_coupon").getAsBoolean()) {
                    send(ex, 422, new JsonPrimitive("Not an active coupon"));
                    return;
                }
                couponUses.add(new CouponUse(deviceId, ad.get("id").getAsInt(), query.get("details")));
                // The record's id, as a JSON string.
                send(ex, 200, new JsonPrimitive(String.valueOf(couponUses.size())));
                return;
            }
        }
        send(ex, 404, new JsonPrimitive("Unknown advertisement"));
    }

    /** A copy where each {en, es, ...} map holds the locale's text, English when the locale has none. */
    private static JsonElement localize(JsonElement e, String locale) {
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(item -> copy.add(localize(item, locale)));
            return copy;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.has("en")) return locale != null && o.has(locale) ? o.get(locale) : o.get("en");
        JsonObject copy = new JsonObject();
        o.entrySet().forEach(f -> copy.add(f.getKey(), localize(f.getValue(), locale)));
        return copy;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("API stub on http://localhost:" + port);
        Thread.currentThread().join();
    }
}
