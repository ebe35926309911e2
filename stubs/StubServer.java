// Stand-in for the three servers that the app calls and that can't be reached here: the city API
// (http, /api.php), the photo API (https, /v1/...) and the directions API (https,
// /maps/api/directions/json). It answers from its own data file, makes the pictures that the data
// links to, and computes routes. Not the real services.
//
// Usage: java stubs/StubServer.java [data-file] [state-dir]
//   data-file  the JSON data to serve (default stubs/data.json)
//   state-dir  where the made certificate goes (default target/stubs): server.p12, and trust.p12
//              (password "stand-in"), the trust store for the app's JVM
// It listens on 127.0.0.1, ports 80 and 443, or STUB_HTTP_PORT and STUB_HTTPS_PORT.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    static final String TRUST_PASSWORD = "stand-in";

    static Map<String, String> city, photos;
    static String weather;

    public static void main(String[] args) throws Exception {
        Path dataFile = Path.of(args.length > 0 ? args[0] : "stubs/data.json");
        Path stateDir = Path.of(args.length > 1 ? args[1] : "target/stubs");
        Map<String, String> data = members(Files.readString(dataFile));
        city = members(data.get("city"));
        photos = members(data.get("photos"));
        weather = data.get("weather");

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port("STUB_HTTP_PORT", 80)), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port("STUB_HTTPS_PORT", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(makeCertificate(stateDir)));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StubServer::handle);
            server.start();
        }
        System.out.println("stand-in servers up, serving " + dataFile);
    }

    static int port(String name, int fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/api.php")) {
                String body = query.containsKey("temp") ? weather : city.get(query.get("a"));
                send(exchange, body == null ? 404 : 200, body == null ? "{\"error\":\"unknown request\"}" : body);
            } else if (path.startsWith("/v1/")) {
                if (query.get("client_id") == null || query.get("client_id").isEmpty()) {
                    send(exchange, 400, "{\"meta\":{\"code\":400,\"error_message\":\"client_id is missing\"}}");
                    return;
                }
                String urls = photos.get(path.substring("/v1/".length()));
                if (urls == null) {
                    send(exchange, 404, "{\"meta\":{\"code\":404,\"error_message\":\"no such user\"}}");
                    return;
                }
                StringJoiner items = new StringJoiner(",", "{\"data\":[", "]}");
                for (String url : members(urls).values())
                    items.add("{\"images\":{\"standard_resolution\":{\"url\":" + url + "}}}");
                send(exchange, 200, items.toString());
            } else if (path.equals("/maps/api/directions/json")) {
                send(exchange, 200, directions(query.get("origin"), query.get("destination")));
            } else if (path.matches("/(img|icon)/[0-9a-fA-F]{6}\\.png")) {
                sendPicture(exchange, path);
            } else {
                send(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e + "\"}");
        }
    }

    /** One route of one leg of two steps along the line from origin to destination. */
    static String directions(String origin, String destination) {
        // Unlike the Directions API, this stub asks for no key, and origin and destination must be
        // "lat,lng" pairs. Addresses or place names, which the real service geocodes, give
        // NOT_FOUND here.
        double[] from = latLng(origin), to = latLng(destination);
        if (from == null || to == null)
            return "{\"routes\":[],\"status\":\"NOT_FOUND\"}";
        // The route is always a straight line split at its midpoint; for example, 0,0 to 2,4
        // passes through 1,2. The real answer follows roads and also carries distances, durations
        // and other fields that this one leaves out.
        double[] middle = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
        return "{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":" + quote(encodePolyline(from, middle)) + "}},"
                + "{\"polyline\":{\"points\":" + quote(encodePolyline(middle, to)) + "}}"
                + "]}]}],\"status\":\"OK\"}";
    }

    static double[] latLng(String value) {
        String[] parts = value == null ? new String[0] : value.split(",");
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The encoded polyline format: each coordinate as a delta in 1e-5 degrees, 5 bits a char. */
    static String encodePolyline(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static void encodeValue(long value, StringBuilder out) {
        long bits = value < 0 ? ~(value << 1) : value << 1;
        while (bits >= 0x20) {
            out.append((char) ((0x20 | (bits & 0x1f)) + 63));
            bits >>= 5;
        }
        out.append((char) (bits + 63));
    }

    /** A PNG of one colour, named by the path: /img/ is 160x120, /icon/ 32x32. */
    static void sendPicture(HttpExchange exchange, String path) throws IOException {
        boolean icon = path.startsWith("/icon/");
        BufferedImage image = new BufferedImage(icon ? 32 : 160, icon ? 32 : 120, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1, path.length() - 4), 16)).getRGB();
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    /**
     * The members of a JSON object (by key) or array (by index) as their raw JSON texts, in order.
     */
    static Map<String, String> members(String json) {
        Map<String, String> members = new LinkedHashMap<>();
        json = json.trim();
        int depth = 0, start = 1;
        boolean inString = false;
        String key = String.valueOf(0);
        for (int i = 1; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (depth > 0 && (c == '}' || c == ']')) {
                depth--;
            } else if (depth == 0 && c == ':') {
                key = unquote(json.substring(start, i).trim());
                start = i + 1;
            } else if (depth == 0 && (c == ',' || i == json.length() - 1)) {
                String value = json.substring(start, i).trim();
                if (!value.isEmpty()) members.put(key, value);
                key = String.valueOf(members.size());
                start = i + 1;
            }
        }
        return members;
    }

    static String unquote(String text) {
        return text.substring(1, text.length() - 1);
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Makes a new self-signed certificate for the https names, and the trust store holding it. */
    static SSLContext makeCertificate(Path dir) throws Exception {
        Files.createDirectories(dir);
        Path keyStore = dir.resolve("server.p12"), certificate = dir.resolve("server.cer"), trustStore = dir.resolve("trust.p12");
        // Files from an earlier run are deleted, so each start makes a new key pair and
        // certificate, and the app must be given the new trust.p12.
        for (Path file : new Path[]{keyStore, certificate, trustStore})
            Files.deleteIfExists(file);
        byte[] random = new byte[18];
        new SecureRandom().nextBytes(random);
        String password = java.util.Base64.getUrlEncoder().encodeToString(random);
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        // The certificate is self-signed and valid for 30 days for the two https host names. The
        // app's JVM therefore needs trust.p12 as its trust store, whereas the real hosts present
        // publicly trusted certificates.
        run(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stand-in", "-ext", "SAN=dns:api.instagram.com,dns:maps.googleapis.com",
                "-keystore", keyStore.toString(), "-storetype", "PKCS12", "-storepass", password, "-keypass", password);
        run(keytool, "-exportcert", "-alias", "stand-in", "-keystore", keyStore.toString(), "-storepass", password,
                "-file", certificate.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stand-in", "-file", certificate.toString(),
                "-keystore", trustStore.toString(), "-storetype", "PKCS12", "-storepass", TRUST_PASSWORD);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore.toFile())) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        return context;
    }

    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0)
            throw new IOException(String.join(" ", command[0], command[1]) + " failed: " + output);
    }
}
