/*
 * Initializes the SDK once per process: init first checks a signed API key against the app's
 * package name and key type, then loads watermark and scale-filter values from resources into the
 * static fields of HorizonSDKInt. validateApiKey throws a RuntimeException on any failure. Because
 * the flag is set only at the end, a failed init leaves sdkInitialized false and init can be
 * called again. initialized reports whether init completed.
 */
package com.garmevel.horizonSDK;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.garmevel.horizonSDK.Utils.TweetNacl;
import com.garmevel.horizonSDK.Utils.Utils;

import java.util.Date;

public final class HorizonSDK
{
    /**
     * Set only as the last step of init, after every check and resource load has passed.
     */
    static private boolean sdkInitialized = false;

    public final static void init(Context context, String apiKey)
    {
        if (sdkInitialized) {
            throw new RuntimeException("Already initialized");
        }
        // Runs before any resource is loaded, so an invalid key fails fast and its exception
        // passes straight to the caller.
        validateApiKey(apiKey, context);

        Log.i("HorizonSDK", "Starting HorizonSDK " + "(debug:" + HorizonSDKInt.DEBUG + ")");

        HorizonSDKInt.WATERMARK_DRAWABLE = context.getResources().getDrawable(R.drawable.hvt_watermark);
        if(HorizonSDKInt.WATERMARK_DRAWABLE == null)
            throw new RuntimeException("The hvt_watermark property does not point to a valid drawable");

        // The same resource is also decoded into a Bitmap alongside the Drawable above.
        HorizonSDKInt.WATERMARK_BTMP = BitmapFactory.decodeResource(context.getResources(), R.drawable.hvt_watermark);
        HorizonSDKInt.WATERMARK_SCALE = Utils.getFloatFromDimension(context, R.dimen.hvt_watermark_scale);
        HorizonSDKInt.WATERMARK_OPACITY = Utils.getFloatFromDimension(context, R.dimen.hvt_watermark_opacity);

        HorizonSDKInt.SCALE_FILTER_FREQUENCY = Utils.getFloatFromDimension(context, R.dimen.hvt_scale_filter_frequency);

        sdkInitialized = true;
    }

    /**
     * Verifies apiKey as a Base64 signed message under the embedded public key. It then parses the
     * message as fields separated by '|': package name, key type, and a third field whose meaning
     * depends on the type.
     */
    private static void validateApiKey(String apiKey, Context context) {
        final String pk = "AbnXzpWBT6bHT4V3l7gBjVfs1uuWsjEa4FYr8sntFCM=";

        byte[]  publicKey;
        byte[]  signedKey;

        try {
            publicKey = Base64.decode(pk, Base64.DEFAULT);
            signedKey = Base64.decode(apiKey, Base64.DEFAULT);
        } catch (Exception e) {
            throw new RuntimeException("Invalid API key");
        }

        // crypto_sign_open returns null when the signature does not verify, and otherwise the
        // signed payload.
        byte[] message = TweetNacl.crypto_sign_open(signedKey, publicKey);

        if (message == null) {
            throw new RuntimeException("Invalid API key");
        }

        // split takes a regex, so the pipe must be escaped; trailing empty fields are dropped, so
        // "app|DEV|" yields only two parts.
        String [] parts = new String(message).split("\\|");
        if (parts.length < 2) {
            throw new RuntimeException("Malformed API key");
        }

        String appId = parts[0];
        String type = parts[1];

        if (!appId.equals(context.getPackageName())) {
            throw new RuntimeException("App id does not match");
        }

        switch (type) {
            case "DEV":
                if (parts.length != 3) {
                    throw new RuntimeException("Malformed API key");
                }
                // parts[2] is read as seconds since the epoch and multiplied by 1000 to get
                // milliseconds; a non-numeric value throws NumberFormatException instead of the
                // messages here. The 30 days add 2,592,000,000 ms.
                long expirationDate = Long.parseLong(parts[2]);
                // Development keys are valid for 30 days after the issue date
                Date aDate = new Date(expirationDate * 1000 + 30L * 1000 * 60 * 60 * 24);
                Date tDate = new Date();
                if (tDate.after(aDate)) {
                    throw new RuntimeException("Development key expired");
                } else {
                    // Days remaining are truncated by integer division, so 36 hours left logs 1.
                    Log.d("HorizonSDK", String.format("Development key detected. Days remaining: %d",
                            (aDate.getTime() - tDate.getTime()) / (1000 * 60 * 60 * 24)));
                }
                break;
            // Both types share one rule: the third field must be exactly "android".
            case "CU":
            case "NO":
                if (parts.length != 3) {
                    throw new RuntimeException("Malformed API key");
                } else if (!parts[2].equals("android")) {
                    throw new RuntimeException("API key not compatible with Android");
                }
                break;
            default:
                throw new RuntimeException("Unknown API key type");
        }
    }

    protected static boolean initialized() {
        return sdkInitialized;
    }
}
