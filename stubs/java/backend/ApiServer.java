package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server (not the real service): one local HTTP server for all the
 * {@code *.example} hosts the app writes, reached through {@link Backend#route(String)}. State is
 * kept in memory, loaded from {@code stubs/backend/seed.json} (relative to the working directory)
 * and changed by the requests; every answer is computed from it. Uploads go to a temp directory.
 *
 * <p>Parameters come from the query string, a url-encoded body or multipart text parts; the
 * account is named by {@code api_token}. An unknown token gives 401, an unknown job 404; the
 * answers hold only the keys the app reads. Lists page by {@code skip}, 15 a page. Endpoints (all
 * under /api/, any method): login, signup, recoverpassword,
 * applicant/{pushNotification,get,update,photo,curriculum},
 * jobs/{featured,all,get,questions,answer,completed}, jobsroles/all, companies/all,
 * locations/all, citizenships/all, interviews/{all,get,review,avaliation}; and GET /uploads/...
 * serves stored files (uploads first, then the seed folder).
 *
 * <p>Public API: {@link #start(int)}, {@link #url()}, {@link #stop()}; reads for tests:
 * {@link #applicant(String)} (the applicant/get JSON of an email), {@link #answers()} (stored
 * answers with their reviews), {@link #evaluations()} (stored criteria by application id).
 */
public final class ApiServer {

    private static final int PAGE = 15;
    /** The profile fields applicant/get gives (JSON null when unset); applicant/update sets those it is sent. */
    private static final String[] PROFILE = {"name", "email", "address", "postal_code", "city", "country",
            "telephone", "citizenship", "date_birth", "gender", "job_title", "job_experience", "job_role_id",
            "current_job_function", "current_location", "description", "url_linkedin", "url_facebook",
            "url_twitter", "url_instagram", "url_photo", "url_curriculum"};
    private static final String[] CRITERIA = {"personality", "motivation", "body_language", "communication",
            "presentation", "voice_tone", "behavior", "verbal_fluency", "creativity", "knowledge_languages",
            "fit_role"};

    private final HttpServer server;
    private final Path seedDir = Paths.get("stubs", "backend");
    private final Path uploadDir;
    private final JsonObject seed;
    private final JsonArray accounts;
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> slots = new ArrayList<>();
    private final JsonObject evaluations = new JsonObject();
    private int fileCount;

    private ApiServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedDir.resolve("seed.json"))) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        accounts = seed.getAsJsonArray("accounts");
        for (JsonElement e : seed.getAsJsonArray("applications")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject app = application(num(s, "applicant_id"), num(s, "job_id"));
            app.addProperty("status", "Completed");
            app.add("created_at", s.get("created_at"));
            for (JsonElement a : s.has("answers") ? s.getAsJsonArray("answers") : new JsonArray()) {
                JsonObject slot = slot(app, num(a.getAsJsonObject(), "question_id"));
                slot.add("url_video", a.getAsJsonObject().get("url_video"));
                if (a.getAsJsonObject().has("comments")) {
                    slot.getAsJsonArray("comments").addAll(a.getAsJsonObject().getAsJsonArray("comments"));
                }
            }
        }
        uploadDir = Files.createTempDirectory("api-uploads");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on {@code port} (0 = any free port) of 127.0.0.1, with the seed state. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        try (var files = Files.walk(uploadDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** The applicant/get JSON of the applicant with this email, or null. */
    public synchronized JsonObject applicant(String email) {
        JsonObject a = find(accounts, "email", email);
        return a == null ? null : profile(a);
    }

    /** Stored answers: id, application_id, applicant_id, job_id, question_id, url_video, comments. */
    public synchronized JsonArray answers() {
        JsonArray out = new JsonArray();
        slots.forEach(s -> out.add(s.deepCopy()));
        return out;
    }

    /** Stored evaluations: application id -> the eleven criteria. */
    public synchronized JsonObject evaluations() {
        return evaluations.deepCopy();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // A path written with "//" (host + "/" + "/uploads/...") parses as an authority: undo that.
        String path = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        byte[] out = new byte[0];
        try {
            if (path.startsWith("/uploads/")) {
                Path file = uploadDir.resolve(path.substring(1));
                out = Files.readAllBytes(Files.exists(file) ? file : seedDir.resolve(path.substring(1)));
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, Object[]> files = new HashMap<>();
                form(uri.getRawQuery(), params);
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.startsWith("multipart/form-data")) {
                    multipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
                } else {
                    form(new String(body, StandardCharsets.UTF_8), params);
                }
                synchronized (this) {
                    out = route(path, params, files).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (SecurityException e) {
            code = 401;
        } catch (NoSuchElementException | NoSuchFileException e) {
            code = 404;
        } catch (RuntimeException e) {
            code = 500;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = ex.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, file parts to files as {file name, bytes}. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Object[]> files) {
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, headEnd));
            m.find();
            byte[] data = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(3) != null) {
                files.put(m.group(1), new Object[] {m.group(3), data});
            } else {
                params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- endpoints ----

    private JsonElement route(String path, Map<String, String> p, Map<String, Object[]> files) {
        JsonObject out = new JsonObject();
        switch (path) {
            case "/api/login": {
                JsonObject a = find(accounts, "email", p.get("email"));
                boolean ok = a != null && p.get("password").equals(str(a, "password"));
                out.addProperty("status", ok);
                if (ok) {
                    JsonObject user = new JsonObject();
                    for (String k : new String[] {"id", "role", "api_token"}) {
                        user.add(k, a.get(k));
                    }
                    out.add("user", user);
                }
                return out;
            }
            case "/api/signup": {
                boolean ok = find(accounts, "email", p.get("email")) == null;
                out.addProperty("status", ok);
                if (ok) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", accounts.size() + 1);
                    a.addProperty("role", "Applicant");
                    a.addProperty("api_token", UUID.randomUUID().toString());
                    for (String k : new String[] {"name", "email", "password"}) {
                        a.addProperty(k, p.get(k));
                    }
                    accounts.add(a);
                    out.add("id", a.get("id"));
                    out.add("api_token", a.get("api_token"));
                }
                return out;
            }
            case "/api/recoverpassword":
                // No mail can be sent; the answer tells whether the email has an account.
                out.addProperty("status", find(accounts, "email", p.get("email")) != null);
                return out;
            case "/api/applicant/pushNotification":
                // The push client only checks that the token is accepted.
                user(p);
                return out;
            case "/api/applicant/get":
                return profile(user(p));
            case "/api/applicant/update": {
                JsonObject a = user(p);
                for (String k : PROFILE) {
                    if (p.containsKey(k)) {
                        a.addProperty(k, p.get(k));
                    }
                }
                a.addProperty("allow_notifications_jobs", "true".equals(p.get("allow_notifications_jobs")) ? 1 : 0);
                return out;
            }
            case "/api/applicant/photo":
                return upload(user(p), files, "photo", "url_photo", "photos");
            case "/api/applicant/curriculum":
                return upload(user(p), files, "curriculum", "url_curriculum", "cv");
            case "/api/jobs/featured": {
                JsonArray list = new JsonArray();
                for (JsonElement j : seed.getAsJsonArray("jobs")) {
                    if (num(j.getAsJsonObject(), "show_featured") == 1) {
                        list.add(listed(j.getAsJsonObject()));
                    }
                }
                return list;
            }
            case "/api/jobs/all":
                return search(p);
            case "/api/jobs/get":
                return offer(job(intParam(p, "id")), find(accounts, "api_token", p.get("api_token")));
            case "/api/jobsroles/all":
                return seed.get("roles");
            case "/api/companies/all":
                return seed.get("companies");
            case "/api/locations/all":
                return seed.get("locations");
            case "/api/citizenships/all":
                return seed.get("citizenships");
            case "/api/jobs/questions": {
                JsonArray list = new JsonArray();
                for (JsonElement q : job(intParam(p, "id")).getAsJsonArray("questions")) {
                    list.add(find(seed.getAsJsonArray("questions"), "id", q.getAsString()));
                }
                return list;
            }
            case "/api/jobs/answer": {
                JsonObject a = user(p);
                JsonObject slot = slot(application(num(a, "id"), intParam(p, "id")), intParam(p, "question_id"));
                slot.addProperty("url_video", store(files.get("video"), "videos", num(a, "id")));
                return out;
            }
            case "/api/jobs/completed":
                application(num(user(p), "id"), intParam(p, "id")).addProperty("status", "Completed");
                return out;
            case "/api/interviews/all":
                return interviews(user(p), intParam(p, "skip"));
            case "/api/interviews/get":
                return interview(find(applications, "id", p.get("id")));
            case "/api/interviews/review": {
                JsonObject comment = new JsonObject();
                comment.addProperty("comment", p.get("comment"));
                comment.addProperty("rating", intParam(p, "rating"));
                comment.addProperty("created_at", now());
                comment.add("name", user(p).get("name"));
                find(slots, "id", p.get("question_id")).getAsJsonArray("comments").add(comment);
                return out;
            }
            case "/api/interviews/avaliation":
                return avaliation(p);
            default:
                throw new NoSuchElementException(path);
        }
    }

    private JsonObject profile(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        for (String k : PROFILE) {
            o.add(k, has(a, k) ? a.get(k) : JsonNull.INSTANCE);
        }
        o.addProperty("allow_notifications_jobs", num(a, "allow_notifications_jobs"));
        JsonArray applied = new JsonArray();
        for (JsonObject app : applications) {
            if (num(app, "applicant_id") == num(a, "id") && "Completed".equals(str(app, "status"))) {
                JsonObject job = listed(job(num(app, "job_id")));
                JsonObject e = new JsonObject();
                e.add("job_id", job.get("id"));
                e.add("job_title", job.get("title"));
                for (String k : new String[] {"city", "url_logo", "company"}) {
                    e.add(k, job.get(k));
                }
                applied.add(e);
            }
        }
        o.add("jobs_applied", applied);
        return o;
    }

    private JsonElement upload(JsonObject a, Map<String, Object[]> files, String part, String key, String dir) {
        a.addProperty(key, store(files.get(part), dir, num(a, "id")));
        return new JsonObject();
    }

    /** Writes an uploaded file {name, bytes} to the upload folder and returns its URL path. */
    private String store(Object[] file, String dir, int owner) {
        String name = (String) file[0];
        String rel = "uploads/" + dir + "/" + owner + "-" + (++fileCount) + name.substring(name.lastIndexOf('.'));
        try {
            Path target = uploadDir.resolve(rel);
            Files.createDirectories(target.getParent());
            Files.write(target, (byte[]) file[1]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "/" + rel;
    }

    private JsonArray search(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            JsonObject j = e.getAsJsonObject();
            if (matches(p.get("roles"), str(j, "job_role_id")) && matches(p.get("companies"), str(j, "company_id"))
                    && matches(p.get("locations"), str(j, "country_city_id"))) {
                found.add(j);
            }
        }
        JsonArray out = new JsonArray();
        page(found, intParam(p, "skip")).forEach(j -> out.add(listed(j)));
        return out;
    }

    /** An empty filter passes everything; otherwise the one id it names. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** A job as the lists give it: its company is the company's name. */
    private JsonObject listed(JsonObject job) {
        JsonObject o = job.deepCopy();
        o.remove("questions");
        JsonObject company = company(job);
        o.add("city", city(job).get("name"));
        o.add("url_logo", company == null ? null : company.get("url_logo"));
        o.add("company", company == null ? null : company.get("name"));
        return o;
    }

    /** A job as jobs/get gives it, with its company, role, location and whether the account applied. */
    private JsonObject offer(JsonObject job, JsonObject account) {
        JsonObject o = listed(job);
        o.add("company", company(job));
        o.add("role", find(seed.getAsJsonArray("roles"), "id", str(job, "job_role_id")));
        JsonObject location = new JsonObject();
        location.add("name", city(job).get("country"));
        o.add("location", location);
        boolean applied = false;
        for (JsonObject app : applications) {
            applied |= account != null && num(app, "applicant_id") == num(account, "id")
                    && num(app, "job_id") == num(job, "id") && "Completed".equals(str(app, "status"));
        }
        o.addProperty("applied", applied);
        return o;
    }

    private JsonArray interviews(JsonObject company, int skip) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = applications.size() - 1; i >= 0; i--) {
            JsonObject app = applications.get(i);
            if ("Completed".equals(str(app, "status")) && num(job(num(app, "job_id")), "company_id") == num(company, "company_id")) {
                found.add(app);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject app : page(found, skip)) {
            JsonObject person = find(accounts, "id", str(app, "applicant_id"));
            JsonObject o = new JsonObject();
            o.add("id", app.get("id"));
            for (String k : new String[] {"name", "city", "country", "url_photo", "url_curriculum", "url_linkedin",
                    "url_facebook", "url_twitter", "url_instagram"}) {
                o.add(k, has(person, k) ? person.get(k) : JsonNull.INSTANCE);
            }
            o.add("created_at", app.get("created_at"));
            o.add("status", app.get("status"));
            o.add("title", job(num(app, "job_id")).get("title"));
            out.add(o);
        }
        return out;
    }

    /** An interview's questions; each question's id is its answer's id (for reviews). */
    private JsonObject interview(JsonObject app) {
        JsonArray questions = new JsonArray();
        for (JsonElement q : job(num(app, "job_id")).getAsJsonArray("questions")) {
            JsonObject slot = slot(app, q.getAsInt());
            JsonObject question = find(seed.getAsJsonArray("questions"), "id", q.getAsString()).deepCopy();
            question.add("id", slot.get("id"));
            JsonArray comments = slot.getAsJsonArray("comments");
            int total = 0;
            for (JsonElement c : comments) {
                total += num(c.getAsJsonObject(), "rating");
            }
            double average = comments.size() == 0 ? 0 : (double) total / comments.size();
            JsonObject answer = new JsonObject();
            answer.add("url_video", slot.get("url_video"));
            answer.addProperty("rating_average", average == Math.floor(average) ? String.valueOf((int) average)
                    : String.format(Locale.ROOT, "%.1f", average));
            question.add("answer", answer);
            question.add("comments", comments);
            questions.add(question);
        }
        JsonObject o = new JsonObject();
        o.add("questions", questions);
        return o;
    }

    private JsonElement avaliation(Map<String, String> p) {
        JsonObject sent = JsonParser.parseString(p.get("avaliations")).getAsJsonObject();
        JsonObject evaluation = new JsonObject();
        JsonObject out = new JsonObject();
        for (String k : CRITERIA) {
            int value = num(sent, k);
            if (value < 1 || value > 5) {
                out.addProperty("status", false);
                out.addProperty("msg", "Missing rating: " + k);
                return out;
            }
            evaluation.addProperty(k, value);
        }
        evaluations.add(p.get("id"), evaluation);
        out.addProperty("status", true);
        out.addProperty("msg", "Evaluation saved");
        return out;
    }

    // ---- state helpers ----

    /** The account of the api_token. */
    private JsonObject user(Map<String, String> p) {
        JsonObject a = find(accounts, "api_token", p.get("api_token"));
        if (a == null) {
            throw new SecurityException();
        }
        return a;
    }

    private JsonObject job(int id) {
        JsonObject job = find(seed.getAsJsonArray("jobs"), "id", String.valueOf(id));
        if (job == null) {
            throw new NoSuchElementException("job " + id);
        }
        return job;
    }

    private JsonObject company(JsonObject job) {
        return find(seed.getAsJsonArray("companies"), "id", str(job, "company_id"));
    }

    private JsonObject city(JsonObject job) {
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            JsonObject city = find(l.getAsJsonObject().getAsJsonArray("cities"), "id", str(job, "country_city_id"));
            if (city != null) {
                return city;
            }
        }
        return null;
    }

    /** The application of (applicant, job), made on first use. */
    private JsonObject application(int applicant, int job) {
        for (JsonObject app : applications) {
            if (num(app, "applicant_id") == applicant && num(app, "job_id") == job) {
                return app;
            }
        }
        JsonObject app = new JsonObject();
        app.addProperty("id", applications.size() + 1);
        app.addProperty("applicant_id", applicant);
        app.addProperty("job_id", job);
        app.addProperty("status", "Started");
        app.addProperty("created_at", now());
        applications.add(app);
        return app;
    }

    /** The answer of an application to a question, made (without video) on first use. */
    private JsonObject slot(JsonObject app, int question) {
        for (JsonObject s : slots) {
            if (num(s, "application_id") == num(app, "id") && num(s, "question_id") == question) {
                return s;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", slots.size() + 1);
        s.add("application_id", app.get("id"));
        s.add("applicant_id", app.get("applicant_id"));
        s.add("job_id", app.get("job_id"));
        s.addProperty("question_id", question);
        s.add("url_video", JsonNull.INSTANCE);
        s.add("comments", new JsonArray());
        slots.add(s);
        return s;
    }

    private static List<JsonObject> page(List<JsonObject> list, int skip) {
        return list.subList(Math.min(skip, list.size()), Math.min(skip + PAGE, list.size()));
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsInt() : 0;
    }

    private static int intParam(Map<String, String> p, String key) {
        return Integer.parseInt(p.get(key));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
