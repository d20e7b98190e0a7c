/*
 * Holds the byte array it is given and returns that same array, with no copy.
 */
package app.forms.system.graphics.core.drawing2d;

public final class PathBytes {
    private byte[] bytes;

    public PathBytes(byte[] data) {
        bytes = data;
    }

    public final byte[] getBytes() {
        return bytes;
    }
}
