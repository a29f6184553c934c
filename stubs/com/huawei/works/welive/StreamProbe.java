// Part of the WeLive player stand-in (see WeLiveView), written from its callers: opens a stream as a player would and reads what it learns there (MP4 header: duration, video size, frame rate; bytes and speed).
package com.huawei.works.welive;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class StreamProbe {

    int durationMs;
    int width;
    int height;
    float fps;
    long length = -1;
    long bytes;
    long bytesPerSecond;

    private boolean moovSeen;

    /** Opens path (http(s), file: or a plain path); on-demand streams are read up to their MP4 header. */
    void open(String path, Map<String, String> cookies, boolean live) throws IOException {
        long start = System.nanoTime();
        InputStream in;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(path).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> e : cookies.entrySet()) {
                cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey().trim()).append('=').append(e.getValue());
            }
            if (cookie.length() > 0) {
                c.setRequestProperty("Cookie", cookie.toString());
            }
            if (c.getResponseCode() >= 400) {
                throw new FileNotFoundException(path + " answered " + c.getResponseCode());
            }
            length = c.getContentLengthLong();
            in = c.getInputStream();
        } else {
            File f = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
            length = f.length();
            in = new FileInputStream(f);
        }
        try (DataInputStream din = new DataInputStream(new BufferedInputStream(in))) {
            if (!live) {
                readBoxes(din, Long.MAX_VALUE, null);
            }
        } catch (EOFException e) {
            // not MP4, or cut short: the length stays unknown
        }
        long nanos = System.nanoTime() - start;
        bytesPerSecond = nanos > 0 ? bytes * 1_000_000_000L / nanos : 0;
    }

    /** Walks MP4 boxes up to end; track = {mdhd timescale, mdhd duration, samples, is video}. */
    private void readBoxes(DataInputStream in, long end, long[] track) throws IOException {
        while (!moovSeen && bytes + 8 <= end) {
            long start = bytes;
            long size = readUInt(in);
            String type = new String(new byte[]{in.readByte(), in.readByte(), in.readByte(), in.readByte()}, "ISO-8859-1");
            bytes += 4;
            if (size == 1) {
                size = in.readLong();
                bytes += 8;
            } else if (size == 0) {
                size = end - start;
            }
            if (start == 0 && !type.matches("ftyp|moov|free|skip|wide|mdat")) {
                return;
            }
            long boxEnd = start + size;
            switch (type) {
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    readBoxes(in, boxEnd, track);
                    break;
                case "trak":
                    long[] t = new long[4];
                    readBoxes(in, boxEnd, t);
                    if (t[3] == 1 && t[0] > 0 && t[1] > 0) {
                        fps = t[2] * t[0] / (float) t[1];
                    }
                    break;
                case "mvhd":
                case "mdhd": {
                    boolean v1 = readUInt(in) >>> 24 == 1;
                    skip(in, v1 ? 16 : 8);
                    long scale = readUInt(in);
                    long duration = v1 ? readLong(in) : readUInt(in);
                    if (type.equals("mvhd") && scale > 0) {
                        durationMs = (int) (duration * 1000 / scale);
                    } else if (track != null) {
                        track[0] = scale;
                        track[1] = duration;
                    }
                    break;
                }
                case "tkhd": {
                    boolean v1 = readUInt(in) >>> 24 == 1;
                    skip(in, (v1 ? 32 : 20) + 52);
                    int w = (int) (readUInt(in) >> 16);
                    int h = (int) (readUInt(in) >> 16);
                    if (w > 0 && h > 0) {
                        width = w;
                        height = h;
                    }
                    break;
                }
                case "hdlr":
                    skip(in, 8);
                    if (track != null && readUInt(in) == 0x76696465L) { // "vide"
                        track[3] = 1;
                    }
                    break;
                case "stts":
                    skip(in, 4);
                    for (long n = readUInt(in); n > 0 && track != null; n--) {
                        track[2] += readUInt(in);
                        skip(in, 4);
                    }
                    break;
                default:
                    break;
            }
            skip(in, boxEnd - bytes);
            moovSeen |= type.equals("moov");
        }
    }

    private long readUInt(DataInputStream in) throws IOException {
        bytes += 4;
        return in.readInt() & 0xffffffffL;
    }

    private long readLong(DataInputStream in) throws IOException {
        bytes += 8;
        return in.readLong();
    }

    private void skip(InputStream in, long n) throws IOException {
        while (n > 0) {
            long k = in.skip(n);
            if (k <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                k = 1;
            }
            n -= k;
            bytes += k;
        }
    }
}
