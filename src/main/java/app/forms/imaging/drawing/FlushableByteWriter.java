/*
 * Extends the byte-writing contract with flush and seek to an int offset.
 */
package app.forms.imaging.drawing;

public interface FlushableByteWriter extends ByteWriter {

    void flush();

    void seek(int offset);
}
