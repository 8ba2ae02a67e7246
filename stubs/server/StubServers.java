// Stand-in for the wallpaper app's servers, for runs and tests here (not part of the app): the
// wallpaper HTTP API (lists, home data, search, picture info, feedback, version check, time,
// picture and APK files) answered from stubs/pictures/ and stubs/version.json, and the TCP push
// server (36-byte little-endian header + JSON body). The app reaches the HTTP server through the
// JVM proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080), so requests are answered
// by path whatever the host; the push host is mapped to 127.0.0.1 by -Djdk.net.hosts.file=stubs/hosts.
//
// Run from the project directory:  java stubs/server/StubServers.java
// then type push messages on standard input, one a line: {"title":"…","message":"…","contsign":"5_sunset"}
// In-process (tests): stubs.StubServers.start(); … sendPush(title, message, contsign); … stop();
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * The wallpaper API stub (HTTP) and the push stub (TCP). All members are static; one pair of
 * servers per JVM.
 *
 * <p>System properties: {@code stub.httpPort} (18080), {@code stub.pushPort} (8900; 0 = any free
 * port), {@code stub.versionFile} (stubs/version.json), {@code stub.quiet} (false).
 */
public final class StubServers {

    /** Category titles for folders 1..14, in this order. */
    static final String[] CATEGORY_TITLES = {
        "美女", "创意", "卡通", "爱情", "风景", "动漫", "明星",
        "植物", "艺术", "动物", "炫彩", "汽车", "体育", "军事"
    };
    /** Categories flagged "hot" in the home data. */
    static final Set<Integer> HOT_CATEGORIES = Set.of(1, 5, 10);
    /** Banner index that is the web banner (never the last one). */
    static final int WEB_BANNER_INDEX = 2;
    static final int BANNER_COUNT = 5;
    static final String DEFAULT_HOST = "http://app.image.search.example";

    static final int MAGIC = 0xFB709394;

    private static HttpServer http;
    private static ExecutorService httpExecutor;
    private static PushServer push;
    private static volatile Path versionFileOverride;
    private static final List<Map<String, String>> FEEDBACKS = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private StubServers() {
    }

    // ------------------------------------------------------------------------------------------
    // Program entry and in-process API
    // ------------------------------------------------------------------------------------------

    /** Starts both servers, reads push messages (one JSON object a line) from standard input. */
    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServers::stop, "stub-shutdown"));
        System.out.println("[stub] HTTP API on 127.0.0.1:" + httpPort() + " (app: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + httpPort() + "), pictures from " + stubsDir().resolve("pictures").toAbsolutePath().normalize());
        System.out.println("[stub] push server on 127.0.0.1:" + pushPort() + " (app: -Djdk.net.hosts.file="
                + stubsDir().resolve("hosts") + ")");
        System.out.println("[stub] type push messages as {\"title\":\"...\",\"message\":\"...\",\"contsign\":\"...\"} lines");
        Thread reader = new Thread(StubServers::readStdin, "stub-stdin");
        reader.setDaemon(true);
        reader.start();
        // Keep serving after standard input ends (e.g. when started in the background).
        new CountDownLatch(1).await();
    }

    private static void readStdin() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    Object parsed = Json.parse(line);
                    if (!(parsed instanceof Map)) {
                        throw new IllegalArgumentException("not a JSON object");
                    }
                    Map<?, ?> m = (Map<?, ?>) parsed;
                    Object title = m.get("title"), message = m.get("message"), contsign = m.get("contsign");
                    if (!(title instanceof String) || !(message instanceof String) || !(contsign instanceof String)) {
                        throw new IllegalArgumentException("title, message and contsign must all be strings");
                    }
                    sendPush((String) title, (String) message, (String) contsign);
                } catch (RuntimeException e) {
                    System.out.println("[push] ignored input line (" + e.getMessage() + "): " + line);
                }
            }
        } catch (IOException e) {
            log("[push] standard input closed: " + e);
        }
    }

    /**
     * Starts both servers on 127.0.0.1, on the ports of {@code stub.httpPort} and
     * {@code stub.pushPort}. Push messages, acks, recorded requests and feedback start empty. Does
     * nothing if running.
     */
    public static synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        FEEDBACKS.clear();
        REQUESTS.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("stub.httpPort", 18080)), 64);
        server.createContext("/", StubServers::handle);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        PushServer p;
        try {
            p = new PushServer(Integer.getInteger("stub.pushPort", 8900));
        } catch (IOException e) {
            executor.shutdownNow();
            server.stop(0);
            throw e;
        }
        server.start();
        p.start();
        http = server;
        httpExecutor = executor;
        push = p;
    }

    /** Stops both servers and closes every push connection. */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            httpExecutor.shutdownNow();
            http = null;
            httpExecutor = null;
        }
        if (push != null) {
            push.close();
            push = null;
        }
    }

    public static synchronized int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public static synchronized int pushPort() {
        return push == null ? -1 : push.server.getLocalPort();
    }

    /**
     * Hands the push server a message; it goes at once to every bound client and later to any
     * client that binds with a lower "last" number and has not acked it. Returns its msg_num.
     */
    public static long sendPush(String title, String message, String contsign) {
        PushServer p;
        synchronized (StubServers.class) {
            p = push;
        }
        if (p == null) {
            throw new IllegalStateException("push server not started");
        }
        return p.send(title, message, contsign);
    }

    /** Number of push connections currently bound. */
    public static int boundPushClients() {
        PushServer p = push;
        return p == null ? 0 : p.bound.size();
    }

    /** Waits until some client has acked message {@code msgNum}. */
    public static boolean awaitAck(long msgNum, long timeoutMillis) throws InterruptedException {
        PushServer p = push;
        return p != null && p.awaitAck(msgNum, timeoutMillis);
    }

    /** The feedback received since start(), oldest first (keys: time, content, contact, uuid, appversion, os, dev, appname). */
    public static List<Map<String, String>> feedbacks() {
        synchronized (FEEDBACKS) {
            return new ArrayList<>(FEEDBACKS);
        }
    }

    /** The URIs of the HTTP requests received since start(), oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Answers getversion.php from this file from now on; null goes back to stub.versionFile / stubs/version.json. */
    public static void setVersionFile(Path file) {
        versionFileOverride = file;
    }

    public static Path stubsDir() {
        return Paths.get("stubs");
    }

    static Path versionFile() {
        Path p = versionFileOverride;
        if (p != null) {
            return p;
        }
        String prop = System.getProperty("stub.versionFile");
        return prop != null ? Paths.get(prop) : stubsDir().resolve("version.json");
    }

    static void log(String s) {
        if (!Boolean.getBoolean("stub.quiet")) {
            System.out.println(s);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Pictures
    // ------------------------------------------------------------------------------------------

    static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.(png|jpg|jpeg)", Pattern.CASE_INSENSITIVE);
    static final Pattern FOLDER_NAME = Pattern.compile("[0-9]{1,4}");

    /** One picture file: stubs/pictures/<folder>/<name>.<ext>. */
    static final class Picture {
        final int folder;
        final String name;
        final String fileName;
        final Path path;
        final int width;
        final int height;
        final long size;
        final long mtime;

        Picture(int folder, String fileName, Path path, int width, int height, long size, long mtime) {
            this.folder = folder;
            this.fileName = fileName;
            this.name = fileName.substring(0, fileName.lastIndexOf('.'));
            this.path = path;
            this.width = width;
            this.height = height;
            this.size = size;
            this.mtime = mtime;
        }

        String contsign() {
            return folder + "_" + name;
        }

        long popularity() {
            CRC32 crc = new CRC32();
            crc.update(contsign().getBytes(StandardCharsets.UTF_8));
            return crc.getValue();
        }

        String url(String base, String kind) {
            return base + "/" + kind + "/" + folder + "/" + fileName;
        }

        Map<String, Object> item(String base) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contsign", contsign());
            m.put("objurl", url(base, "img"));
            m.put("smallImageUrl", url(base, "thumb"));
            m.put("fromurl", base + "/page/" + contsign() + ".html");
            m.put("width", width);
            m.put("height", height);
            m.put("filesize", size);
            return m;
        }
    }

    /** Name order: by name, then folder. */
    static final Comparator<Picture> BY_NAME = Comparator.<Picture, String>comparing(p -> p.name).thenComparingInt(p -> p.folder);
    /** Hot order: a fixed pseudo-popularity, the CRC32 of the contsign, highest first; then name order. */
    static final Comparator<Picture> HOT = Comparator.<Picture>comparingLong(p -> -p.popularity()).thenComparing(BY_NAME);
    /** Latest order: newest file time (to the second) first, then name order. */
    static final Comparator<Picture> LATEST = Comparator.<Picture>comparingLong(p -> -(p.mtime / 1000)).thenComparing(BY_NAME);

    /** All pictures, by folder number then name. Read afresh on each request. */
    static List<Picture> pictures() throws IOException {
        Path root = stubsDir().resolve("pictures");
        List<Picture> out = new ArrayList<>();
        if (!Files.isDirectory(root)) {
            return out;
        }
        try (DirectoryStream<Path> folders = Files.newDirectoryStream(root)) {
            for (Path folder : folders) {
                String fname = folder.getFileName().toString();
                if (!Files.isDirectory(folder) || !FOLDER_NAME.matcher(fname).matches()) {
                    continue;
                }
                int id = Integer.parseInt(fname);
                try (DirectoryStream<Path> files = Files.newDirectoryStream(folder)) {
                    for (Path f : files) {
                        String name = f.getFileName().toString();
                        if (!Files.isRegularFile(f) || !FILE_NAME.matcher(name).matches()) {
                            continue;
                        }
                        int[] wh = imageSize(f);
                        if (wh == null || wh[0] <= 0 || wh[1] <= 0) {
                            log("[http] skipping " + f + ": image size unknown");
                            continue;
                        }
                        out.add(new Picture(id, name, f, wh[0], wh[1], Files.size(f),
                                Files.getLastModifiedTime(f).toMillis()));
                    }
                }
            }
        }
        out.sort(Comparator.<Picture>comparingInt(p -> p.folder).thenComparing(BY_NAME));
        return out;
    }

    /** Width and height from a PNG IHDR or a JPEG SOF marker; null if neither is found. */
    static int[] imageSize(Path f) throws IOException {
        byte[] b;
        try (InputStream in = Files.newInputStream(f)) {
            b = in.readNBytes(65536);
        }
        if (b.length >= 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                && b[12] == 'I' && b[13] == 'H' && b[14] == 'D' && b[15] == 'R') {
            ByteBuffer bb = ByteBuffer.wrap(b, 16, 8).order(ByteOrder.BIG_ENDIAN);
            return new int[] {bb.getInt(), bb.getInt()};
        }
        if (b.length >= 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xFF) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xff;
                if (marker == 0xFF) {
                    i++;
                    continue;
                }
                int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
                if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                    int h = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
                    int w = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                    return new int[] {w, h};
                }
                i += 2 + len;
            }
        }
        return null;
    }

    static Picture byContsign(List<Picture> all, String contsign) {
        for (Picture p : all) {
            if (p.contsign().equals(contsign)) {
                return p;
            }
        }
        return null;
    }

    static String categoryTitle(int id) {
        return id >= 1 && id <= CATEGORY_TITLES.length ? CATEGORY_TITLES[id - 1] : "分类" + id;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------------------

    static void handle(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String method = ex.getRequestMethod();
        int status = 500;
        REQUESTS.add(uri.toString());
        try {
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            String base = base(ex);
            if (!"GET".equals(method)) {
                status = send(ex, 405, "text/plain; charset=utf-8", bytes("method not allowed\n"));
                return;
            }
            List<Picture> all = pictures();
            switch (path) {
                case "/app":
                    status = json(ex, app(q, base, all));
                    return;
                case "/wallpaper/wwsearch_b.php":
                    status = json(ex, search(q, base, all));
                    return;
                case "/wallpaper/wwgetinfo.php":
                    status = json(ex, getInfo(q, base, all));
                    return;
                case "/feedback.php":
                    status = json(ex, feedback(q));
                    return;
                case "/getversion.php":
                    status = json(ex, version());
                    return;
                case "/time.php":
                    status = send(ex, 200, "text/plain", bytes(Long.toString(Instant.now().getEpochSecond())));
                    return;
                default:
                    break;
            }
            String[] parts = path.split("/");
            // /img|thumb|poster|cover/<folder>/<file>
            if (parts.length == 4 && parts[0].isEmpty()
                    && Set.of("img", "thumb", "poster", "cover").contains(parts[1])
                    && FOLDER_NAME.matcher(parts[2]).matches() && FILE_NAME.matcher(parts[3]).matches()) {
                int folder = Integer.parseInt(parts[2]);
                for (Picture p : all) {
                    if (p.folder == folder && p.fileName.equals(parts[3])) {
                        String type = p.fileName.toLowerCase(Locale.ROOT).endsWith(".png") ? "image/png" : "image/jpeg";
                        status = send(ex, 200, type, Files.readAllBytes(p.path));
                        return;
                    }
                }
            }
            // /apk/<file>
            if (parts.length == 3 && parts[0].isEmpty() && parts[1].equals("apk")
                    && parts[2].matches("[A-Za-z0-9._-]+") && !parts[2].startsWith(".")) {
                Path f = stubsDir().resolve("apk").resolve(parts[2]);
                if (Files.isRegularFile(f)) {
                    status = send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f));
                    return;
                }
            }
            status = send(ex, 404, "text/plain; charset=utf-8", bytes("not found: " + path + "\n"));
        } catch (Throwable t) {
            log("[http] error on " + uri + ": " + t);
            try {
                status = send(ex, 500, "text/plain; charset=utf-8", bytes("error: " + t + "\n"));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            log("[http] " + method + " " + uri + " -> " + status);
            ex.close();
        }
    }

    /** Scheme and host of the request (proxy form carries them in the URI), for the URLs in answers. */
    static String base(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        if (uri.isAbsolute() && uri.getRawAuthority() != null) {
            return uri.getScheme() + "://" + uri.getRawAuthority();
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && !host.isBlank()) {
            return "http://" + host.trim();
        }
        return DEFAULT_HOST;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, StandardCharsets.UTF_8);
                v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // keep the raw text of a malformed escape
            }
            m.putIfAbsent(k, v);
        }
        return m;
    }

    static int intParam(Map<String, String> q, String key, int dflt) {
        String v = q.get(key);
        if (v == null) {
            return dflt;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static int json(HttpExchange ex, Object body) throws IOException {
        return send(ex, 200, "application/json; charset=utf-8", bytes(Json.write(body)));
    }

    static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        return status;
    }

    /** A page of items, with total and the list of item maps. */
    static Map<String, Object> page(List<Picture> ordered, int start, int count, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", "0");
        m.put("total", ordered.size());
        List<Object> data = new ArrayList<>();
        start = Math.max(0, start);
        count = Math.max(0, Math.min(count, 200));
        for (int i = start; i < ordered.size() && i < start + count; i++) {
            data.add(ordered.get(i).item(base));
        }
        m.put("data", data);
        return m;
    }

    /** /app: func=list|get (reqtype recommend|latest|hot, tag, startid, reqno) and func=home. */
    static Map<String, Object> app(Map<String, String> q, String base, List<Picture> all) {
        String func = q.getOrDefault("func", "list");
        if (func.equals("home")) {
            return home(base, all);
        }
        if (!func.equals("list") && !func.equals("get")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("retcode", "1");
            m.put("detail", "unknown func " + func);
            return m;
        }
        String reqtype = q.getOrDefault("reqtype", "latest");
        String tag = q.getOrDefault("tag", "").trim();
        int start = intParam(q, "startid", 0);
        int count = intParam(q, "reqno", 18);
        List<Picture> ordered;
        if (reqtype.equals("recommend")) {
            ordered = recommend(all);
        } else {
            // A numeric tag is a category folder; an empty or other tag (e.g. ALL) is every folder.
            List<Picture> chosen = new ArrayList<>();
            Integer folder = tag.matches("[0-9]{1,4}") ? Integer.valueOf(tag) : null;
            for (Picture p : all) {
                if (folder == null || p.folder == folder) {
                    chosen.add(p);
                }
            }
            chosen.sort(reqtype.equals("hot") ? HOT : LATEST);
            ordered = chosen;
        }
        return page(ordered, start, count, base);
    }

    /** Every folder's pictures in hot order, taken in turns: first of each folder, then second ... */
    static List<Picture> recommend(List<Picture> all) {
        List<Picture> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.<Picture>comparingInt(p -> p.folder).thenComparing(HOT));
        Map<Integer, List<Picture>> byFolder = new LinkedHashMap<>();
        for (Picture p : sorted) {
            byFolder.computeIfAbsent(p.folder, k -> new ArrayList<>()).add(p);
        }
        List<Picture> out = new ArrayList<>();
        for (int round = 0; out.size() < all.size(); round++) {
            for (List<Picture> l : byFolder.values()) {
                if (round < l.size()) {
                    out.add(l.get(round));
                }
            }
        }
        return out;
    }

    /** The home data: banners, categories, hot words. */
    static Map<String, Object> home(String base, List<Picture> all) {
        List<Object> banners = new ArrayList<>();
        int n = Math.min(BANNER_COUNT, all.size());
        for (int i = 0; i < n; i++) {
            Picture p = all.get(i * all.size() / n);
            boolean web = i == WEB_BANNER_INDEX && i < n - 1;
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("url", p.url(base, "poster"));
            b.put("link", web ? base + "/page/topic.html" : "");
            b.put("objurl", p.url(base, "img"));
            b.put("width", p.width);
            b.put("height", p.height);
            b.put("weblink", web);
            b.put("kind", 0);
            b.put("hidden", false);
            banners.add(b);
        }
        List<Object> categories = new ArrayList<>();
        int last = -1;
        for (Picture p : all) {
            if (p.folder == last) {
                continue;
            }
            last = p.folder;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", p.folder);
            c.put("title", categoryTitle(p.folder));
            c.put("url", p.url(base, "cover"));
            c.put("hot", HOT_CATEGORIES.contains(p.folder));
            categories.add(c);
        }
        List<Object> hotwords = new ArrayList<>();
        for (Picture p : all) {
            if (!hotwords.contains(p.name)) {
                hotwords.add(p.name);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", "0");
        m.put("banners", banners);
        m.put("categories", categories);
        m.put("hotwords", hotwords);
        return m;
    }

    /** wwsearch_b.php: word against picture names (either contains the other, any case), pn/rn paging. */
    static Map<String, Object> search(Map<String, String> q, String base, List<Picture> all) {
        String word = q.getOrDefault("word", "").trim().toLowerCase(Locale.ROOT);
        List<Picture> hits = new ArrayList<>();
        if (!word.isEmpty()) {
            for (Picture p : all) {
                String name = p.name.toLowerCase(Locale.ROOT);
                if (name.contains(word) || word.contains(name)) {
                    hits.add(p);
                }
            }
        }
        hits.sort(HOT);
        return page(hits, intParam(q, "pn", 0), intParam(q, "rn", 18), base);
    }

    /** wwgetinfo.php: the picture whose contsign is cont. */
    static Map<String, Object> getInfo(Map<String, String> q, String base, List<Picture> all) {
        Picture p = byContsign(all, q.getOrDefault("cont", ""));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retno", p == null ? 1 : 0);
        m.put("tag", p == null ? 0 : p.folder);
        m.put("retType", 0);
        List<Object> data = new ArrayList<>();
        if (p != null) {
            data.add(p.item(base));
        }
        m.put("data", data);
        return m;
    }

    /** feedback.php: records the feedback; an empty content is refused. */
    static Map<String, Object> feedback(Map<String, String> q) {
        Map<String, Object> m = new LinkedHashMap<>();
        String content = q.get("content");
        if (content == null || content.trim().isEmpty()) {
            m.put("retcode", "1");
            m.put("detail", "empty content");
            return m;
        }
        Map<String, String> rec = new LinkedHashMap<>();
        rec.put("time", Instant.now().toString());
        for (String k : new String[] {"content", "contact", "uuid", "appversion", "os", "dev", "appname"}) {
            rec.put(k, q.getOrDefault(k, ""));
        }
        FEEDBACKS.add(rec);
        m.put("retcode", "0");
        return m;
    }

    /** getversion.php (both forms): the version file, as JSON with every non-ASCII char escaped. */
    static Object version() throws IOException {
        return Json.parse(new String(Files.readAllBytes(versionFile()), StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------------------------------
    // Push
    // ------------------------------------------------------------------------------------------

    /** One message given to the push server. */
    static final class PushMsg {
        final long num;
        final String data;

        PushMsg(long num, String data) {
            this.num = num;
            this.data = data;
        }
    }

    /** The TCP push server: register, bind, heartbeat, messages and their acks. */
    static final class PushServer {
        final ServerSocket server;
        final List<PushMsg> messages = new ArrayList<>();
        /** msg_nums acked, by token. */
        final Map<Long, Set<Long>> acked = new ConcurrentHashMap<>();
        final Set<PushConn> bound = ConcurrentHashMap.newKeySet();
        final Set<PushConn> open = ConcurrentHashMap.newKeySet();
        final AtomicLong nextToken = new AtomicLong(System.currentTimeMillis());
        final Thread acceptThread = new Thread(this::acceptLoop, "stub-push-accept");
        long lastNum = 0;
        volatile boolean closed;

        PushServer(int port) throws IOException {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        }

        void start() {
            acceptThread.setDaemon(true);
            acceptThread.start();
        }

        void acceptLoop() {
            while (!closed) {
                try {
                    Socket s = server.accept();
                    PushConn c = new PushConn(this, s);
                    open.add(c);
                    Thread t = new Thread(c::run, "stub-push-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (!closed) {
                        log("[push] accept failed: " + e);
                    }
                }
            }
        }

        void close() {
            closed = true;
            try {
                server.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            try {
                // The port is free only once the accept thread has left accept().
                acceptThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            for (PushConn c : open) {
                c.close();
            }
        }

        /** The data string: the UTF-8 bytes of {title,message,contsign}, one char a byte (the client decodes it so). */
        static String data(String title, String message, String contsign) {
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("title", title);
            inner.put("message", message);
            inner.put("contsign", contsign);
            String text = Json.write(inner, false);
            return new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        }

        long send(String title, String message, String contsign) {
            if (title == null || message == null || contsign == null) {
                throw new IllegalArgumentException("title, message and contsign are required");
            }
            PushMsg m;
            int sent = 0;
            // Deliveries happen under this lock, so each connection gets its messages in order.
            synchronized (this) {
                m = new PushMsg(++lastNum, data(title, message, contsign));
                messages.add(m);
                for (PushConn c : bound) {
                    if (c.deliver(m)) {
                        sent++;
                    }
                }
            }
            log("[push] message " + m.num + " (" + contsign + ") sent to " + sent + " bound client(s)");
            return m.num;
        }

        boolean isAcked(long token, long num) {
            Set<Long> s = acked.get(token);
            return s != null && s.contains(num);
        }

        void ack(long token, long num) {
            acked.computeIfAbsent(token, k -> ConcurrentHashMap.newKeySet()).add(num);
            synchronized (this) {
                notifyAll();
            }
        }

        synchronized boolean awaitAck(long num, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (true) {
                for (Set<Long> s : acked.values()) {
                    if (s.contains(num)) {
                        return true;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                wait(left);
            }
        }

        /** Binds c and sends it the messages above last that its token has not acked. */
        synchronized void bind(PushConn c, long last) {
            c.last = last;
            bound.add(c);
            for (PushMsg m : messages) {
                c.deliver(m);
            }
        }
    }

    /** One client connection. */
    static final class PushConn {
        final PushServer owner;
        final Socket socket;
        volatile long token = -1;
        /** Messages at or below this number are not sent (the client's "last", then each sent one). */
        long last = Long.MAX_VALUE;

        PushConn(PushServer owner, Socket socket) {
            this.owner = owner;
            this.socket = socket;
        }

        void run() {
            String who = socket.getRemoteSocketAddress().toString();
            try {
                socket.setTcpNoDelay(true);
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    Frame f = Frame.read(in);
                    if (f == null) {
                        break;
                    }
                    if (f.magic != MAGIC) {
                        log("[push] " + who + " bad magic " + Integer.toHexString(f.magic) + ", closing");
                        break;
                    }
                    handle(f, who);
                }
            } catch (EOFException | SocketException e) {
                // closed by the client or by stop()
            } catch (IOException | RuntimeException e) {
                log("[push] " + who + " error: " + e);
            } finally {
                close();
                log("[push] " + who + " closed");
            }
        }

        void handle(Frame f, String who) throws IOException {
            Map<?, ?> body = f.body;
            switch (f.type) {
                case 0: {
                    long t = owner.nextToken.incrementAndGet();
                    log("[push] " + who + " register " + Json.write(body) + " -> token " + t);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("ret", 0);
                    r.put("token", t);
                    r.put("expect_msg_id", 0);
                    write(0, r);
                    break;
                }
                case 1: {
                    Object t = body.get("token");
                    if (!(t instanceof Number)) {
                        log("[push] " + who + " bind without a token: " + Json.write(body));
                        write(1, Map.of("ret", 1));
                        break;
                    }
                    long last = 0;
                    Object status = body.get("status");
                    if (status instanceof List) {
                        for (Object o : (List<?>) status) {
                            if (o instanceof Map && ((Map<?, ?>) o).get("type") instanceof Number
                                    && ((Number) ((Map<?, ?>) o).get("type")).intValue() == 1
                                    && ((Map<?, ?>) o).get("last") instanceof Number) {
                                last = ((Number) ((Map<?, ?>) o).get("last")).longValue();
                            }
                        }
                    }
                    token = ((Number) t).longValue();
                    log("[push] " + who + " bind token " + token + " last " + last);
                    write(1, Map.of("ret", 0));
                    owner.bind(this, last);
                    break;
                }
                case 4:
                    write(4, Map.of("ret", 0));
                    break;
                case 5: {
                    Object n = body.get("msg_num");
                    if (n instanceof Number && token != -1) {
                        owner.ack(token, ((Number) n).longValue());
                        log("[push] " + who + " token " + token + " acked message " + n);
                    }
                    break;
                }
                default:
                    log("[push] " + who + " ignored frame type " + f.type);
                    break;
            }
        }

        /** Sends m unless already sent on this connection, at or below its "last", or acked by its token. */
        boolean deliver(PushMsg m) {
            synchronized (this) {
                if (m.num <= last || owner.isAcked(token, m.num)) {
                    return false;
                }
                last = m.num;
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("msg_num", m.num);
                body.put("type", 1);
                body.put("data", m.data);
                try {
                    write(5, body);
                    return true;
                } catch (IOException e) {
                    close();
                    return false;
                }
            }
        }

        /** One frame in one write: the client reads the header with a single read(). */
        synchronized void write(int type, Map<String, ?> body) throws IOException {
            byte[] json = bytes(Json.write(body));
            ByteBuffer b = ByteBuffer.allocate(36 + json.length).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) type).putShort((short) 1).putInt(0).put(new byte[16]);
            b.putInt(MAGIC).putInt(1).putInt(json.length).put(json);
            OutputStream out = socket.getOutputStream();
            out.write(b.array());
            out.flush();
        }

        void close() {
            owner.bound.remove(this);
            owner.open.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    /** A frame read from a client. */
    static final class Frame {
        int type;
        int magic;
        Map<?, ?> body;

        /** Null at a clean end of stream before a header. */
        static Frame read(DataInputStream in) throws IOException {
            byte[] h = new byte[36];
            int first = in.read();
            if (first < 0) {
                return null;
            }
            h[0] = (byte) first;
            in.readFully(h, 1, 35);
            ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
            Frame f = new Frame();
            f.type = b.getShort(0);
            f.magic = b.getInt(24);
            int len = b.getInt(32);
            if (len < 0 || len > 1 << 20) {
                throw new IOException("bad body length " + len);
            }
            byte[] json = new byte[len];
            in.readFully(json);
            Object parsed = Json.parse(new String(json, StandardCharsets.UTF_8));
            if (!(parsed instanceof Map)) {
                throw new IOException("frame body is not a JSON object");
            }
            f.body = (Map<?, ?>) parsed;
            return f;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Minimal JSON
    // ------------------------------------------------------------------------------------------

    /** Writes Map/List/String/Number/Boolean/null; parses into LinkedHashMap/ArrayList/String/Long/Double/Boolean/null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        /** JSON text with every non-ASCII char escaped, so the bytes are the same in any charset. */
        static String write(Object v) {
            return write(v, true);
        }

        static String write(Object v, boolean asciiOnly) {
            StringBuilder sb = new StringBuilder();
            write(sb, v, asciiOnly);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v, boolean ascii) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String) {
                string(sb, (String) v, ascii);
            } else if (v instanceof Boolean || v instanceof Integer || v instanceof Long) {
                sb.append(v);
            } else if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                sb.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d));
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    string(sb, String.valueOf(e.getKey()), ascii);
                    sb.append(':');
                    write(sb, e.getValue(), ascii);
                }
                sb.append('}');
            } else if (v instanceof Iterable) {
                sb.append('[');
                boolean first = true;
                for (Object o : (Iterable<?>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, o, ascii);
                }
                sb.append(']');
            } else {
                string(sb, v.toString(), ascii);
            }
        }

        private static void string(StringBuilder sb, String s, boolean ascii) {
            sb.append('"');
            for (int k = 0; k < s.length(); k++) {
                char c = s.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    case '\b': sb.append("\\b"); break;
                    case '\f': sb.append("\\f"); break;
                    default:
                        if (c < 0x20 || (ascii && c > 0x7e) || c == '\u2028' || c == '\u2029') {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }

        static Object parse(String text) {
            Json p = new Json(text);
            p.ws();
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) {
                throw p.error("trailing text");
            }
            return v;
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (peek('}')) {
                    return m;
                }
                while (true) {
                    ws();
                    if (i >= s.length() || s.charAt(i) != '"') {
                        throw error("expected a key");
                    }
                    String k = str();
                    ws();
                    expect(':');
                    ws();
                    m.put(k, value());
                    ws();
                    if (peek('}')) {
                        return m;
                    }
                    expect(',');
                }
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (peek(']')) {
                    return l;
                }
                while (true) {
                    ws();
                    l.add(value());
                    ws();
                    if (peek(']')) {
                        return l;
                    }
                    expect(',');
                }
            }
            if (c == '"') {
                return str();
            }
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String num = s.substring(start, i);
            if (num.isEmpty()) {
                throw error("unexpected '" + c + "'");
            }
            try {
                if (num.matches("-?[0-9]+") && num.length() < 19) {
                    return Long.parseLong(num);
                }
                return Double.parseDouble(num);
            } catch (NumberFormatException e) {
                throw error("bad number " + num);
            }
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) {
                throw error("expected '" + c + "'");
            }
        }

        private String str() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (i >= s.length()) {
                    throw error("unterminated escape");
                }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        if (i + 4 > s.length()) {
                            throw error("bad \\u escape");
                        }
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException x) {
                            throw error("bad \\u escape");
                        }
                        i += 4;
                        break;
                    default: sb.append(e); break;
                }
            }
        }
    }
}
