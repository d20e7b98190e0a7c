package app.forms.imaging.codec.core.decoder;

/**
 * Holds a chunk array and a 16-bit flag word, set and read as given.
 */
public class ChunkTable {
    private ShortTriple[] chunks;
    private short flags;

    /**
     * @return the chunks
     */
    public ShortTriple[] getChunks() {
        // Returns the stored array itself, so changes made by a caller are seen here.
        return chunks;
    }

    /**
     * @param flags the flags to set
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    /**
     * @param chunks the chunks to set
     */
    public void setChunks(ShortTriple[] chunks) {
        // Keeps the reference, not a copy; null is accepted.
        this.chunks = chunks;
    }

    /**
     * @return the flags
     */
    public short getFlags() {
        return flags;
    }
}
