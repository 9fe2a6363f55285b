// Stand-in for the app's own server, which cannot be had: a small HTTP server on the JDK's
// HttpServer, bound to 127.0.0.1, answering every Base_url endpoint the app calls
// (form POSTs, JSON answers) and the outside feeds the app fetches: the IP/country lookup (GET
// /json, reached through the JVM's http.proxyHost/http.proxyPort), the hot-offer feed (GET
// /hotoffers) and the CPALead feed (GET /cpalead). The offers' pictures: GET /img/NAME, for each
// NAME the data file uses, answers offer-picture.png from the data file's folder (one solid
// placeholder for all of them). Any other path answers 404.
//
// Start: java -cp target/classes stubs.server.AppServer
//   -Dserver.port=8765 (0 = any free port), -Dserver.data=stubs/server/data.properties,
//   -Dserver.country=IN (the country code of the IP lookup).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Set<String> pictures;
    private final Path picture;

    private AppServer(HttpServer http, ExecutorService pool, Data data, Path picture) {
        this.http = http;
        this.pool = pool;
        this.store = new Store(data);
        this.pictures = data.pictures();
        this.picture = picture;
    }

    /** Starts a fresh server (empty state) on 127.0.0.1:port; port 0 takes any free port. */
    public static AppServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            Path file = Paths.get(System.getProperty("server.data", "stubs/server/data.properties"));
            Data data = new Data(file, base);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "app-server");
                t.setDaemon(true);
                return t;
            });
            AppServer server = new AppServer(http, pool, data, file.resolveSibling("offer-picture.png"));
            http.createContext("/", server::serve);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) {
        AppServer s = start(Integer.getInteger("server.port", 8765));
        System.out.println("App server listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            if (name.startsWith("img/")) {
                if (pictures.contains(name.substring("img/".length())) && Files.isRegularFile(picture)) {
                    send(ex, 200, "image/png", Files.readAllBytes(picture));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "Not found");
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(readBody(ex.getRequestBody()), params);
            Map<String, Object> answer;
            if (name.equals("json")) {
                answer = new LinkedHashMap<>();
                answer.put("status", "success");
                answer.put("query", ex.getRemoteAddress().getAddress().getHostAddress());
                answer.put("countryCode", System.getProperty("server.country", "IN"));
            } else if (name.equals("hotoffers")) {
                answer = store.hotOfferFeed();
            } else if (name.equals("cpalead")) {
                answer = store.cpaleadFeed(params.get("show"));
            } else {
                answer = store.handle(name, params);
            }
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found");
            } else {
                send(ex, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (RuntimeException e) {
            // Always an HTTP 200 with JSON: the app reads a failure from the answer's status.
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("status", "0");
            err.put("message", "Server error: " + e);
            send(ex, 200, "application/json; charset=utf-8", Json.write(err));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, UTF-8; later values win. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
