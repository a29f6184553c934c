/*
 * Copies a fixed list of EXIF tags from the camera's JPEG bytes onto the ExifInterface of a photo
 * already written, then sets normal orientation and saves. Tags the source lacks are left as they
 * are on the target.
 */
package com.garmevel.horizonSDK.Utils;

import android.content.Context;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Carries the camera's EXIF data over to a written photo.
 */
public final class ExifUtils {

    /**
     * Tags copied from the camera JPEG. Size and orientation are left out, since the written
     * photo is leveled, cropped and upright.
     */
    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
    };

    private ExifUtils() {
    }

    public static void copyExifFromData(byte[] jpeg, ExifInterface target, Context context) throws IOException {
        // Reads the source EXIF straight from the bytes in memory.
        ExifInterface source = new ExifInterface(new ByteArrayInputStream(jpeg));
        for (String tag : TAGS) {
            String value = source.getAttribute(tag);
            if (value != null) {
                target.setAttribute(tag, value);
            }
        }
        // Normal orientation because the written pixels already stand upright. saveAttributes
        // rewrites the target file and passes its IOException to the caller.
        target.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        target.saveAttributes();
    }
}
