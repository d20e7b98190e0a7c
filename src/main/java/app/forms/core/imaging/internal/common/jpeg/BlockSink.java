/*
 * Receives encoded blocks with their id, length and x/y position, an index of filters, and a
 * flush.
 */
package app.forms.core.imaging.internal.common.jpeg;

public interface BlockSink {
    void writeBlock(int id, byte[] data, int len, int x, int y);

    public abstract void writeIndex(RawFilter[] lMap);

    void writeBlockAt(int id, byte[] data, int len, int x, int y);

    public abstract void flush();
}
