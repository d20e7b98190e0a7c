/*
 * Carries settings shared by parsers: a long-format flag, the byte buffer being parsed, and an
 * offset size that starts at 4, set through setCode and read through getOffset.
 */
package app.forms.fonts.core;

final class ParserContext {
    private boolean longFormat;

    private byte[] data;

    private int offsetSize = 4;

    public final boolean isLongFormat() {
        return longFormat;
    }

    public final byte[] getData() {
        return data;
    }

    public final int getOffset() {
        return offsetSize;
    }

    public final void setData(byte[] buffer) {
        this.data = buffer;
    }

    public final void setCode(int value) {
        this.offsetSize = value;
    }

    public final void setLongFormat(boolean value) {
        this.longFormat = value;
    }
}
