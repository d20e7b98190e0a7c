/*
 * Holds output state for a writer: the page width and height from the constructor, a version byte
 * that starts at 6, a PdfWriter header, a disabled Flag buffer and a list of names. addName checks
 * containsItem before adding, so adding one name twice stores it only once.
 */
package app.forms;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import java.io.OutputStream;

public class ByteStreamWriter {
    private int indent;
    private Flag buffer;
    private OutputStream output;
    private int height;
    private ResizableList<String> names;
    private int width;
    private byte version;
    private PdfWriter header;
    private boolean flushed;
    private boolean finished;

    public ByteStreamWriter(int width, int height) {
        this.indent = 1;
        this.flushed = false;
        this.finished = false;
        this.output = null;
        this.width = width;
        this.height = height;
        this.buffer = new Flag();
        this.header = new PdfWriter();
        this.names = new ResizableList<>();
        this.setVersion((byte)6);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public byte getVersion() {
        return this.version;
    }

    public PdfWriter getHeader() {
        return this.header;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    final void addName(String name) {
        if (!this.names.containsItem(name)) {
            this.names.add4(name);
        }

    }

    /**
     * Inner class holding one enabled flag, which its constructor turns off.
     */
    public class Flag {
        private boolean enabled;

        public Flag() {
            this.setEnabled(false);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
