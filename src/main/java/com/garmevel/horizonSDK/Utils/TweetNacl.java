/*
 * Checks an Ed25519 signed blob against a raw 32-byte public key and returns the message part only
 * when the signature holds. The raw key is wrapped in an X.509 encoding so the platform KeyFactory
 * can read it. Any failure along the way, including the platform lacking the Ed25519 algorithm,
 * comes back as null.
 */
package com.garmevel.horizonSDK.Utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * The crypto_sign_open of NaCl: an Ed25519 signed message is the 64-byte signature followed by
 * the message. The check itself is the platform's EdDSA.
 */
public final class TweetNacl {

    private static final int SIGNATURE_BYTES = 64;
    private static final int PUBLIC_KEY_BYTES = 32;

    /**
     * DER prefix of an X.509 SubjectPublicKeyInfo for Ed25519 (OID 1.3.101.112), to which the raw
     * 32-byte key is appended.
     */
    private static final byte[] X509_PREFIX = {
            0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00
    };

    private TweetNacl() {
    }

    /**
     * The message when the signature verifies against publicKey, otherwise null.
     */
    public static byte[] crypto_sign_open(byte[] signedMessage, byte[] publicKey) {
        // Rejects null input, a key of the wrong length and anything shorter than a signature;
        // exactly 64 bytes passes and verifies an empty message.
        if (signedMessage == null || publicKey == null || publicKey.length != PUBLIC_KEY_BYTES
                || signedMessage.length < SIGNATURE_BYTES) {
            return null;
        }
        byte[] signature = Arrays.copyOfRange(signedMessage, 0, SIGNATURE_BYTES);
        byte[] message = Arrays.copyOfRange(signedMessage, SIGNATURE_BYTES, signedMessage.length);
        try {
            // copyOf lengthens the prefix by 32 bytes, which the arraycopy then fills with the
            // key.
            byte[] encoded = Arrays.copyOf(X509_PREFIX, X509_PREFIX.length + PUBLIC_KEY_BYTES);
            System.arraycopy(publicKey, 0, encoded, X509_PREFIX.length, PUBLIC_KEY_BYTES);
            PublicKey key = KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(encoded));
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(key);
            verifier.update(message);
            // Only a verified signature gives back the message; a mismatch gives null, as any
            // error does.
            return verifier.verify(signature) ? message : null;
        } catch (Exception e) {
            // A key that is no curve point or a malformed signature does not verify.
            return null;
        }
    }
}
