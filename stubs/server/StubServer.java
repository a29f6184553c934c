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
 * /stream/<liveId>/<line>/<quality>, /media/<file>.wav|.m4a, /img/<name>.png.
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

    /** Serves a generated tone as WAV (8 kHz, 8 bit, mono), or silence as M4A, honouring a simple Range header. */
    private void media(HttpExchange ex, String name) throws IOException {
        int secs = backend.mediaSeconds(name);
        if (secs <= 0) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String type = name.endsWith(".m4a") ? "audio/mp4" : "audio/wav";
        byte[] wav = name.endsWith(".m4a") ? m4a(secs) : wav(secs, 220 + Math.abs(name.hashCode() % 440));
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
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(wav, from, to + 1);
        send(ex, range != null ? 206 : 200, type, part);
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

    /** M4A of AAC-LC silence, 8 kHz mono: one empty raw block (a channel element with no bands, then END) per 1024 samples. */
    private static byte[] m4a(int secs) {
        int n = (secs * 8000 + 1023) / 1024, dur = n * 1024;
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] esds = box("esds", ints(0), new byte[]{3, 25, 0, 1, 0, 4, 17, 0x40, 0x15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                5, 2, 0x15, (byte) 0x88, 6, 1, 2});
        byte[] mp4a = box("mp4a", new byte[6], new byte[]{0, 1}, ints(0, 0), new byte[]{0, 1, 0, 16}, ints(0, 8000 << 16), esds);
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), mp4a), box("stts", ints(0, 1, n, 1024)),
                box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, 4, n)), box("stco", ints(0, 1, 0)));
        byte[] minf = box("minf", box("smhd", ints(0, 0)), box("dinf", box("dref", ints(0, 1), box("url ", ints(1)))), stbl);
        byte[] mdia = box("mdia", box("mdhd", ints(0, 0, 0, 8000, dur, 0x55c40000)),
                box("hdlr", ints(0, 0), "soun".getBytes(), ints(0, 0, 0), new byte[1]), minf);
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, dur, 0, 0, 0, 0x01000000), matrix, ints(0, 0));
        byte[] moov = box("moov", box("mvhd", ints(0, 0, 0, 8000, dur, 0x10000, 0x01000000, 0, 0), matrix, new byte[24], ints(2)),
                box("trak", tkhd, mdia));
        byte[] ftyp = box("ftyp", "M4A ".getBytes(), ints(0), "M4A mp42isom".getBytes());
        byte[] frames = new byte[n * 4];
        for (int i = 0; i < n; i++) {
            System.arraycopy(new byte[]{1, 0x40, 0x20, 7}, 0, frames, i * 4, 4);
        }
        java.nio.ByteBuffer.wrap(moov).putInt(moov.length - 4, ftyp.length + moov.length + 8); // stco: the frames start in mdat
        return box("", ftyp, moov, box("mdat", frames));
    }

    /** An MP4 box of the given type holding the parts; with an empty type the parts alone. */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = type.isEmpty() ? 0 : 8;
        for (byte[] p : parts) {
            size += p.length;
        }
        if (!type.isEmpty()) {
            out.writeBytes(ints(size));
            out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        }
        for (byte[] p : parts) {
            out.writeBytes(p);
        }
        return out.toByteArray();
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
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
