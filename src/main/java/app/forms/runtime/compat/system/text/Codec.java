package app.forms.runtime.compat.system.text;

/**
 * Abstract base for stateful character/byte codecs.
 */
public abstract class Codec {
    protected Codec() {
    }

    public abstract int maxByteCount();

    /**
     * Answers whether the bytes up to index form a whole character, for codecs that may need
     * several bytes per character.
     */
    public abstract boolean isCompleteAt(byte[] str, int index);

    public abstract char replacementChar();

    /**
     * Resets the state; does nothing by default.
     */
    public void reset() {
    }
}
