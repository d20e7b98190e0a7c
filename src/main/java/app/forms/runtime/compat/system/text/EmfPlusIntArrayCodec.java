package app.forms.runtime.compat.system.text;

/**
 * The state of one replacement in progress: fallback(...) starts it for a bad char, nextChar()
 * then yields the replacement chars until it returns '\0', remaining() counts what is left.
 */
public abstract class EmfPlusIntArrayCodec {
    protected EmfPlusIntArrayCodec() {
    }

    public abstract boolean fallback(char badCode, int index);

    public abstract char nextChar();

    public abstract int remaining();

    public void reset() {
        while (nextChar() != '\0') {
        }
    }
}
