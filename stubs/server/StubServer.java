// Stand-in for the app's backend: a small HTTP server answering the video module's endpoints from a seed file.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Routes: /video/IntegrationVideoServlet?method=..., /mobile/index.php?ctrl=..&action=..,
 * /stream/<liveId>/<line>/<quality>, /media/<file>.wav, /img/<name>.png.
 * Start with {@code java -cp ... server.StubServer [port]} or {@link #start(int)}.
 */
public final class StubServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private StubServer(int port, Backend backend) throws IOException {
        this.backend = backend;
        http = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the given port (0 = any free one) with the seed from system property stub.seed. */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/server/seed.json");
        return new StubServer(port, new Backend(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stub server listening on http://localhost:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "localhost:" + port());
            if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path.substring(5), StubServer::png));
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                boolean upload = "doUploadVideo".equals(p.get("method"));
                if (!upload && body.length > 0 && (ct == null || ct.contains("form-urlencoded"))) {
                    parse(new String(body, StandardCharsets.UTF_8), p);
                }
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                Object out = backend.answer(path, p, cookie, base, upload ? body : null);
                if (out == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String s = out.toString();
                    String type = s.startsWith("{") ? "application/json" : s.startsWith("<") ? "text/html" : "text/plain";
                    send(ex, 200, type + ";charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String raw, Map<String, String> p) {
        if (raw == null) {
            return;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            } else if (!kv.isEmpty()) {
                p.put(dec(kv), "");
            }
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(body);
            }
        }
    }

    /** Serves a generated tone as WAV (8 kHz, 8 bit, mono), honouring a simple Range header. */
    private void media(HttpExchange ex, String name) throws IOException {
        int secs = backend.mediaSeconds(name);
        if (secs <= 0) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] wav = wav(secs, 220 + Math.abs(name.hashCode() % 440));
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = wav.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = r[0].isEmpty() ? Math.max(0, wav.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            if (!r[0].isEmpty() && r.length > 1 && !r[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1]));
            }
        }
        if (from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
            send(ex, 416, "audio/wav", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(wav, from, to + 1);
        send(ex, range != null ? 206 : 200, "audio/wav", part);
    }

    private static byte[] wav(int secs, int hz) {
        int rate = 8000, n = rate * secs;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / rate));
        }
        return b;
    }

    /** A small picture whose colour follows the file name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        g.fillRect(0, 70, 8 + (name.hashCode() & 0x7f), 6);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
