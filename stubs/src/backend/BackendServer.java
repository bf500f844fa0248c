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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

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
        final Map<String, String> params = new LinkedHashMap<String, String>();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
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

    private void route(Call call) throws Exception {
        if (call.path.equals("/pnote/device/regist") && call.method.equals("POST")) {
            registerDevice(call);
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

    /** The registration ids the server holds for an app. */
    public List<String> devices(String appId) {
        synchronized (mDevices) {
            return new ArrayList<String>(mDevices.getOrDefault(appId, new ArrayList<String>()));
        }
    }
}
