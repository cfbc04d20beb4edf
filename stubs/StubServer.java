/*
 * A stand-in for the launcher's servers, for tests and local runs. It answers on one port for all
 * the ".example" hosts the launcher calls, telling them apart by the Host header and the path
 * (HttpFetcher sends every request here when the system property launcher.server holds this
 * server's address). Plain Java 17, no build step:
 *
 *     java stubs/StubServer.java PORT [STORE_DIR [UPGRADE_DIR [RECOMMEND_DIR [RULES_FILE]]]]
 *
 * Served now: device activation (api.launcher.example/users/activate and /users/confirm);
 * the search hot words (m.hotwords.example/mhtml/app_index/app_news.json: a POST with "word"
 * counts one search for it, a GET lists the most searched words); the store's online lists
 * (api.store.example/v2/list) over the files put in STORE_DIR/1 (themes, zips), STORE_DIR/2
 * (wallpapers, images) and STORE_DIR/3 (fonts, zips), and those files themselves
 * (files.store.example/<model>/<name>) with the images inside a zip as covers and previews
 * (files.store.example/<model>/<name>/<entry>); an optional <name>.price beside a file makes it
 * a paid item at that price; a theme's details by its code (api.store.example/v2/themes/get, for
 * the download again of a theme that failed its check); the font converter's libraries
 * (downloads.example/resources/font-libs.zip, the file STORE_DIR/font-libs.zip); the upgrade check (upgrade.launcher.example/clients/upgrade)
 * over UPGRADE_DIR, where <pkg>.json describes the version of a package on offer (versionCode,
 * versionName, and optionally description, forced) and <pkg>.apk is its package, served at
 * upgrade.launcher.example/files/<pkg>.apk; the recommended apps of a category
 * (recommend.example/app/top/recommend and api.example/app/top/recommend, by type, pageNumber and
 * pageSize) over the APK files put in RECOMMEND_DIR/<type> (an optional <package>.txt beside one
 * gives its name, one-line word and brief, a line each; an optional <package>.png its logo), and
 * those files themselves (files.recommend.example/<type>/<name>); the statistics: the records
 * that the client posts (stat.launcher.example/errors), the zipped error logs
 * (logs.example/l/api/log/err/write, a POST with uid and data, the zip in base64), the single
 * log records (dr.example/l/api/log/timely/write, uid and data) and the codes
 * it reports back (dc.analytics.example/l/api/log/hc), each kept and listed again by a GET with
 * the uid, the feedback (a.feedback.example/feedbacks/send, a POST with userId, content and contact,
 * listed again by a GET with the userId), and the event collection rules (dc.analytics.example/l/api/eventCollectRule/rule),
 * read from RULES_FILE, a JSON array of {"type","start","end"} (none when not given);
 * the weather of the cities listed in
 * the file that the system property weather.cities names (default stubs/weather_cities.txt): the forecast
 * (forecast.example/sed_api_weather_info.php?code=), the current weather
 * (weather-api.example/sed_api_weather_info.php?code=), the air quality
 * (airquality.example/aqi/pm25/<code>). Each city's days are made once from its climate line and the
 * date, then kept. The categories of apps (api.example/mintf/sortApp, repeated "ks[]") come from the
 * list in stubs/app_categories.txt (another file with the system property app.categories).
 * State is kept in memory for the life of the process.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StubServer {
    static final SecureRandom RANDOM = new SecureRandom();

    /** Device id to the user id issued for it, so a device asking again gets the same user. */
    static final Map<String, String> usersByDevice = new ConcurrentHashMap<>();
    /** User id to the activation code issued with it. */
    static final Map<String, BigInteger> codes = new ConcurrentHashMap<>();

    /**
     * The digest the client's HexDigest asks for by name. The client's code names none, so it
     * gets no digest and an empty hash; the stand-in mirrors it as it is, to recompute the same
     * key.
     */
    static final String DIGEST = "";

    /** Searched word to how often and when last it was searched, and when first. */
    static final Map<String, long[]> searches = new ConcurrentHashMap<>();
    /** Most words a hot-word list holds. */
    static final int HOTWORDS_MAX = 20;
    /** A word first searched within this time is marked new. */
    static final long NEW_WINDOW_MS = 3600000L;

    /** Items on one page of a store list. */
    static final int PAGE_SIZE = 12;
    /** Where the store's files are, one folder per list model; none when not given. */
    static File storeDir;
    /** Where the recommended apps are, one folder per category type; none when not given. */
    static File recommendDir;
    /** Where the packages on offer for upgrade are; none when not given. */
    static File upgradeDir;
    /** A JSON object's top-level "versionCode" number. */
    static final Pattern VERSION_CODE = Pattern.compile("\"versionCode\"\\s*:\\s*(\\d+)");

    /** User id to what it sent, in order: stat records, unpacked error logs, reported codes. */
    static final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /** The event collection rules served; none when not given. */
    static File rulesFile;

    public static void main(String[] args) throws IOException {
        rulesFile = args.length > 4 ? new File(args[4]) : null;
        storeDir = args.length > 1 ? new File(args[1]) : null;
        upgradeDir = args.length > 2 ? new File(args[2]) : null;
        recommendDir = args.length > 3 ? new File(args[3]) : null;
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("stand-in listening on port " + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String route = host + ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            params.putAll(parseForm(body));
            switch (route) {
                case "forecast.example/sed_api_weather_info.php":
                    Weather.forecast(ex, params);
                    break;
                case "weather-api.example/sed_api_weather_info.php":
                    Weather.realtime(ex, params);
                    break;
                case "api.example/mintf/sortApp":
                    appCategories(ex, body);
                    break;
                case "api.launcher.example/users/activate":
                    activate(ex, params);
                    break;
                case "api.launcher.example/users/confirm":
                    confirm(ex, params);
                    break;
                case "m.hotwords.example/mhtml/app_index/app_news.json":
                    hotwords(ex, params);
                    break;
                case "api.store.example/v2/list":
                    storeList(ex, params);
                    break;
                case "api.store.example/v2/themes/get":
                    themeDetails(ex, params);
                    break;
                case "downloads.example/resources/font-libs.zip":
                    File libs = storeDir == null ? null : new File(storeDir, "font-libs.zip");
                    if (libs == null || !libs.isFile()) {
                        send(ex, 404, "{\"success\":false,\"statusCode\":404}");
                    } else {
                        sendFile(ex, libs, "application/zip");
                    }
                    break;
                case "recommend.example/app/top/recommend":
                case "api.example/app/top/recommend":
                    recommend(ex, params);
                    break;
                case "upgrade.launcher.example/clients/upgrade":
                    upgrade(ex, params);
                    break;
                case "a.feedback.example/feedbacks/send":
                    feedback(ex, params);
                    break;
                case "stat.launcher.example/errors":
                    keep(ex, params, "uid", "stat " + params.get("events") + " " + params.get("errors"));
                    break;
                case "logs.example/l/api/log/err/write":
                    keep(ex, params, "uid", "log " + unzip(params.get("data")));
                    break;
                case "dr.example/l/api/log/timely/write":
                    keep(ex, params, "uid", "timely " + params.get("data"));
                    break;
                case "dc.analytics.example/l/api/log/hc":
                    keep(ex, params, "uid", "hc " + params.get("type") + " " + params.get("hc"));
                    break;
                case "dc.analytics.example/l/api/eventCollectRule/rule":
                    String rules = rulesFile != null && rulesFile.isFile()
                            ? new String(Files.readAllBytes(rulesFile.toPath()), StandardCharsets.UTF_8).trim() : "[]";
                    send(ex, 200, "{\"content\":\"ok\",\"date\":\"" + System.currentTimeMillis()
                            + "\",\"rules\":" + rules + "}");
                    break;
                default:
                    if (route.startsWith("files.recommend.example/")) {
                        recommendFile(ex, route.substring("files.recommend.example/".length()));
                        break;
                    }
                    if (route.startsWith("files.store.example/")) {
                        storeFile(ex, route.substring("files.store.example/".length()));
                        break;
                    }
                    if (route.startsWith("airquality.example/aqi/pm25/")) {
                        Weather.airQuality(ex, route.substring("airquality.example/aqi/pm25/".length()));
                        break;
                    }
                    if (route.startsWith("upgrade.launcher.example/files/")) {
                        upgradeFile(ex, route.substring("upgrade.launcher.example/files/".length()));
                        break;
                    }
                    send(ex, 404, "{\"success\":false,\"statusCode\":404}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"success\":false,\"statusCode\":500}");
        } finally {
            ex.close();
        }
    }

    /**
     * Issues a user id for the device (the same one again for a device it knows) and a new
     * activation code, sent as the cookie "code". The code has no more binary digits than the
     * user id has characters, as the client's key needs.
     */
    static void activate(HttpExchange ex, Map<String, String> params) throws IOException {
        String deviceId = params.get("deviceId");
        if (isEmpty(deviceId) || isEmpty(params.get("pid")) || isEmpty(params.get("pinfo"))) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
            return;
        }
        String userId = usersByDevice.computeIfAbsent(deviceId,
                d -> String.format("%032x", new BigInteger(128, RANDOM)));
        BigInteger code = new BigInteger(31, RANDOM).setBit(30);
        codes.put(userId, code);
        ex.getResponseHeaders().add("Set-Cookie", "code=" + code + "; Path=/");
        send(ex, 200, "{\"userId\":\"" + userId + "\"}");
    }

    /** Succeeds only for a user id it issued, with the key that id and its code give. */
    static void confirm(HttpExchange ex, Map<String, String> params) throws IOException {
        String uid = params.get("uid");
        BigInteger code = uid != null ? codes.get(uid) : null;
        if (code == null || !computeKey(uid, code).equals(params.get("key"))) {
            send(ex, 200, "{\"success\":false,\"statusCode\":403}");
            return;
        }
        send(ex, 200, "{\"success\":true,\"statusCode\":200}");
    }

    /**
     * POST word=...: counts one search for the word. GET (with the client's src): the most
     * searched words, most first, each with its count, the time it was last searched, and
     * "new" when first searched within the last hour, else "hot" for the most searched.
     */
    static void hotwords(HttpExchange ex, Map<String, String> params) throws IOException {
        if ("POST".equals(ex.getRequestMethod())) {
            String word = params.get("word");
            if (isEmpty(word) || word.trim().isEmpty()) {
                send(ex, 400, "{\"success\":false,\"statusCode\":400}");
                return;
            }
            long now = System.currentTimeMillis();
            searches.merge(word.trim(), new long[] {1, now, now},
                    (old, one) -> new long[] {old[0] + 1, now, old[2]});
            send(ex, 200, "{\"success\":true,\"statusCode\":200}");
            return;
        }
        if (isEmpty(params.get("src"))) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
            return;
        }
        List<Map.Entry<String, long[]>> ranked = new ArrayList<>(searches.entrySet());
        ranked.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < ranked.size() && i < HOTWORDS_MAX; i++) {
            String word = jsonString(ranked.get(i).getKey());
            long[] stat = ranked.get(i).getValue();
            String stats = now - stat[2] < NEW_WINDOW_MS ? "new" : i == 0 ? "hot" : "";
            data.append(i > 0 ? "," : "").append("{\"title\":").append(word)
                    .append(",\"search_word\":").append(word).append(",\"n\":").append(stat[0])
                    .append(",\"recordTime\":\"").append(format.format(new Date(stat[1])))
                    .append("\",\"stats\":\"").append(stats).append("\"}");
        }
        send(ex, 200, "{\"data\":[" + data + "]}");
    }

    static String jsonString(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * One page (from 1) of the files of the model's folder, in name order, in the shape the
     * client's list reads: {"results":[...],"totalPage","total","psize","page"}. Every visit key
     * gets the same order, so any key pages one list consistently.
     */
    static void storeList(HttpExchange ex, Map<String, String> params) throws IOException {
        String model = params.get("model");
        int page;
        try {
            page = Integer.parseInt(params.get("page"));
        } catch (RuntimeException e) {
            page = 0;
        }
        if (!"1".equals(model) && !"2".equals(model) && !"3".equals(model) || page < 1) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
            return;
        }
        File[] files = storeFiles(model);
        int totalPage = Math.max(1, (files.length + PAGE_SIZE - 1) / PAGE_SIZE);
        StringBuilder results = new StringBuilder();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(files.length, page * PAGE_SIZE); i++) {
            results.append(results.length() > 0 ? "," : "").append(storeItem(model, files[i]));
        }
        send(ex, 200, "{\"results\":[" + results + "],\"totalPage\":" + totalPage + ",\"total\":"
                + files.length + ",\"psize\":" + PAGE_SIZE + ",\"page\":" + page + "}");
    }

    /** The items of a model's folder in name order (price files aside). */
    static File[] storeFiles(String model) {
        File[] files = storeDir == null ? null
                : new File(storeDir, model).listFiles(f -> f.isFile() && !f.getName().endsWith(".price"));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The code the client unpacks an item under: themes and fonts by the prefixes it accepts. */
    static String storeCode(String model, File f) {
        String name = f.getName();
        String base = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        return "1".equals(model) ? "zip_com.qihoo360.launcher.theme." + base
                : "3".equals(model) ? "zip_com.monotype.android.font.com.qihoo360.launcher.font." + base : base;
    }

    /**
     * One store item: its code (and package, the code without "zip_"), name, size, file and
     * checksum (also as url and signature, which the details answer is read by), its cover and
     * previews (the images in a zip, covers first, else the image itself), and its price.
     */
    static String storeItem(String model, File f) throws IOException {
        String name = f.getName();
        String code = storeCode(model, f);
        String url = "http://files.store.example/" + model + "/" + name;
        String md5 = md5(Files.readAllBytes(f.toPath()));
        List<String> images = new ArrayList<>();
        if (name.endsWith(".zip")) {
            try (ZipFile zip = new ZipFile(f)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().matches("(?i).*\\.(png|jpg|jpeg)")) {
                        images.add(e.getName());
                    }
                }
            }
            images.sort(Comparator.comparing((String e) -> !e.contains("cover")).thenComparing(e -> e));
            images.replaceAll(e -> url + "/" + e);
        } else {
            images.add(url);
        }
        File priceFile = new File(f.getPath() + ".price");
        String price = priceFile.isFile() ? new String(Files.readAllBytes(priceFile.toPath()), StandardCharsets.UTF_8).trim() : "";
        StringBuilder previews = new StringBuilder();
        for (String image : images) {
            previews.append(previews.length() > 0 ? "," : "").append('"').append(json(image)).append('"');
        }
        return "{\"id\":\"" + json(code) + "\",\"code\":\"" + json(code) + "\",\"pkg\":\""
                + json(code.startsWith("zip_") ? code.substring(4) : code) + "\",\"name\":\""
                + json(name.replaceFirst("\\.[^.]*$", "")) + "\",\"size\":\"" + f.length() + "\",\"file\":\"" + json(url)
                + "\",\"url\":\"" + json(url) + "\",\"cover\":\"" + json(images.isEmpty() ? "" : images.get(0))
                + "\",\"previews\":[" + previews + "],\"checksum\":\"" + md5 + "\",\"signature\":\"" + md5
                + "\",\"payType\":\"" + (price.isEmpty() ? "FREE" : "CHARGE") + "\",\"price\":\"" + json(price) + "\"}";
    }

    /** A theme's details by its code (codes=), as {"results":[item]}; 404 for a code not on offer. */
    static void themeDetails(HttpExchange ex, Map<String, String> params) throws IOException {
        for (File f : storeFiles("1")) {
            if (storeCode("1", f).equals(params.get("codes"))) {
                send(ex, 200, "{\"results\":[" + storeItem("1", f) + "]}");
                return;
            }
        }
        send(ex, 404, "{\"success\":false,\"statusCode\":404}");
    }

    /**
     * A file of the store folder, as it is (only names directly in a model's folder), or an image
     * inside such a zip (<model>/<name>/<entry>).
     */
    static void storeFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/", 3);
        File f = storeDir == null || parts.length < 2 ? null : new File(new File(storeDir, parts[0]), parts[1]);
        if (f == null || !f.isFile() || !f.getParentFile().getParentFile().equals(storeDir)
                || !Arrays.asList("1", "2", "3").contains(parts[0])) {
            send(ex, 404, "{\"success\":false,\"statusCode\":404}");
            return;
        }
        if (parts.length == 2) {
            sendFile(ex, f, "application/octet-stream");
            return;
        }
        try (ZipFile zip = new ZipFile(f)) {
            ZipEntry entry = zip.getEntry(parts[2]);
            if (entry == null) {
                send(ex, 404, "{\"success\":false,\"statusCode\":404}");
                return;
            }
            byte[] body = zip.getInputStream(entry).readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "image/" + (parts[2].endsWith(".png") ? "png" : "jpeg"));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * One page (pageNumber from 1, pageSize items) of the APKs of the type's folder, in name
     * order, as {"apps":[{name,singleWord,brief,apkUrl,gpUrl,minVer,pName,logo,sortId}]}; the
     * package name is the file's name without ".apk", and sortId its place in the whole list.
     */
    static void recommend(HttpExchange ex, Map<String, String> params) throws IOException {
        String type = params.get("type");
        int page;
        int size;
        try {
            page = Integer.parseInt(params.get("pageNumber"));
            size = Integer.parseInt(params.get("pageSize"));
        } catch (RuntimeException e) {
            page = 0;
            size = 0;
        }
        if (isEmpty(type) || !type.matches("[0-9A-Za-z_-]+") || page < 1 || size < 1) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
            return;
        }
        File dir = recommendDir == null ? null : new File(recommendDir, type);
        File[] apks = dir == null ? null : dir.listFiles(f -> f.isFile() && f.getName().endsWith(".apk"));
        if (apks == null) {
            apks = new File[0];
        }
        Arrays.sort(apks);
        StringBuilder apps = new StringBuilder();
        for (long i = (long) (page - 1) * size; i < Math.min(apks.length, (long) page * size); i++) {
            String file = apks[(int) i].getName();
            String pName = file.substring(0, file.length() - ".apk".length());
            File about = new File(dir, pName + ".txt");
            List<String> lines = about.isFile() ? Files.readAllLines(about.toPath(), StandardCharsets.UTF_8) : List.of();
            String name = lines.size() > 0 ? lines.get(0) : pName;
            String word = lines.size() > 1 ? lines.get(1) : "";
            String brief = lines.size() > 2 ? String.join("\n", lines.subList(2, lines.size())) : "";
            String base = "http://files.recommend.example/" + type + "/";
            String logo = new File(dir, pName + ".png").isFile() ? base + pName + ".png" : "";
            apps.append(apps.length() > 0 ? "," : "").append("{\"name\":").append(jsonString(name))
                    .append(",\"singleWord\":").append(jsonString(word))
                    .append(",\"brief\":").append(jsonString(brief))
                    .append(",\"apkUrl\":").append(jsonString(base + file))
                    .append(",\"gpUrl\":\"\",\"minVer\":0,\"pName\":").append(jsonString(pName))
                    .append(",\"logo\":").append(jsonString(logo)).append(",\"sortId\":").append(i).append('}');
        }
        send(ex, 200, "{\"apps\":[" + apps + "]}");
    }

    /** An APK or logo of a recommend folder, as it is; only names directly in a type's folder. */
    static void recommendFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        File f = recommendDir == null || parts.length != 2 || parts[0].isEmpty() || parts[0].startsWith(".")
                ? null : new File(new File(recommendDir, parts[0]), parts[1]);
        if (f == null || !f.isFile() || !f.getParentFile().getParentFile().equals(recommendDir)
                || !(parts[1].endsWith(".apk") || parts[1].endsWith(".png"))) {
            send(ex, 404, "{\"success\":false,\"statusCode\":404}");
            return;
        }
        sendFile(ex, f, "application/octet-stream");
    }

    /**
     * The version of pkg on offer in the upgrade folder, with where to fetch its package and the
     * package's MD5, when its versionCode is above the asker's ver; else 304 (nothing newer, or
     * nothing on offer for pkg).
     */
    static void upgrade(HttpExchange ex, Map<String, String> params) throws IOException {
        String pkg = params.get("pkg");
        int ver;
        try {
            ver = Integer.parseInt(params.get("ver"));
        } catch (RuntimeException e) {
            ver = -1;
        }
        if (isEmpty(params.get("userId")) || isEmpty(params.get("pid")) || isEmpty(pkg)
                || !pkg.matches("[A-Za-z0-9_.]+") || ver < 0) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
            return;
        }
        File info = upgradeDir == null ? null : new File(upgradeDir, pkg + ".json");
        File apk = upgradeDir == null ? null : new File(upgradeDir, pkg + ".apk");
        Matcher m = info != null && info.isFile() && apk.isFile()
                ? VERSION_CODE.matcher(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8)) : null;
        if (m == null || !m.find() || Long.parseLong(m.group(1)) <= ver) {
            ex.sendResponseHeaders(304, -1);
            return;
        }
        String json = new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8).trim();
        json = json.substring(0, json.lastIndexOf('}')) + ",\"downloadUrl\":\"http://upgrade.launcher.example/files/"
                + pkg + ".apk\",\"md5\":\"" + md5(Files.readAllBytes(apk.toPath())) + "\"}";
        send(ex, 200, json);
    }

    /** A package of the upgrade folder, as it is. */
    static void upgradeFile(HttpExchange ex, String name) throws IOException {
        File f = upgradeDir == null || !name.matches("[A-Za-z0-9_.]+\\.apk") ? null : new File(upgradeDir, name);
        if (f == null || !f.isFile()) {
            send(ex, 404, "{\"success\":false,\"statusCode\":404}");
            return;
        }
        sendFile(ex, f, "application/vnd.android.package-archive");
    }

    static void sendFile(HttpExchange ex, File f, String contentType) throws IOException {
        byte[] body = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String md5(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The categories of the apps named by the repeated "ks[]" fields, each a package name or its
     * key as the client computes it, from the list in the file that the system property
     * app.categories names (default stubs/app_categories.txt; "package category name" a line).
     * Apps that the list doesn't hold are left out.
     */
    static void appCategories(HttpExchange ex, String body) throws IOException {
        Map<String, String> categories = new HashMap<>();
        for (String line : Files.readAllLines(new File(System.getProperty("app.categories", "stubs/app_categories.txt")).toPath())) {
            String[] fields = line.trim().split("\\s+", 2);
            if (fields.length == 2 && !fields[0].startsWith("#")) {
                categories.put(fields[0], fields[1]);
                categories.put(packageKey(fields[0]), fields[1]);
            }
        }
        StringBuilder data = new StringBuilder();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("ks[]") && categories.containsKey(key)) {
                data.append(data.length() == 0 ? "" : ",").append(jsonString(key)).append(":{\"name\":")
                        .append(jsonString(categories.get(key))).append("}");
            }
        }
        send(ex, 200, "{\"errno\":0,\"data\":{" + data + "}}");
    }

    /** A package's key as the client computes it: its String hash, four bytes as upper-case hex. */
    static String packageKey(String packageName) {
        return String.format("%08X", packageName.hashCode());
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * The client's key: the user id's characters at the set bits of the code's binary form,
     * counted from its first digit, as Base64, hashed to upper-case hex.
     */
    static String computeKey(String userId, BigInteger code) {
        String bits = code.toString(2);
        StringBuilder selected = new StringBuilder();
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                selected.append(userId.charAt(i));
            }
        }
        String encoded = Base64.getEncoder().encodeToString(selected.toString().getBytes(StandardCharsets.UTF_8));
        return hashHex(encoded.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    static String hashHex(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance(DIGEST).digest(data);
            return String.format("%0" + hash.length * 2 + "x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A POST: keeps what for the user named by the parameter idParam and answers "ok" with the
     * server's time. A GET with that parameter: lists what the user sent, oldest first.
     */
    static void keep(HttpExchange ex, Map<String, String> params, String idParam, String what) throws IOException {
        String uid = params.get(idParam);
        if (isEmpty(uid)) {
            send(ex, 400, "{\"content\":\"error\"}");
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            StringBuilder list = new StringBuilder();
            for (String item : received.getOrDefault(uid, List.of())) {
                list.append(list.length() > 0 ? "," : "").append(jsonString(item));
            }
            send(ex, 200, "{\"content\":\"ok\",\"received\":[" + list + "]}");
            return;
        }
        received.computeIfAbsent(uid, u -> java.util.Collections.synchronizedList(new ArrayList<>())).add(what);
        send(ex, 200, "{\"content\":\"ok\",\"date\":\"" + System.currentTimeMillis() + "\"}");
    }

    /**
     * A POST of feedback (userId, content, contact): kept for the user and answered with success;
     * empty or blank content is refused. A GET with userId lists what the user sent.
     */
    static void feedback(HttpExchange ex, Map<String, String> params) throws IOException {
        String content = params.get("content");
        if (!"POST".equals(ex.getRequestMethod())) {
            keep(ex, params, "userId", null);
        } else if (isEmpty(params.get("userId")) || isEmpty(content) || content.trim().isEmpty()) {
            send(ex, 400, "{\"success\":false,\"statusCode\":400}");
        } else {
            received.computeIfAbsent(params.get("userId"), u -> java.util.Collections.synchronizedList(new ArrayList<>()))
                    .add("feedback " + content + " | " + params.get("contact"));
            send(ex, 200, "{\"success\":true,\"statusCode\":200}");
        }
    }

    /** The text of every entry of a base64 zip, one after another; "" when it is none. */
    static String unzip(String base64) {
        StringBuilder text = new StringBuilder();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(
                new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            while (in.getNextEntry() != null) {
                text.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(form)) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

/**
 * The weather server's part of the stand-in. A city's day is made from its climate line (the mean
 * of the coldest and warmest month, how many days in a hundred are wet) and the date: the season
 * sets the mean, and a generator seeded with the city and the date the spread and the sky. Days
 * are kept once made, so the forecast, the current weather and the air quality agree.
 */
class Weather {
    static final String[] TEXTS = {"Sunny", "Cloudy", "Overcast", "Shower", "Thundershower",
            "Thundershower with hail", "Sleet", "Light rain", "Moderate rain", "Heavy rain", "Rainstorm",
            "Heavy rainstorm", "Severe rainstorm", "Snow flurry", "Light snow", "Moderate snow",
            "Heavy snow", "Snowstorm", "Fog"};
    static final String[] WINDS = {"North wind", "Northeast wind", "East wind", "Southeast wind",
            "South wind", "Southwest wind", "West wind", "Northwest wind"};
    static final String[] QUALITY = {"", "Excellent", "Good", "Lightly polluted", "Moderately polluted",
            "Heavily polluted", "Severely polluted"};
    /** The upper AQI bound of levels 1 to 6. */
    static final int[] AQI_LIMITS = {50, 100, 150, 200, 300, 500};

    /** City code to its line: province, district, cold, warm, wet. */
    static Map<String, String[]> cities;
    /** "code yyyy-MM-dd" to the day made for it: dawn, day and night as {code, temperature, wind, power}, then aqi. */
    static final Map<String, int[][]> days = new ConcurrentHashMap<>();

    static synchronized Map<String, String[]> cities() throws IOException {
        if (cities == null) {
            Map<String, String[]> map = new HashMap<>();
            File f = new File(System.getProperty("weather.cities", "stubs/weather_cities.txt"));
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.trim().split(";");
                map.put(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            }
            cities = map;
        }
        return cities;
    }

    static int[][] day(String code, String[] city, Date date) {
        String key = code + " " + new SimpleDateFormat("yyyy-MM-dd").format(date);
        return days.computeIfAbsent(key, k -> {
            java.util.Random random = new java.util.Random(k.hashCode());
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(date);
            int cold = Integer.parseInt(city[2]);
            int warm = Integer.parseInt(city[3]);
            int wet = Integer.parseInt(city[4]);
            double season = Math.cos(2 * Math.PI * (cal.get(java.util.Calendar.DAY_OF_YEAR) - 15) / 365.0);
            double mean = (cold + warm) / 2.0 - (warm - cold) / 2.0 * season + random.nextGaussian() * 2;
            int[][] d = new int[4][];
            int[] offsets = {-5, 4, -2};
            int wind = random.nextInt(WINDS.length);
            for (int i = 0; i < 3; i++) {
                int sky;
                if (random.nextInt(100) < wet) {
                    int heavy = random.nextInt(4);
                    sky = mean < 0 ? 13 + heavy : mean < 3 ? 6 : (heavy == 0 ? 3 : 6 + heavy);
                } else {
                    sky = random.nextInt(10) == 0 && i == 0 ? 18 : random.nextInt(3);
                }
                d[i] = new int[]{sky, (int) Math.round(mean + offsets[i] + random.nextGaussian()),
                        (wind + random.nextInt(2)) % WINDS.length, 1 + random.nextInt(4)};
            }
            // Rain and wind clear the air; calm dry days let it build up.
            int aqi = 20 + random.nextInt(60) + (d[1][0] >= 3 ? 0 : random.nextInt(150)) - 10 * d[1][3];
            d[3] = new int[]{Math.max(aqi, 5)};
            return d;
        });
    }

    static String area(String code, String[] city) {
        return "[[\"\",\"\"],[\"" + StubServer.json(city[1]) + "\",\"\"],[\"" + StubServer.json(city[0]) + "\",\""
                + StubServer.json(code) + "\"]]";
    }

    /** Seven days from today, each with its dawn, day and night. */
    static void forecast(HttpExchange ex, Map<String, String> params) throws IOException {
        String code = params.get("code");
        String[] city = code == null ? null : cities().get(code);
        if (city == null) {
            StubServer.send(ex, 404, "{\"errno\":404}");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar cal = java.util.Calendar.getInstance();
        StringBuilder weather = new StringBuilder();
        String[] periods = {"DAWN", "DAY", "NIGHT"};
        for (int n = 0; n < 7; n++) {
            int[][] d = day(code, city, cal.getTime());
            weather.append(n == 0 ? "" : ",").append("{\"date\":\"").append(format.format(cal.getTime())).append("\",\"info\":{");
            for (int i = 0; i < 3; i++) {
                weather.append(i == 0 ? "" : ",").append("\"").append(periods[i]).append("\":[")
                        .append(d[i][0]).append(",\"").append(TEXTS[d[i][0]]).append("\",").append(d[i][1])
                        .append(",\"").append(WINDS[d[i][2]]).append("\",\"Force ").append(d[i][3]).append("\"]");
            }
            weather.append("}}");
            cal.add(java.util.Calendar.DAY_OF_YEAR, 1);
        }
        send(ex, "{\"area\":" + area(code, city) + ",\"time\":" + System.currentTimeMillis()
                + ",\"weather\":[" + weather + "],\"life\":[]}");
    }

    /** Now: the period of the hour, its temperature drawn toward the next one by the minutes. */
    static void realtime(HttpExchange ex, Map<String, String> params) throws IOException {
        String code = params.get("code");
        String[] city = code == null ? null : cities().get(code);
        if (city == null) {
            StubServer.send(ex, 404, "{\"errno\":404}");
            return;
        }
        Date now = new Date();
        int[][] d = day(code, city, now);
        java.util.Calendar cal = java.util.Calendar.getInstance();
        int hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
        int[] p = d[hour < 8 ? 0 : hour < 18 ? 1 : 2];
        send(ex, "{\"area\":" + area(code, city) + ",\"realtime\":{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(now)
                + "\",\"time\":\"" + new SimpleDateFormat("HH:mm:ss").format(now) + "\",\"weather\":{\"temperature\":\""
                + p[1] + "\",\"img\":" + p[0] + ",\"info\":\"" + TEXTS[p[0]] + "\"},\"wind\":{\"direct\":\""
                + WINDS[p[2]] + "\",\"power\":\"Force " + p[3] + "\"}}}");
    }

    /** Today's reading; an unknown city gets the empty object the client reads as none. */
    static void airQuality(HttpExchange ex, String code) throws IOException {
        String[] city = cities().get(code);
        if (city == null) {
            send(ex, "{}");
            return;
        }
        long now = System.currentTimeMillis();
        int aqi = day(code, city, new Date(now))[3][0];
        int level = 1;
        while (level < 6 && aqi > AQI_LIMITS[level - 1]) {
            level++;
        }
        // The hour's reading: the update time is the start of the current hour.
        long hour = now - now % 3600000L;
        send(ex, "{\"level\":" + level + ",\"value\":" + Math.round(aqi * 0.7) + ",\"aqi\":" + aqi
                + ",\"quality\":\"" + QUALITY[level] + "\",\"timestamp\":" + now + ",\"updateTime\":" + hour + "}");
    }

    /** The client reads the body byte by byte and decodes \\uXXXX escapes, so every non-ASCII character goes as one. */
    static void send(HttpExchange ex, String json) throws IOException {
        StringBuilder b = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 128) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        StubServer.send(ex, 200, b.toString());
    }
}
