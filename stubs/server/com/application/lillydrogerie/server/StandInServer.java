/*
 * Stand-in for the app's backend, which can't be had here. It answers every host the app names
 * (the hosts file stubs/hosts maps them to 127.0.0.1) on http port 80, https port 443 and the
 * account service's port 15380, and routes each request by its path to the handlers that the
 * area classes (HomeRoutes, LoyaltyRoutes, ...) register. Their data lives in files under
 * stubs/data.
 */
package com.application.lillydrogerie.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String host;
        public int port;
        public String path;
        public String body = "";
        /** Query parameters and, for a form POST, the form's fields; URL-decoded. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String body) {
            return text(200, "text/xml; charset=utf-8", body);
        }

        public static Response json(String body) {
            return text(200, "application/json; charset=utf-8", body);
        }

        public static Response html(String body) {
            return text(200, "text/html; charset=utf-8", body);
        }

        public static Response notFound() {
            return text(404, "text/plain", "not found");
        }

        /** A plain one-colour placeholder picture. */
        public static Response png(int rgb, int width, int height) throws IOException {
            BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Response(200, "image/png", out.toByteArray());
        }
    }

    private static StandInServer running;

    private final Map<String, Handler> routes = new TreeMap<>();

    /** Starts the server once per class loader; a later call returns the running one. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer s = new StandInServer();
            HomeRoutes.register(s);
            LoyaltyRoutes.register(s);
            LocationRoutes.register(s);
            PromotionRoutes.register(s);
            MedicineRoutes.register(s);
            CatalogRoutes.register(s);
            ContactRoutes.register(s);
            s.listen();
            running = s;
        }
        return running;
    }

    /** Routes a path: an exact path, or a prefix when it ends with '/'. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A file under stubs/data. */
    public static File dataFile(String relativePath) {
        return new File(new File(System.getProperty("lilly.stubs.dir", "stubs"), "data"), relativePath);
    }

    public static String readData(String relativePath) throws IOException {
        return new String(Files.readAllBytes(dataFile(relativePath).toPath()), StandardCharsets.UTF_8);
    }

    private void listen() throws Exception {
        InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        for (int port : new int[]{80, 15380}) {
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(local, port), 0);
                serve(http, port);
            } catch (BindException e) {
                // Another class loader of this JVM, or the start command, already serves it.
                System.err.println("stand-in server: port " + port + " in use, keeping the running one");
            }
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            serve(https, 443);
        } catch (BindException e) {
            System.err.println("stand-in server: port 443 in use, keeping the running one");
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        File p12 = new File(System.getProperty("lilly.tls.dir", "target/tls"), "server.p12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpServer server, final int port) {
        server.createContext("/", exchange -> answer(exchange, port));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void answer(HttpExchange exchange, int port) throws IOException {
        Response response;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.port = port;
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            request.path = exchange.getRequestURI().getRawPath();
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey(), h.getValue().get(0));
            }
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                request.body = out.toString("UTF-8");
            }
            String type = request.headers.get("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(request.body, request.params);
            }
            Handler handler = find(request.path);
            response = handler == null ? Response.notFound() : handler.handle(request);
            if (response == null) {
                response = Response.notFound();
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().add("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private Handler find(String path) {
        Handler exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String route : routes.keySet()) {
            if (route.endsWith("/") && path.startsWith(route) && (best == null || route.length() > best.length())) {
                best = route;
            }
        }
        return best == null ? null : routes.get(best);
    }

    /**
     * Splits a query string. A value may hold raw characters the app did not encode; a bad escape
     * is kept as it came.
     */
    static void parseParams(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Runs the server alone, for the start command or a manual try. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server running");
        Thread.currentThread().join();
    }
}
