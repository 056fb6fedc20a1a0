/*
 * Stand-in of the app's backend for local runs and tests: requests (the pool at the specialist's
 * stations or road, mine, claim, release, inspection start and finish, readiness), fault codes,
 * inspection media, expenses and the power-of-attorney data.
 */
package stub.backend;

import static stub.backend.StubServer.Access.SPECIALIST;
import static stub.backend.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import stub.backend.StubServer.Call;
import stub.backend.StubServer.Checks;

final class Requests {
    private Requests() { }

    /** Statuses in which the specialist still edits forms and adds media. */
    static final Set<String> EDITABLE = Set.of("accepted", "in_progress", "inspection_done");
    /** Statuses after the inspection was finished. */
    static final Set<String> DONE = Set.of("inspection_done", "act_signed", "in_dispute", "closed");
    static final Set<String> TRANSPORT = Set.of("taxi", "bus", "train", "personal_car", "other");
    private static final String[] REQUEST_KEYS = {"id", "requestNumber", "status", "requestKind", "wagonNumbers",
        "stationCode", "faultDescription", "faultCodeId", "clientComment", "arrivalDeadline", "requiresInvestigation",
        "techServices", "poaIssuedAt", "specialistId", "specialistPayout", "createdAt", "acceptedAt",
        "inspectionStartedAt", "inspectionCompletedAt", "closedAt", "isTraining", "actReturnReason", "actReturnedAt"};

    static void register(StubServer s) {
        s.route("GET", "/api/requests/open", SPECIALIST, c -> list(c, c.state.requests.values().stream()
            .filter(r -> "created".equals(Json.str(r, "status")) && Json.blank(Json.str(r, "specialistId")) && inArea(c, r))
            .toList()));
        s.route("GET", "/api/requests", SPECIALIST, c -> {
            String status = c.query.get("status");
            Set<String> wanted = Json.blank(status) ? null : Set.of(status.split(","));
            return list(c, mine(c).stream().filter(r -> wanted == null || wanted.contains(Json.str(r, "status"))).toList());
        });
        s.route("GET", "/api/fault-codes", SPECIALIST, c -> Json.of("codes", Json.array(c.state.faultCodes)));
        s.route("GET", "/api/requests/{id}", SPECIALIST, c -> one(c, visible(c, c.p(0))));
        s.route("POST", "/api/requests/{id}/claim", SPECIALIST, Requests::claim);
        s.route("POST", "/api/requests/{id}/release", SPECIALIST, c -> {
            JsonObject r = own(c, c.p(0));
            if (!"accepted".equals(Json.str(r, "status"))) throw fail(409, "Вернуть можно только заявку, осмотр по которой не начат");
            r.addProperty("status", "created");
            for (String k : List.of("specialistId", "acceptedAt", "poaIssuedAt")) r.remove(k);
            return one(c, r);
        });
        s.route("POST", "/api/requests/{id}/inspection/start", SPECIALIST, Requests::start);
        s.route("POST", "/api/requests/{id}/inspection/finish", SPECIALIST, Requests::finish);
        s.route("GET", "/api/requests/{id}/dod", SPECIALIST, c -> Json.of("dod", dod(c.state, own(c, c.p(0)))));
        s.route("GET", "/api/requests/{id}/inspection-media", SPECIALIST, c -> {
            JsonObject r = own(c, c.p(0));
            JsonArray out = new JsonArray();
            mediaOf(c.state, Json.str(r, "id")).forEach(m -> out.add(mediaView(c.state, m)));
            return Json.of("media", out);
        });
        s.route("POST", "/api/requests/{id}/inspection-media", SPECIALIST, Requests::uploadMedia);
        s.route("PATCH", "/api/requests/{id}/inspection-media/{mediaId}", SPECIALIST, c -> {
            JsonObject m = ownMedia(c);
            String caption = Json.str(c.json(), "caption");
            if (Json.blank(caption)) m.remove("caption");
            else m.addProperty("caption", caption.trim());
            return null;
        });
        s.route("DELETE", "/api/requests/{id}/inspection-media/{mediaId}", SPECIALIST, c -> {
            JsonObject m = ownMedia(c);
            c.state.media.remove(Json.str(m, "id"));
            c.state.files.remove(Json.str(m, "_path"));
            return null;
        });
        s.route("GET", "/api/requests/{id}/expenses", SPECIALIST, Requests::expenses);
        s.route("POST", "/api/requests/{id}/expenses", SPECIALIST, Requests::addExpense);
        s.route("DELETE", "/api/requests/{id}/expenses/{eid}", SPECIALIST, c -> {
            JsonObject r = ownForExpenses(c);
            JsonObject e = c.state.expenses.get(c.p(1));
            if (e == null || !Json.str(r, "id").equals(Json.str(e, "requestId"))) throw fail(404, "Расход не найден");
            if (!"pending".equals(Json.str(e, "status"))) throw fail(409, "Удалить можно только расход, который ждёт подтверждения");
            c.state.expenses.remove(c.p(1));
            if (Json.str(e, "_path") != null) c.state.files.remove(Json.str(e, "_path"));
            return null;
        });
        s.route("GET", "/api/requests/{id}/power-of-attorney/data", SPECIALIST, c -> Json.of("data", poa(c)));
    }

    // ---------------------------------------------------------------- views and lookups

    static List<JsonObject> mine(Call c) {
        return c.state.requests.values().stream().filter(r -> c.userId().equals(Json.str(r, "specialistId"))).toList();
    }

    static List<String> wagons(JsonObject r) {
        return Json.strings(r, "wagonNumbers");
    }

    static String stationName(State st, JsonObject r) {
        return Json.str(st.station(Json.str(r, "stationCode")), "name");
    }

    static JsonObject view(State st, JsonObject r) {
        JsonObject v = Json.pick(r, REQUEST_KEYS);
        JsonObject station = st.station(Json.str(r, "stationCode"));
        List<String> w = wagons(r);
        Json.put(v, "wagonNumber", w.isEmpty() ? null : w.get(0));
        Json.put(v, "stationName", Json.str(station, "name"));
        Json.put(v, "railwayRegion", Json.str(station, "region"));
        if (station != null && station.has("lat")) {
            v.add("stationLat", station.get("lat"));
            v.add("stationLng", station.get("lng"));
        }
        return v;
    }

    /** Whether [r] is where the caller works: at a chosen station, else on the chosen road, else anywhere. */
    private static boolean inArea(Call c, JsonObject r) {
        List<String> stations = c.state.workStations.getOrDefault(c.userId(), List.of());
        if (!stations.isEmpty()) return stations.contains(Json.str(r, "stationCode"));
        String road = Json.str(c.state.profiles.get(c.userId()), "currentRailwayRegion");
        return Json.blank(road) || road.equals(Json.str(c.state.station(Json.str(r, "stationCode")), "region"));
    }

    private static JsonObject list(Call c, List<JsonObject> rs) {
        JsonArray out = new JsonArray();
        rs.forEach(r -> out.add(view(c.state, r)));
        return Json.of("requests", out);
    }

    private static JsonObject one(Call c, JsonObject r) {
        return Json.of("request", view(c.state, r));
    }

    /** A request in the open pool or the caller's own; 404 otherwise. */
    static JsonObject visible(Call c, String id) {
        JsonObject r = c.state.requests.get(id);
        boolean open = r != null && "created".equals(Json.str(r, "status")) && Json.blank(Json.str(r, "specialistId"));
        if (r == null || !(open || c.userId().equals(Json.str(r, "specialistId")))) throw fail(404, "Заявка не найдена");
        return r;
    }

    /** The caller's own request; 404 when missing, 403 when it is someone else's. */
    static JsonObject own(Call c, String id) {
        JsonObject r = c.state.requests.get(id);
        if (r == null) throw fail(404, "Заявка не найдена");
        if (!c.userId().equals(Json.str(r, "specialistId"))) {
            throw fail(403, Json.blank(Json.str(r, "specialistId")) ? "Сначала возьмите заявку в работу"
                : "Заявка закреплена за другим специалистом");
        }
        return r;
    }

    static void requireEditable(JsonObject r) {
        if (!EDITABLE.contains(Json.str(r, "status"))) throw fail(409, "Заявка закрыта для правок: акт подписан или заявка завершена");
    }

    // ---------------------------------------------------------------- status changes

    private static Object claim(Call c) {
        JsonObject r = c.state.requests.get(c.p(0));
        if (r == null) throw fail(404, "Заявка не найдена");
        if (c.userId().equals(Json.str(r, "specialistId"))) return one(c, r);
        if (!Json.blank(Json.str(r, "specialistId"))) throw fail(409, "Заявку уже взял другой специалист");
        if (!"created".equals(Json.str(r, "status"))) throw fail(409, "Заявка больше не доступна");
        String now = Json.now();
        Json.put(r, "status", "accepted");
        Json.put(r, "specialistId", c.userId());
        Json.put(r, "acceptedAt", now);
        Json.put(r, "poaIssuedAt", now);
        return one(c, r);
    }

    private static Object start(Call c) {
        JsonObject r = own(c, c.p(0));
        JsonObject b = c.body.length == 0 ? new JsonObject() : c.json();
        String status = Json.str(r, "status");
        if ("in_progress".equals(status)) return one(c, r);
        if (!"accepted".equals(status)) throw fail(409, "Осмотр можно начать только по принятой заявке");
        Json.put(r, "status", "in_progress");
        Json.put(r, "inspectionStartedAt", Json.now());
        if (b.has("lat") && !b.get("lat").isJsonNull()) {
            r.add("_startLat", b.get("lat"));
            r.add("_startLng", b.get("lng"));
        }
        return one(c, r);
    }

    private static Object finish(Call c) {
        JsonObject r = own(c, c.p(0));
        if ("inspection_done".equals(Json.str(r, "status"))) return one(c, r);
        JsonObject dod = dod(c.state, r);
        if (!Json.bool(dod, "ready", false)) {
            List<String> labels = new ArrayList<>();
            for (JsonObject reason : Json.objects(Json.arr(dod, "reasons"))) labels.add(Json.str(reason, "label"));
            throw fail(409, "Осмотр нельзя завершить: " + String.join("; ", labels));
        }
        Json.put(r, "status", "inspection_done");
        Json.put(r, "inspectionCompletedAt", Json.now());
        return one(c, r);
    }

    /** Readiness to finish: the inspection is running, photos arrived, and the forms are complete. */
    static JsonObject dod(State st, JsonObject r) {
        JsonArray reasons = new JsonArray();
        String status = Json.str(r, "status");
        if (!"in_progress".equals(status)) {
            reasons.add(Json.of("code", "status", "label", "accepted".equals(status) ? "Осмотр не начат" : "Заявка не в работе"));
        }
        boolean photos = mediaOf(st, Json.str(r, "id")).stream().anyMatch(m -> !"attachment".equals(Json.str(m, "partRef")));
        if (!photos) reasons.add(Json.of("code", "photos", "label", "Нет фото осмотра", "detail", "загрузите хотя бы одно фото"));
        if ("tech_condition".equals(Json.str(r, "requestKind"))) {
            addFormReason(reasons, "act", "Акт не заполнен", Forms.actMissing(st, r));
        }
        if (Forms.needsInvestigation(r)) {
            addFormReason(reasons, "investigation", "Расследование не заполнено", Forms.investigationMissing(st, r));
        }
        return Json.of("ready", reasons.isEmpty(), "reasons", reasons);
    }

    private static void addFormReason(JsonArray reasons, String code, String label, List<String> missing) {
        if (missing.isEmpty()) return;
        String detail = String.join(", ", missing.subList(0, Math.min(3, missing.size())))
            + (missing.size() > 3 ? " и ещё " + (missing.size() - 3) : "");
        reasons.add(Json.of("code", code, "label", label, "detail", detail));
    }

    // ---------------------------------------------------------------- media

    static List<JsonObject> mediaOf(State st, String requestId) {
        return st.media.values().stream().filter(m -> requestId.equals(Json.str(m, "requestId")))
            .sorted(Comparator.comparing(m -> Json.str(m, "createdAt"))).toList();
    }

    static JsonObject mediaView(State st, JsonObject m) {
        JsonObject v = Json.pick(m, "id", "requestId", "mediaType", "caption", "partRef", "wagonNumber", "capturedLat",
            "capturedLng", "capturedAt", "createdAt");
        Json.put(v, "url", st.webBase + "/api/" + Json.str(m, "_path"));
        Json.put(v, "uploaded", true);
        return v;
    }

    private static JsonObject ownMedia(Call c) {
        JsonObject r = own(c, c.p(0));
        requireEditable(r);
        JsonObject m = c.state.media.get(c.p(1));
        if (m == null || !c.p(0).equals(Json.str(m, "requestId"))) throw fail(404, "Файл не найден");
        return m;
    }

    private static String at(List<String> values, int i) {
        String v = i < values.size() ? values.get(i).trim() : "";
        return v.isEmpty() ? null : v;
    }

    private static Double number(Checks ch, String field, String v) {
        if (v == null) return null;
        try {
            return Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            ch.check(false, field, "Expected number");
            return null;
        }
    }

    private static Object uploadMedia(Call c) {
        JsonObject r = own(c, c.p(0));
        requireEditable(r);
        Multipart form = c.form();
        List<Multipart.Part> files = form.files(null);
        List<String> captions = form.texts("captions");
        List<String> lats = form.texts("lats");
        List<String> lngs = form.texts("lngs");
        List<String> times = form.texts("capturedAts");
        List<String> wagonNumbers = form.texts("wagonNumbers");
        List<String> partRefs = form.texts("partRefs");
        Checks ch = new Checks().check(!files.isEmpty(), "files", "Required");
        List<Double[]> points = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            points.add(new Double[] {number(ch, "lats." + i, at(lats, i)), number(ch, "lngs." + i, at(lngs, i))});
            String w = at(wagonNumbers, i);
            ch.check(w == null || wagons(r).contains(w), "wagonNumbers." + i, "Вагона нет в заявке");
        }
        ch.done();
        JsonArray created = new JsonArray();
        for (int i = 0; i < files.size(); i++) {
            Multipart.Part f = files.get(i);
            String mime = f.contentType() == null ? "application/octet-stream" : f.contentType().toLowerCase(Locale.ROOT);
            String type = mime.startsWith("image/") ? "photo" : mime.startsWith("video/") ? "video" : "document";
            JsonObject m = Json.of("id", State.newId("md"), "requestId", Json.str(r, "id"), "mediaType", type,
                "caption", at(captions, i), "partRef", at(partRefs, i), "wagonNumber", at(wagonNumbers, i),
                "capturedLat", points.get(i)[0], "capturedLng", points.get(i)[1], "capturedAt", at(times, i),
                "createdAt", Json.now(), "_path", c.state.storeFile("media", f.filename(), f.contentType(), f.data()));
            c.state.media.put(Json.str(m, "id"), m);
            created.add(mediaView(c.state, m));
        }
        return Json.of("media", created);
    }

    // ---------------------------------------------------------------- expenses

    private static JsonObject ownForExpenses(Call c) {
        JsonObject r = c.state.requests.get(c.p(0));
        if (r == null) throw fail(404, "Заявка не найдена");
        if (!c.userId().equals(Json.str(r, "specialistId"))) throw fail(403, "Расходы доступны специалисту этой заявки");
        return r;
    }

    private static JsonObject expenseView(State st, JsonObject e) {
        JsonObject v = Json.pick(e, "id", "requestId", "specialistId", "transportType", "amount", "description",
            "receiptName", "status", "rejectionReason", "decidedAt", "createdAt");
        if (Json.str(e, "_path") != null) Json.put(v, "receiptUrl", st.webBase + "/api/" + Json.str(e, "_path"));
        return v;
    }

    private static Object expenses(Call c) {
        JsonObject r = ownForExpenses(c);
        JsonArray list = new JsonArray();
        double submitted = 0;
        double confirmed = 0;
        double pending = 0;
        for (JsonObject e : c.state.expenses.values()) {
            if (!Json.str(r, "id").equals(Json.str(e, "requestId"))) continue;
            list.add(expenseView(c.state, e));
            String status = Json.str(e, "status");
            double amount = Json.num(e, "amount");
            if (!"rejected".equals(status)) submitted += amount;
            if (status.startsWith("confirmed")) confirmed += amount;
            if ("pending".equals(status)) pending += amount;
        }
        return Json.of("expenses", list, "totals", Json.of("submitted", submitted, "confirmed", confirmed, "pending", pending));
    }

    private static Object addExpense(Call c) {
        JsonObject r = ownForExpenses(c);
        if (Arrays.asList("closed", "cancelled").contains(Json.str(r, "status"))) throw fail(409, "Заявка закрыта — расходы не принимаются");
        Multipart form = c.form();
        String type = form.text("transportType");
        Checks ch = new Checks().check(type != null && TRANSPORT.contains(type.trim()), "transportType", "Invalid enum value");
        Double amount = number(ch, "amount", form.text("amount") == null ? null : form.text("amount").trim());
        ch.check(form.text("amount") != null, "amount", "Required");
        ch.check(amount == null || amount > 0, "amount", "Number must be greater than 0");
        ch.done();
        List<Multipart.Part> files = form.files(null);
        if (!files.isEmpty() && files.get(0).data().length > Accounts.MAX_FILE) throw fail(413, "Файл больше 10 МБ");
        String description = form.text("description");
        JsonObject e = Json.of("id", State.newId("e"), "requestId", Json.str(r, "id"), "specialistId", c.userId(),
            "transportType", type.trim(), "amount", Math.round(amount * 100) / 100.0,
            "description", Json.blank(description) ? null : description.trim(), "status", "pending", "createdAt", Json.now());
        if (!files.isEmpty()) {
            Multipart.Part f = files.get(0);
            Json.put(e, "_path", c.state.storeFile("receipts", f.filename(), f.contentType(), f.data()));
            Json.put(e, "receiptName", f.filename());
        }
        c.state.expenses.put(Json.str(e, "id"), e);
        return Json.of("expense", expenseView(c.state, e));
    }

    // ---------------------------------------------------------------- power of attorney

    static JsonObject poa(Call c) {
        JsonObject r = own(c, c.p(0));
        String issued = Json.str(r, "poaIssuedAt");
        if (issued == null) throw fail(404, "Доверенность ещё не выдана");
        String date = issued.substring(0, 10);
        JsonObject profile = c.state.profiles.get(c.userId());
        JsonObject client = c.state.clients.get(Json.str(r, "clientId"));
        JsonObject fault = c.state.faultCode(Json.str(r, "faultCodeId"));
        List<String> w = wagons(r);
        JsonObject station = c.state.station(Json.str(r, "stationCode"));
        return Json.of("number", "Д-" + Json.str(r, "requestNumber"), "date", date, "validFrom", date,
            "validUntil", java.time.LocalDate.parse(date).plusDays(30).toString(),
            "client", client == null ? null : Json.pick(client, "name", "inn", "kpp", "directorPosition",
                "directorFullName", "legalAddress"),
            "specialist", Json.of("fullName", Json.str(c.user, "fullName"),
                "passportSeries", Json.str(profile, "passportSeries"), "passportNumber", Json.str(profile, "passportNumber"),
                "inn", Json.str(profile, "inn"), "registrationAddress", Json.str(profile, "registrationAddress")),
            "request", Json.of("number", Json.str(r, "requestNumber"), "wagonNumber", String.join(", ", w),
                "stationName", Json.str(station, "name"), "railwayRegion", Json.str(station, "region"),
                "faultName", Json.str(fault, "name")));
    }
}
