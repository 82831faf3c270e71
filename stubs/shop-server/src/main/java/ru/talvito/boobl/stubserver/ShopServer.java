// Stand-in for the shop backend, the address suggestions and the post-office schedules.
package ru.talvito.boobl.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

/**
 * Stand-in for the shop backend and the two outside services the app calls (address suggestions
 * and post-office schedules): an HTTP server on a loopback port. Start it with {@link #start(int)}
 * (port 0 picks a free one), point the app at {@link #baseUrl()}, and {@link #stop()} it. SMS codes
 * for the phone login are written to the log (logger "ru.talvito.boobl.stubserver"), which stands
 * in for the SMS. The app reads its setting "boobl.baseUrl" once per class loader, so a test JVM
 * should run one server for all its tests.
 */
public final class ShopServer {
    static final Logger LOG = Logger.getLogger("ru.talvito.boobl.stubserver");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Shop shop;
    private final byte[] placeholder;

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        shop = new Shop(this::baseUrl);
        placeholder = placeholderPng();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts a server on the loopback port given, or on a free one for port 0. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    /** The root URL, without a trailing slash, e.g. "http://127.0.0.1:41234". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Blocks the account of {@code phone}, as the shop's support does when a number changes hands: its
     * token is then answered with code 402. No request of the shop's API does this; a test calls it.
     */
    public void block(String phone) {
        synchronized (shop) {
            shop.block(phone);
        }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Usage: ShopServer [port]; prints the base URL and serves until killed. */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Req req = new Req(ex);
            String path = req.path;
            if (path.startsWith("/img/")) {
                // Every path under /img/ gets the same generated 64x64 grey placeholder PNG,
                // whatever image it names, so images here never show the real pictures a shop
                // would serve.
                send(ex, 200, "image/png", placeholder, null);
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] file = shop.file(path.substring(7));
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file, null);
                return;
            }
            Object body;
            synchronized (shop) {
                body = shop.answer(req);
            }
            String cookie = req.user == null ? "PHPSESSID=" + req.session.id + "; path=/" : null;
            if (body instanceof Html html) {
                send(ex, 200, "text/html; charset=utf-8", html.text.getBytes(StandardCharsets.UTF_8), cookie);
            } else if (body == null) {
                send(ex, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8), cookie);
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), cookie);
            }
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data, String cookie) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE0E0E0));
        g.fillRect(0, 0, 64, 64);
        g.setColor(new Color(0x9E9E9E));
        g.drawRect(8, 8, 47, 47);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** An HTML answer (payment pages). */
    record Html(String text) {
    }

    /** An uploaded file of a multipart body. */
    record Upload(String name, byte[] data) {
    }

    /** One request: path, parameters from the query, form, multipart or JSON body, and who sends it. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final String token;
        JsonElement json;
        Shop.Session session;
        Shop.User user;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            path = p.endsWith("/") ? p : p + "/";
            parseForm(ex.getRequestURI().getRawQuery());
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            String auth = ex.getRequestHeaders().getFirst("Authorization-Token");
            token = auth != null && !auth.isBlank() ? auth : param("token");
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/json") && !text.isBlank()) json = JsonParser.parseString(text);
            else if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text);
            else if (type.startsWith("multipart/form-data")) parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + boundary.replace("\"", ""))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = attr(headers, "name"), file = attr(headers, "filename");
                if (file != null) files.add(new Upload(name, content.getBytes(StandardCharsets.ISO_8859_1)));
                else if (name != null) add(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        private static String attr(String headers, String key) {
            int i = headers.indexOf(" " + key + "=\"");
            if (i < 0) i = headers.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int start = i + key.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** The first value of a query, form or multipart parameter, or null. */
        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        /** A string member of the JSON body, trying each spelling in turn. */
        String jsonString(String... names) {
            if (json == null || !json.isJsonObject()) return null;
            for (String n : names) {
                JsonElement e = json.getAsJsonObject().get(n);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }
    }
}
