/*
 * Stand-in of the app's backend for local runs and tests: the forms of a request (tech-condition
 * act with VU-25 per wagon, detachment investigation), their completeness, and the PDFs the app
 * opens (act, VU-25, investigation, power of attorney), made from the stored data.
 */
package stub.backend;

import static stub.backend.StubServer.Access.SPECIALIST;
import static stub.backend.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stub.backend.StubServer.Call;
import stub.backend.StubServer.Checks;

final class Forms {
    private Forms() { }

    private static final String[][] ACT_FIELDS = {
        {"actNumber", "№ акта"}, {"actDate", "Дата акта"}, {"station", "Станция"}, {"wagonType", "Тип вагона"},
        {"conclusion", "Заключение"},
    };
    private static final String[][] VU25_REQUIRED = {
        {"carrier", "Перевозчик"}, {"compiledDate", "Дата составления"}, {"wagonNumber", "№ вагона"},
        {"damageReason", "Причина повреждения"}, {"damages", "Повреждения"},
    };
    private static final String[][] INVESTIGATION_REQUIRED = {
        {"vchdrName", "Наименование ВЧДР"}, {"compiledAt", "Дата составления акта"}, {"detachmentDate", "Дата отцепки"},
        {"trainNumber", "Номер поезда"}, {"detectedBy", "Неисправность выявлена"}, {"decisionText", "Решение"},
        {"commissionConclusion", "Заключение комиссии"}, {"commission", "Комиссия"},
    };

    static void register(StubServer s) {
        s.route("GET", "/api/requests/{id}/tech-condition-act/data", SPECIALIST, c -> {
            JsonObject r = Requests.own(c, c.p(0));
            JsonArray data = new JsonArray();
            for (String w : Requests.wagons(r)) data.add(actItem(c.state, r, w));
            return Json.of("data", data);
        });
        s.route("PUT", "/api/requests/{id}/tech-condition-act/data", SPECIALIST, Forms::saveAct);
        s.route("GET", "/api/requests/{id}/tech-condition-act/completeness", SPECIALIST, c -> {
            JsonObject r = Requests.own(c, c.p(0));
            List<String> missing = actMissing(c.state, r);
            return Json.of("requiresAct", "tech_condition".equals(Json.str(r, "requestKind")),
                "complete", missing.isEmpty(), "missing", missing);
        });
        s.route("GET", "/api/requests/{id}/detachment-investigation/data", SPECIALIST,
            c -> investigationResponse(c.state, Requests.own(c, c.p(0))));
        s.route("PUT", "/api/requests/{id}/detachment-investigation/data", SPECIALIST, Forms::saveInvestigation);
        s.route("GET", "/api/requests/{id}/detachment-investigation/completeness", SPECIALIST, c -> {
            JsonObject r = Requests.own(c, c.p(0));
            List<String> missing = investigationMissing(c.state, r);
            return Json.of("requiresAct", needsInvestigation(r), "complete", missing.isEmpty(), "missing", missing);
        });
        s.route("GET", "/api/requests/{id}/tech-condition-act/act.pdf", SPECIALIST, Forms::actPdf);
        s.route("GET", "/api/requests/{id}/tech-condition-act/vu25.pdf", SPECIALIST, Forms::vu25Pdf);
        s.route("GET", "/api/requests/{id}/detachment-investigation/{slug}", SPECIALIST, Forms::investigationPdf);
        s.route("GET", "/api/requests/{id}/power-of-attorney.pdf", SPECIALIST, Forms::poaPdf);
    }

    static boolean needsInvestigation(JsonObject r) {
        return "detachment".equals(Json.str(r, "requestKind")) || Json.bool(r, "requiresInvestigation", false);
    }

    // ---------------------------------------------------------------- tech-condition act and VU-25

    /** The stored act of one wagon; a wagon with none starts from the fixed parts list and the station. */
    static JsonObject act(State st, JsonObject r, String wagon) {
        return st.acts.computeIfAbsent(Json.str(r, "id"), k -> new HashMap<>()).computeIfAbsent(wagon, w -> {
            JsonObject station = st.station(Json.str(r, "stationCode"));
            return Json.of("parts", Json.arr(st.seed, "actParts").deepCopy(), "vu25", Json.of("station",
                Json.str(station, "name"), "stationCode", Json.str(station, "esr_code"), "wagonNumber", w));
        });
    }

    private static String wagonType(JsonObject r, String wagon) {
        return Json.str(Json.obj(r, "wagonTypes"), wagon);
    }

    private static JsonObject actItem(State st, JsonObject r, String wagon) {
        JsonObject details = new JsonObject();
        for (String w : Requests.wagons(r)) details.add(w, Json.of("wagonType", wagonType(r, w)));
        JsonObject req = Json.of("number", Json.str(r, "requestNumber"), "wagonNumber", wagon,
            "wagonNumbers", Requests.wagons(r), "stationName", Requests.stationName(st, r),
            "techServices", Json.arr(r, "techServices"), "wagonDetails", details);
        return Json.of("request", req, "act", act(st, r, wagon).deepCopy());
    }

    private static Object saveAct(Call c) {
        JsonObject r = Requests.own(c, c.p(0));
        Requests.requireEditable(r);
        String wagon = c.query.get("wagon");
        JsonObject b = c.json();
        Checks ch = new Checks().check(wagon != null && Requests.wagons(r).contains(wagon), "wagon", "Вагона нет в заявке");
        checkDate(ch, b, "actDate", "actDate");
        checkRows(ch, b, "parts", "norm", "serviceable", "replace");
        ch.check(!b.has("commission") || b.get("commission").isJsonArray(), "commission", "Expected array");
        JsonElement vu25 = b.get("vu25");
        if (vu25 != null && !vu25.isJsonNull()) {
            ch.check(vu25.isJsonObject(), "vu25", "Expected object");
            if (vu25.isJsonObject()) {
                checkDate(ch, vu25.getAsJsonObject(), "compiledDate", "vu25.compiledDate");
                checkDate(ch, vu25.getAsJsonObject(), "lastPlannedRepairDate", "vu25.lastPlannedRepairDate");
                checkRows(ch, vu25.getAsJsonObject(), "damages", "qty", "partCost", "sum");
            }
        }
        ch.done();
        merge(act(c.state, r, wagon), b);
        return Json.of("data", actItem(c.state, r, wagon));
    }

    /** What the act (and VU-25 where the request orders it) of each wagon still lacks. */
    static List<String> actMissing(State st, JsonObject r) {
        List<String> missing = new ArrayList<>();
        if (!"tech_condition".equals(Json.str(r, "requestKind"))) return missing;
        List<String> wagons = Requests.wagons(r);
        boolean vu25 = Json.strings(r, "techServices").contains("vu25");
        for (String w : wagons) {
            String prefix = wagons.size() > 1 ? "вагон " + w + ": " : "";
            JsonObject act = act(st, r, w);
            for (String[] f : ACT_FIELDS) {
                boolean ok = Json.filled(act, f[0]) || ("wagonType".equals(f[0]) && !Json.blank(wagonType(r, w)));
                if (!ok) missing.add(prefix + f[1]);
            }
            List<String> empty = new ArrayList<>();
            for (JsonObject p : Json.objects(Json.arr(act, "parts"))) {
                if (!Json.filled(p, "norm") && !Json.filled(p, "serviceable") && !Json.filled(p, "replace")) {
                    empty.add(String.valueOf(Json.str(p, "n")));
                }
            }
            if (!empty.isEmpty()) missing.add(prefix + "Ведомость: позиции " + String.join(", ", empty));
            if (Json.objects(Json.arr(act, "commission")).stream().noneMatch(m -> Json.filled(m, "fullName"))) {
                missing.add(prefix + "Комиссия");
            }
            if (vu25) {
                JsonObject v = Json.obj(act, "vu25");
                for (String[] f : VU25_REQUIRED) if (!Json.filled(v, f[0])) missing.add(prefix + "ВУ-25: " + f[1]);
                if (!Json.filled(v, "wagonSubjectToKind") && !Json.filled(v, "wagonSubjectTo")) {
                    missing.add(prefix + "ВУ-25: Вагон подлежит");
                }
            }
        }
        return missing;
    }

    // ---------------------------------------------------------------- detachment investigation

    private static JsonObject investigationResponse(State st, JsonObject r) {
        List<String> w = Requests.wagons(r);
        JsonObject fault = st.faultCode(Json.str(r, "faultCodeId"));
        JsonObject req = Json.of("id", Json.str(r, "id"), "number", Json.str(r, "requestNumber"),
            "wagonNumber", w.isEmpty() ? null : w.get(0), "wagonNumbers", w, "stationName", Requests.stationName(st, r),
            "faultName", Json.str(fault, "name"));
        JsonObject inv = st.investigations.computeIfAbsent(Json.str(r, "id"), k -> new JsonObject());
        return Json.of("data", Json.of("request", req, "investigation", inv.deepCopy()));
    }

    private static Object saveInvestigation(Call c) {
        JsonObject r = Requests.own(c, c.p(0));
        Requests.requireEditable(r);
        JsonObject b = c.json();
        Checks ch = new Checks();
        for (String k : List.of("compiledAt", "detachmentDate")) checkDate(ch, b, k, k);
        for (String k : List.of("kilometerFromDevice", "deviceTemperatureC")) {
            JsonElement v = b.get(k);
            ch.check(v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()), k, "Expected number");
        }
        ch.check(!b.has("commission") || b.get("commission").isJsonArray(), "commission", "Expected array");
        ch.done();
        merge(c.state.investigations.computeIfAbsent(Json.str(r, "id"), k -> new JsonObject()), b);
        return investigationResponse(c.state, r);
    }

    static List<String> investigationMissing(State st, JsonObject r) {
        List<String> missing = new ArrayList<>();
        if (!needsInvestigation(r)) return missing;
        JsonObject inv = st.investigations.getOrDefault(Json.str(r, "id"), new JsonObject());
        for (String[] f : INVESTIGATION_REQUIRED) if (!Json.filled(inv, f[0])) missing.add(f[1]);
        return missing;
    }

    // ---------------------------------------------------------------- shared checks

    /** Top-level keys of [body] replace those stored; a null removes the key. */
    private static void merge(JsonObject stored, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonNull()) stored.remove(e.getKey());
            else stored.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static void checkDate(Checks ch, JsonObject o, String key, String field) {
        JsonElement v = o.get(key);
        if (v == null || v.isJsonNull()) return;
        boolean ok;
        try {
            LocalDate.parse(v.getAsString());
            ok = v.isJsonPrimitive();
        } catch (RuntimeException e) {
            ok = false;
        }
        ch.check(ok, field, "Invalid date");
    }

    private static void checkRows(Checks ch, JsonObject o, String key, String... numbers) {
        JsonElement rows = o.get(key);
        if (rows == null || rows.isJsonNull()) return;
        ch.check(rows.isJsonArray(), key, "Expected array");
        if (!rows.isJsonArray()) return;
        for (int i = 0; i < rows.getAsJsonArray().size(); i++) {
            JsonElement row = rows.getAsJsonArray().get(i);
            ch.check(row.isJsonObject(), key + "." + i, "Expected object");
            if (!row.isJsonObject()) continue;
            for (String n : numbers) {
                JsonElement v = row.getAsJsonObject().get(n);
                boolean ok = v == null || v.isJsonNull() || (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                    && v.getAsDouble() >= 0);
                ch.check(ok, key + "." + i + "." + n, "Expected number");
            }
        }
    }

    // ---------------------------------------------------------------- PDFs

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "—";
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return s.matches("\\d{4}-\\d{2}-\\d{2}.*") && s.length() <= 10 ? LocalDate.parse(s).format(
                java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy")) : s.isBlank() ? "—" : s;
        }
        return e.toString();
    }

    /** Field labels of a dictation catalog form in the seed, by key (used to title PDF rows). */
    private static Map<String, String> labels(State st, String form) {
        Map<String, String> out = new HashMap<>();
        JsonObject f = Json.obj(Json.obj(st.seed, "dictation"), form);
        if (f != null) {
            for (String section : f.keySet()) {
                for (String spec : Json.strings(f, section)) {
                    String[] p = spec.split("\\|");
                    out.put(p[0], p[1]);
                    if (p.length > 3) {
                        for (String o : p[3].split(";")) out.put(p[0] + "=" + o.split("=", 2)[0], o.split("=", 2)[1]);
                    }
                }
            }
        }
        return out;
    }

    /** One line per leaf value of [o], titled by [labels] (the dotted path where none is known). */
    private static void flatten(List<String> lines, String prefix, JsonObject o, Map<String, String> labels) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String path = prefix + e.getKey();
            if (e.getValue().isJsonObject()) {
                flatten(lines, path + ".", e.getValue().getAsJsonObject(), labels);
            } else if (e.getValue().isJsonArray()) {
                JsonArray a = e.getValue().getAsJsonArray();
                for (int i = 0; i < a.size(); i++) {
                    if (a.get(i).isJsonObject()) flatten(lines, path + "." + (i + 1) + ".", a.get(i).getAsJsonObject(), labels);
                    else lines.add(labels.getOrDefault(path, path) + ": " + text(a.get(i)));
                }
            } else {
                String v = text(e.getValue());
                lines.add(labels.getOrDefault(path, path) + ": " + labels.getOrDefault(path + "=" + v, v));
            }
        }
    }

    private static List<String> wagonsAsked(Call c, JsonObject r) {
        String w = c.query.get("wagon");
        if (w == null) return Requests.wagons(r);
        if (!Requests.wagons(r).contains(w)) throw fail(404, "Вагона нет в заявке");
        return List.of(w);
    }

    private static Object actPdf(Call c) throws java.io.IOException {
        JsonObject r = Requests.own(c, c.p(0));
        if (!"tech_condition".equals(Json.str(r, "requestKind"))) throw fail(404, "У заявки нет акта техсостояния");
        List<String> lines = new ArrayList<>();
        for (String w : wagonsAsked(c, r)) {
            JsonObject act = act(c.state, r, w);
            lines.add("# Акт технического состояния вагона № " + w);
            lines.add("Заявка: " + Json.str(r, "requestNumber") + ", станция " + Requests.stationName(c.state, r));
            for (String[] f : ACT_FIELDS) {
                String v = "wagonType".equals(f[0]) && !Json.filled(act, f[0]) ? wagonType(r, w) : null;
                lines.add(f[1] + ": " + (v != null ? v : text(act.get(f[0]))));
            }
            lines.add("## Ведомость узлов и деталей (норм. / ремонтопригодно / замена)");
            for (JsonObject p : Json.objects(Json.arr(act, "parts"))) {
                // The app sends parts back without their names; the fixed list of the seed has them.
                String name = Json.str(p, "name") != null ? Json.str(p, "name")
                    : Json.objects(Json.arr(c.state.seed, "actParts")).stream().filter(t -> Json.str(t, "n").equals(Json.str(p, "n")))
                        .map(t -> Json.str(t, "name")).findFirst().orElse("—");
                lines.add(Json.str(p, "n") + ". " + name + " — " + text(p.get("norm")) + " / "
                    + text(p.get("serviceable")) + " / " + text(p.get("replace")));
            }
            lines.add("## Комиссия");
            for (JsonObject m : Json.objects(Json.arr(act, "commission"))) {
                lines.add(text(m.get("fullName")) + ", " + text(m.get("position")) + ", " + text(m.get("organization")));
            }
            lines.add("");
        }
        return Pdf.reply("Акт техсостояния " + Json.str(r, "requestNumber"), lines);
    }

    private static Object vu25Pdf(Call c) throws java.io.IOException {
        JsonObject r = Requests.own(c, c.p(0));
        if (!"tech_condition".equals(Json.str(r, "requestKind"))) throw fail(404, "У заявки нет акта ВУ-25");
        Map<String, String> labels = new HashMap<>();
        labels(c.state, "tech_act").forEach((k, v) -> labels.put(k.replaceFirst("^vu25\\.", ""), v));
        labels.put("station", "Станция");
        labels.put("totalSum", "Итого");
        List<String> lines = new ArrayList<>();
        for (String w : wagonsAsked(c, r)) {
            JsonObject stored = Json.obj(act(c.state, r, w), "vu25");
            JsonObject vu25 = stored == null ? new JsonObject() : stored.deepCopy();
            lines.add("# Акт о повреждении вагона ВУ-25, вагон № " + w);
            JsonArray damages = Json.arr(vu25, "damages");
            vu25.remove("damages");
            flatten(lines, "", vu25, labels);
            lines.add("## Повреждения (наименование — кол-во × стоимость = сумма)");
            int n = 0;
            for (JsonObject d : Json.objects(damages)) {
                lines.add(++n + ". " + text(d.get("item")) + " — " + text(d.get("qty")) + " × " + text(d.get("partCost"))
                    + " = " + text(d.get("sum")));
            }
            lines.add("");
        }
        return Pdf.reply("ВУ-25 " + Json.str(r, "requestNumber"), lines);
    }

    private static Object investigationPdf(Call c) throws java.io.IOException {
        String slug = c.p(1);
        Map<String, List<String>> parts = new LinkedHashMap<>();
        parts.put("act.pdf", null);
        parts.put("vu41m.pdf", List.of("failedUnit", "vu41m"));
        parts.put("telegram.pdf", List.of("telegram"));
        if (!parts.containsKey(slug)) throw fail(404, "Документ не найден");
        JsonObject r = Requests.own(c, c.p(0));
        if (!needsInvestigation(r)) throw fail(404, "У заявки нет расследования");
        JsonObject inv = c.state.investigations.getOrDefault(Json.str(r, "id"), new JsonObject());
        JsonObject shown = new JsonObject();
        for (String k : inv.keySet()) if (parts.get(slug) == null || parts.get(slug).contains(k)) shown.add(k, inv.get(k));
        List<String> lines = new ArrayList<>();
        lines.add("# Акт расследования отцепки, заявка " + Json.str(r, "requestNumber"));
        lines.add("Вагон: " + String.join(", ", Requests.wagons(r)) + ", станция " + Requests.stationName(c.state, r));
        JsonArray commission = Json.arr(shown, "commission");
        shown.remove("commission");
        flatten(lines, "", shown, labels(c.state, "investigation"));
        if (!commission.isEmpty()) lines.add("## Комиссия");
        for (JsonObject m : Json.objects(commission)) {
            lines.add(text(m.get("fullName")) + ", " + text(m.get("position")) + ", " + text(m.get("organization")));
        }
        return Pdf.reply("Расследование " + Json.str(r, "requestNumber"), lines);
    }

    private static Object poaPdf(Call c) throws java.io.IOException {
        JsonObject d = Requests.poa(c);
        JsonObject client = Json.obj(d, "client");
        JsonObject sp = Json.obj(d, "specialist");
        JsonObject req = Json.obj(d, "request");
        List<String> lines = List.of(
            "# Доверенность № " + Json.str(d, "number") + " от " + text(d.get("date")),
            Json.str(client, "name") + " (ИНН " + Json.str(client, "inn") + ", КПП " + Json.str(client, "kpp") + "), "
                + Json.str(client, "legalAddress") + ", в лице " + Json.str(client, "directorPosition") + " "
                + Json.str(client, "directorFullName") + ", доверяет",
            Json.str(sp, "fullName") + ", паспорт " + text(sp.get("passportSeries")) + " " + text(sp.get("passportNumber"))
                + ", ИНН " + text(sp.get("inn")) + ", адрес: " + text(sp.get("registrationAddress")) + ",",
            "представлять интересы доверителя при осмотре вагона № " + Json.str(req, "wagonNumber") + " на станции "
                + Json.str(req, "stationName") + " по заявке " + Json.str(req, "number") + " (" + text(req.get("faultName")) + ").",
            "Доверенность действительна с " + text(d.get("validFrom")) + " по " + text(d.get("validUntil")) + ".");
        return Pdf.reply("Доверенность " + Json.str(d, "number"), lines);
    }
}
