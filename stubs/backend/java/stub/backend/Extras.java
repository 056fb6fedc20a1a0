/*
 * Stand-in of the app's backend for local runs and tests: uploaded files served back, the update
 * manifest and the package it names, dictation, and the portal's plain pages.
 * Speech recognition is NOT rebuilt here: `dictation/transcribe` checks the audio it gets and
 * answers with a sentence saying that no recognition ran. `dictation/parse` is real (see Dictation).
 */
package stub.backend;

import static stub.backend.StubServer.Access.OPEN;
import static stub.backend.StubServer.Access.SPECIALIST;
import static stub.backend.StubServer.fail;

import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import stub.backend.StubServer.Call;
import stub.backend.StubServer.Checks;
import stub.backend.StubServer.Reply;

final class Extras {
    private Extras() { }

    static void register(StubServer s) {
        s.route("GET", "/api/uploads/{dir}/{file}", OPEN, c -> {
            State.StoredFile f = c.state.files.get("uploads/" + c.p(0) + "/" + c.p(1));
            if (f == null) throw fail(404, "Файл не найден");
            c.ex.getResponseHeaders().set("Content-Disposition",
                "inline; filename*=UTF-8''" + URLEncoder.encode(f.name(), StandardCharsets.UTF_8).replace("+", "%20"));
            return new Reply(200, f.mime(), f.data());
        });
        s.route("GET", "/downloads/app-manifest.json", OPEN, c -> {
            JsonObject u = Json.obj(c.state.seed, "update");
            byte[] apk = apk(u);
            return Json.of("versionCode", u.get("versionCode"), "versionName", Json.str(u, "versionName"),
                "url", c.state.webBase + "/downloads/" + Json.str(u, "apkName"), "size", apk.length, "sha256", sha256(apk),
                "notes", Json.arr(u, "notes"), "minVersionCode", u.get("minVersionCode"));
        });
        s.route("GET", "/downloads/{file}", OPEN, c -> {
            JsonObject u = Json.obj(c.state.seed, "update");
            if (!c.p(0).equals(Json.str(u, "apkName"))) throw fail(404, "Файл не найден");
            return new Reply(200, "application/vnd.android.package-archive", apk(u));
        });
        s.route("GET", "/api/dictation/status", SPECIALIST, c -> Json.of("available", true));
        s.route("POST", "/api/dictation/transcribe", SPECIALIST, Extras::transcribe);
        s.route("POST", "/api/dictation/parse", SPECIALIST, c -> Dictation.parse(c.state, c.json()));
        s.route("GET", "/{page}", OPEN, Extras::page);
        s.route("GET", "/{section}/{page}", OPEN, Extras::page);
    }

    /** The update package: a small zip that names the version and says it is the stand-in's. */
    static byte[] apk(JsonObject update) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry e = new ZipEntry("README.txt");
            e.setTime(0);
            zip.putNextEntry(e);
            zip.write(("Update package " + Json.str(update, "versionName") + " (versionCode " + update.get("versionCode")
                + ") served by the backend stand-in for local runs and tests; it is not an installable app.\n")
                .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String sha256(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
    }

    private static Object transcribe(Call c) {
        Multipart form = c.form();
        List<Multipart.Part> audio = form.files("audio");
        int rate = 0;
        try {
            rate = Integer.parseInt(String.valueOf(form.text("sampleRate")).trim());
        } catch (NumberFormatException ignored) {
            // reported below
        }
        new Checks().check(!audio.isEmpty() && audio.get(0).data().length > 0, "audio", "Required")
            .check(rate > 0, "sampleRate", "Expected number").done();
        double seconds = audio.get(0).data().length / 2.0 / rate;
        return Json.of("text", String.format(Locale.ROOT,
            "Стенд: распознавание речи не выполняется (получено %.1f с звука, %d Гц)", seconds, rate));
    }

    private static Object page(Call c) {
        String path = "/" + String.join("/", c.params);
        String title = Json.str(Json.obj(c.state.seed, "pages"), path);
        if (title == null) throw fail(404, "Страница не найдена");
        String html = "<!doctype html><html lang=\"ru\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
            + "<body><h1>" + title + "</h1><p>Страница стенда бэкенда: текст документа здесь не воспроизводится.</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
