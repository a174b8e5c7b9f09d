// Stand-in for the shop backend: a small in-memory shop server (accounts, catalogue, cart, orders, wallet, club)
// that answers the app's /Apis/... endpoints in the {code, info, data} envelope, seeded from seed.json.
package com.dorromex.dongdongshop.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Runs the stand-in on 127.0.0.1 (or the address `bind` names). Settings come from `name=value` arguments or system properties of the same name:
 * http.port (80), https.port (443), keystore (PKCS12 file; no HTTPS without it), keystore.password, seed
 * (a seed file to use instead of the bundled seed.json), uploads (folder for uploaded files).
 */
public final class ShopServer {
    private final Shop shop;
    private final Path uploads;

    private ShopServer(Shop shop, Path uploads) {
        this.shop = shop;
        this.uploads = uploads;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new java.io.FileOutputStream(java.io.FileDescriptor.out), true, StandardCharsets.UTF_8));
        Map<String, String> opt = new LinkedHashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) opt.put(a.substring(0, eq).replaceFirst("^-+", ""), a.substring(eq + 1));
        }
        int httpPort = Integer.parseInt(get(opt, "http.port", "80"));
        int httpsPort = Integer.parseInt(get(opt, "https.port", "443"));
        String keystore = get(opt, "keystore", "");
        String password = get(opt, "keystore.password", "changeit");
        Path uploads = Path.of(get(opt, "uploads", System.getProperty("java.io.tmpdir") + "/shop-uploads"));
        String seedFile = get(opt, "seed", "");
        String bind = get(opt, "bind", "127.0.0.1");
        InputStream seed = seedFile.isEmpty() ? ShopServer.class.getResourceAsStream("/seed.json") : new FileInputStream(seedFile);

        ShopServer server = new ShopServer(new Shop(seed), uploads);
        InetSocketAddress local = new InetSocketAddress(bind, httpPort);
        HttpServer http = HttpServer.create(local, 64);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        System.out.println("shop stand-in: http on " + bind + ":" + httpPort);
        if (!keystore.isEmpty()) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 64);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server::handle);
            https.setExecutor(Executors.newFixedThreadPool(8));
            https.start();
            System.out.println("shop stand-in: https on " + bind + ":" + httpsPort);
        } else {
            System.out.println("shop stand-in: no keystore given, https off");
        }
    }

    private static String get(Map<String, String> opt, String name, String def) {
        return opt.getOrDefault(name, System.getProperty(name, def));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String lower = path.toLowerCase();
            if (lower.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (lower.startsWith("/uploads/")) {
                Path f = uploads.resolve(path.substring(9).replaceAll("[^.A-Za-z0-9]", ""));
                if (Files.isRegularFile(f)) send(ex, 200, "application/octet-stream", Files.readAllBytes(f));
                else send(ex, 404, "text/plain", "not found".getBytes());
            } else if (lower.startsWith("/apis/")) {
                Req req = new Req(path, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                        ex.getRequestBody(), uploads, "https://shop.example/uploads/");
                String html = shop.page(lower, req);
                if (html != null) {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                } else {
                    String json = shop.call(lower, req);
                    System.out.println(ex.getRequestMethod() + " " + path + " " + req.params.keySet() + " -> " + json.substring(0, Math.min(json.length(), 160)));
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain solid square whose colour is taken from the image's name, so different pictures look different. */
    private static byte[] placeholder(String name) throws IOException {
        int rgb = (name.hashCode() & 0x7f7f7f) | 0x404040;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
