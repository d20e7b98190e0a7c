/*
 * Contract for writing a byte array together with a count.
 */
package app.forms.imaging.drawing;

public interface ByteWriter {

    void write(byte[] data, int count);
}
