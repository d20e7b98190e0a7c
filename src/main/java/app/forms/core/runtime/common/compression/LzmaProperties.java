/*
 * Holds a dictionary size, a buffer limit and two short parameters, which can be read only through
 * getters after construction.
 */
package app.forms.core.runtime.common.compression;

final class LzmaProperties {
    private int dictSize;
    private int bufferLimit;
    private short lc;
    private short lp;

    public LzmaProperties(final int dictSize, final int bufferLimit, final short lc, final short lp) {
        // Fields start at zero, so each guard assigns the argument unless it is zero, and then the
        // field is already zero. The result is the same as plain assignment.
        if (this.dictSize != dictSize) {
            this.dictSize = dictSize;
        }
        if (this.bufferLimit != bufferLimit) {
            this.bufferLimit = bufferLimit;
        }
        if (this.lc != lc) {
            this.lc = lc;
        }
        if (this.lp != lp) {
            this.lp = lp;
        }
    }

    public final short getLp() {
        return lp;
    }

    public final int getDictSize() {
        return dictSize;
    }

    public final int getBufferLimit() {
        return bufferLimit;
    }

    public final short getLc() {
        return lc;
    }
}
