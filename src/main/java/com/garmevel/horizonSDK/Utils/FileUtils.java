/*
 * Reads and writes whole objects to files, either with Java serialization or as UTF-8 JSON through
 * a given Gson. The save methods create missing parent folders through getSafeFile and only log
 * failures, so a caller cannot tell that a save failed. The serialized load returns null on any
 * failure, while the Gson load lets I/O errors through.
 */
package com.garmevel.horizonSDK.Utils;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Files of the SDK: Java-serialized calibration data and the Gson camera parameter cache.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Makes the parent folders of the file, so it can be written.
     */
    public static File getSafeFile(File file) {
        File parent = file.getAbsoluteFile().getParentFile();
        // A failed mkdirs is only logged; opening the file then fails, and the save method logs
        // that too.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            Log.w("FileUtils", "Could not create " + parent);
        }
        return file;
    }

    public static void saveObjectToFile(Object object, File file) {
        // try-with-resources closes the stream even when writing fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getSafeFile(file)))) {
            out.writeObject(object);
        } catch (IOException e) {
            Log.e("FileUtils", "Could not save " + file, e);
        }
    }

    /**
     * Null when the file is missing or does not hold a readable object.
     */
    public static Object loadObjectFromFile(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.e("FileUtils", "Could not load " + file, e);
            return null;
        }
    }

    /**
     * Null for an empty or unparsable file; an unreadable file throws.
     */
    public static Object loadObjectFromGsonFile(File file, Type type, Gson gson) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file and throws a RuntimeException for malformed
            // JSON, which the catch turns into null.
            return gson.fromJson(reader, type);
        } catch (RuntimeException e) {
            Log.e("FileUtils", "Could not parse " + file, e);
            return null;
        }
    }

    public static void saveObjectToGsonFile(Object object, File file, Gson gson) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getSafeFile(file)), StandardCharsets.UTF_8)) {
            gson.toJson(object, writer);
        } catch (IOException | RuntimeException e) {
            Log.e("FileUtils", "Could not save " + file, e);
        }
    }
}
