/*
 * Hashes the two arrays with HMAC-SHA512, passing data to the constructor and key to computeHash,
 * and returns the result as URL-safe Base64 without padding.
 */
package app.forms.core.engine.drawing.internal.naming;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.dotnet.runtime.system.crypto.HashAlgorithm;
import app.forms.dotnet.runtime.system.crypto.HmacSha512;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class FontTagEncoder {

    public static String encodeTag(byte[] data, byte[] key) {
        String result;
        HashAlgorithm hasher = new HmacSha512(data);
        byte[] hashedBytes;
        try {
            hashedBytes = hasher.computeHash(key);
        } finally {
            // Disposes the hasher even when computeHash throws.
            hasher.dispose();
        }

        result = ByteStream.toBase64String(hashedBytes);

        // URL-safe Base64 without padding
        result = result.replace("+", "-").replace("/", "_");
        // A 64-byte hash gives 88 Base64 characters ending in '==', so 86 characters remain.
        result = StringUtils2.trimEndChars(result, '=');

        return result;
    }
}
