/*
 * Stand-in of the app's backend for local runs and tests; it is not the real server.
 * An HTTPS server on 127.0.0.1 that answers the calls the app makes (BuildConfig.API_BASE_URL,
 * the update manifest, and the docs/portal hosts the code names) from in-memory state seeded from
 * stubs/backend/seed.json. The app reaches it by settings only: -Djdk.net.hosts.file maps the
 * names to 127.0.0.1 and -Djavax.net.ssl.trustStore trusts its certificate (see make-tls.sh).
 *
 * System properties: stub.bind (127.0.0.1), stub.port (443), stub.keystore + stub.keystorePassword (PKCS12),
 * stub.seed (stubs/backend/seed.json), stub.font (DejaVuSans.ttf), stub.accessTtlSeconds (900),
 * stub.refreshTtlSeconds (30 days).
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Largest request body read; a chat, expense or document file above 10 MB gets 413. */
    static final int MAX_BODY = 120 * 1024 * 1024;

    private static StubServer instance;
    private static volatile Duration accessTtl =
        Duration.ofSeconds(Long.getLong("stub.accessTtlSeconds", 900));
    private static volatile Duration refreshTtl =
        Duration.ofSeconds(Long.getLong("stub.refreshTtlSeconds", 30L * 24 * 3600));

    /** The host's network: while it is down, each call is cut off unanswered, as with no network; the state is kept. */
    private static volatile boolean reachable = true;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    volatile State state;

    /** Starts the one stand-in of this JVM, or returns the running one. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start: " + e, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        StubServer s = start();
        System.out.println("backend stand-in on https://127.0.0.1:" + s.port() + " (Ctrl+C stops it)");
    }

    /** Access-token lifetime for tokens issued from now on (tests shorten it to see a 401). */
    public static void setAccessTtl(Duration ttl) {
        accessTtl = ttl;
    }

    public static void setReachable(boolean on) {
        reachable = on;
    }

    static Duration accessTtl() {
        return accessTtl;
    }

    static Duration refreshTtl() {
        return refreshTtl;
    }

    private StubServer() throws Exception {
        state = State.load(seedPath());
        int port = Integer.getInteger("stub.port", 443);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        Accounts.register(this);
        Requests.register(this);
        Forms.register(this);
        Messages.register(this);
        Extras.register(this);
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Drops all state and loads the seed again. */
    public void reset() {
        state = State.load(seedPath());
    }

    public void stop() {
        synchronized (StubServer.class) {
            server.stop(0);
            pool.shutdownNow();
            if (instance == this) instance = null;
        }
    }

    /** Links the stand-in has "mailed" to this address (password reset, invitations), oldest first. */
    public List<String> mailTo(String email) {
        synchronized (state) {
            List<String> out = new ArrayList<>();
            for (String[] m : state.mail) if (m[0].equalsIgnoreCase(email)) out.add(m[1]);
            return out;
        }
    }

    private static Path seedPath() {
        return Path.of(System.getProperty("stub.seed", "stubs/backend/seed.json"));
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore");
        if (path == null) throw new IllegalStateException("set -Dstub.keystore (see stubs/backend/make-tls.sh)");
        char[] pw = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---------------------------------------------------------------- routing

    enum Access { OPEN, USER, SPECIALIST }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private record Route(String method, Pattern pattern, Access access, Handler handler) { }

    /** Adds a route; "{x}" in the path matches one segment. Routes match in the order added. */
    void route(String method, String path, Access access, Handler handler) {
        String regex = Pattern.quote(path).replaceAll("\\{[a-zA-Z]+}", "\\\\E([^/]+)\\\\Q");
        routes.add(new Route(method, Pattern.compile(regex), access, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!reachable) {
            ex.close();
            return;
        }
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (HttpError e) {
            reply = Reply.json(e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, error("Внутренняя ошибка сервера: " + e));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body.length == 0) {
                ex.sendResponseHeaders(reply.status, -1);
            } else {
                ex.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        String method = ex.getRequestMethod();
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!r.method.equals(method)) continue;
            List<String> params = new ArrayList<>();
            for (int i = 1; i <= m.groupCount(); i++) params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            Call c = new Call(ex, params, readBody(ex));
            State st = state;
            synchronized (st) {
                c.state = st;
                if (r.access != Access.OPEN) c.authenticate(r.access);
                Object out = r.handler.handle(c);
                if (out instanceof Reply reply) return reply;
                if (out == null) return new Reply(204, "application/json", new byte[0]);
                return Reply.json(200, (JsonElement) out);
            }
        }
        throw new HttpError(pathKnown ? 405 : 404, error(pathKnown ? "Этот метод по адресу не поддерживается" : "Такого адреса на сервере нет"));
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readNBytes(MAX_BODY + 1);
            if (body.length > MAX_BODY) throw new HttpError(413, error("Файл слишком большой"));
            return body;
        }
    }

    // ---------------------------------------------------------------- call, reply, errors

    /** One request being answered: path parameters, query, body and the signed-in user. */
    static final class Call {
        final HttpExchange ex;
        final List<String> params;
        final byte[] body;
        final Map<String, String> query = new LinkedHashMap<>();
        State state;
        JsonObject user;
        String token;

        Call(HttpExchange ex, List<String> params, byte[] body) {
            this.ex = ex;
            this.params = params;
            this.body = body;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String kv : raw.split("&")) {
                    if (kv.isEmpty()) continue;
                    int eq = kv.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                    String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
                    query.putIfAbsent(k, v);
                }
            }
        }

        String p(int i) {
            return params.get(i);
        }

        String userId() {
            return user.get("id").getAsString();
        }

        /** Bearer token in force, or 401; SPECIALIST routes also need that role (else 403). */
        void authenticate(Access access) {
            String h = ex.getRequestHeaders().getFirst("Authorization");
            String t = h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : null;
            State.Session s = t == null ? null : state.accessTokens.get(t);
            if (s == null || s.expired()) throw new HttpError(401, error("Сессия истекла — войдите заново"));
            token = t;
            user = state.users.get(s.userId());
            if (user == null || !Json.bool(user, "isActive", true)) {
                throw new HttpError(401, error("Сессия истекла — войдите заново"));
            }
            if (access == Access.SPECIALIST && !"specialist".equals(Json.str(user, "role"))) {
                throw new HttpError(403, error("Доступно только специалистам"));
            }
        }

        /** The body as a JSON object, or 400. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // falls through to the 400 below
            }
            throw new HttpError(400, error("Ожидается тело запроса — объект JSON"));
        }

        boolean isMultipart() {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            return ct != null && ct.toLowerCase().startsWith("multipart/form-data");
        }

        Multipart form() {
            if (!isMultipart()) throw new HttpError(400, error("Ожидается тело запроса multipart/form-data"));
            return Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer; the body has the `error` text the app shows, and `details` for field errors. */
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, JsonObject body) {
            super(body.toString(), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static HttpError fail(int status, String message) {
        return new HttpError(status, error(message));
    }

    /** Field errors gathered while checking a body; [done] throws 400 when there are any. */
    static final class Checks {
        private final JsonArray details = new JsonArray();

        Checks check(boolean ok, String field, String message) {
            if (!ok) {
                JsonObject d = new JsonObject();
                d.addProperty("field", field);
                d.addProperty("message", message);
                details.add(d);
            }
            return this;
        }

        void done() {
            if (details.isEmpty()) return;
            JsonObject body = error("Проверьте введённые данные");
            body.add("details", details);
            throw new HttpError(400, body);
        }
    }
}
