package app.forms.core.imaging.internal.archive;

import app.forms.runtime.platform.io.AbstractStream;

/**
 * One file of an {@link Archive}: its name inside the archive and its uncompressed bytes.
 */
public final class ArchiveEntry {
    private final String name;
    private final byte[] data;

    ArchiveEntry(String name, byte[] data) {
        this.name = name;
        // The array is kept as given, not copied.
        this.data = data;
    }

    public String getName() {
        return name;
    }

    /** The uncompressed size in bytes. */
    public long getLength() {
        return data.length;
    }

    /** Writes the uncompressed bytes to the target at its current position. */
    public void copyTo(AbstractStream target) {
        target.write(data, 0, data.length);
    }
}
