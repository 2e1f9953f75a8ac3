// Stand-in for the app's server: a small working replacement on this machine. It loads its data
// (settings, users, tag categories, tags, posts, likes, comments, follows, news, game levels) from
// seed.json beside it, keeps it in memory, answers the endpoints of retrofit/ApiInterface from it
// and serves the media files of stubs/server/media/ and of uploads. Bodies are encoded with the
// app's aes.Crypto both ways, except the multipart upload and its plain ServerResponse; errors are
// plain JSON {"status":false,"message":...} with code 400, as the app reads error bodies.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import elnobex.statusvideos.statusdownloader.aes.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StubServer {

    private final Path dir;
    private final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer http;

    /** Loads dir/seed.json; media files are read from dir/media. */
    public StubServer(Path dir) throws IOException {
        this.dir = dir;
        db = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The port of the STATUS_SERVER_URL setting, 18080 without it. */
    public static int port() {
        String url = System.getenv("STATUS_SERVER_URL");
        int port = url == null || url.isEmpty() ? -1 : URI.create(url).getPort();
        return port > 0 ? port : 18080;
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Paths.get(args.length > 0 ? args[0] : "stubs/server")).start(port());
        System.out.println("stub server on http://127.0.0.1:" + port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1).trim();
        String[] seg = path.split("/");
        try {
            if (seg[0].equals("media")) {
                byte[] file = uploads.containsKey(seg[1]) ? uploads.get(seg[1]) : Files.readAllBytes(dir.resolve(path));
                send(ex, 200, file);
                return;
            }
            byte[] in = readAll(ex);
            JsonObject req = in.length == 0 ? new JsonObject()
                    : JsonParser.parseString(Crypto.Decrypt(new String(in, StandardCharsets.UTF_8), null)).getAsJsonObject();
            JsonObject res = answer(path, seg, req, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            send(ex, 200, Crypto.Encrypt(res.toString(), null).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", false);
            error.addProperty("message", e instanceof IOException ? "Not found: " + path : String.valueOf(e.getMessage()));
            send(ex, e instanceof IOException ? 404 : 400, error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject answer(String path, String[] seg, JsonObject req, String base) throws IOException {
        switch (path) {
            case "v1/dashboard/dp/setting":
                JsonObject settings = db.getAsJsonObject("settings").deepCopy();
                settings.addProperty("uploadTermsAndCondition", url(settings.get("uploadTermsAndCondition").getAsString(), base));
                return settings;
            case "v4/generalInfo/find":
                return find(req, base);
            default:
                throw new IOException(path);
        }
    }

    /** The posts that pass the request's filters, newest first, one page of them. */
    private JsonObject find(JsonObject req, String base) {
        int regId = num(req, "regId");
        int page = Math.max(num(req, "pageStart"), 1);
        int size = num(req, "pageSize") > 0 ? num(req, "pageSize") : Integer.MAX_VALUE;
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : rows("posts")) {
            if (matches(req, "tagId", post.getAsJsonArray("tags").contains(req.get("tagId")))
                    && matches(req, "categoryId", post.get("categoryId").equals(req.get("categoryId")))
                    && matches(req, "actionType", post.get("actionType").equals(req.get("actionType")))
                    && matches(req, "languageId", post.get("languageId").equals(req.get("languageId")))
                    && matches(req, "uploadedBy", post.get("uploadedBy").equals(req.get("uploadedBy")))
                    && (post.get("status").getAsBoolean() || num(post, "uploadedBy") == regId)) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingInt((JsonObject p) -> num(p, "id")).reversed());
        JsonArray page_ = new JsonArray();
        posts.stream().skip((long) (page - 1) * size).limit(size).forEach(p -> page_.add(row(p, regId, base)));
        JsonArray trending = new JsonArray();
        for (JsonObject tag : rows("tags")) {
            if (tag.get("trending").getAsBoolean() && matches(req, "languageId",
                    first("categories", c -> c.get("categoryId").equals(tag.get("categoryId"))).get("languageId").equals(req.get("languageId")))) {
                trending.add(tagOf(tag));
            }
        }
        JsonObject res = ok();
        res.add("generalInformations", page_);
        res.add("trendingCategories", trending);
        return res;
    }

    /** A post as the app's lists read it (ActionHelp's fields), seen by user regId. */
    private JsonObject row(JsonObject post, int regId, String base) {
        int id = num(post, "id");
        JsonObject user = user(num(post, "uploadedBy"));
        JsonObject category = first("categories", c -> c.get("categoryId").equals(post.get("categoryId")));
        StringBuilder tags = new StringBuilder();
        for (JsonElement tagId : post.getAsJsonArray("tags")) {
            tags.append(tagId).append(',').append(first("tags", t -> t.get("tagId").equals(tagId)).get("tagName").getAsString()).append(';');
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("groupId", 0);
        row.addProperty("actionType", num(post, "actionType"));
        row.addProperty("languageId", num(post, "languageId"));
        row.addProperty("uploadedBy", num(post, "uploadedBy"));
        row.addProperty("userName", user.get("userName").getAsString());
        row.addProperty("userStatus", user.get("userStatus").getAsString());
        row.addProperty("userImage", url(user.get("userImage").getAsString(), base));
        row.addProperty("data", url(post.get("data").getAsString(), base));
        row.addProperty("thumb", url(post.get("thumb").getAsString(), base));
        row.addProperty("caption", post.get("caption").getAsString());
        row.addProperty("like", count("likes", l -> num(l, "generalInfoId") == id));
        row.addProperty("comment", count("comments", c -> num(c, "generalInfoId") == id));
        row.addProperty("share", num(post, "share"));
        row.addProperty("status", post.get("status").getAsBoolean());
        row.addProperty("isLike", count("likes", l -> num(l, "generalInfoId") == id && num(l, "regId") == regId) > 0);
        row.addProperty("isComment", count("comments", c -> num(c, "generalInfoId") == id && num(c, "regId") == regId) > 0);
        row.addProperty("isFollow", count("follows", f -> num(f, "userId") == regId && num(f, "followerId") == num(post, "uploadedBy")) > 0);
        row.addProperty("tags", tags.toString());
        row.addProperty("categoryId", num(post, "categoryId"));
        row.addProperty("categoryName", category.get("categoryName").getAsString());
        return row;
    }

    private JsonObject tagOf(JsonObject tag) {
        JsonObject t = new JsonObject();
        t.add("tagId", tag.get("tagId"));
        t.add("tagName", tag.get("tagName"));
        return t;
    }

    private JsonObject user(int userId) {
        return first("users", u -> num(u, "userId") == userId);
    }

    /** A filter that the request leaves out, or sends as null or 0, lets everything through. */
    private static boolean matches(JsonObject req, String key, boolean test) {
        return num(req, key) == 0 || test;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Media named relative to the server ("media/x.png") become URLs on it; text stays as it is. */
    private static String url(String value, String base) {
        return value.startsWith("media/") ? base + value : value;
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        db.getAsJsonArray(table).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).findFirst().orElseThrow(() -> new IllegalArgumentException("No such " + table));
    }

    private long count(String table, Predicate<JsonObject> test) {
        return rows(table).stream().filter(test).count();
    }

    private static JsonObject ok() {
        JsonObject res = new JsonObject();
        res.addProperty("status", true);
        return res;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
