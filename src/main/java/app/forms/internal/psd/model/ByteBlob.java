/*
 * Byte-data node that keeps one byte array by reference, null until setBytes.
 */
package app.forms.internal.psd.model;

public final class ByteBlob extends ByteData {
    private byte[] bytes;

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
