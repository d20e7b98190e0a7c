/*
 * Steps through a BufferStack one position at a time. The position starts at -1 so the first
 * advance reaches 0, and with a limit of 3 advance yields 0, 1 and 2, then returns false.
 */
package app.forms.fonts.core;

class SourceCursor {
    protected BufferStack source;
    protected int position;

    public SourceCursor(BufferStack source) {
        this.source = source;
        position = -1;
    }

    public final boolean advance() {
        if (position < source.currentLimit() - 1L) {
            ++position;
            return true;
        } else {
            return false;
        }
    }

    public final int getPosition() {
        return position;
    }

    public final BufferStack getSource() {
        return source;
    }
}
