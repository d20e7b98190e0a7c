/*
 * Abstract contract: fallback receives a byte array and index, getNextChar and remaining report
 * characters, and reset does nothing unless overridden.
 */
package app.forms.lib.core.system.text;

public abstract class ByteFallbackBuffer {
    protected ByteFallbackBuffer() {
    }

    public abstract int remaining();

    public abstract boolean fallback(byte[] bArr, int i);

    public abstract char getNextChar();

    public void reset() {
    }
}
