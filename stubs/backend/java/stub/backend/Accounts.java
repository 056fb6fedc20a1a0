/*
 * Stand-in of the app's backend for local runs and tests: accounts and the specialist's own
 * data (sign-in, tokens, password reset, registration, devices, profile, documents, stations,
 * institute, training, referrals, finance).
 */
package stub.backend;

import static stub.backend.StubServer.Access.OPEN;
import static stub.backend.StubServer.Access.SPECIALIST;
import static stub.backend.StubServer.Access.USER;
import static stub.backend.StubServer.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import stub.backend.StubServer.Call;
import stub.backend.StubServer.Checks;

final class Accounts {
    private Accounts() { }

    static final Set<String> SUBTYPES = Set.of("tor_detachment", "cargo_safety", "transport_incident");
    static final int MAX_FILE = 10 * 1024 * 1024;
    private static final String[] USER_KEYS =
        {"id", "email", "fullName", "role", "specialistSubtype", "verificationStatus", "isActive"};
    /** Profile keys a PATCH may set. */
    private static final Set<String> EDITABLE = Set.of("passportSeries", "passportNumber", "passportIssuedBy",
        "passportIssueDate", "passportDeptCode", "dateOfBirth", "registrationAddress", "inn", "snils", "lastName",
        "firstName", "middleName", "noMiddleName", "education", "workExperience", "actualAddress", "rzdDeclaration",
        "profileEducation", "extraEducation", "maxTravelRadiusKm", "railwayRegions");
    private static final String[][] PERSONAL_DATA = {
        {"passportSeries", "Серия паспорта"}, {"passportNumber", "Номер паспорта"},
        {"passportIssuedBy", "Кем выдан паспорт"}, {"passportIssueDate", "Дата выдачи паспорта"},
        {"passportDeptCode", "Код подразделения"}, {"dateOfBirth", "Дата рождения"},
        {"registrationAddress", "Адрес регистрации"}, {"inn", "ИНН"}, {"snils", "СНИЛС"},
    };

    static void register(StubServer s) {
        s.route("POST", "/api/auth/login", OPEN, Accounts::login);
        s.route("POST", "/api/auth/refresh", OPEN, Accounts::refresh);
        s.route("POST", "/api/auth/logout", USER, c -> {
            c.state.endSession(c.state.accessTokens.get(c.token));
            return null;
        });
        s.route("GET", "/api/auth/me", USER, c -> Json.of("user", userView(c.user)));
        s.route("POST", "/api/auth/register/specialist", OPEN, Accounts::registerSpecialist);
        s.route("POST", "/api/auth/password/forgot", OPEN, Accounts::forgot);
        s.route("GET", "/api/auth/password/token", OPEN, c -> {
            JsonObject t = livePasswordToken(c, c.query.get("token"));
            JsonObject u = c.state.users.get(Json.str(t, "userId"));
            return Json.of("kind", Json.str(t, "kind"), "fullName", Json.str(u, "fullName"), "email", Json.str(u, "email"));
        });
        s.route("POST", "/api/auth/password/reset", OPEN, Accounts::reset);
        s.route("GET", "/api/referrals/resolve/{code}", OPEN, c -> {
            JsonObject u = byReferralCode(c.state, c.p(0));
            if (u == null) throw fail(404, "Специалист с таким номером не найден");
            return Json.of("partnerName", Json.str(u, "fullName"));
        });
        s.route("POST", "/api/devices/register", USER, c -> {
            String token = Json.str(c.json(), "token");
            if (Json.blank(token)) new Checks().check(false, "token", "Required").done();
            c.state.devices.values().forEach(set -> set.remove(token));
            c.state.devicesOf(c.userId()).add(token);
            return null;
        });
        s.route("POST", "/api/devices/unregister", USER, c -> {
            c.state.devicesOf(c.userId()).remove(Json.str(c.json(), "token"));
            return null;
        });
        s.route("PATCH", "/api/users/me", USER, Accounts::patchUser);
        s.route("GET", "/api/users/me/documents", SPECIALIST, c -> documents(c));
        s.route("POST", "/api/users/me/documents", SPECIALIST, Accounts::uploadDocuments);
        s.route("DELETE", "/api/users/me/documents/{id}", SPECIALIST, c -> {
            List<JsonObject> docs = c.state.documents.getOrDefault(c.userId(), new ArrayList<>());
            JsonObject d = docs.stream().filter(x -> c.p(0).equals(Json.str(x, "id"))).findFirst()
                .orElseThrow(() -> fail(404, "Документ не найден"));
            docs.remove(d);
            c.state.files.remove("uploads/user-documents/" + Json.str(d, "filePath"));
            return null;
        });
        s.route("GET", "/api/specialists/me/profile", SPECIALIST, Accounts::profile);
        s.route("PATCH", "/api/specialists/me/profile", SPECIALIST, Accounts::patchProfile);
        s.route("PATCH", "/api/specialists/me/status", SPECIALIST, Accounts::patchStatus);
        s.route("GET", "/api/specialists/me/stations", SPECIALIST, Accounts::workStations);
        s.route("PUT", "/api/specialists/me/stations", SPECIALIST, Accounts::setWorkStations);
        s.route("GET", "/api/stations", SPECIALIST, Accounts::searchStations);
        s.route("GET", "/api/specialists/me/institute", SPECIALIST, c -> {
            JsonObject inst = Json.obj(c.user, "institute");
            return Json.of("status", inst == null ? Json.of("known", false) : inst,
                "accessGranted", "verified".equals(Json.str(c.user, "verificationStatus")));
        });
        s.route("GET", "/api/specialists/me/training", SPECIALIST, Accounts::training);
        s.route("GET", "/api/referrals/me", SPECIALIST, Accounts::referrals);
        s.route("GET", "/api/finance/specialist", SPECIALIST, Accounts::specialistFinance);
        s.route("GET", "/api/finance/requests", SPECIALIST, Accounts::requestsFinance);
    }

    static JsonObject userView(JsonObject u) {
        return Json.pick(u, USER_KEYS);
    }

    private static JsonObject authResponse(State st, JsonObject user) {
        State.Session s = st.newSession(Json.str(user, "id"));
        return Json.of("accessToken", s.access, "refreshToken", s.refresh, "user", userView(user));
    }

    private static boolean samePassword(JsonObject user, String password) {
        String stored = Json.str(user, "password");
        return stored != null && password != null && MessageDigest.isEqual(
            stored.getBytes(StandardCharsets.UTF_8), password.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- sign-in, tokens, passwords

    private static Object login(Call c) {
        JsonObject b = c.json();
        new Checks().check(!Json.blank(Json.str(b, "email")), "email", "Required")
            .check(!Json.blank(Json.str(b, "password")), "password", "Required").done();
        JsonObject u = c.state.userByEmail(Json.str(b, "email"));
        if (u == null || !samePassword(u, Json.str(b, "password"))) throw fail(401, "Неверный email или пароль");
        if (!Json.bool(u, "isActive", true)) throw fail(403, "Учётная запись заблокирована");
        return authResponse(c.state, u);
    }

    private static Object refresh(Call c) {
        State.Session old = c.state.refreshTokens.get(Json.str(c.json(), "refreshToken"));
        if (old == null || Instant.now().isAfter(old.refreshUntil)) {
            if (old != null) c.state.endSession(old);
            throw fail(401, "Сессия истекла — войдите заново");
        }
        c.state.endSession(old);
        State.Session s = c.state.newSession(old.userId);
        return Json.of("accessToken", s.access, "refreshToken", s.refresh);
    }

    private static Object forgot(Call c) {
        String email = Json.str(c.json(), "email");
        new Checks().check(email != null && email.contains("@"), "email", "Invalid email").done();
        JsonObject u = c.state.userByEmail(email);
        if (u == null) throw fail(404, "Пользователь с таким email не найден");
        String token = State.token();
        c.state.passwordTokens.put(token, State.passwordToken("reset", Json.str(u, "id"), Duration.ofHours(1)));
        String link = c.state.webBase + "/reset-password?token=" + token;
        c.state.mail.add(new String[] {Json.str(u, "email"), link});
        System.out.println("[stub backend] mail to " + Json.str(u, "email") + ": " + link);
        return null;
    }

    private static JsonObject livePasswordToken(Call c, String token) {
        JsonObject t = token == null ? null : c.state.passwordTokens.get(token);
        if (t == null) throw fail(404, "Ссылка недействительна — запросите новую");
        if (Json.bool(t, "used", false) || Instant.now().isAfter(Instant.parse(Json.str(t, "until")))) {
            throw fail(410, "Ссылка устарела — запросите новую");
        }
        return t;
    }

    private static Object reset(Call c) {
        JsonObject b = c.json();
        JsonObject t = livePasswordToken(c, Json.str(b, "token"));
        String password = Json.str(b, "password");
        boolean invite = "invite".equals(Json.str(t, "kind"));
        new Checks().check(password != null && password.length() >= 8, "password",
                "String must contain at least 8 character(s)")
            .check(!invite || Json.bool(b, "acceptTerms", false), "acceptTerms", "Required")
            .check(!invite || Json.bool(b, "pdConsent", false), "pdConsent", "Required").done();
        JsonObject u = c.state.users.get(Json.str(t, "userId"));
        u.addProperty("password", password);
        t.addProperty("used", true);
        c.state.endAllSessions(Json.str(u, "id"));
        return null;
    }

    private static Object registerSpecialist(Call c) {
        JsonObject b = c.json();
        String email = Json.str(b, "email");
        String password = Json.str(b, "password");
        String code = Json.str(b, "referralCode");
        JsonObject referrer = Json.blank(code) ? null : byReferralCode(c.state, code);
        Checks ch = new Checks()
            .check(email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "email", "Invalid email")
            .check(password != null && password.length() >= 8, "password", "String must contain at least 8 character(s)")
            .check(!Json.blank(Json.str(b, "fullName")), "fullName", "Required")
            .check(!Json.blank(Json.str(b, "lastName")), "lastName", "Required")
            .check(!Json.blank(Json.str(b, "firstName")), "firstName", "Required")
            .check(!Json.strings(b, "subtypes").isEmpty() && SUBTYPES.containsAll(Json.strings(b, "subtypes")),
                "subtypes", "Invalid enum value")
            .check(!Json.strings(b, "railwayRegions").isEmpty(), "railwayRegions", "Required")
            .check(Json.bool(b, "acceptTerms", false), "acceptTerms", "Required")
            .check(Json.bool(b, "pdConsent", false), "pdConsent", "Required")
            .check(Json.bool(b, "rzdDeclaration", false), "rzdDeclaration", "Required")
            .check(Json.blank(code) || referrer != null, "referralCode", "Специалист с таким номером не найден");
        checkDates(ch, b, "dateOfBirth", "passportIssueDate");
        ch.done();
        if (c.state.userByEmail(email) != null) throw fail(409, "Пользователь с таким email уже зарегистрирован");
        String id = State.newId("u");
        String subtype = Json.strings(b, "subtypes").get(0);
        JsonObject u = Json.of("id", id, "email", email.trim(), "password", password, "role", "specialist",
            "fullName", Json.str(b, "fullName").trim(), "phone", Json.str(b, "phone"), "specialistSubtype", subtype,
            "verificationStatus", "pending", "isActive", true, "createdAt", Json.now(),
            "referredBy", referrer == null ? null : Json.str(referrer, "id"));
        JsonObject profile = new JsonObject();
        for (String k : EDITABLE) if (b.has(k) && !b.get(k).isJsonNull()) profile.add(k, b.get(k).deepCopy());
        Json.put(profile, "isAvailable", false);
        Json.put(profile, "maxTravelRadiusKm", 100);
        Json.put(profile, "subtype", subtype);
        c.state.users.put(id, u);
        c.state.profiles.put(id, profile);
        c.state.workStations.put(id, new ArrayList<>());
        return new StubServer.Reply(201, "application/json; charset=utf-8",
            StubServer.GSON.toJson(authResponse(c.state, u)).getBytes(StandardCharsets.UTF_8));
    }

    /** The specialist whose referral code ("7" + the ten last phone digits) is [code]. */
    static JsonObject byReferralCode(State st, String code) {
        for (JsonObject u : st.users.values()) {
            if ("specialist".equals(Json.str(u, "role")) && code.equals(referralCode(u))) return u;
        }
        return null;
    }

    static String referralCode(JsonObject u) {
        String digits = String.valueOf(Json.str(u, "phone")).replaceAll("\\D", "");
        return digits.length() < 10 ? null : "7" + digits.substring(digits.length() - 10);
    }

    // ---------------------------------------------------------------- user, profile, documents

    private static Object patchUser(Call c) {
        JsonObject b = c.json();
        new Checks().check(!b.has("fullName") || b.get("fullName").isJsonNull() || !Json.blank(Json.str(b, "fullName")),
            "fullName", "Required").done();
        if (!Json.blank(Json.str(b, "fullName"))) c.user.addProperty("fullName", Json.str(b, "fullName").trim());
        if (b.has("phone") && !b.get("phone").isJsonNull()) c.user.addProperty("phone", Json.str(b, "phone"));
        return Json.of("user", userView(c.user));
    }

    private static JsonObject documents(Call c) {
        JsonArray out = new JsonArray();
        c.state.documents.getOrDefault(c.userId(), List.of()).forEach(d -> out.add(d.deepCopy()));
        return Json.of("documents", out);
    }

    private static Object uploadDocuments(Call c) {
        Multipart form = c.form();
        List<Multipart.Part> files = form.files(null);
        List<String> types = form.texts("documentTypes");
        Checks ch = new Checks().check(!files.isEmpty(), "files", "Required");
        for (int i = 0; i < files.size(); i++) {
            ch.check(i < types.size() && !types.get(i).isBlank(), "documentTypes." + i, "Required");
        }
        ch.done();
        for (Multipart.Part f : files) {
            if (f.data().length > MAX_FILE) throw fail(413, "Файл больше 10 МБ");
        }
        List<JsonObject> docs = c.state.documents.computeIfAbsent(c.userId(), k -> new ArrayList<>());
        for (int i = 0; i < files.size(); i++) {
            Multipart.Part f = files.get(i);
            String path = c.state.storeFile("user-documents", f.filename(), f.contentType(), f.data());
            docs.add(Json.of("id", State.newId("d"), "documentType", types.get(i).trim(), "fileName", f.filename(),
                "filePath", path.substring("uploads/user-documents/".length()), "verified", false,
                "uploadedAt", Json.now()));
        }
        return documents(c);
    }

    private static JsonObject profileResponse(Call c) {
        JsonObject p = c.state.profiles.get(c.userId()).deepCopy();
        Json.put(p, "fullName", Json.str(c.user, "fullName"));
        Json.put(p, "email", Json.str(c.user, "email"));
        Json.put(p, "phone", Json.str(c.user, "phone"));
        List<String> missing = new ArrayList<>();
        for (String[] f : PERSONAL_DATA) if (!Json.filled(p, f[0])) missing.add(f[1]);
        return Json.of("profile", p, "personalDataMissing", missing);
    }

    private static Object profile(Call c) {
        return profileResponse(c);
    }

    private static void checkDates(Checks ch, JsonObject b, String... keys) {
        for (String k : keys) {
            String v = Json.str(b, k);
            boolean ok = v == null;
            if (!ok) {
                try {
                    LocalDate.parse(v);
                    ok = true;
                } catch (RuntimeException e) {
                    ok = false;
                }
            }
            ch.check(ok, k, "Invalid date");
        }
    }

    private static Object patchProfile(Call c) {
        JsonObject b = c.json();
        Checks ch = new Checks();
        checkDates(ch, b, "dateOfBirth", "passportIssueDate");
        JsonElement radius = b.get("maxTravelRadiusKm");
        if (radius != null && !radius.isJsonNull()) {
            boolean number = radius.isJsonPrimitive() && radius.getAsJsonPrimitive().isNumber();
            ch.check(number, "maxTravelRadiusKm", "Expected number");
            ch.check(!number || radius.getAsDouble() % 1 == 0, "maxTravelRadiusKm", "Expected integer, received float");
            if (number) {
                ch.check(radius.getAsDouble() >= 1, "maxTravelRadiusKm", "Number must be greater than or equal to 1")
                    .check(radius.getAsDouble() <= 2000, "maxTravelRadiusKm", "Number must be less than or equal to 2000");
            }
        }
        String inn = Json.str(b, "inn");
        ch.check(Json.blank(inn) || inn.matches("\\d{10}|\\d{12}"), "inn", "Invalid");
        String snils = Json.str(b, "snils");
        ch.check(Json.blank(snils) || snils.replaceAll("[\\s-]", "").matches("\\d{11}"), "snils", "Invalid");
        ch.done();
        JsonObject p = c.state.profiles.get(c.userId());
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (!EDITABLE.contains(e.getKey())) continue;
            if (e.getValue().isJsonNull()) p.remove(e.getKey());
            else p.add(e.getKey(), e.getValue().deepCopy());
        }
        if (b.has("lastName") || b.has("firstName") || b.has("middleName")) {
            String name = String.join(" ", Json.blank(Json.str(p, "lastName")) ? "" : Json.str(p, "lastName"),
                Json.blank(Json.str(p, "firstName")) ? "" : Json.str(p, "firstName"),
                Json.blank(Json.str(p, "middleName")) ? "" : Json.str(p, "middleName")).trim().replaceAll("\\s+", " ");
            if (!name.isEmpty()) c.user.addProperty("fullName", name);
        }
        return profileResponse(c);
    }

    private static Object patchStatus(Call c) {
        JsonObject b = c.json();
        boolean lat = b.has("currentLat") && !b.get("currentLat").isJsonNull();
        boolean lng = b.has("currentLng") && !b.get("currentLng").isJsonNull();
        new Checks().check(lat == lng, lat ? "currentLng" : "currentLat", "Required")
            .check(!b.has("currentRailwayRegion") || !Json.blank(Json.str(b, "currentRailwayRegion")),
                "currentRailwayRegion", "Required").done();
        JsonObject p = c.state.profiles.get(c.userId());
        if (b.has("isAvailable") && !b.get("isAvailable").isJsonNull()) p.add("isAvailable", b.get("isAvailable"));
        if (lat) {
            p.add("currentLat", b.get("currentLat"));
            p.add("currentLng", b.get("currentLng"));
            p.addProperty("currentLocationUpdatedAt", Json.now());
        }
        if (!Json.blank(Json.str(b, "currentRailwayRegion"))) p.add("currentRailwayRegion", b.get("currentRailwayRegion"));
        return Json.of("profile", profileResponse(c).get("profile"));
    }

    // ---------------------------------------------------------------- stations

    private static JsonObject workStation(JsonObject s) {
        return Json.of("code", Json.str(s, "esr_code"), "name", Json.str(s, "name"), "roadName", Json.str(s, "road_name"),
            "region", Json.str(s, "region"));
    }

    private static Object workStations(Call c) {
        JsonArray out = new JsonArray();
        for (String code : c.state.workStations.getOrDefault(c.userId(), List.of())) {
            JsonObject s = c.state.station(code);
            if (s != null) out.add(workStation(s));
        }
        return Json.of("stations", out);
    }

    private static Object setWorkStations(Call c) {
        JsonObject b = c.json();
        Checks ch = new Checks().check(b.has("codes") && b.get("codes").isJsonArray(), "codes", "Expected array");
        List<String> codes = Json.strings(b, "codes");
        for (int i = 0; i < codes.size(); i++) ch.check(c.state.station(codes.get(i)) != null, "codes." + i, "Неизвестная станция");
        ch.done();
        c.state.workStations.put(c.userId(), new ArrayList<>(new LinkedHashSet<>(codes)));
        return workStations(c);
    }

    private static Object searchStations(Call c) {
        String q = c.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int limit;
        try {
            limit = Math.max(1, Math.min(100, Integer.parseInt(c.query.getOrDefault("limit", "20"))));
        } catch (NumberFormatException e) {
            throw fail(400, "Параметр limit должен быть числом");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : c.state.stations) {
            String name = Json.str(s, "name").toLowerCase(Locale.ROOT);
            if (q.isEmpty() || name.contains(q) || Json.str(s, "esr_code").startsWith(q)) hits.add(s);
        }
        hits.sort(Comparator.comparing((JsonObject s) -> !Json.str(s, "name").toLowerCase(Locale.ROOT).startsWith(q))
            .thenComparing(s -> Json.str(s, "name")));
        JsonArray out = new JsonArray();
        hits.stream().limit(limit).forEach(s ->
            out.add(Json.pick(s, "id", "esr_code", "name", "road_abbr", "road_name", "country", "kind", "variant")));
        return Json.of("stations", out);
    }

    // ---------------------------------------------------------------- training, referrals, finance

    private static Object training(Call c) {
        int count = (int) Json.num(Json.obj(c.state.seed, "training"), "introCount");
        long done = (long) Json.num(c.user, "trainingDone") + Requests.mine(c).stream()
            .filter(r -> Json.bool(r, "isTraining", false) && Requests.DONE.contains(Json.str(r, "status"))).count();
        int left = (int) Math.max(0, count - done);
        // The training is over once the account is verified.
        boolean verified = "verified".equals(Json.str(c.user, "verificationStatus"));
        return Json.of("active", left > 0 && !verified, "closed", done, "introLeft", left, "introCount", count);
    }

    private static Object referrals(Call c) {
        String code = referralCode(c.user);
        JsonArray rewards = Json.arr(c.user, "referralRewards");
        double total = 0;
        for (JsonObject r : Json.objects(rewards)) total += Json.num(r, "amount");
        JsonArray invited = new JsonArray();
        for (JsonObject u : c.state.referred(c.userId())) {
            String name = Json.str(u, "fullName");
            long closed = c.state.requests.values().stream().filter(r -> Json.str(u, "id").equals(Json.str(r, "specialistId"))
                && "closed".equals(Json.str(r, "status"))).count();
            double amount = Json.objects(rewards).stream().filter(r -> name.equals(Json.str(r, "referredName")))
                .mapToDouble(r -> Json.num(r, "amount")).sum();
            invited.add(Json.of("id", Json.str(u, "id"), "fullName", name, "registeredAt", Json.str(u, "createdAt"),
                "stage", Json.str(u, "verificationStatus"), "requests", closed, "amount", amount));
        }
        return Json.of("code", code, "link", code == null ? null : c.state.webBase + "/r/" + code,
            "terms", Json.obj(c.state.seed, "referralTerms"), "totalAmount", total, "invited", invited,
            "rewards", rewards.deepCopy());
    }

    private static Object specialistFinance(Call c) {
        double feePct = Json.num(c.state.seed, "feePercent");
        JsonArray incomes = new JsonArray();
        double balance = 0;
        for (JsonObject r : Requests.mine(c)) {
            if (!"closed".equals(Json.str(r, "status"))) continue;
            double amount = Json.num(r, "specialistPayout");
            double fee = Math.round(amount * feePct) / 100.0;
            balance += amount - fee;
            incomes.add(Json.of("requestId", Json.str(r, "id"), "requestNumber", Json.str(r, "requestNumber"),
                "client", Json.str(c.state.clients.get(Json.str(r, "clientId")), "name"),
                "station", Requests.stationName(c.state, r), "amount", amount, "fee", fee,
                "date", Json.str(r, "closedAt"), "status", "paid", "training", Json.bool(r, "isTraining", false)));
        }
        return Json.of("isLive", true, "balance", balance, "incomes", incomes);
    }

    private static Object requestsFinance(Call c) {
        double accepted = 0;
        double inWork = 0;
        JsonArray items = new JsonArray();
        for (JsonObject r : Requests.mine(c)) {
            String status = Json.str(r, "status");
            if ("cancelled".equals(status)) continue;
            boolean done = "act_signed".equals(status) || "closed".equals(status);
            double transport = c.state.expenses.values().stream()
                .filter(e -> Json.str(r, "id").equals(Json.str(e, "requestId")) && Json.str(e, "status").startsWith("confirmed"))
                .mapToDouble(e -> Json.num(e, "amount")).sum();
            double amount = Json.num(r, "specialistPayout") + transport;
            if (done) accepted += amount;
            else inWork += amount;
            String updated = Json.str(r, "closedAt") != null ? Json.str(r, "closedAt")
                : Json.str(r, "inspectionCompletedAt") != null ? Json.str(r, "inspectionCompletedAt") : Json.str(r, "acceptedAt");
            items.add(Json.of("requestId", Json.str(r, "id"), "requestNumber", Json.str(r, "requestNumber"), "status", status,
                "station", Requests.stationName(c.state, r),
                "counterparty", Json.str(c.state.clients.get(Json.str(r, "clientId")), "name"),
                "amount", amount, "transport", transport, "accepted", done, "updatedAt", updated));
        }
        return Json.of("accepted", accepted, "inWork", inWork, "items", items);
    }
}
