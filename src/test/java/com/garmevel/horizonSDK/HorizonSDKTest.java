/*
 * Checks that HorizonSDK.init rejects keys that lack the SDK's valid signature. It tries three
 * keys: a forged signature in front of a well-formed text, a null key and a base64 string that is
 * not a signed key. Each try must throw "Invalid API key". After the refusals, the SDK must still
 * report that it is not initialized, and creating an HVTCamera must fail because the SDK is not
 * initialized.
 */
package com.garmevel.horizonSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The SDK's licence check: only a key signed by the SDK's own key opens it; none is made here. */
@RunWith(RobolectricTestRunner.class)
public class HorizonSDKTest {

    @Test
    public void refusedKeysLeaveTheSdkAndTheCameraLocked() {
        Context context = RuntimeEnvironment.getApplication();
        // A well-formed text behind a signature that is not the SDK's: garbage bytes, then changed.
        byte[] text = (context.getPackageName() + "|NO|android").getBytes(StandardCharsets.UTF_8);
        // Arrays.copyOf pads the 64-byte signature area out to the full length, and the text is
        // then copied in right after it.
        byte[] signed = Arrays.copyOf(new byte[64], 64 + text.length);
        System.arraycopy(text, 0, signed, 64, text.length);
        // XORs every seventh byte of the signature area (indexes 0, 7, …, 63) with index + 1,
        // giving a signature-shaped prefix that was not produced by a signing key.
        for (int i = 0; i < 64; i += 7) {
            signed[i] ^= (byte) (i + 1);
        }
        // NO_WRAP keeps the encoded key on one line, so a refusal comes from the signature check
        // rather than from stray line breaks.
        assertRefused(context, Base64.encodeToString(signed, Base64.NO_WRAP));
        assertRefused(context, null);
        assertRefused(context, "bm90IGEga2V5");
        // None of the three refusals may leave the SDK partly initialized.
        assertFalse(HorizonSDK.initialized());
        try {
            new HVTCamera(context);
            fail();
        } catch (RuntimeException e) {
            assertEquals("HorizonSDK was not initialized", e.getMessage());
        }
    }

    /**
     * Expects init to throw a RuntimeException carrying the refusal message. fail throws an
     * AssertionError, which this catch does not intercept, so an accepted key fails the test.
     */
    private static void assertRefused(Context context, String key) {
        try {
            HorizonSDK.init(context, key);
            fail("accepted " + key);
        } catch (RuntimeException e) {
            assertEquals("Invalid API key", e.getMessage());
        }
    }
}
