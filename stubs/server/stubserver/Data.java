package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The stand-in's data: every data/*.json file, held in memory under its base name ("people" for
 * people.json). It is mutable: registration, submissions and deletions change it, and later queries
 * see the change. Nothing is written back to disk; reset() reloads the files.
 *
 * Directory: system property stub.data, default stubs/server/data relative to the working directory.
 *
 * Operations run one at a time (BackendServer locks on the Data object), so an op may read and change
 * the data freely; other threads (tests) should lock on it too when changing it.
 */
public final class Data {

    /** people.json: one object per person, keyed by the ID number in IdNo (and ZJHM). */
    public static final String PEOPLE = "people";

    private final Path dir;
    private final Map<String, JsonElement> files = new TreeMap<>();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis() % 1000000);

    public Data(Path dir) {
        this.dir = dir;
        reset();
    }

    /** The data directory named by stub.data (default stubs/server/data). */
    public static Path defaultDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    public Path dir() {
        return dir;
    }

    /** Drops every change and loads the files again. */
    public synchronized void reset() {
        if (!Files.isDirectory(dir)) {
            throw new IllegalStateException("stub data directory not found: " + dir.toAbsolutePath()
                    + " (set -Dstub.data=<dir>)");
        }
        files.clear();
        try (Stream<Path> s = Files.list(dir)) {
            for (Path p : (Iterable<Path>) s.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                String name = p.getFileName().toString();
                name = name.substring(0, name.length() - ".json".length());
                files.put(name, JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data in " + dir, e);
        }
    }

    /** The names of the loaded files (and of lists added since). */
    public synchronized List<String> names() {
        return new ArrayList<>(files.keySet());
    }

    /** The whole content of name.json, or null. */
    public synchronized JsonElement get(String name) {
        return files.get(name);
    }

    /** name.json as an object (created empty when absent). */
    public synchronized JsonObject obj(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            e = new JsonObject();
            files.put(name, e);
        }
        return e.getAsJsonObject();
    }

    /** name.json as an array (created empty when absent), live: adding to it adds to the data. */
    public synchronized JsonArray array(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            e = new JsonArray();
            files.put(name, e);
        }
        return e.getAsJsonArray();
    }

    /** The objects of list name.json (the live objects, in file order). */
    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(name)) {
            if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The objects of list name.json that match. */
    public synchronized List<JsonObject> rows(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            if (filter.test(o)) out.add(o);
        }
        return out;
    }

    /** The first object of list name.json whose field equals value, or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(name)) {
            if (value.equals(str(o, field))) return o;
        }
        return null;
    }

    /** Adds a row to list name.json and returns it. */
    public synchronized JsonObject add(String name, JsonObject row) {
        array(name).add(row);
        return row;
    }

    /** Removes the rows of list name.json that match; returns how many. */
    public synchronized int remove(String name, Predicate<JsonObject> filter) {
        JsonArray a = array(name);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonElement e = a.get(i);
            if (e.isJsonObject() && filter.test(e.getAsJsonObject())) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    // ---- people ----

    public synchronized List<JsonObject> people() {
        return rows(PEOPLE);
    }

    /** The person with this ID number (IdNo or ZJHM, letters compared ignoring case), or null. */
    public synchronized JsonObject person(String idNo) {
        if (idNo == null || idNo.isEmpty()) return null;
        for (JsonObject p : people()) {
            if (idNo.equalsIgnoreCase(str(p, "IdNo")) || idNo.equalsIgnoreCase(str(p, "ZJHM"))) return p;
        }
        return null;
    }

    /** The first person whose field equals value (e.g. "Mobile"), or null. */
    public synchronized JsonObject personBy(String field, String value) {
        return find(PEOPLE, field, value);
    }

    /** Adds a person (IdNo is copied to ZJHM when missing). */
    public synchronized JsonObject addPerson(JsonObject person) {
        if (!person.has("ZJHM") && person.has("IdNo")) person.addProperty("ZJHM", str(person, "IdNo"));
        return add(PEOPLE, person);
    }

    // ---- helpers ----

    /** A new serial number (digits), unique in this run. */
    public String nextSerial() {
        return String.valueOf(serial.incrementAndGet());
    }

    /** o[key] as a string ("" when missing or null); numbers and booleans as their text. */
    public static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** o[key] as an int (def when missing or not a number). */
    public static int num(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Sorts rows by a text field, newest (largest) first; dates as yyyy-MM-dd[ HH:mm] sort as text. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject o) -> str(o, field)).reversed());
        return out;
    }

    /** A copy of row with only the given fields (missing ones as ""). */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            JsonElement e = row.get(f);
            o.add(f, e == null ? new com.google.gson.JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }
}
