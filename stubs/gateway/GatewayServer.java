// Stand-in for the app's backend gateway: a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) that the mtopsdk stand-in talks to.
//   POST /<api>/<version>/   answers from <data>/<api>.json, a JSON array of answers
//                            {"params": {...}, "ret": ["SUCCESS::调用成功"], "data": {...}}: the
//                            first answer whose every params entry equals (as a string) the same key
//                            of the request's "data" JSON, else of the form fields (sid, uid,
//                            ecode, ...), is sent as {"api","v","ret","data"}; an answer without
//                            params matches any request. No file or no match gives
//                            FAIL_SYS_API_NOT_FOUNDED.
//   POST /upload/<bizCode>   stores the body as <data>/files/uploads/<timestamp>[.ext] and answers
//                            {"url": "<gateway url>/files/uploads/<name>"}.
//   GET  /files/<path>       serves <data>/files/<path> (404 when absent or outside that folder).
// The answer files are read at each request, so a test may write them after start.
// Run alone: java -Dgateway.port=8733 -Dgateway.data=<folder> gateway.GatewayServer
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GatewayServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dataDir;

    private GatewayServer(HttpServer server, ExecutorService pool, File dataDir) {
        this.server = server;
        this.pool = pool;
        this.dataDir = dataDir;
    }

    /** Starts a gateway on 127.0.0.1:port (0 picks a free port) answering from dataDir. */
    public static GatewayServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gateway-worker");
            t.setDaemon(true);
            return t;
        });
        GatewayServer gateway = new GatewayServer(server, pool, dataDir.getAbsoluteFile());
        server.createContext("/", gateway::handle);
        server.setExecutor(pool);
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start, "gateway-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return gateway;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = Integer.getInteger("gateway.port", 8733);
        String data = System.getProperty("gateway.data");
        if (data == null) {
            System.err.println("usage: java -Dgateway.port=8733 -Dgateway.data=<folder> gateway.GatewayServer");
            System.exit(2);
        }
        GatewayServer gateway = start(port, new File(data));
        System.out.println("gateway at " + gateway.url() + " answering from " + gateway.dataDir);
        new CountDownLatch(1).await(); // the server's threads are daemons: keep the process up
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.startsWith("/upload/") && method.equals("POST")) {
                storeUpload(ex, path.substring("/upload/".length()));
            } else if (method.equals("POST")) {
                String[] parts = trimSlashes(path).split("/");
                if (parts.length != 2 || parts[0].isEmpty()) {
                    send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    answerApi(ex, parts[0], parts[1]);
                }
            } else {
                send(ex, 405, "text/plain; charset=UTF-8", ("not allowed: " + method + " " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * No signature, timestamp, app key or session is checked here: sid, uid and the other form
     * fields are only values that an answer's params may match, whereas the real mtop gateway
     * refuses badly signed calls and expired sessions with its own FAIL_SYS codes before the API
     * is reached.
     */
    private void answerApi(HttpExchange ex, String api, String version) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject data = new JsonObject();
        try {
            String dataText = form.get("data");
            if (dataText != null && !dataText.isEmpty()) {
                data = JsonParser.parseString(dataText).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // a request without a readable data object matches only answers without params
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("api", api);
        envelope.addProperty("v", version);
        JsonArray ret = new JsonArray();
        JsonElement answerData = new JsonObject();
        JsonObject answer = null;
        String failure = "FAIL_SYS_API_NOT_FOUNDED::no answer for this request";
        File file = new File(dataDir, api + ".json");
        if (api.matches("[A-Za-z0-9_][A-Za-z0-9._-]*") && file.isFile()) {
            try {
                answer = findAnswer(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                        StandardCharsets.UTF_8)), data, form);
            } catch (RuntimeException e) {
                failure = "FAIL_SYS_SERVICE_INNER_FAULT::unreadable answer file " + file.getName() + ": " + e.getMessage();
            }
        }
        if (answer == null) {
            ret.add(failure);
        } else {
            JsonElement answerRet = answer.get("ret");
            if (answerRet == null || answerRet.isJsonNull()) {
                ret.add("SUCCESS::调用成功");
            } else if (answerRet.isJsonArray()) {
                ret = answerRet.getAsJsonArray();
            } else {
                ret.add(answerRet.getAsString());
            }
            if (answer.get("data") != null && !answer.get("data").isJsonNull()) {
                answerData = answer.get("data");
            }
        }
        envelope.add("ret", ret);
        envelope.add("data", answerData);
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject findAnswer(JsonElement answers, JsonObject data, Map<String, String> form) {
        JsonArray list;
        if (answers.isJsonArray()) {
            list = answers.getAsJsonArray();
        } else {
            list = new JsonArray();
            list.add(answers);
        }
        for (JsonElement candidate : list) {
            JsonObject answer = candidate.getAsJsonObject();
            JsonElement params = answer.get("params");
            if (params == null || params.isJsonNull() || matches(params.getAsJsonObject(), data, form)) {
                return answer;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject params, JsonObject data, Map<String, String> form) {
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            String key = p.getKey();
            String actual = data.has(key) && !data.get(key).isJsonNull() ? text(data.get(key)) : null;
            if (actual == null && !key.equals("data")) {
                actual = form.get(key);
            }
            String expected = p.getValue().isJsonNull() ? null : text(p.getValue());
            if (expected == null ? actual != null : !expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private synchronized File newUploadFile(String ext) throws IOException {
        File dir = new File(dataDir, "files/uploads");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        String stamp = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, stamp + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, stamp + "_" + i + ext);
        }
        return file;
    }

    private void storeUpload(HttpExchange ex, String bizCode) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String name = parseForm(ex.getRequestURI().getRawQuery()).get("name");
        String ext = "";
        if (name != null && name.lastIndexOf('.') >= 0) {
            String candidate = name.substring(name.lastIndexOf('.'));
            if (candidate.matches("\\.[A-Za-z0-9]{1,8}")) {
                ext = candidate;
            }
        }
        File file = newUploadFile(ext);
        Files.write(file.toPath(), body);
        JsonObject reply = new JsonObject();
        reply.addProperty("url", url() + "/files/uploads/" + file.getName());
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        File base = new File(dataDir, "files").getCanonicalFile();
        File file = new File(base, relative).getCanonicalFile();
        if (!file.toPath().startsWith(base.toPath()) || !file.isFile()) {
            send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + relative).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }
}
