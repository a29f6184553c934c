// Part of the WeLive player stand-in (see WeLiveView), written from its callers: opens a stream as a player would and reads what it learns there (WAV header: duration; bytes and speed).
package com.huawei.works.welive;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

final class StreamProbe {

    int durationMs;
    long length = -1;
    long bytes;
    long bytesPerSecond;

    /** Opens path (http(s), file: or a plain path); on-demand streams are read up to the end of their WAV header. */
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
        try (DataInputStream din = new DataInputStream(in)) {
            if (!live) {
                // RIFF header of 44 bytes: byte rate at 28, data size at 40
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                din.readFully(h.array());
                bytes = 44;
                if (h.getInt(0) == 0x46464952 && h.getInt(28) > 0) { // "RIFF"
                    durationMs = (int) ((h.getInt(40) & 0xffffffffL) * 1000 / h.getInt(28));
                }
            }
        } catch (EOFException e) {
            // not WAV, or cut short: the length stays unknown
        }
        long nanos = System.nanoTime() - start;
        bytesPerSecond = nanos > 0 ? bytes * 1_000_000_000L / nanos : 0;
    }
}
