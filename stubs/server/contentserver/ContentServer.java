/*
 * Stand-in for the app's content server, which can't be had here: a small working replacement
 * written from ApiMethods and the screens, run inside the test JVM. It answers getdata.php on the
 * port of Const.ROOT_URL, reading the SQLite file that the app bundles, read-only.
 */
package contentserver;

import com.galvilor.ieltswriting.utilities.Const;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.sqlite.SQLiteConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer {

    private static final String DATABASE = "src/main/assets/AppDB.db";

    private final HttpServer server;
    private final String adInterval;
    private final String awfd;
    private final Set<String> devices = ConcurrentHashMap.newKeySet();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    /* awfd "1" sends the app to its bundled database, anything else to this server. */
    public ContentServer(String adInterval, String awfd) throws IOException {
        this.adInterval = adInterval;
        this.awfd = awfd;
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(Const.ROOT_URL).getPort()), 0);
        server.createContext("/getdata.php", this::handle);
        server.start();
    }

    /* The functions asked for so far, in order. */
    public List<String> requests() {
        return requests;
    }

    /* From now on the given function gets an HTTP 500 with no body, as from a server in trouble. */
    public void fail(String function) {
        failing.add(function);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        try (InputStream body = exchange.getRequestBody()) {
            params.putAll(parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (failing.contains(params.get("function"))) {
            requests.add(params.get("function"));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        JsonObject data;
        try {
            data = answer(params);
        } catch (SQLException e) {
            throw new IOException(e);
        }
        JsonObject root = new JsonObject();
        root.add("data", data);
        byte[] bytes = root.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(Map<String, String> params) throws SQLException {
        String function = params.getOrDefault("function", "");
        requests.add(function);
        if (function.equals("registerdevice")) {
            String deviceId = params.get("device_id");
            if (deviceId == null || deviceId.isEmpty()) {
                return failure();
            }
            devices.add(deviceId);
            JsonObject settings = new JsonObject();
            settings.addProperty("ainterval", adInterval);
            settings.addProperty("awfd", awfd);
            JsonObject data = success();
            data.add("data", settings);
            return data;
        }
        if (function.equals("category")) {
            return records("SELECT id, name FROM categories", null);
        }
        if (function.equals("subcategory") && params.containsKey("category_id")) {
            return records("SELECT id, name FROM subcategories WHERE cat_id = ?", params.get("category_id"));
        }
        if (function.equals("question") && params.containsKey("subcagory_id")) {
            return records("SELECT id, question, answer FROM question WHERE sub_id = ?", params.get("subcagory_id"));
        }
        return failure();
    }

    private JsonObject records(String sql, String parameter) throws SQLException {
        SQLiteConfig config = new SQLiteConfig();
        config.setReadOnly(true);
        JsonArray records = new JsonArray();
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + DATABASE, config.toProperties());
             PreparedStatement statement = connection.prepareStatement(sql)) {
            if (parameter != null) {
                statement.setString(1, parameter);
            }
            try (ResultSet rows = statement.executeQuery()) {
                int columns = rows.getMetaData().getColumnCount();
                while (rows.next()) {
                    JsonObject record = new JsonObject();
                    for (int i = 1; i <= columns; i++) {
                        record.addProperty(rows.getMetaData().getColumnName(i), rows.getString(i));
                    }
                    records.add(record);
                }
            }
        }
        JsonObject data = success();
        data.add("records", records);
        return data;
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", "1");
        return data;
    }

    private static JsonObject failure() {
        JsonObject data = new JsonObject();
        data.addProperty("success", "0");
        return data;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
