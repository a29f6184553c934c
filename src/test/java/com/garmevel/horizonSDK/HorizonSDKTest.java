package com.garmevel.horizonSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.hardware.Camera;
import android.util.Base64;

import com.garmevel.horizonSDK.Utils.TweetNacl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.List;

/** The SDK's rules: the licence check (only a key signed by the SDK's own key opens it; none is made here), the camera cache. */
@RunWith(RobolectricTestRunner.class)
public class HorizonSDKTest {

    @Test
    public void refusedKeysLeaveTheSdkAndTheCameraLocked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A well-formed key (this app's id, type NO, android; and an expired DEV key), signed by a
        // key pair made here: it opens with that pair's public key, not with the SDK's.
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] x509 = pair.getPublic().getEncoded();
        byte[] publicKey = Arrays.copyOfRange(x509, x509.length - 32, x509.length);
        for (String text : new String[]{context.getPackageName() + "|NO|android", context.getPackageName() + "|DEV|1000000"}) {
            byte[] message = text.getBytes(StandardCharsets.UTF_8);
            byte[] signed = sign(pair, message);
            assertArrayEquals(message, TweetNacl.crypto_sign_open(signed, publicKey));
            signed[signed.length - 1] ^= 1;
            assertNull(TweetNacl.crypto_sign_open(signed, publicKey));
            signed[signed.length - 1] ^= 1;
            assertRefused(context, Base64.encodeToString(signed, Base64.NO_WRAP), "Invalid API key");
        }
        assertRefused(context, null, "Invalid API key");
        assertRefused(context, "bm90IGEga2V5", "Invalid API key");
        assertFalse(HorizonSDK.initialized());
        try {
            new HVTCamera(context);
            fail();
        } catch (RuntimeException e) {
            assertEquals("HorizonSDK was not initialized", e.getMessage());
        }
    }

    @Test
    public void cameraParametersAreCachedAndReadBackWithoutTheCamera() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached_params");
        List<Size> sizes = new CameraHelper(cache).getSupportedVideoSize(Camera.CameraInfo.CAMERA_FACING_BACK);
        assertTrue(cache.length() > 0 && !sizes.isEmpty());

        // The record screen's next start reads the file and opens no camera.
        ShadowCamera.clearCameraInfo();
        CameraHelper cached = new CameraHelper(cache);
        assertTrue(cached.hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
        assertFalse(cached.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        assertEquals(sizes, cached.getSupportedVideoSize(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    private static byte[] sign(KeyPair pair, byte[] message) throws Exception {
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(pair.getPrivate());
        signer.update(message);
        byte[] signature = signer.sign();
        byte[] signed = Arrays.copyOf(signature, signature.length + message.length);
        System.arraycopy(message, 0, signed, signature.length, message.length);
        return signed;
    }

    private static void assertRefused(Context context, String key, String why) {
        try {
            HorizonSDK.init(context, key);
            fail("accepted " + key);
        } catch (RuntimeException e) {
            assertEquals(why, e.getMessage());
        }
    }
}
