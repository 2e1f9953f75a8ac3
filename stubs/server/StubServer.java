// Stand-in for the app's server: a small working replacement on this machine. It loads its data
// (settings, users, tag categories, tags, posts, likes, comments, follows, news, game levels) from
// seed.json beside it, keeps it in memory, answers the endpoints of retrofit/ApiInterface from it
// and serves the media files of stubs/server/media/ and of uploads. Bodies are encoded with the
// app's aes.Crypto both ways, except the multipart upload and its plain ServerResponse; errors are
// plain JSON {"status":false,"message":...} with code 400, as the app reads error bodies.
package server;

import com.google.gson.Gson;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
            if (path.equals("v2/upload/media")) {
                send(ex, 200, upload(ex.getRequestHeaders().getFirst("Content-Type"), in).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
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
        int regId = num(req, "regId");
        int id = num(req, "generalInfoId");
        if (path.matches("v1/tag/Upload/\\d+")) {
            return tagCategories(Integer.parseInt(seg[3]), base);
        } else if (path.matches("v1/news/list/\\d+")) {
            return news(Integer.parseInt(seg[3]), base);
        } else if (path.matches("v1/elnoBex/\\w+/level/\\d+")) {
            return levels(seg[2], Integer.parseInt(seg[4]));
        } else if (path.matches("v1/dpStatus/\\w+/add/coins")) {
            rows("levels").stream().filter(l -> l.get("game").getAsString().equals(seg[2]) && num(l, "regId") == regId
                    && num(l, "level") == num(req, "level")).findFirst().ifPresent(l -> db.getAsJsonArray("levels").remove(l));
            JsonObject level = add("levels", req);
            level.addProperty("game", seg[2]);
            return ok("message", "Level " + num(req, "level") + " saved");
        }
        switch (path) {
            case "v1/dashboard/dp/setting":
                JsonObject settings = db.getAsJsonObject("settings").deepCopy();
                settings.addProperty("uploadTermsAndCondition", url(settings.get("uploadTermsAndCondition").getAsString(), base));
                return settings;
            case "v4/generalInfo/find":
                return find(req, base);
            case "v2/generalInfo/find/myUpload":
                req.addProperty("uploadedBy", regId);
                return find(req, base);
            case "v2/generalInfo/findById":
                return ok("generalInformations", row(post(id), regId, base));
            case "v1/generalInfo/likeByUser": {
                post(id);
                user(regId);
                JsonObject like = rows("likes").stream().filter(l -> num(l, "generalInfoId") == id && num(l, "regId") == regId).findFirst().orElse(null);
                // A like given once is taken back by the next one: status tells which.
                JsonObject res = new JsonObject();
                res.addProperty("status", like == null);
                if (like == null) {
                    add("likes", req);
                } else {
                    db.getAsJsonArray("likes").remove(like);
                }
                res.addProperty("like", count("likes", l -> num(l, "generalInfoId") == id));
                return res;
            }
            case "v1/generalInfo/comment": {
                post(id);
                JsonArray comments = new JsonArray();
                rows("comments").stream().filter(c -> num(c, "generalInfoId") == id).sorted(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed())
                        .forEach(c -> {
                            JsonObject comment = c.deepCopy();
                            comment.addProperty("userName", user(num(c, "regId")).get("userName").getAsString());
                            comment.addProperty("userImage", url(user(num(c, "regId")).get("userImage").getAsString(), base));
                            comments.add(comment);
                        });
                return ok("comments", comments);
            }
            case "v1/generalInfo/commentByUser": {
                post(id);
                user(regId);
                if (!req.has("comment") || req.get("comment").getAsString().trim().isEmpty()) {
                    throw new IllegalArgumentException("Write a comment first");
                }
                JsonObject comment = add("comments", req);
                comment.addProperty("comment", req.get("comment").getAsString().trim());
                comment.addProperty("dateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
                return ok("message", "Comment added", "comment", count("comments", c -> num(c, "generalInfoId") == id));
            }
            case "v1/report/spam":
                post(id);
                add("reports", req);
                return ok("message", "Thank you, the post will be checked");
            case "v1/generalInfo/myUpload/delete": {
                JsonObject post = post(id);
                if (num(post, "uploadedBy") != regId) {
                    throw new IllegalArgumentException("Only its uploader can delete a post");
                }
                db.getAsJsonArray("posts").remove(post);
                return ok("message", "Post deleted");
            }
            case "v1/follow/Add": {
                int userId = num(req, "userId");
                int followed = num(req, "followerId");
                user(userId);
                JsonObject follow = following(userId, followed);
                if (follow == null) {
                    add("follows", req).addProperty("notification", true);
                } else {
                    db.getAsJsonArray("follows").remove(follow);
                }
                return profile(userId, followed, base);
            }
            case "v1/elnoBex/account/profile":
                return profile(num(req, "userId"), num(req, "followerId") > 0 ? num(req, "followerId") : num(req, "userId"), base);
            case "v1/follow/notification": {
                JsonObject follow = following(num(req, "userId"), num(req, "followerId"));
                if (req.has("isNotificationOn")) {
                    if (follow == null) {
                        throw new IllegalArgumentException("Follow the user first");
                    }
                    follow.add("notification", req.get("isNotificationOn"));
                }
                boolean on = follow != null && follow.get("notification").getAsBoolean();
                return ok("resultCode", on ? 1 : 0, "isNotificationOn", on, "topicToSubscribe", "user_" + num(req, "followerId"));
            }
            case "v1/dpStatus/account/create": {
                // Signing in with a known email gives that account back.
                JsonObject user = rows("users").stream().filter(u -> u.get("userEmail").equals(req.get("userEmail"))).findFirst()
                        .orElseGet(() -> {
                            JsonObject u = req.deepCopy();
                            u.addProperty("userId", rows("users").stream().mapToInt(r -> num(r, "userId")).max().orElse(0) + 1);
                            u.addProperty("userImage", req.has("userImage") ? req.get("userImage").getAsString() : "media/user1.png");
                            u.addProperty("userStatus", "");
                            db.getAsJsonArray("users").add(u);
                            return u;
                        });
                return ok("message", "Welcome " + user.get("userName").getAsString(), "regId", num(user, "userId"), "userId", num(user, "userId"),
                        "userName", user.get("userName"), "userEmail", user.get("userEmail"), "userImage", url(user.get("userImage").getAsString(), base));
            }
            case "v1/dpStatus/contactUs/create":
                add("contacts", req);
                return ok("message", "Thank you for writing to us");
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
        return ok("generalInformations", page_, "trendingCategories", trending);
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

    /** A user's profile as seen by viewer: the shape UserPostActivity reads (generalInfo) and the one
     *  of model.Profile (profileDetail). */
    private JsonObject profile(int viewer, int userId, String base) {
        JsonObject user = user(userId);
        JsonObject follow = following(viewer, userId);
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId);
        info.add("userName", user.get("userName"));
        info.add("userEmail", user.get("userEmail"));
        info.addProperty("userImage", url(user.get("userImage").getAsString(), base));
        info.addProperty("isFollow", follow != null);
        JsonObject detail = info.deepCopy();
        detail.addProperty("topicToSubscribe", "user_" + userId);
        detail.addProperty("post", count("posts", p -> num(p, "uploadedBy") == userId));
        detail.addProperty("followers", count("follows", f -> num(f, "followerId") == userId));
        detail.addProperty("followings", count("follows", f -> num(f, "userId") == userId));
        detail.addProperty("isNotificationOn", follow != null && follow.get("notification").getAsBoolean());
        return ok("generalInfo", info, "profileDetail", detail);
    }

    /** The tag categories of a language with their tags (uploaddata.TagResponse), and its trending tags. */
    private JsonObject tagCategories(int languageId, String base) {
        JsonArray categories = new JsonArray();
        JsonArray trending = new JsonArray();
        for (JsonObject category : rows("categories")) {
            if (num(category, "languageId") == languageId) {
                JsonObject c = category.deepCopy();
                c.addProperty("categoryImage", url(category.get("categoryImage").getAsString(), base));
                JsonArray tags = new JsonArray();
                rows("tags").stream().filter(t -> t.get("categoryId").equals(category.get("categoryId"))).forEach(t -> {
                    tags.add(tagOf(t));
                    if (t.get("trending").getAsBoolean()) {
                        trending.add(tagOf(t));
                    }
                });
                c.add("tags", tags);
                categories.add(c);
            }
        }
        return ok("uploadTagCategories", categories, "trendingTags", trending);
    }

    private JsonObject news(int languageId, String base) {
        JsonArray list = new JsonArray();
        rows("news").stream().filter(n -> num(n, "languageId") == languageId).forEach(n -> {
            JsonObject item = n.deepCopy();
            item.addProperty("image", url(n.get("image").getAsString(), base));
            item.addProperty("url", url(n.get("url").getAsString(), base));
            list.add(item);
        });
        return ok("news", list);
    }

    /** A game's levels for a user (model.Level): those played, with their result, then the next one. */
    private JsonObject levels(String game, int regId) {
        JsonArray list = new JsonArray();
        rows("levels").stream().filter(l -> l.get("game").getAsString().equals(game) && num(l, "regId") == regId)
                .sorted(Comparator.comparingInt(l -> num(l, "level"))).forEach(l -> list.add(level(num(l, "level"), num(l, "statusValue"))));
        int current = list.size() + 1;
        list.add(level(current, 0));
        list.forEach(l -> l.getAsJsonObject().addProperty("currentLevel", current));
        return ok("currentLevel", current, "levels", list);
    }

    private static JsonObject level(int level, int statusValue) {
        JsonObject l = new JsonObject();
        l.addProperty("level", level);
        l.addProperty("statusValue", statusValue);
        return l;
    }

    /** A post sent as multipart form (v2/upload/media), stored as a post of its user with its files;
     *  answered with a plain ServerResponse. It is shown to others once approved. */
    private synchronized JsonObject upload(String type, byte[] body) {
        Map<String, String> fields = new HashMap<>();
        List<String> files = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                String stored = "upload" + (uploads.size() + 1) + "_" + file.group(1);
                uploads.put(stored, data);
                files.add("media/" + stored);
            } else {
                fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
        int regId = Integer.parseInt(fields.get("regId"));
        user(regId);
        JsonArray tags = new JsonArray();
        for (String tag : fields.get("tags").split(",")) {
            tags.add(Integer.parseInt(tag));
        }
        // A post takes the category of its first tag.
        JsonElement categoryId = first("tags", t -> t.get("tagId").equals(tags.get(0))).get("categoryId");
        JsonObject post = add("posts", new JsonObject());
        post.addProperty("actionType", Integer.parseInt(fields.get("actionType")));
        post.addProperty("languageId", Integer.parseInt(fields.get("language")));
        post.addProperty("uploadedBy", regId);
        post.add("tags", tags);
        post.add("categoryId", categoryId);
        post.addProperty("status", Boolean.parseBoolean(fields.get("isApproved")));
        post.addProperty("share", 0);
        post.addProperty("caption", fields.get("caption"));
        post.addProperty("data", files.isEmpty() ? fields.get("text") : files.get(0));
        post.addProperty("thumb", files.size() > 1 ? files.get(1) : files.isEmpty() ? "" : files.get(0));
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("message", "Your post is uploaded");
        return res;
    }

    private JsonObject post(int id) {
        return first("posts", p -> num(p, "id") == id);
    }

    /** userId's follow of followed, or null. */
    private JsonObject following(int userId, int followed) {
        return rows("follows").stream().filter(f -> num(f, "userId") == userId && num(f, "followerId") == followed).findFirst().orElse(null);
    }

    /** Stores a copy of the request in table, with the next id. */
    private JsonObject add(String table, JsonObject req) {
        JsonObject row = req.deepCopy();
        row.addProperty("id", rows(table).stream().mapToInt(r -> num(r, "id")).max().orElse(0) + 1);
        db.getAsJsonArray(table).add(row);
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

    public List<JsonObject> rows(String table) {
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

    /** {"status":true} with the given keys and values. */
    private static JsonObject ok(Object... keysAndValues) {
        JsonObject res = new JsonObject();
        res.addProperty("status", true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            res.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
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
