/*
 * Stand-in for the servers the plug-in and the players talk to (push-note registration, the video
 * backend): one small HTTP server on 127.0.0.1 port 80, started once per JVM by the tests and the
 * example. Its data lives in stubs/data; every answer is computed from that data and the request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.arnx.jsonic.JSON;

public class BackendServer {
    public static final File DATA = new File("stubs/data");
    private static BackendServer s_instance;

    /** Starts the server on its first call; later calls return the running one. */
    public static synchronized BackendServer start() throws IOException {
        if (s_instance == null) {
            s_instance = new BackendServer();
        }
        return s_instance;
    }

    private final HttpServer mServer;
    private final Map<String, List<String>> mDevices = new LinkedHashMap<String, List<String>>();

    private BackendServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 16);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** One request: method, path, query and form parameters; the answer is filled in by a route. */
    static class Call {
        final String method;
        final String path;
        final String remote;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            parse(ex.getRequestURI().getRawQuery());
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        }

        private void parse(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        void send(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        void json(int status, Object value) {
            this.status = status;
            body = JSON.encode(value).getBytes(StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, Object> data(String name) throws IOException {
        return JSON.decode(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex);
            try {
                route(call);
            } catch (Exception e) {
                call.json(500, map("result", "NG", "msg", String.valueOf(e)));
            }
            if (call.body == null) {
                call.json(404, map("result", "NG", "msg", "not found: " + call.path));
            }
            ex.getResponseHeaders().set("Content-Type", call.type);
            ex.sendResponseHeaders(call.status, call.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(call.body);
            out.close();
        } finally {
            ex.close();
        }
    }

    private static final Pattern VOD_API = Pattern.compile("/vod/(init_plyr|get_movie|change_movie)_(\\w+)\\.php");
    private static final Pattern VOD_SHEET = Pattern.compile("/vod/sheet/(\\w+)/(\\w+)/(\\d+)\\.png");

    private static final Pattern LIVE_API = Pattern.compile("/live/(schedule/program|time/now|ping/uid|ping/in|hds/url|hds/rsm|hds/live)/(.*)");
    private static final Pattern DOME_TICKET = Pattern.compile("/dome/ticket/validate/([^/]+)/([^/]+)/json");

    private void route(Call call) throws Exception {
        Matcher m;
        if (call.path.equals("/pnote/device/regist") && call.method.equals("POST")) {
            registerDevice(call);
        } else if ((m = VOD_API.matcher(call.path)).matches() && call.method.equals("POST")) {
            vodApi(call, m.group(1), m.group(2));
        } else if ((m = LIVE_API.matcher(call.path)).matches()) {
            liveApi(call, m.group(1), m.group(2).split("/"));
        } else if ((m = DOME_TICKET.matcher(call.path)).matches()) {
            ticketValidate(call, m.group(1), m.group(2));
        } else if (call.path.equals("/vod/logplyr.php")) {
            logPlyr(call);
        } else if (call.path.equals("/vod/vlog.php")) {
            vlog(call);
        } else if (call.path.equals("/vod/jpn/script/get_subttl.php")) {
            getSubttl(call);
        } else if (call.path.equals("/gf/get_cntry_c.xml")) {
            call.send(200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><country_code>"
                    + country(call.remote) + "</country_code></result>").getBytes(StandardCharsets.UTF_8));
        } else if (call.path.equals("/vinfo/hlsplayer.json")) {
            call.json(200, data("vod.json").get("player_version"));
        } else if (call.path.startsWith("/vod/subttl/")) {
            // Served only to a session named by v, like the logs.
            File file = new File(DATA, "subttl/" + new File(call.path).getName());
            boolean known;
            synchronized (mSessions) {
                known = mSessions.containsKey(call.param("v"));
            }
            if (file.isFile() && known) call.send(200, "text/xml; charset=UTF-8", Files.readAllBytes(file.toPath()));
        } else if ((m = VOD_SHEET.matcher(call.path)).matches()) {
            thumbnailSheet(call, m.group(1), m.group(2), Integer.parseInt(m.group(3)));
        } else if (call.path.startsWith("/vod/img/") || call.path.startsWith("/live/img/")) {
            // A start or end image: one colour computed from its name.
            int rgb = call.path.hashCode() & 0xffffff;
            call.send(200, "image/png", png(64, 36, (x, y) -> rgb));
        }
    }

    // ---- push-note registration -------------------------------------------------------------

    private void registerDevice(Call call) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> app = (Map<String, Object>) data("pnote_apps.json").get(call.param("app_id"));
        if (app == null || !call.param("secret_key").equals(app.get("secret_key"))) {
            call.json(403, map("result", "NG", "message", "unknown app id or wrong secret"));
        } else if (!((List<?>) app.get("api_versions")).contains(call.param("api_version"))) {
            call.json(400, map("result", "NG", "message", "unsupported api version " + call.param("api_version")));
        } else if (call.param("registration_id").isEmpty()) {
            call.json(400, map("result", "NG", "message", "no registration id"));
        } else {
            synchronized (mDevices) {
                List<String> ids = mDevices.computeIfAbsent(call.param("app_id"), k -> new ArrayList<String>());
                if (!ids.contains(call.param("registration_id"))) ids.add(call.param("registration_id"));
                call.json(200, map("result", "OK", "device_count", ids.size()));
            }
        }
    }

    // ---- video on demand ---------------------------------------------------------------------

    /** One viewer's page session: the title and the story it is on. */
    static class Session {
        final String pageSsn = UUID.randomUUID().toString();
        final String pid;
        int story;
        String plyrSsn;
        final List<String> logs = new ArrayList<String>();

        Session(String pid, int story) {
            this.pid = pid;
            this.story = story;
        }
    }

    private final Map<String, Session> mSessions = new LinkedHashMap<String, Session>();

    private String country(String address) throws IOException {
        @SuppressWarnings("unchecked")
        Map<String, Object> geo = (Map<String, Object>) data("vod.json").get("geo");
        for (Map.Entry<String, Object> e : geo.entrySet()) {
            if (address.startsWith(e.getKey())) return (String) e.getValue();
        }
        return "ZZ";
    }

    private static int num(Object o) {
        return ((Number) o).intValue();
    }

    @SuppressWarnings("unchecked")
    private void vodApi(Call call, String api, String pid) throws IOException {
        Map<String, Object> vod = data("vod.json");
        Map<String, Object> title = (Map<String, Object>) ((Map<String, Object>) vod.get("titles")).get(pid);
        String returnUrl = (String) vod.get("return_url");
        if (title == null) {
            call.json(200, map("head", map("result", "NG", "msg", "作品が見つかりません (" + pid + ")", "return_url", returnUrl)));
            return;
        }
        List<Object> stories = (List<Object>) title.get("stories");
        Session session;
        synchronized (mSessions) {
            session = mSessions.get(call.param("page_ssn_c"));
            if (api.equals("init_plyr")) {
                if (session == null || !session.pid.equals(pid)) {
                    session = new Session(pid, num(title.get("start_story")));
                    mSessions.put(session.pageSsn, session);
                }
                session.plyrSsn = UUID.randomUUID().toString();
            }
        }
        if (!api.equals("init_plyr") && (session == null || !session.pid.equals(pid) || !session.plyrSsn.equals(call.param("plyr_ssn_c")))) {
            call.json(200, map("head", map("result", "NG", "msg", "セッションが無効です", "return_url", returnUrl)));
            return;
        }
        if (api.equals("change_movie")) {
            int next = session.story + (call.param("dir").equals("rev") ? -1 : call.param("dir").equals("ff") ? 1 : 0);
            if (next == session.story || next < 0 || next >= stories.size()) {
                call.json(200, map("head", map("result", "NG", "msg", "前後の話がありません", "return_url", returnUrl)));
                return;
            }
            session.story = next;
        }
        Map<String, Object> story = (Map<String, Object>) stories.get(session.story);
        String base = (String) vod.get("base_url");
        if (api.equals("get_movie")) {
            if (!((List<Object>) title.get("countries")).contains(call.param("cc"))) {
                call.json(200, map("head", map("result", "NG", "msg", "お住まいの地域ではご覧いただけません (" + call.param("cc") + ")", "return_url", returnUrl)));
                return;
            }
            if (!call.param("stry_sq").equals(story.get("stry_sq")) || !call.param("mv_tc").equals(story.get("mv_tc"))) {
                call.json(200, map("head", map("result", "NG", "msg", "話数が一致しません", "return_url", returnUrl)));
                return;
            }
            String key = pid + "_" + story.get("stry_sq");
            String pageSsn = call.param("page_ssn_c");
            Map<String, Object> sheets = new LinkedHashMap<String, Object>();
            for (int n = 1; n <= num(story.get("listed_sheets")); n++) {
                sheets.put(String.valueOf(n), map("sqnscn_url", base + "sheet/" + pid + "/" + story.get("stry_sq") + "/" + n + ".png"));
            }
            call.json(200, map("head", map("result", "OK", "return_url", returnUrl),
                    "body", map("hlsreq_url", base + "media/" + key + ".m3u8?token=" + session.plyrSsn,
                            "vlog_url", base + "vlog.php?v=" + pageSsn,
                            "logplyr_url", base + "logplyr.php?v=" + pageSsn,
                            "subttl_url", Boolean.TRUE.equals(story.get("subttl")) ? base + "subttl/" + key + ".xml?v=" + pageSsn : "",
                            "sqnscn_interval", vod.get("sqnscn_interval"),
                            "sqnscns", sheets.isEmpty() ? null : sheets)));
            return;
        }
        call.json(200, map("head", map("result", "OK", "return_url", returnUrl),
                "body", map("as", title.get("as"), "page_ssn", session.pageSsn, "plyr_ssn", session.plyrSsn,
                        "movie", map("ttl", title.get("ttl") + " 第" + story.get("stry_sq") + "話", "mv_tc", story.get("mv_tc"),
                                "pv_c", title.get("pv_c"), "ttlrsm_c", title.get("ttlrsm_c"), "stryrsm_sq", story.get("stry_sq"),
                                "sttimg_url", base + "img/start_" + pid + ".png",
                                "show_prev_stry", session.story > 0 ? "1" : "0",
                                "show_next_stry", session.story < stories.size() - 1 ? "1" : "0",
                                "lastvp_sec", story.get("lastvp_sec"), "link_url", title.get("link_url")),
                        "uidef", vod.get("uidef"))));
    }

    private Session session(Call call) {
        synchronized (mSessions) {
            Session session = mSessions.get(call.param("page_ssn_c"));
            return session != null && session.plyrSsn.equals(call.param("plyr_ssn_c")) ? session : null;
        }
    }

    private void logPlyr(Call call) throws IOException {
        Session session = session(call);
        if (session == null) {
            call.json(200, map("head", map("result", "NG", "msg", "セッションが無効です", "return_url", data("vod.json").get("return_url"))));
            return;
        }
        synchronized (session.logs) {
            session.logs.add("logplyr " + call.param("plyrproc_c") + " " + call.param("mvelps_sec"));
        }
        call.json(200, map("head", map("result", "OK")));
    }

    /** The view log of the session named by v: p is AES/ECB of "pos=..&nonce=.." under the shared key, zero padded. */
    private void vlog(Call call) throws Exception {
        Session session;
        synchronized (mSessions) {
            session = mSessions.get(call.param("v"));
        }
        String returnUrl = (String) data("vod.json").get("return_url");
        if (session == null) {
            call.json(200, map("head", map("result", "NG", "msg", "視聴を継続できません", "return_url", returnUrl)));
            return;
        }
        byte[] key = Arrays.copyOf(((String) data("vod.json").get("vlog_key")).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        String plain = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(call.param("p"))), StandardCharsets.UTF_8).replace("\0", "");
        Matcher m = Pattern.compile("pos=(\\d+)&nonce=(.+)").matcher(plain);
        if (!m.matches() || !m.group(2).equals(call.param("nonce"))) {
            call.json(200, map("head", map("result", "NG", "msg", "視聴ログが不正です", "return_url", returnUrl)));
            return;
        }
        synchronized (session.logs) {
            session.logs.add("vlog " + call.param("m") + " " + m.group(1));
        }
        call.json(200, map("head", map("result", "OK")));
    }

    /** The subtitle lines of a language between st and end seconds. */
    private void getSubttl(Call call) throws Exception {
        List<Object> lines = new ArrayList<Object>();
        File[] files = new File(DATA, "subttl").listFiles();
        double st = call.param("st").isEmpty() ? 0 : Double.parseDouble(call.param("st"));
        double end = call.param("end").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(call.param("end"));
        Pattern lang = Pattern.compile("<language type=\"" + Pattern.quote(call.param("lang_c")) + "\">(.*?)</language>", Pattern.DOTALL);
        Pattern line = Pattern.compile("<textline start=\"([\\d.]+)\" end=\"([\\d.]+)\"[^>]*>(.*?)</textline>");
        for (File file : files == null ? new File[0] : files) {
            Matcher lm = lang.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (lm.find()) {
                Matcher tm = line.matcher(lm.group(1));
                while (tm.find()) {
                    if (Double.parseDouble(tm.group(1)) >= st && Double.parseDouble(tm.group(2)) <= end) {
                        lines.add(map("start", tm.group(1), "end", tm.group(2), "text", tm.group(3)));
                    }
                }
            }
        }
        call.json(200, map("head", map("result", lines.isEmpty() ? "NG" : "OK", "msg", lines.isEmpty() ? "字幕がありません" : null),
                "body", map("textlines", lines)));
    }

    /** A thumbnail sheet: 5 x 10 tiles of 128 x 72, each tile its own shade. */
    @SuppressWarnings("unchecked")
    private void thumbnailSheet(Call call, String pid, String sq, int n) throws IOException {
        Map<String, Object> title = (Map<String, Object>) ((Map<String, Object>) data("vod.json").get("titles")).get(pid);
        if (title == null) return;
        for (Object o : (List<Object>) title.get("stories")) {
            Map<String, Object> story = (Map<String, Object>) o;
            if (sq.equals(story.get("stry_sq")) && n <= num(story.get("sheets"))) {
                call.send(200, "image/png", png(640, 720, (x, y) -> {
                    int tile = (y / 72) * 5 + x / 128;
                    return (40 + tile * 4) << 16 | (80 + n * 40) << 8 | (200 - tile * 3);
                }));
            }
        }
    }

    interface Pixels {
        int rgb(int x, int y);
    }

    /** An RGB PNG image. */
    static byte[] png(int width, int height, Pixels pixels) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int c = pixels.rgb(x, y);
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** What the server recorded for the page sessions of a title (player logs and view logs). */
    public List<String> titleLogs(String pid) {
        List<String> logs = new ArrayList<String>();
        synchronized (mSessions) {
            for (Session session : mSessions.values()) {
                if (!session.pid.equals(pid)) continue;
                synchronized (session.logs) {
                    logs.addAll(session.logs);
                }
            }
        }
        return logs;
    }

    /** Ends the page sessions of a title, as the backend does when a viewing right is revoked. */
    public void endSessions(String pid) {
        synchronized (mSessions) {
            mSessions.values().removeIf(session -> session.pid.equals(pid));
        }
    }

    // ---- live ----------------------------------------------------------------------------------

    private final List<String> mViewers = new ArrayList<String>();
    private int mUidCount = 0;

    private static void liveError(Call call, int code, String message) {
        call.json(400, map("error", map("code", code, "message", message)));
    }

    /** The programme whose field has the value; with no field, the one of that live code. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> program(String field, String... values) throws IOException {
        Map<String, Object> programs = (Map<String, Object>) data("live.json").get("programs");
        if (field == null) return (Map<String, Object>) programs.get(values[0]);
        for (Object o : programs.values()) {
            Map<String, Object> p = (Map<String, Object>) o;
            boolean match = true;
            for (int i = 0; i < values.length; i++) {
                match &= values[i].equals(p.get(field.split(",")[i]));
            }
            if (match) return p;
        }
        return null;
    }

    private void liveApi(Call call, String api, String[] args) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        String base = (String) data("live.json").get("base_url");
        Map<String, Object> p;
        switch (api) {
        case "schedule/program":
            p = program(null, args[0]);
            if (p == null) {
                liveError(call, 404, "番組が見つかりません");
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>(p);
            answer.remove("start_offset");
            answer.remove("end_offset");
            answer.put("start_time", String.valueOf(now + num(p.get("start_offset"))));
            answer.put("end_time", String.valueOf(now + num(p.get("end_offset"))));
            answer.put("start_img_url", base + "img/start_" + p.get("pid") + ".png");
            answer.put("end_img_url", base + "img/end_" + p.get("pid") + ".png");
            call.json(200, answer);
            return;
        case "time/now":
            call.json(200, map("timestamp", String.valueOf(now)));
            return;
        case "ping/uid":
            synchronized (mViewers) {
                call.json(200, map("uid", String.format("V%06d", ++mUidCount)));
            }
            return;
        case "ping/in":
            synchronized (mViewers) {
                mViewers.add(args[0] + "/" + args[1]);
            }
            call.json(200, map());
            return;
        default:
            // hds/url/{pv_c}/json/{target}, hds/rsm/{ttlrsm_c}/{stryrsm_sq}/json/{target}, hds/live/{stream}/json/{target}
            p = api.equals("hds/url") ? program("pv_c,target", args[0], args[2])
                    : api.equals("hds/rsm") ? program("ttlrsm_c,stryrsm_sq,target", args[0], args[1], args[3])
                    : program("stream,target", args[0], args[2]);
            if (p == null) {
                liveError(call, 404, "配信が見つかりません");
                return;
            }
            call.json(200, map("hls", base + "media/" + p.get("pid") + ".m3u8", "hds", base + "media/" + p.get("pid") + ".f4m"));
        }
    }

    private void ticketValidate(Call call, String domePid, String token) throws IOException {
        Map<String, Object> p = program("dome_pid", domePid);
        call.json(200, map("status", p != null && token.equals(p.get("dome_token")) ? "valid" : "invalid"));
    }

    /** The viewers the live server recorded, as pid/uid. */
    public List<String> liveViewers() {
        synchronized (mViewers) {
            return new ArrayList<String>(mViewers);
        }
    }

    /** The registration ids the server holds for an app. */
    public List<String> devices(String appId) {
        synchronized (mDevices) {
            return new ArrayList<String>(mDevices.getOrDefault(appId, new ArrayList<String>()));
        }
    }
}
