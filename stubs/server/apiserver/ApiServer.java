/*
 * Stands in for the app's JSON API server, which cannot be had. It answers the actions the app
 * calls on /api.php, holding everything in memory (users, cities, categories, companies, jobs,
 * likes, applications, settings), seeded from the tab-separated data files beside it
 * (stubs/server/data). Nothing is written back to those files; uploaded CVs go to temp files.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiServer {

    private static final int PAGE_SIZE = 10;
    private static final String[] JOB_LIST_KEYS = {"job_id", "job_outline_id", "job_title", "outl_name",
            "job_created_at", "job_designation", "city_name", "outl_email", "user_source"};
    private static final String[] REQUIRED_JOB_FIELDS = {"job_title", "job_designation", "job_description",
            "job_city_id", "job_cate_id"};
    private static final String[] OPTIONAL_JOB_FIELDS = {"job_type", "job_shift", "job_salary", "job_vacancy",
            "job_qualification", "job_experience", "job_skills", "job_apply_before"};

    private final List<Map<String, String>> users;
    private final List<Map<String, String>> cities;
    private final List<Map<String, String>> categories;
    private final List<Map<String, String>> companies;
    private final List<Map<String, String>> jobs;
    private final Map<String, String> settings;
    /** Likes as "userId:companyId". */
    private final Set<String> likes = new HashSet<>();
    /** Applications sent through send_email. */
    private final List<Map<String, String>> applications = new ArrayList<>();
    /** Where uploaded CVs go; made on the first upload. */
    private File cvDir;
    private HttpServer server;

    /** An uploaded file part of a multipart body. */
    private record Upload(String fileName, byte[] bytes) {}

    private ApiServer(File dataDir) throws IOException {
        users = readTable(new File(dataDir, "users.tsv"));
        cities = readTable(new File(dataDir, "cities.tsv"));
        categories = readTable(new File(dataDir, "categories.tsv"));
        companies = readTable(new File(dataDir, "companies.tsv"));
        jobs = readTable(new File(dataDir, "jobs.tsv"));
        settings = readTable(new File(dataDir, "settings.tsv")).get(0);
    }

    public static ApiServer start(String host, int port, File dataDir) throws IOException {
        ApiServer api = new ApiServer(dataDir);
        api.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer api = start("127.0.0.1", port, dataDir);
        System.out.println(api.url());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().endsWith("/api.php")) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            String action = parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            Map<String, Upload> files = new HashMap<>();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, files);
                } else {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
                }
            }
            JSONObject answer;
            try {
                answer = answer(action, params, files);
            } catch (RuntimeException e) {
                answer = failed("Server error: " + e);
            }
            byte[] json = new JSONObject().put("JOBS_APP", answer).toString().getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", json);
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds the name=value pairs to params and returns the first name (the action), or "". */
    private static String parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null) {
            return "";
        }
        String first = null;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (first == null) {
                first = name;
            }
            params.put(name, value);
        }
        return first == null ? "" : first;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Reads the fields and file parts of a multipart/form-data body. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields,
                                       Map<String, Upload> files) {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        // ISO-8859-1 maps each byte to one char and back, so the parts can be cut as strings.
        String raw = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int pos = raw.indexOf(delimiter);
        while (pos >= 0 && !raw.startsWith("--", pos + delimiter.length())) {
            int headersEnd = raw.indexOf("\r\n\r\n", pos + delimiter.length());
            int next = headersEnd < 0 ? -1 : raw.indexOf(delimiter, headersEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = raw.substring(pos + delimiter.length(), headersEnd);
            headers = new String(headers.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            byte[] content = raw.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null && fileName != null) {
                files.put(name, new Upload(fileName.replaceAll(".*[/\\\\]", ""), content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** A parameter of a header value, like name="x" or boundary=y; null when absent. */
    private static String headerParam(String header, String param) {
        Matcher m = Pattern.compile("[;\\s]" + param + "=(?:\"([^\"]*)\"|([^;\\s]*))", Pattern.CASE_INSENSITIVE)
                .matcher(header);
        return !m.find() ? null : m.group(1) != null ? m.group(1) : m.group(2);
    }

    // ---- Data files and lookups ----

    private static List<Map<String, String>> readTable(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        List<Map<String, String>> rows = new ArrayList<>();
        if (lines.isEmpty()) {
            return rows;
        }
        String[] header = lines.get(0).split("\t", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] values = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i].trim(), i < values.length ? values[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, String> row : table) {
            if (value.trim().equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    private static String value(Map<String, String> row, String key) {
        String v = row == null ? null : row.get(key);
        return v == null ? "" : v;
    }

    /** True when a filter value means "no filter". */
    private static boolean unset(String v) {
        return v == null || v.trim().isEmpty() || v.trim().equals("0") || v.trim().equalsIgnoreCase("null");
    }

    /** True when the value passes the filter ("", "0", "null" or none let everything pass). */
    private static boolean filter(String wanted, String value) {
        return unset(wanted) || wanted.trim().equals(value);
    }

    /** Makes a stored relative image path an address on this server. */
    private String image(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : url() + path;
    }

    /** A job joined with its company, city and category. */
    private Map<String, String> jobView(Map<String, String> job) {
        Map<String, String> view = new HashMap<>(job);
        Map<String, String> company = find(companies, "outl_id", job.get("job_outline_id"));
        if (company != null) {
            view.putAll(company);
        }
        view.put("city_name", value(find(cities, "city_id", job.get("job_city_id")), "city_name"));
        view.put("cate_name", value(find(categories, "cate_id", job.get("job_cate_id")), "cate_name"));
        view.put("total_apply", String.valueOf(applications.stream()
                .filter(a -> a.get("job_id").equals(job.get("job_id"))).count()));
        return view;
    }

    /** A company joined with its owner, city and job count. */
    private Map<String, String> companyView(Map<String, String> company) {
        Map<String, String> view = new HashMap<>(company);
        Map<String, String> owner = find(users, "user_id", company.get("outl_user_id"));
        view.put("user_name", value(owner, "user_name"));
        view.put("user_email", value(owner, "user_email"));
        view.put("city_name", value(find(cities, "city_id", company.get("city_id")), "city_name"));
        view.put("oult_image_logo", image(value(company, "oult_image_logo")));
        view.put("total_jobs", String.valueOf(jobsOf(company).size()));
        return view;
    }

    private List<Map<String, String>> jobsOf(Map<String, String> company) {
        return jobs.stream().filter(j -> company.get("outl_id").equals(j.get("job_outline_id")))
                .collect(Collectors.toList());
    }

    /** Jobs by job_created_at, then job_id, both descending. */
    private static List<Map<String, String>> newestFirst(List<Map<String, String>> list) {
        List<Map<String, String>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Map<String, String> j) -> j.get("job_created_at"))
                .thenComparing(j -> Integer.parseInt(j.get("job_id"))).reversed());
        return sorted;
    }

    // ---- JSON answers ----

    private static JSONObject ok(String message, int total, JSONArray data) throws JSONException {
        return new JSONObject().put("status", "ok").put("message", message)
                .put("total_records", total).put("data", data);
    }

    private static JSONObject failed(String message) throws JSONException {
        return ok(message, 0, new JSONArray()).put("status", "failed");
    }

    private static JSONObject row(Map<String, String> src, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String key : keys) {
            o.put(key, value(src, key));
        }
        return o;
    }

    private static JSONArray one(JSONObject item) {
        return new JSONArray().put(item);
    }

    /** Turns the named values of a row into JSON ints. */
    private static JSONObject ints(JSONObject o, String... keys) throws JSONException {
        for (String key : keys) {
            o.put(key, Integer.parseInt(o.getString(key).trim()));
        }
        return o;
    }

    /** The rows of the requested page (page from 1, PAGE_SIZE rows a page). */
    private static <T> List<T> pageOf(List<T> all, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (int) Math.min(all.size(), (long) (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private JSONObject pagedJobs(List<Map<String, String>> matches, Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (Map<String, String> job : pageOf(newestFirst(matches), p)) {
            data.put(row(jobView(job), JOB_LIST_KEYS));
        }
        return ok("Success", matches.size(), data);
    }

    // ---- Actions ----

    private JSONObject answer(String action, Map<String, String> p, Map<String, Upload> files) throws JSONException {
        switch (action) {
            case "app_details": return ok("Success", 1, one(row(settings, settings.keySet().toArray(new String[0]))));
            case "all_jobs": return pagedJobs(jobs, p);
            case "all_companies": return allCompanies(p);
            case "category_list": return categoryList();
            case "city_list": return cityList();
            case "search_jobs": return searchJobs(p);
            case "single_job": return singleJob(p);
            case "company_profile": return companyProfile(p);
            case "like_company": return likeCompany(p);
            case "company_jobs": return companyJobs(p);
            case "edit_job":
                Map<String, String> job = find(jobs, "job_id", p.get("job_id"));
                return job == null ? failed("Job not found") : saveJob(job, p);
            case "add_job": return saveJob(null, p);
            case "send_email": return sendEmail(p);
            case "user_login": return userLogin(p);
            case "upload_resume": return uploadResume(p, files.get("user_resume"));
            default: return failed("Unknown action");
        }
    }

    private JSONObject allCompanies(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (Map<String, String> company : pageOf(companies, p)) {
            data.put(row(companyView(company), "outl_id", "user_name", "city_name", "oult_image_logo", "total_jobs",
                    "outl_name"));
        }
        return ok("Success", companies.size(), data);
    }

    private JSONObject categoryList() throws JSONException {
        JSONArray data = new JSONArray();
        for (Map<String, String> c : categories) {
            JSONObject o = ints(row(c, "cate_id", "cate_name", "cate_image"), "cate_id");
            data.put(o.put("cate_image", image(value(c, "cate_image"))));
        }
        return ok("Success", data.length(), data);
    }

    private JSONObject cityList() throws JSONException {
        JSONArray data = new JSONArray();
        for (Map<String, String> c : cities) {
            data.put(ints(row(c, "city_id", "city_coun_id", "coun_name", "coun_code", "city_name", "city_code"),
                    "city_id", "city_coun_id"));
        }
        return ok("Success", data.length(), data);
    }

    private JSONObject searchJobs(Map<String, String> p) throws JSONException {
        String text = unset(p.get("search_text")) ? "" : p.get("search_text").trim().toLowerCase();
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> job : jobs) {
            boolean hit = value(job, "job_title").toLowerCase().contains(text)
                    || value(job, "job_designation").toLowerCase().contains(text)
                    || value(job, "job_description").toLowerCase().contains(text);
            if (hit && filter(p.get("city_id"), job.get("job_city_id"))
                    && filter(p.get("cate_id"), job.get("job_cate_id"))
                    && filter(p.get("outl_id"), job.get("job_outline_id"))) {
                matches.add(job);
            }
        }
        return pagedJobs(matches, p);
    }

    private JSONObject singleJob(Map<String, String> p) throws JSONException {
        Map<String, String> job = find(jobs, "job_id", p.get("job_id"));
        if (job == null) {
            return failed("Job not found");
        }
        JSONObject o = row(jobView(job), "job_id", "job_outline_id", "job_title", "job_created_at",
                "job_designation", "job_vacancy", "job_description", "job_skills", "job_qualification",
                "job_salary", "job_experience", "job_type", "job_shift", "job_city_id", "job_cate_id",
                "job_apply_before", "outl_name", "outl_email", "city_name", "cate_name");
        return ok("Success", 1, one(ints(o, "job_city_id", "job_cate_id")));
    }

    private JSONObject companyProfile(Map<String, String> p) throws JSONException {
        Map<String, String> company = find(companies, "outl_id", p.get("outl_id"));
        if (company == null) {
            return failed("Company not found");
        }
        JSONObject o = row(companyView(company), "outl_id", "user_name", "city_name", "oult_image_logo",
                "outl_email", "outl_name", "outl_website", "outl_phone", "outl_address", "outl_description",
                "outl_total_employees", "outl_operating_since", "outl_facebook_page", "outl_instagram_page",
                "outl_twitter_page", "outl_linkedin_page", "user_source", "user_email");
        String user = value(p, "user_id").trim();
        o.put("outl_already_liked", likes.contains(user + ":" + company.get("outl_id")) ? 1 : 0);
        o.put("outl_likes", value(company, "outl_likes"));
        return ok("Success", 1, one(o));
    }

    private JSONObject likeCompany(Map<String, String> p) throws JSONException {
        Map<String, String> user = find(users, "user_id", p.get("user_id"));
        if (user == null) {
            return failed("Please sign in");
        }
        Map<String, String> company = find(companies, "outl_id", p.get("outl_id"));
        if (company == null) {
            return failed("Company not found");
        }
        String like = user.get("user_id") + ":" + company.get("outl_id");
        if (likes.contains(like)) {
            return failed("You have already liked this company");
        }
        likes.add(like);
        String count = value(company, "outl_likes").trim();
        company.put("outl_likes", String.valueOf((count.isEmpty() ? 0 : Long.parseLong(count)) + 1));
        return ok("Company liked", 1, one(row(company, "outl_id", "outl_likes")));
    }

    private JSONObject companyJobs(Map<String, String> p) throws JSONException {
        Map<String, String> company = find(companies, "outl_id", p.get("outl_id"));
        if (company == null) {
            return failed("Company not found");
        }
        JSONArray data = new JSONArray();
        for (Map<String, String> job : newestFirst(jobsOf(company))) {
            data.put(row(jobView(job), "job_id", "outl_user_id", "job_title", "outl_name", "job_created_at",
                    "job_designation", "outl_address", "total_apply"));
        }
        return ok("Success", data.length(), data);
    }

    /** edit_job for the given job, or add_job when job is null. */
    private JSONObject saveJob(Map<String, String> job, Map<String, String> p) throws JSONException {
        boolean adding = job == null;
        for (String field : REQUIRED_JOB_FIELDS) {
            if (p.get(field) == null || p.get(field).trim().isEmpty()) {
                return failed("Missing field: " + field);
            }
        }
        if (find(cities, "city_id", p.get("job_city_id")) == null) {
            return failed("City not found");
        }
        if (find(categories, "cate_id", p.get("job_cate_id")) == null) {
            return failed("Category not found");
        }
        Map<String, String> company = find(companies, "outl_id", p.get("job_outline_id"));
        if (adding && company == null) {
            return failed("Company not found");
        }
        if (adding) {
            int max = jobs.stream().mapToInt(j -> Integer.parseInt(j.get("job_id"))).max().orElse(0);
            job = new LinkedHashMap<>();
            job.put("job_id", String.valueOf(max + 1));
            job.put("job_created_at", LocalDate.now().toString());
            jobs.add(job);
        }
        if (company != null) {
            job.put("job_outline_id", company.get("outl_id"));
        }
        for (String field : REQUIRED_JOB_FIELDS) {
            job.put(field, p.get(field).trim());
        }
        for (String field : OPTIONAL_JOB_FIELDS) {
            if (adding || p.containsKey(field)) {
                job.put(field, value(p, field));
            }
        }
        JSONObject id = new JSONObject().put("job_id", Integer.parseInt(job.get("job_id")));
        return ok(adding ? "Job added" : "Job updated", 1, one(id));
    }

    private JSONObject sendEmail(Map<String, String> p) throws JSONException {
        Map<String, String> user = find(users, "user_id", p.get("user_id"));
        if (user == null) {
            return failed("Please sign in");
        }
        Map<String, String> job = find(jobs, "job_id", p.get("job_id"));
        if (job == null) {
            return failed("Job not found");
        }
        boolean hasResume = "true".equalsIgnoreCase(value(p, "user_has_resume").trim());
        applications.add(Map.of("job_id", job.get("job_id"), "user_id", user.get("user_id"),
                "subject", value(p, "subject"), "body", value(p, "body"), "from_email", value(p, "from_email"),
                "to_email", value(p, "to_email"), "user_has_resume", String.valueOf(hasResume)));
        JSONObject o = new JSONObject().put("user_id", Integer.parseInt(user.get("user_id")));
        return ok("Your application has been sent", 1, one(o));
    }

    private JSONObject userLogin(Map<String, String> p) throws JSONException {
        String email = value(p, "email").trim();
        Map<String, String> user = users.stream().filter(u -> u.get("user_email").equalsIgnoreCase(email))
                .findFirst().orElse(null);
        if (email.isEmpty() || user == null || !user.get("password").equals(value(p, "password"))) {
            return failed("Invalid email or password");
        }
        Map<String, String> company = find(companies, "outl_id", user.get("outl_id"));
        if (company == null) {
            company = find(companies, "outl_user_id", user.get("user_id"));
        }
        JSONObject o = row(user, "user_id", "user_name", "user_email")
                .put("user_is_job_provider", "1".equals(user.get("is_job_provider")) ? "1" : "0")
                .put("user_has_outline", company != null ? "1" : "0")
                .put("outl_id", value(company, "outl_id"))
                .put("outl_name", value(company, "outl_name"))
                .put("user_resume", value(user, "user_resume"));
        return ok("Signed in", 1, one(o));
    }

    private JSONObject uploadResume(Map<String, String> p, Upload upload) throws JSONException {
        Map<String, String> user = find(users, "user_id", p.get("user_id"));
        if (user == null) {
            return failed("Please sign in");
        }
        if (upload == null || upload.fileName().trim().isEmpty()) {
            return failed("Please choose a file");
        }
        String name = user.get("user_id") + "_" + upload.fileName();
        try {
            if (cvDir == null) {
                cvDir = Files.createTempDirectory("jobs-cvs").toFile();
                cvDir.deleteOnExit();
            }
            File file = new File(cvDir, name);
            Files.write(file.toPath(), upload.bytes());
            file.deleteOnExit();
        } catch (IOException e) {
            return failed("Could not store the file: " + e.getMessage());
        }
        user.put("user_resume", name);
        return ok("CV uploaded", 1, one(row(user, "user_id", "user_resume")));
    }
}
