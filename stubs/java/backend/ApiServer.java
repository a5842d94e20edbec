package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
 * account is named by {@code api_token} (a parameter, or a header for the push token). A bad
 * token gives 401, an unknown id 404; a refused action gives 200 {@code {"status":false,"msg"}}.
 * Lists page by {@code skip}, 15 a page. Endpoints (all under /api/, any method):
 * login, signup, recoverpassword, applicant/{pushNotification,get,update,photo,curriculum},
 * jobs/{featured,all,get,questions,answer,completed}, jobsroles/all, companies/all,
 * locations/all, citizenships/all, interviews/{all,get,review,avaliation}; and GET /uploads/...
 * serves stored files (uploads first, then the seed folder).
 *
 * <p>Public API: {@link #start(int)}, {@link #url()}, {@link #stop()}, {@link #main(String[])};
 * reads for tests: {@link #applicant(String)} (the applicant/get JSON of an email),
 * {@link #answers()} (stored answers with their reviews), {@link #evaluations()} (stored
 * criteria by application id).
 */
public final class ApiServer {

    private static final int PAGE = 15;
    private static final String[] PROFILE = {"address", "postal_code", "city", "country", "telephone",
            "citizenship", "date_birth", "gender", "job_title", "job_experience", "job_role_id",
            "current_job_function", "current_location", "description", "url_linkedin", "url_facebook",
            "url_twitter", "url_instagram", "url_photo", "url_curriculum"};
    private static final String[] CRITERIA = {"personality", "motivation", "body_language", "communication",
            "presentation", "voice_tone", "behavior", "verbal_fluency", "creativity", "knowledge_languages",
            "fit_role"};
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Path seedDir = Paths.get("stubs", "backend");
    private final Path uploadDir;
    private final JsonObject seed;
    private final JsonArray accounts;
    private final List<JsonObject> applications = new ArrayList<>();
    private final List<JsonObject> slots = new ArrayList<>();
    private final JsonObject evaluations = new JsonObject();
    private int fileCount;

    /** Refused request: HTTP code and message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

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
            app.add("updated_at", s.get("created_at"));
            for (JsonElement q : questionIds(job(num(s, "job_id")))) {
                slot(app, q.getAsInt());
            }
            if (s.has("answers")) {
                for (JsonElement a : s.getAsJsonArray("answers")) {
                    JsonObject slot = slot(app, num(a.getAsJsonObject(), "question_id"));
                    slot.add("url_video", a.getAsJsonObject().get("url_video"));
                    if (a.getAsJsonObject().has("comments")) {
                        for (JsonElement c : a.getAsJsonObject().getAsJsonArray("comments")) {
                            JsonObject comment = c.getAsJsonObject().deepCopy();
                            comment.addProperty("id", countComments() + 1);
                            slot.getAsJsonArray("comments").add(comment);
                        }
                    }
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

    /** Serves on port args[0] (default 8765) until killed. */
    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in API server at " + s.url());
    }

    /** The applicant/get JSON of the applicant with this email, or null. */
    public synchronized JsonObject applicant(String email) {
        JsonObject a = find(accounts, "email", email);
        return a == null ? null : profile(a);
    }

    /** Stored answers: id, application_id, question_id, url_video, comments. */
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
        String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath()).replaceAll("/{2,}", "/");
        byte[] body = ex.getRequestBody().readAllBytes();
        int code = 200;
        String text;
        try {
            if (path.startsWith("/uploads/")) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, Object[]> files = new HashMap<>();
            form(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
                multipart(body, boundary.group(1), params, files);
            } else {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            String header = ex.getRequestHeaders().getFirst("api_token");
            if (header != null && !params.containsKey("api_token")) {
                params.put("api_token", header);
            }
            synchronized (this) {
                text = GSON.toJson(route(path, params, files));
            }
        } catch (Fail f) {
            code = f.code;
            text = GSON.toJson(result(false, f.getMessage()));
        } catch (RuntimeException e) {
            code = 500;
            text = GSON.toJson(result(false, String.valueOf(e)));
        }
        send(ex, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rel = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8);
        Path file = uploadDir.resolve(rel).normalize();
        if (!Files.isRegularFile(file)) {
            file = seedDir.resolve(rel).normalize();
        }
        if (rel.contains("..") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg",
                "pdf", "application/pdf", "mp4", "video/mp4").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params, file parts to files as {file name, bytes}. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Object[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Object[] {fileName, data});
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- endpoints ----

    private JsonElement route(String path, Map<String, String> p, Map<String, Object[]> files) {
        switch (path) {
            case "/api/login": {
                JsonObject a = find(accounts, "email", p.get("email"));
                if (a == null || !has(a, "password") || !str(a, "password").equals(p.get("password"))) {
                    return result(false, "Wrong email or password");
                }
                JsonObject user = new JsonObject();
                for (String k : new String[] {"id", "name", "email", "role", "api_token"}) {
                    user.add(k, a.get(k));
                }
                JsonObject out = result(true, "Logged in");
                out.add("user", user);
                return out;
            }
            case "/api/signup":
                return signup(p);
            case "/api/recoverpassword": {
                String email = p.getOrDefault("email", "");
                if (!EMAIL.matcher(email).matches()) {
                    return result(false, "Invalid email");
                }
                return find(accounts, "email", email) == null ? result(false, "Email not found")
                        : result(true, "Recovery email sent to " + email);
            }
            case "/api/applicant/pushNotification": {
                JsonObject a = user(p, null);
                JsonObject out = new JsonObject();
                out.addProperty("token", "push-" + num(a, "id") + "-" + Integer.toHexString(str(a, "api_token").hashCode()));
                return out;
            }
            case "/api/applicant/get":
                return profile(user(p, "Applicant"));
            case "/api/applicant/update":
                return update(user(p, "Applicant"), p);
            case "/api/applicant/photo":
                return upload(user(p, "Applicant"), files, "photo", "url_photo", "photos");
            case "/api/applicant/curriculum":
                return upload(user(p, "Applicant"), files, "curriculum", "url_curriculum", "cv");
            case "/api/jobs/featured": {
                JsonArray out = new JsonArray();
                for (JsonElement j : seed.getAsJsonArray("jobs")) {
                    if (num(j.getAsJsonObject(), "show_featured") == 1) {
                        out.add(jobJson(j.getAsJsonObject(), null));
                    }
                }
                return out;
            }
            case "/api/jobs/all":
                return search(p);
            case "/api/jobs/get": {
                JsonObject account = p.containsKey("api_token") ? find(accounts, "api_token", p.get("api_token")) : null;
                return jobJson(job(intParam(p, "id")), account == null ? new JsonObject() : account);
            }
            case "/api/jobsroles/all":
                return seed.get("roles");
            case "/api/companies/all":
                return seed.get("companies");
            case "/api/locations/all": {
                JsonArray out = new JsonArray();
                for (JsonElement l : seed.getAsJsonArray("locations")) {
                    JsonObject loc = l.getAsJsonObject().deepCopy();
                    for (JsonElement c : loc.getAsJsonArray("cities")) {
                        c.getAsJsonObject().addProperty("country_id", num(loc, "country_id"));
                        c.getAsJsonObject().add("country", loc.get("name"));
                    }
                    out.add(loc);
                }
                return out;
            }
            case "/api/citizenships/all":
                return seed.get("citizenships");
            case "/api/jobs/questions": {
                user(p, "Applicant");
                JsonArray out = new JsonArray();
                for (JsonElement q : questionIds(job(intParam(p, "id")))) {
                    out.add(find(seed.getAsJsonArray("questions"), "id", q.getAsString()));
                }
                return out;
            }
            case "/api/jobs/answer":
                return answer(user(p, "Applicant"), p, files);
            case "/api/jobs/completed": {
                JsonObject a = user(p, "Applicant");
                JsonObject job = job(intParam(p, "id"));
                JsonObject app = application(num(a, "id"), num(job, "id"));
                for (JsonElement q : questionIds(job)) {
                    slot(app, q.getAsInt());
                }
                if (!"Completed".equals(str(app, "status"))) {
                    app.addProperty("status", "Completed");
                    app.addProperty("created_at", now());
                    app.addProperty("updated_at", now());
                }
                return result(true, "Interview completed");
            }
            case "/api/interviews/all":
                return interviews(user(p, "Company"), intParam(p, "skip"));
            case "/api/interviews/get":
                return interview(companyApplication(user(p, "Company"), intParam(p, "id")));
            case "/api/interviews/review":
                return review(user(p, "Company"), p);
            case "/api/interviews/avaliation":
                return avaliation(user(p, "Company"), p);
            default:
                throw new Fail(404, "Not found: " + path);
        }
    }

    private JsonElement signup(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String email = p.getOrDefault("email", "");
        if (name.isEmpty() || !EMAIL.matcher(email).matches() || p.getOrDefault("password", "").length() < 6) {
            return result(false, "Name, email and a password of 6 or more characters are needed");
        }
        if (find(accounts, "email", email) != null) {
            return result(false, "Email already in use");
        }
        JsonObject a = new JsonObject();
        int id = 1;
        for (JsonElement e : accounts) {
            id = Math.max(id, num(e.getAsJsonObject(), "id") + 1);
        }
        a.addProperty("id", id);
        a.addProperty("role", "Applicant");
        a.addProperty("name", name);
        a.addProperty("email", email);
        a.addProperty("password", p.get("password"));
        a.addProperty("api_token", UUID.randomUUID().toString().replace("-", ""));
        a.addProperty("created_at", now());
        accounts.add(a);
        JsonObject out = result(true, "Account created");
        out.addProperty("id", id);
        out.add("api_token", a.get("api_token"));
        out.add("role", a.get("role"));
        return out;
    }

    private JsonObject profile(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.add("user_id", a.get("id"));
        o.add("name", a.get("name"));
        o.add("email", a.get("email"));
        for (String k : PROFILE) {
            o.add(k, has(a, k) ? a.get(k) : JsonNull.INSTANCE);
        }
        o.addProperty("allow_notifications_jobs", num(a, "allow_notifications_jobs"));
        o.add("created_at", has(a, "created_at") ? a.get("created_at") : JsonNull.INSTANCE);
        o.add("updated_at", has(a, "updated_at") ? a.get("updated_at") : JsonNull.INSTANCE);
        JsonArray applied = new JsonArray();
        for (JsonObject app : applications) {
            if (num(app, "applicant_id") == num(a, "id") && "Completed".equals(str(app, "status"))) {
                JsonObject job = job(num(app, "job_id"));
                JsonObject company = company(job);
                JsonObject e = new JsonObject();
                for (String k : new String[] {"id", "applicant_id", "job_id", "created_at", "updated_at"}) {
                    e.add(k, app.get(k));
                }
                e.add("job_company_id", company == null ? JsonNull.INSTANCE : company.get("id"));
                e.add("job_title", job.get("title"));
                e.add("job_country_city_id", job.get("country_city_id"));
                e.add("job_type_schedule", job.get("type_schedule"));
                e.addProperty("job_anonymous", num(job, "anonymous"));
                e.add("city", city(job).get("name"));
                e.add("url_logo", company == null ? JsonNull.INSTANCE : company.get("url_logo"));
                e.add("company", company == null ? JsonNull.INSTANCE : company.get("name"));
                applied.add(e);
            }
        }
        o.add("jobs_applied", applied);
        return o;
    }

    /** Sets the sent fields; an empty value unsets the field (an empty name is ignored). */
    private JsonElement update(JsonObject a, Map<String, String> p) {
        for (String k : PROFILE) {
            if (p.containsKey(k) && !k.equals("url_photo") && !k.equals("url_curriculum")) {
                a.add(k, p.get(k).isEmpty() ? JsonNull.INSTANCE : GSON.toJsonTree(p.get(k)));
            }
        }
        if (!p.getOrDefault("name", "").trim().isEmpty()) {
            a.addProperty("name", p.get("name"));
        }
        if (p.containsKey("allow_notifications_jobs")) {
            a.addProperty("allow_notifications_jobs", "true".equals(p.get("allow_notifications_jobs")) ? 1 : 0);
        }
        a.addProperty("updated_at", now());
        return result(true, "Profile updated");
    }

    private JsonElement upload(JsonObject a, Map<String, Object[]> files, String part, String key, String dir) {
        String url = store(files, part, dir, num(a, "id"));
        a.addProperty(key, url);
        a.addProperty("updated_at", now());
        JsonObject out = result(true, "File stored");
        out.addProperty(key, url);
        return out;
    }

    /** Writes the file part to the upload folder and returns its URL path. */
    private String store(Map<String, Object[]> files, String part, String dir, int owner) {
        Object[] file = files.get(part);
        if (file == null) {
            throw new Fail(400, "Missing file part " + part);
        }
        String name = (String) file[0];
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT) : "";
        String rel = "uploads/" + dir + "/" + owner + "-" + (++fileCount) + ext;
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
                    && matches(p.get("locations"), str(j, "country_city_id"))
                    && matches(p.get("type_contract"), str(j, "type_contract"))
                    && matches(p.get("type_schedule"), str(j, "type_schedule"))) {
                found.add(j);
            }
        }
        JsonArray out = new JsonArray();
        page(found, intParam(p, "skip")).forEach(j -> out.add(jobJson(j, null)));
        return out;
    }

    /** An empty or "All" filter passes everything; otherwise a comma-separated list of values. */
    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equals("All")
                || Arrays.asList(filter.split(",")).contains(value);
    }

    /** A job as the lists give it (account null: company is its name) or as jobs/get gives it. */
    private JsonObject jobJson(JsonObject job, JsonObject account) {
        JsonObject o = job.deepCopy();
        o.remove("questions");
        JsonObject company = company(job);
        JsonObject city = city(job);
        o.add("city", city.get("name"));
        o.add("url_logo", company == null ? JsonNull.INSTANCE : company.get("url_logo"));
        if (account == null) {
            o.add("company", company == null ? JsonNull.INSTANCE : company.get("name"));
            return o;
        }
        o.add("company", company == null ? JsonNull.INSTANCE : company);
        o.add("role", find(seed.getAsJsonArray("roles"), "id", str(job, "job_role_id")));
        JsonObject location = location(num(job, "country_city_id")).deepCopy();
        location.remove("cities");
        o.add("location", location);
        boolean applied = false;
        for (JsonObject app : applications) {
            applied |= num(app, "applicant_id") == num(account, "id") && num(app, "job_id") == num(job, "id")
                    && "Completed".equals(str(app, "status"));
        }
        o.addProperty("applied", applied);
        return o;
    }

    private JsonElement answer(JsonObject a, Map<String, String> p, Map<String, Object[]> files) {
        JsonObject job = job(intParam(p, "id"));
        int question = intParam(p, "question_id");
        boolean asked = false;
        for (JsonElement q : questionIds(job)) {
            asked |= q.getAsInt() == question;
        }
        if (!asked) {
            throw new Fail(404, "Question " + question + " is not asked by job " + num(job, "id"));
        }
        JsonObject app = application(num(a, "id"), num(job, "id"));
        if ("Completed".equals(str(app, "status"))) {
            return result(false, "Interview already completed");
        }
        JsonObject slot = slot(app, question);
        slot.addProperty("url_video", store(files, "video", "videos", num(a, "id")));
        JsonObject out = result(true, "Answer stored");
        out.add("id", slot.get("id"));
        out.add("url_video", slot.get("url_video"));
        return out;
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
            o.add("applicant_id", app.get("applicant_id"));
            o.add("job_id", app.get("job_id"));
            o.add("name", person.get("name"));
            for (String k : new String[] {"city", "country", "url_photo", "url_curriculum", "url_linkedin",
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

    /** An interview with its questions; each question's id is its answer's id (for reviews). */
    private JsonObject interview(JsonObject app) {
        JsonObject o = app.deepCopy();
        JsonArray questions = new JsonArray();
        int ratings = 0;
        int sum = 0;
        for (JsonElement q : questionIds(job(num(app, "job_id")))) {
            JsonObject slot = slot(app, q.getAsInt());
            JsonObject question = find(seed.getAsJsonArray("questions"), "id", q.getAsString()).deepCopy();
            question.addProperty("question_id", q.getAsInt());
            question.add("id", slot.get("id"));
            JsonObject answer = new JsonObject();
            answer.add("id", slot.get("id"));
            answer.add("url_video", slot.get("url_video"));
            JsonArray comments = slot.getAsJsonArray("comments");
            int total = 0;
            for (JsonElement c : comments) {
                total += num(c.getAsJsonObject(), "rating");
            }
            answer.addProperty("rating_total", comments.size());
            answer.addProperty("rating_average", average(total, comments.size()));
            question.add("answer", answer);
            question.add("comments", comments);
            questions.add(question);
            ratings += comments.size();
            sum += total;
        }
        o.add("questions", questions);
        JsonObject evaluation = evaluations.getAsJsonObject(str(app, "id"));
        int team = 0;
        for (String k : CRITERIA) {
            team += evaluation == null ? 0 : num(evaluation, k);
        }
        o.add("rating_team_average", evaluation == null ? JsonNull.INSTANCE : GSON.toJsonTree(average(team, CRITERIA.length)));
        o.add("rating_user_average", ratings == 0 ? JsonNull.INSTANCE : GSON.toJsonTree(average(sum, ratings)));
        return o;
    }

    private JsonElement review(JsonObject company, Map<String, String> p) {
        JsonObject slot = find(slots, "id", p.get("question_id"));
        if (slot == null) {
            throw new Fail(404, "No answer " + p.get("question_id"));
        }
        companyApplication(company, num(slot, "application_id"));
        int rating = intParam(p, "rating");
        if (rating < 1 || rating > 5) {
            return result(false, "The rating must be from 1 to 5");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", countComments() + 1);
        comment.addProperty("comment", p.getOrDefault("comment", "-"));
        comment.addProperty("rating", rating);
        comment.addProperty("created_at", now());
        comment.add("name", company.get("name"));
        slot.getAsJsonArray("comments").add(comment);
        return result(true, "Review saved");
    }

    private JsonElement avaliation(JsonObject company, Map<String, String> p) {
        JsonObject app = companyApplication(company, intParam(p, "id"));
        JsonObject sent;
        try {
            sent = JsonParser.parseString(p.getOrDefault("avaliations", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result(false, "The evaluation must be a JSON object");
        }
        JsonObject evaluation = new JsonObject();
        for (String k : CRITERIA) {
            int value = num(sent, k);
            if (value < 1 || value > 5) {
                return result(false, "Missing rating: " + k);
            }
            evaluation.addProperty(k, value);
        }
        evaluation.addProperty("created_at", now());
        evaluations.add(str(app, "id"), evaluation);
        return result(true, "Evaluation saved");
    }

    // ---- state helpers ----

    /** The account of the api_token, of the given role (null: any). */
    private JsonObject user(Map<String, String> p, String role) {
        String token = p.get("api_token");
        JsonObject a = token == null || token.isEmpty() ? null : find(accounts, "api_token", token);
        if (a == null || (role != null && !role.equals(str(a, "role")))) {
            throw new Fail(401, "Invalid token");
        }
        return a;
    }

    private JsonObject job(int id) {
        JsonObject job = find(seed.getAsJsonArray("jobs"), "id", String.valueOf(id));
        if (job == null) {
            throw new Fail(404, "No job " + id);
        }
        return job;
    }

    private static JsonArray questionIds(JsonObject job) {
        return job.has("questions") ? job.getAsJsonArray("questions") : new JsonArray();
    }

    private JsonObject company(JsonObject job) {
        return has(job, "company_id") ? find(seed.getAsJsonArray("companies"), "id", str(job, "company_id")) : null;
    }

    private JsonObject location(int cityId) {
        for (JsonElement l : seed.getAsJsonArray("locations")) {
            if (find(l.getAsJsonObject().getAsJsonArray("cities"), "id", String.valueOf(cityId)) != null) {
                return l.getAsJsonObject();
            }
        }
        throw new Fail(404, "No city " + cityId);
    }

    private JsonObject city(JsonObject job) {
        int id = num(job, "country_city_id");
        return find(location(id).getAsJsonArray("cities"), "id", String.valueOf(id));
    }

    /** The current application of (applicant, job), made on first use. */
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
        app.addProperty("updated_at", now());
        applications.add(app);
        return app;
    }

    private JsonObject companyApplication(JsonObject company, int id) {
        JsonObject app = find(applications, "id", String.valueOf(id));
        if (app == null || num(job(num(app, "job_id")), "company_id") != num(company, "company_id")) {
            throw new Fail(404, "No interview " + id);
        }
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

    private int countComments() {
        int n = 0;
        for (JsonObject s : slots) {
            n += s.getAsJsonArray("comments").size();
        }
        return n;
    }

    private static List<JsonObject> page(List<JsonObject> list, int skip) {
        int from = Math.min(Math.max(skip, 0), list.size());
        return list.subList(from, Math.min(from + PAGE, list.size()));
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && has(o, key)
                    && (key.equals("email") ? str(o, key).equalsIgnoreCase(value) : str(o, key).equals(value))) {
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
        try {
            return has(o, key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String average(int sum, int count) {
        if (count == 0) {
            return "0";
        }
        double avg = (double) sum / count;
        return avg == Math.floor(avg) ? String.valueOf((int) avg) : String.format(Locale.ROOT, "%.1f", avg);
    }

    private static JsonObject result(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
