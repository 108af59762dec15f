package com.bralaro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server: a small HTTP server on 127.0.0.1 that answers each path the
 * SDK calls from what it is sent. Every area registers its paths in the constructor; every
 * request is recorded for the tests.
 */
public class GameServer {
    /** The port the manifest's BRALARO_SERVER setting names. */
    public static final int PORT = 18765;

    /** One received request: path, form or query fields, multipart files. */
    public static class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        Call(String path) {
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Answers one path: the response body, or null for a 404. */
    public interface Route {
        String handle(Call call) throws Exception;
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final List<Call> calls = new CopyOnWriteArrayList<Call>();
    private HttpServer server;

    public GameServer() {
        InstallRoutes.register(this);
        ServicesRoutes.register(this);
        TwitterRoutes.register(this);
        FacebookRoutes.register(this);
        PaymentRoutes.register(this);
        PushRoutes.register(this);
        AccountRoutes.register(this);
        CommunityRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public GameServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL the SDK is pointed at. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT;
    }

    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<Call>();
        for (Call c : calls) {
            if (c.path.equals(path)) {
                found.add(c);
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Call call = new Call(path);
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type, body, call);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        calls.add(call);
        String answer = null;
        int status = 200;
        Route route = routes.get(path);
        // BRALARO_TH_SERVER, the test server setting, sends the same paths under /th
        if (route == null && path.startsWith("/th/")) {
            route = routes.get(path.substring(3));
        }
        try {
            answer = route == null ? null : route.handle(call);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        if (answer == null) {
            status = 404;
            answer = "not found";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Form-data parts of a multipart body (mixed or form-data): fields, and files by field name. */
    private static void parseMultipart(String type, byte[] body, Call call) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
