/*
 * Reads each camera's Camera.Parameters once, either from a Gson file or by briefly opening every
 * camera, and answers size and flash queries from that cached map. The constructor fills
 * cameraParams keyed by each camera's facing value. When it had to probe the hardware, it writes
 * the map back to the file so later runs skip opening cameras. Each per-camera instance method
 * looks up the cached parameters and returns null when none exist for that key; otherwise it
 * delegates to a static twin that works on a Camera.Parameters directly. Size lists are sorted in
 * reverse of Size's natural order, and the pairing methods match photo and video sizes by aspect
 * ratio.
 */
package com.garmevel.horizonSDK;

import android.hardware.Camera;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garmevel.horizonSDK.Utils.FileUtils;
import com.garmevel.horizonSDK.Utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {
    /**
     * Gson needs the full generic type, captured through an anonymous TypeToken subclass, to
     * rebuild the map with Integer keys and Camera.Parameters values.
     */
    private static Type cameraParamsType = new TypeToken<HashMap<Integer, Camera.Parameters>>() {}.getType();
    /**
     * Live device count, read at the end of construction even when the parameters came from the
     * file.
     */
    private final int cameraCount;
    /**
     * Keyed by CameraInfo.facing, not by the open index, so hasCamera and the lookups expect
     * facing constants such as CAMERA_FACING_BACK.
     */
    private HashMap<Integer, Camera.Parameters> cameraParams;

    public CameraHelper(File paramsFile) throws IOException {
        // One Gson instance is used for both reading and writing, so the file is written in the
        // same format it is read back with.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        if (paramsFile != null && paramsFile.exists()) {
            cameraParams = (HashMap<Integer, Camera.Parameters>) FileUtils.loadObjectFromGsonFile(paramsFile, cameraParamsType, gson);
        }

        // Reached when there is no file, the file is missing, or loading yielded null; the
        // hardware is probed instead.
        if (cameraParams == null) {
            cameraParams = new HashMap<>(2);

            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera camera;
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);

                // Reset on each pass so a failed open shows as null rather than as the previous
                // camera's released handle.
                camera = null;
                // Camera.open throws RuntimeException when the camera is busy or not allowed; that
                // and a null return both end construction with IOException, and no file is
                // written.
                try { camera = Camera.open(i); }
                catch (RuntimeException ignored) {}
                if (camera == null) {
                    throw new IOException("Camera could not be opened");
                }
                // If two cameras share a facing value, only the last one's parameters are kept.
                cameraParams.put(cameraInfo.facing, camera.getParameters());
                // Released right away; only the parameters object is kept.
                camera.release();
            }

            // Written only after every camera was read, so a partial probe never reaches the file.
            if (paramsFile != null) {
                FileUtils.saveObjectToGsonFile(cameraParams, paramsFile, gson);
            }
        }
        cameraCount = Camera.getNumberOfCameras();
    }

    public void printCameraParameters() {
        System.out.println("Number of cameras: " + getNumberOfCameras());

        if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
            System.out.println("Back facing camera:");
            printCameraParameters(Camera.CameraInfo.CAMERA_FACING_BACK);
        }

        if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
            System.out.println("Front facing camera:");
            printCameraParameters(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    public void printCameraParameters(int cameraId) {
        List<Size> videoSizes = getSupportedVideoSize(cameraId);
        List<Size> photoSizes = getSupportedPhotoSizes(cameraId);
        System.out.println("Video sizes: " + videoSizes);
        System.out.println("Photo sizes: " + photoSizes);
    }

    public int getNumberOfCameras() {
        return cameraCount;
    }

    public boolean hasCamera(int cameraId) {
        return cameraParams.get(cameraId) != null;
    }

    private static Size convertSize(Camera.Size size) {
        return new Size(size.width, size.height);
    }

    private static List<Size> convertSizes(List<Camera.Size> cameraSizes) {
        List<Size> result = new ArrayList<Size>(cameraSizes.size());
        for(Camera.Size size : cameraSizes) {
            result.add(convertSize(size));
        }
        return result;
    }

    public List<Size> getSupportedVideoSize(int cameraId) {
        return !hasCamera(cameraId) ? null : getSupportedVideoSizes(cameraParams.get(cameraId));
    }

    /**
     * Starts from the preview sizes and, when the parameters list separate video sizes, keeps just
     * the preview sizes that also appear as video sizes. If none overlap, or video sizes are null,
     * the full preview list is used. For example, video {1920x1080, 1280x720} and preview
     * {1280x720, 640x480} yield [1280x720].
     */
    public static List<Size> getSupportedVideoSizes(Camera.Parameters cameraParameters) {
        List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedVideoSizes = cameraParameters.getSupportedVideoSizes();
        if (supportedVideoSizes != null) {
            List<Camera.Size> tmp = new ArrayList<>();
            for(Camera.Size videoSize : supportedVideoSizes) {
                for(Camera.Size previewSize : supportedPreviewSizes) {
                    if (previewSize.width == videoSize.width
                        && previewSize.height == videoSize.height) {
                        tmp.add(previewSize);
                    }
                }
            }
            if (tmp.size() != 0) {
                supportedPreviewSizes = tmp;
            }
        }

        // Kindle Fire HD (6 & 7): drop the 1920x1080 preview size.
        if (Utils.isKindleFireHD67()) {
            Iterator<Camera.Size> iter = supportedPreviewSizes.iterator();
            while (iter.hasNext()) {
                Camera.Size size = iter.next();
                if (size.width == 1920 && size.height == 1080) {
                    iter.remove();
                }
            }
        }

        List<Size> sizes = convertSizes(supportedPreviewSizes);
        // Reverse of Size's natural order, so index 0 is the entry the default-size methods pick
        // first.
        Collections.sort(sizes, Collections.reverseOrder());

        return sizes;
    }

    public List<Size> getSupportedPhotoSizes(int cameraId) {
        return !hasCamera(cameraId) ?
            null :
            getSupportedPhotoSizes(cameraParams.get(cameraId));
    }

    public static List<Size> getSupportedPhotoSizes(Camera.Parameters cameraParameters) {
        // Uses picture sizes directly, with none of the preview or video filtering applied to
        // video sizes.
        List<Size> sizes = convertSizes(cameraParameters.getSupportedPictureSizes());
        Collections.sort(sizes, Collections.reverseOrder());
        return sizes;
    }

    public List<Size> getPhotoSizesForVideoSize(int cameraId, Size videoSize) {
        return !hasCamera(cameraId) ?
            null :
            getPhotoSizesForVideoSize(cameraParams.get(cameraId), videoSize);
    }

    /**
     * Three passes on aspect ratio: differences under 0.001, then under 0.1, then the single
     * closest size under 2.0. For example, a photo size whose ratio differs by 0.05 fails the
     * first pass and is accepted by the second.
     */
    public static List<Size> getPhotoSizesForVideoSize(Camera.Parameters cameraParameters,
                                                       Size videoSize) {
        List<Size> result = new ArrayList<>();

        List<Size> photoSizes = getSupportedPhotoSizes(cameraParameters);
        float videoAR = videoSize.getAspectRatio();
        float delta = 0.001f;
        for (Size tmp: photoSizes) {
            float ar = tmp.getAspectRatio();
            if (Math.abs(ar - videoAR) < delta) {
                result.add(tmp);
            }
        }

        if (result.size() == 0) {
            delta = 0.1f;
            for (Size tmp: photoSizes) {
                float ar = tmp.getAspectRatio();
                if (Math.abs(ar - videoAR) < delta) {
                    result.add(tmp);
                }
            }
        }
        if (result.size() == 0) {
            Size photoSize = null;
            // delta shrinks to each new best difference, so a later size must be strictly closer.
            // With differences 0.5, 0.3 and 0.3, the second size is kept because it comes earlier
            // in the sorted list.
            delta = 2.0f;
            for (Size tmp: photoSizes) {
                float ar = tmp.getAspectRatio();
                if (Math.abs(ar - videoAR) < delta) {
                    photoSize = tmp;
                    delta = Math.abs(ar - videoAR);
                }
            }
            result.add(photoSize);
        }
        return result;
    }

    public List<Size> getVideoSizesForPhotoSize(int cameraId, Size photoSize) {
        return !hasCamera(cameraId) ?
            null :
            getVideoSizesForPhotoSize(cameraParams.get(cameraId), photoSize);
    }

    /**
     * Same first two passes as getPhotoSizesForVideoSize but with no closest-match pass, so the
     * result can be empty; getDefaultVideoAndPhotoSize then falls back to the full video list.
     */
    public static List<Size> getVideoSizesForPhotoSize(Camera.Parameters cameraParameters,
                                                       Size photoSize) {
        List<Size> result = new ArrayList<>();

        List<Size> videoSizes = getSupportedVideoSizes(cameraParameters);
        float photoAR = photoSize.getAspectRatio();
        float delta = 0.001f;
        for (Size tmp: videoSizes) {
            float ar = tmp.getAspectRatio();
            if (Math.abs(ar - photoAR) < delta) {
                result.add(tmp);
            }
        }

        if (result.size() == 0) {
            delta = 0.1f;
            for (Size tmp: videoSizes) {
                float ar = tmp.getAspectRatio();
                if (Math.abs(ar - photoAR) < delta) {
                    result.add(tmp);
                }
            }
        }

        return result;
    }

    /**
     * Returns default sizes for video and photo.
     */
    public Size[] getDefaultVideoAndPhotoSize(int cameraId) {
        return getDefaultVideoAndPhotoSize(cameraId, false);
    }
    public Size[] getDefaultVideoAndPhotoSize(int cameraId, boolean favorPhoto) {
        return !hasCamera(cameraId) ?
            null :
            getDefaultVideoAndPhotoSize(cameraParams.get(cameraId), favorPhoto);
    }
    /**
     * Result index 0 is the video size and index 1 the photo size. The favoured side takes its
     * first sorted entry. The other side then takes the first entry of its ratio matches, or of
     * its full list when there are none.
     */
    public static Size[] getDefaultVideoAndPhotoSize(Camera.Parameters cameraParameters, boolean favorPhoto) {
        Size[] result = new Size[2];
        if (favorPhoto) {
            // take highest resolution photo size and find matching video size

            // -- find appropriate photo size
            List<Size> photoSizes = getSupportedPhotoSizes(cameraParameters);
            result[1] = photoSizes.get(0);

            List<Size> videoSizes = getVideoSizesForPhotoSize(cameraParameters,
                result[1]);
            if (videoSizes.size() == 0) {
                videoSizes = getSupportedVideoSizes(cameraParameters);
            }
            result[0] = videoSizes.get(0);
        } else {
            // take the highest resolution video size and find matching photo size
            List<Size> videoSizes = getSupportedVideoSizes(cameraParameters);
            result[0] = videoSizes.get(0);

            List<Size> photoSizes = getPhotoSizesForVideoSize(cameraParameters, result[0]);
            if (photoSizes.size() == 0) {
                photoSizes = getSupportedPhotoSizes(cameraParameters);
            }
            result[1] = photoSizes.get(0);
        }
        return result;
    }

    public List<String> getSupportedFlashModes(int cameraId) {
        // Returns the platform list as it is; Android gives null when the camera has no flash
        // modes.
        return !hasCamera(cameraId) ? null : getSupportedFlashModes(cameraParams.get(cameraId));
    }

    public static List<String> getSupportedFlashModes(Camera.Parameters cameraParameters) {
        return cameraParameters.getSupportedFlashModes();
    }

    /**
     * Returns the cached object itself, so changes made by a caller are seen by later queries for
     * the same key.
     */
    public Camera.Parameters getCameraParameters(int cameraId) {
        return cameraParams.get(cameraId);
    }
}
