/*
 * Stand-in of the app's backend for local runs and tests: `dictation/parse`. It finds the field
 * labels of the form section (the catalog in seed.json, "dictation") in the transcript, takes the
 * words after each label as its value, converts them by the field's type (number, date, time,
 * choice, text), asks back for a label heard without a usable value, and reads an answer to such
 * a question as the value of the field it asked about.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stub.backend.StubServer.Checks;

final class Dictation {
    private Dictation() { }

    private static final Pattern NUMBER =
        Pattern.compile("(минус\\s*)?(-?\\d{1,3}(?:\\s\\d{3})+(?:[.,]\\d+)?|-?\\d+(?:[.,]\\d+)?)");
    private static final Pattern DATE = Pattern.compile("(\\d{1,2})[./ -](\\d{1,2})[./ -](\\d{4})");
    private static final Pattern DATE_WORDS = Pattern.compile(
        "(\\d{1,2})\\s+(янв|фев|мар|апр|ма[йя]|июн|июл|авг|сен|окт|ноя|дек)\\p{L}*\\s+(\\d{4})");
    private static final Pattern TIME = Pattern.compile("(\\d{1,2})(?:[:.]|\\s*час\\p{L}*\\s*|\\s+)(\\d{1,2})");
    private static final Pattern QUOTED = Pattern.compile("«([^»]+)»");
    private static final List<String> MONTHS = List.of("янв", "фев", "мар", "апр", "ма", "июн", "июл", "авг", "сен", "окт", "ноя", "дек");

    record Field(String key, String label, String type, Map<String, String> options, Pattern pattern) { }

    private record Hit(Field field, int start, int end) { }

    static JsonObject parse(State st, JsonObject body) {
        String text = Json.str(body, "text");
        String form = Json.str(body, "form");
        JsonObject forms = Json.obj(Json.obj(st.seed, "dictation"), form);
        new Checks().check(!Json.blank(text), "text", "Required").check(forms != null, "form", "Invalid enum value").done();
        String section = Json.str(body, "section");
        List<Field> fields = new ArrayList<>();
        for (String sec : forms.keySet()) {
            if (section == null || !forms.has(section) || sec.equals(section)) {
                for (String spec : Json.strings(forms, sec)) fields.add(field(spec));
            }
        }
        JsonObject filled = Json.obj(body, "filled");
        String norm = normalize(text);

        List<Hit> hits = new ArrayList<>();
        for (Field f : fields) {
            Matcher m = f.pattern.matcher(norm);
            if (m.find()) hits.add(new Hit(f, m.start(), m.end()));
        }
        hits.sort(Comparator.comparingInt(Hit::start).thenComparing(h -> h.start - h.end));
        List<Hit> kept = new ArrayList<>();
        for (Hit h : hits) if (kept.isEmpty() || h.start >= kept.get(kept.size() - 1).end) kept.add(h);

        JsonArray out = new JsonArray();
        JsonArray questions = new JsonArray();
        String leftover = null;
        if (kept.isEmpty()) {
            // An answer to earlier questions: the fields they named take the transcript in turn.
            for (String q : Json.strings(body, "asked")) {
                Matcher m = QUOTED.matcher(q);
                Field f = m.find() ? fields.stream().filter(x -> x.label.equals(m.group(1))).findFirst().orElse(null) : null;
                String[] v = f == null ? null : convert(f, clean(text.substring(labelWordsAtStart(f, norm))));
                if (v != null) {
                    out.add(result(f, v));
                    break;
                }
            }
            if (out.isEmpty()) leftover = text.trim();
        } else {
            String before = clean(text.substring(0, kept.get(0).start));
            leftover = before.isEmpty() ? null : before;
            for (int i = 0; i < kept.size(); i++) {
                Hit h = kept.get(i);
                int end = i + 1 < kept.size() ? kept.get(i + 1).start : text.length();
                String[] v = convert(h.field, clean(text.substring(h.end, end)));
                if (v != null) out.add(result(h.field, v));
                else if (filled == null || !filled.has(h.field.key)) questions.add(question(h.field));
            }
        }
        return Json.of("fields", out, "leftover", leftover, "questions", questions);
    }

    private static JsonObject result(Field f, String[] v) {
        return Json.of("key", f.key, "label", f.label, "display", v[1], "value", v[0]);
    }

    private static JsonObject question(Field f) {
        String text = f.options.isEmpty() ? "Не расслышал значение «" + f.label + "» — повторите, пожалуйста"
            : "«" + f.label + "»: назовите один из вариантов — " + String.join(", ", f.options.values());
        return Json.of("key", f.key, "label", f.label, "text", text);
    }

    /** "key|label|TYPE|code=word;code=word" from the seed's catalog. */
    private static Field field(String spec) {
        String[] p = spec.split("\\|");
        Map<String, String> options = new LinkedHashMap<>();
        if (p.length > 3) {
            for (String o : p[3].split(";")) {
                String[] kv = o.split("=", 2);
                options.put(kv[0], kv[1]);
            }
        }
        List<String> words = new ArrayList<>();
        for (String w : normalize(p[1]).split("[^\\p{L}\\d]+")) if (!w.isEmpty()) words.add(stem(w) + "\\p{L}*");
        Pattern pattern = Pattern.compile("(?<![\\p{L}\\d])" + String.join("[\\s,]+", words));
        return new Field(p[0], p[1], p[2], options, pattern);
    }

    /** Length of the label words of [f] that open [norm] ("собственник ООО …" answering «Собственник вагона»). */
    private static int labelWordsAtStart(Field f, String norm) {
        List<String> stems = new ArrayList<>();
        for (String w : normalize(f.label).split("[^\\p{L}\\d]+")) if (!w.isEmpty()) stems.add(stem(w));
        Matcher m = Pattern.compile("^\\s*(?:(?:" + String.join("|", stems) + ")\\p{L}*[\\s,:]*)*").matcher(norm);
        return m.find() ? m.end() : 0;
    }

    private static String normalize(String s) {
        return s.toLowerCase(Locale.ROOT).replace('ё', 'е');
    }

    /** The word without its likely ending, so other grammatical forms match too. */
    private static String stem(String w) {
        String s = w.length() > 5 ? w.substring(0, w.length() - 2) : w.length() > 3 ? w.substring(0, w.length() - 1) : w;
        return Pattern.quote(s);
    }

    /** The value words: separators and filler words at the start, punctuation at the end, dropped. */
    private static String clean(String s) {
        String v = s.replaceFirst("^[\\s:,.;—–-]+", "");
        v = v.replaceFirst("(?iu)^(это|равн\\p{L}*|составляет|будет)\\s+", "");
        return v.replaceFirst("[\\s,.;]+$", "").trim();
    }

    /** {value for the form, text to show}, or null when [v] holds no value of the field's type. */
    private static String[] convert(Field f, String v) {
        String n = normalize(v);
        switch (f.type) {
            case "NUMBER": {
                Matcher m = NUMBER.matcher(n);
                if (!m.find()) return null;
                String num = m.group(2).replace(',', '.').replaceAll("\\s", "");
                if (m.group(1) != null && !num.startsWith("-")) num = "-" + num;
                String text = new java.math.BigDecimal(num).stripTrailingZeros().toPlainString();
                return new String[] {text, text};
            }
            case "DATE": {
                LocalDate d = null;
                Matcher m = DATE.matcher(n);
                Matcher w = DATE_WORDS.matcher(n);
                try {
                    if (m.find()) d = LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)));
                    else if (w.find()) d = LocalDate.of(Integer.parseInt(w.group(3)), month(w.group(2)), Integer.parseInt(w.group(1)));
                } catch (RuntimeException e) {
                    return null;
                }
                if (d == null) return null;
                String text = d.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
                return new String[] {text, text};
            }
            case "TIME": {
                Matcher m = TIME.matcher(n);
                if (!m.find()) return null;
                int h = Integer.parseInt(m.group(1));
                int min = Integer.parseInt(m.group(2));
                if (h > 23 || min > 59) return null;
                String text = String.format(Locale.ROOT, "%02d:%02d", h, min);
                return new String[] {text, text};
            }
            case "ENUM": {
                for (Map.Entry<String, String> o : f.options.entrySet()) {
                    Pattern p = Pattern.compile("(?<![\\p{L}\\d])(" + stem(normalize(o.getValue())) + "|"
                        + Pattern.quote(normalize(o.getKey())) + ")");
                    if (p.matcher(n).find()) return new String[] {o.getKey(), o.getValue()};
                }
                return null;
            }
            default:
                return v.isEmpty() ? null : new String[] {v, v};
        }
    }

    private static int month(String prefix) {
        for (int i = 0; i < MONTHS.size(); i++) if (prefix.startsWith(MONTHS.get(i))) return i + 1;
        throw new IllegalArgumentException(prefix);
    }
}
