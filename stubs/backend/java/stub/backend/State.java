/*
 * Stand-in of the app's backend for local runs and tests: the in-memory state, loaded from the
 * seed file. Every entity is a Gson JsonObject in the DTO's JSON names; keys that start with "_"
 * are the stand-in's own and never go out.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class State {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern RELATIVE = Pattern.compile("now([+-]\\d+)([mhd])");

    /** One sign-in: an access token and a refresh token, each with its own expiry. */
    static final class Session {
        final String userId;
        final String access;
        final String refresh;
        final Instant accessUntil;
        final Instant refreshUntil;

        Session(String userId) {
            this.userId = userId;
            this.access = token();
            this.refresh = token();
            this.accessUntil = Instant.now().plus(StubServer.accessTtl());
            this.refreshUntil = Instant.now().plus(StubServer.refreshTtl());
        }

        String userId() {
            return userId;
        }

        boolean expired() {
            return Instant.now().isAfter(accessUntil);
        }
    }

    record StoredFile(String name, String mime, byte[] data) { }

    final JsonObject seed;
    final String webBase;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> profiles = new HashMap<>();
    final Map<String, JsonObject> clients = new HashMap<>();
    final List<JsonObject> stations;
    final List<JsonObject> faultCodes;
    final Map<String, JsonObject> requests = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> documents = new HashMap<>();
    final Map<String, List<String>> workStations = new HashMap<>();
    final Map<String, JsonObject> media = new LinkedHashMap<>();
    /** requestId → wagon → act as stored (parts, commission, vu25 and the header fields). */
    final Map<String, Map<String, JsonObject>> acts = new HashMap<>();
    final Map<String, JsonObject> investigations = new HashMap<>();
    final Map<String, JsonObject> expenses = new LinkedHashMap<>();
    /** "request:ID", "support:USER", "channel:KEY" → messages, oldest first. */
    final Map<String, List<JsonObject>> threads = new HashMap<>();
    /** "thread|userId" → the highest message seq that user has read. */
    final Map<String, Long> readMarks = new HashMap<>();
    final Map<String, Session> accessTokens = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    /** One-time password tokens: token → {kind, userId, until, used}. */
    final Map<String, JsonObject> passwordTokens = new HashMap<>();
    final List<String[]> mail = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Set<String>> devices = new HashMap<>();
    private long seq;

    private State(JsonObject seed) {
        this.seed = seed;
        this.webBase = Json.str(seed, "webBase");
        for (JsonObject u : Json.objects(Json.arr(seed, "users"))) {
            String id = Json.str(u, "id");
            JsonObject profile = Json.obj(u, "profile");
            profiles.put(id, profile == null ? new JsonObject() : profile.deepCopy());
            workStations.put(id, new ArrayList<>(Json.strings(u, "workStations")));
            u.remove("profile");
            users.put(id, u);
            if (!Json.blank(Json.str(u, "inviteToken"))) {
                passwordTokens.put(Json.str(u, "inviteToken"), passwordToken("invite", id, Duration.ofDays(7)));
            }
        }
        for (JsonObject c : Json.objects(Json.arr(seed, "clients"))) clients.put(Json.str(c, "id"), c);
        stations = Json.objects(Json.arr(seed, "stations"));
        faultCodes = Json.objects(Json.arr(seed, "faultCodes"));
        for (JsonObject r : Json.objects(Json.arr(seed, "requests"))) requests.put(Json.str(r, "id"), r);
        for (JsonObject e : Json.objects(Json.arr(seed, "expenses"))) expenses.put(Json.str(e, "id"), e);
        JsonObject chats = Json.obj(seed, "requestChats");
        if (chats != null) {
            for (String rid : chats.keySet()) {
                for (JsonObject m : Json.objects(chats.getAsJsonArray(rid))) {
                    addMessage("request:" + rid, Json.str(m, "from"), Json.str(m, "text"), new JsonArray(), Json.str(m, "at"));
                }
            }
        }
        JsonObject support = Json.obj(seed, "supportChats");
        if (support != null) {
            for (String uid : support.keySet()) {
                for (JsonObject m : Json.objects(support.getAsJsonArray(uid))) {
                    JsonObject msg = addMessage("support:" + uid, Json.bool(m, "fromSupport", false) ? null : uid,
                        Json.str(m, "text"), new JsonArray(), Json.str(m, "at"));
                    msg.addProperty("fromSupport", Json.bool(m, "fromSupport", false));
                }
            }
        }
        for (JsonObject ch : Json.objects(Json.arr(seed, "channels"))) {
            for (JsonObject m : Json.objects(Json.arr(ch, "messages"))) {
                JsonObject msg = addMessage("channel:" + Json.str(ch, "key"), Json.str(m, "from"), Json.str(m, "text"),
                    new JsonArray(), Json.str(m, "at"));
                msg.addProperty("pinned", Json.bool(m, "pinned", false));
            }
            ch.remove("messages");
        }
    }

    static State load(Path path) {
        try {
            JsonElement root = JsonParser.parseString(Files.readString(path));
            return new State(resolveTimes(root).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + path.toAbsolutePath() + ": " + e, e);
        }
    }

    /** Replaces "now+48h"-style strings with the instant they name. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveTimes(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                ChronoUnit unit = switch (m.group(2)) {
                    case "m" -> ChronoUnit.MINUTES;
                    case "h" -> ChronoUnit.HOURS;
                    default -> ChronoUnit.DAYS;
                };
                Instant t = Instant.now().plus(Long.parseLong(m.group(1)), unit).truncatedTo(ChronoUnit.SECONDS);
                return new JsonPrimitive(t.toString());
            }
        }
        return e;
    }

    static String token() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String newId(String prefix) {
        byte[] b = new byte[5];
        RANDOM.nextBytes(b);
        return prefix + "-" + HexFormat.of().formatHex(b);
    }

    static JsonObject passwordToken(String kind, String userId, Duration ttl) {
        return Json.of("kind", kind, "userId", userId, "until", Instant.now().plus(ttl).toString(), "used", false);
    }

    Session newSession(String userId) {
        Session s = new Session(userId);
        accessTokens.put(s.access, s);
        refreshTokens.put(s.refresh, s);
        return s;
    }

    void endSession(Session s) {
        accessTokens.remove(s.access);
        refreshTokens.remove(s.refresh);
    }

    void endAllSessions(String userId) {
        new ArrayList<>(refreshTokens.values()).stream().filter(s -> s.userId.equals(userId)).forEach(this::endSession);
    }

    JsonObject userByEmail(String email) {
        if (email == null) return null;
        return users.values().stream().filter(u -> email.trim().equalsIgnoreCase(Json.str(u, "email"))).findFirst().orElse(null);
    }

    JsonObject station(String esr) {
        return stations.stream().filter(s -> esr != null && esr.equals(Json.str(s, "esr_code")) && Json.blank(Json.str(s, "variant")))
            .findFirst().orElse(null);
    }

    JsonObject faultCode(String id) {
        return faultCodes.stream().filter(f -> id != null && id.equals(Json.str(f, "id"))).findFirst().orElse(null);
    }

    /** Appends a message to a thread; senderId null means the support team. */
    JsonObject addMessage(String thread, String senderId, String text, JsonArray attachments, String at) {
        JsonObject m = Json.of("id", newId("m"), "senderId", senderId, "text", text == null ? "" : text,
            "createdAt", at == null ? Json.now() : at);
        m.add("attachments", attachments);
        m.addProperty("_seq", ++seq);
        threads.computeIfAbsent(thread, k -> new ArrayList<>()).add(m);
        return m;
    }

    List<JsonObject> thread(String key) {
        return threads.getOrDefault(key, List.of());
    }

    long readMark(String thread, String userId) {
        return readMarks.getOrDefault(thread + "|" + userId, 0L);
    }

    void markRead(String thread, String userId) {
        List<JsonObject> msgs = thread(thread);
        if (!msgs.isEmpty()) readMarks.put(thread + "|" + userId, msgs.get(msgs.size() - 1).get("_seq").getAsLong());
    }

    /** Messages of [thread] that others wrote after [userId]'s read mark. */
    int unread(String thread, String userId) {
        long mark = readMark(thread, userId);
        int n = 0;
        for (JsonObject m : thread(thread)) {
            if (m.get("_seq").getAsLong() > mark && !userId.equals(Json.str(m, "senderId"))) n++;
        }
        return n;
    }

    /** Stores an uploaded file under uploads/DIR/ and returns its path relative to /api/. */
    String storeFile(String dir, String name, String mime, byte[] data) {
        String ext = name != null && name.matches(".*\\.[A-Za-z0-9]{1,5}")
            ? name.substring(name.lastIndexOf('.')).toLowerCase(java.util.Locale.ROOT) : "";
        String path = "uploads/" + dir + "/" + token().substring(0, 20) + ext;
        files.put(path, new StoredFile(name == null || name.isBlank() ? "file" + ext : name,
            mime == null ? "application/octet-stream" : mime, data));
        return path;
    }

    /** Users who signed up with [userId] as their referrer, in sign-up order. */
    List<JsonObject> referred(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users.values()) if (userId.equals(Json.str(u, "referredBy"))) out.add(u);
        return out;
    }

    Set<String> devicesOf(String userId) {
        return devices.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }
}
