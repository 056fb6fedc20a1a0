/*
 * Stand-in of the app's backend for local runs and tests: request chats, the support thread and
 * channels (phones and e-mails hidden there), with text and file messages, read marks and unread
 * counts. The client and moderator accounts of the seed may use the request chat too (so a test
 * can play the other side).
 */
package stub.backend;

import static stub.backend.StubServer.Access.SPECIALIST;
import static stub.backend.StubServer.Access.USER;
import static stub.backend.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.regex.Pattern;
import stub.backend.StubServer.Call;
import stub.backend.StubServer.Checks;

final class Messages {
    private Messages() { }

    /** E-mails and Russian phone numbers, hidden in the shared channels. */
    private static final Pattern CONTACTS = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"
        + "|(?<!\\d)(\\+7|8)[\\s(-]*\\d{3}[\\s)-]*\\d{3}[\\s-]*\\d{2}[\\s-]*\\d{2}(?!\\d)");

    static void register(StubServer s) {
        s.route("GET", "/api/requests/chat/unread", USER, c -> {
            JsonObject unread = new JsonObject();
            for (JsonObject r : c.state.requests.values()) {
                if (inChat(c.user, r)) unread.addProperty(Json.str(r, "id"), c.state.unread("request:" + Json.str(r, "id"), c.userId()));
            }
            return Json.of("unread", unread);
        });
        s.route("GET", "/api/requests/{id}/chat", USER, c -> {
            JsonObject r = chatRequest(c);
            String thread = "request:" + Json.str(r, "id");
            JsonArray out = new JsonArray();
            c.state.thread(thread).forEach(m -> out.add(chatView(c, thread, m)));
            return Json.of("messages", out, "canWrite", chatOpen(r));
        });
        s.route("POST", "/api/requests/{id}/chat", USER, c -> {
            JsonObject r = chatRequest(c);
            if (!chatOpen(r)) throw fail(403, "Заявка закрыта — переписка только для чтения");
            String thread = "request:" + Json.str(r, "id");
            return Json.of("message", chatView(c, thread, send(c, thread, "text")));
        });
        s.route("POST", "/api/requests/{id}/chat/read", USER, c -> {
            c.state.markRead("request:" + Json.str(chatRequest(c), "id"), c.userId());
            return null;
        });

        s.route("GET", "/api/support/messages", SPECIALIST, c -> {
            JsonArray out = new JsonArray();
            c.state.thread("support:" + c.userId()).forEach(m -> out.add(supportView(c, m)));
            return Json.of("messages", out);
        });
        s.route("POST", "/api/support/messages", SPECIALIST, c -> {
            JsonObject m = send(c, "support:" + c.userId(), "message");
            m.addProperty("fromSupport", false);
            return Json.of("message", supportView(c, m));
        });
        s.route("POST", "/api/support/read", SPECIALIST, c -> {
            c.state.markRead("support:" + c.userId(), c.userId());
            return null;
        });

        s.route("GET", "/api/channels", USER, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject ch : Json.objects(Json.arr(c.state.seed, "channels"))) {
                String thread = "channel:" + Json.str(ch, "key");
                var msgs = c.state.thread(thread);
                JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
                boolean canWrite = canWrite(c, ch);
                out.add(Json.of("key", Json.str(ch, "key"), "title", Json.str(ch, "title"),
                    "description", Json.str(ch, "description"), "canWrite", canWrite,
                    "readOnlyReason", canWrite ? null : Json.str(ch, "readOnlyReason"),
                    "unread", c.state.unread(thread, c.userId()),
                    "lastMessage", last == null ? null : Json.of("id", Json.str(last, "id"), "text", Json.str(last, "text"),
                        "senderName", senderName(c.state, last), "createdAt", Json.str(last, "createdAt"))));
            }
            return Json.of("channels", out, "support", Json.of("unread", c.state.unread("support:" + c.userId(), c.userId())));
        });
        s.route("GET", "/api/channels/{key}/messages", USER, c -> {
            JsonObject ch = channel(c);
            String thread = "channel:" + c.p(0);
            JsonArray out = new JsonArray();
            JsonObject pinned = null;
            for (JsonObject m : c.state.thread(thread)) {
                out.add(channelView(c.state, m));
                if (Json.bool(m, "pinned", false)) pinned = channelView(c.state, m);
            }
            boolean canWrite = canWrite(c, ch);
            return Json.of("messages", out, "canWrite", canWrite,
                "readOnlyReason", canWrite ? null : Json.str(ch, "readOnlyReason"), "pinned", pinned);
        });
        s.route("POST", "/api/channels/{key}/messages", USER, c -> {
            JsonObject ch = channel(c);
            if (!canWrite(c, ch)) throw fail(403, Json.str(ch, "readOnlyReason"));
            JsonObject m = send(c, "channel:" + c.p(0), "text");
            m.addProperty("text", CONTACTS.matcher(Json.str(m, "text")).replaceAll("[скрыто]"));
            m.addProperty("pinned", false);
            return Json.of("message", channelView(c.state, m));
        });
        s.route("POST", "/api/channels/{key}/read", USER, c -> {
            channel(c);
            c.state.markRead("channel:" + c.p(0), c.userId());
            return null;
        });
    }

    /** Whether [user] takes part in the chat of [r]: its specialist, the client's people, moderators. */
    private static boolean inChat(JsonObject user, JsonObject r) {
        return switch (String.valueOf(Json.str(user, "role"))) {
            case "specialist" -> Json.str(user, "id").equals(Json.str(r, "specialistId"));
            case "client" -> Json.str(user, "clientId") != null && Json.str(user, "clientId").equals(Json.str(r, "clientId"));
            case "moderator" -> true;
            default -> false;
        };
    }

    private static JsonObject chatRequest(Call c) {
        JsonObject r = c.state.requests.get(c.p(0));
        if (r == null) throw fail(404, "Заявка не найдена");
        if (!inChat(c.user, r)) throw fail(403, "Переписка по этой заявке вам недоступна");
        return r;
    }

    private static boolean chatOpen(JsonObject r) {
        return !"closed".equals(Json.str(r, "status")) && !"cancelled".equals(Json.str(r, "status"));
    }

    private static JsonObject channel(Call c) {
        return Json.objects(Json.arr(c.state.seed, "channels")).stream().filter(ch -> c.p(0).equals(Json.str(ch, "key")))
            .findFirst().orElseThrow(() -> fail(404, "Канал не найден"));
    }

    private static boolean canWrite(Call c, JsonObject ch) {
        return Json.bool(ch, "canWrite", false) || "moderator".equals(Json.str(c.user, "role"));
    }

    /** Stores a text or multipart (file + text) message from the caller; the sender has read it. */
    private static JsonObject send(Call c, String thread, String textKey) {
        String text;
        JsonArray attachments = new JsonArray();
        if (c.isMultipart()) {
            Multipart form = c.form();
            text = form.text(textKey);
            for (Multipart.Part f : form.files(null)) {
                if (f.data().length > Accounts.MAX_FILE) throw fail(413, "Файл слишком большой — до 10 МБ");
                String path = c.state.storeFile("chat", f.filename(), f.contentType(), f.data());
                attachments.add(Json.of("url", "api/" + path, "name", f.filename(),
                    "mimeType", f.contentType() == null ? "application/octet-stream" : f.contentType()));
            }
        } else {
            text = Json.str(c.json(), textKey);
        }
        if (Json.blank(text) && attachments.isEmpty()) new Checks().check(false, textKey, "Required").done();
        JsonObject m = c.state.addMessage(thread, c.userId(), text == null ? "" : text.trim(), attachments, null);
        c.state.markRead(thread, c.userId());
        return m;
    }

    private static String senderName(State st, JsonObject m) {
        JsonObject u = st.users.get(Json.str(m, "senderId"));
        return u == null ? "Поддержка" : Json.str(u, "fullName");
    }

    private static JsonObject chatView(Call c, String thread, JsonObject m) {
        String sender = Json.str(m, "senderId");
        long seq = m.get("_seq").getAsLong();
        boolean readByOthers = false;
        for (Map.Entry<String, Long> e : c.state.readMarks.entrySet()) {
            String key = e.getKey();
            if (key.startsWith(thread + "|") && !key.equals(thread + "|" + sender) && e.getValue() >= seq) readByOthers = true;
        }
        JsonObject u = c.state.users.get(sender);
        return Json.of("id", Json.str(m, "id"), "senderId", sender, "senderName", senderName(c.state, m),
            "senderRole", Json.str(u, "role"), "text", Json.str(m, "text"), "attachments", m.get("attachments"),
            "createdAt", Json.str(m, "createdAt"), "mine", c.userId().equals(sender), "readByOthers", readByOthers);
    }

    private static JsonObject supportView(Call c, JsonObject m) {
        boolean fromSupport = Json.bool(m, "fromSupport", false);
        return Json.of("id", Json.str(m, "id"), "userName", fromSupport ? "Поддержка" : Json.str(c.user, "fullName"),
            "userRole", fromSupport ? "support" : Json.str(c.user, "role"), "message", Json.str(m, "text"),
            "fromSupport", fromSupport, "attachments", m.get("attachments"), "createdAt", Json.str(m, "createdAt"));
    }

    private static JsonObject channelView(State st, JsonObject m) {
        JsonObject u = st.users.get(Json.str(m, "senderId"));
        return Json.of("id", Json.str(m, "id"), "senderId", Json.str(m, "senderId"), "senderName", senderName(st, m),
            "senderCaption", Json.str(u, "caption"), "senderRole", Json.str(u, "role"), "text", Json.str(m, "text"),
            "attachments", m.get("attachments"), "pinned", Json.bool(m, "pinned", false), "createdAt", Json.str(m, "createdAt"));
    }
}
