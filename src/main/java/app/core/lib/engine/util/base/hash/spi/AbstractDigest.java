package app.core.lib.engine.util.base.hash.spi;

/**
 * Base of the message digests: a digest takes its input in pieces through update and gives the
 * hash through digest; computeHash does both for one array, starting from a fresh state.
 */
public abstract class AbstractDigest {
    /** The size of the hash in bits, set by each digest. */
    protected int blockSize;

    /** Returns the digest to its starting state. */
    public abstract void reset();

    protected abstract void update(byte[] input, int offset, int length);

    /** Pads the input given so far and returns the hash. */
    protected abstract byte[] digest();

    /**
     * In bits, as blockSize holds it.
     */
    public int getHashSize() {
        return blockSize;
    }

    /**
     * Resets before and after, so earlier partial updates are dropped and the digest is left ready
     * for reuse.
     */
    public byte[] computeHash(byte[] data) {
        reset();
        update(data, 0, data.length);
        byte[] hash = digest();
        reset();
        return hash;
    }
}
