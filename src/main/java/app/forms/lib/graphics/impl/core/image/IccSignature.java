/*
 * Returns one shared eight-byte array, so a caller that changes it changes it for all.
 */
package app.forms.lib.graphics.impl.core.image;

public final class IccSignature {// 签名
    private static final byte[] signature = new byte[]{(byte) 137, 80,78, 71, 13, (byte) 10, (byte) 26, (byte) 10};

    public static byte[] getSignature() {
        return signature;
    }
}
