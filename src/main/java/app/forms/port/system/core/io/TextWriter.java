/*
 * Defines an abstract character writer where subclasses supply writeChars, writeString, writeChar
 * and createTarget. Every formatting and println helper funnels into writeString, and each line
 * ending goes through newLine, which writes the stored terminator via write(char[]) and so
 * writeChars. The terminator is kept as a char array, defaulting to FolderLocator.osName, and
 * setNewLine replaces it. NULL_WRITER is a shared instance that discards all output.
 */
package app.forms.port.system.core.io;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueProvider;

@app.forms.imaging.core.Annotation2()
public abstract class TextWriter implements Disposable2 {
    public static TextWriter NULL_WRITER = new NullWriter();
    protected TextWriter() {}
    /**
     * Rejects null, and returns a writer that is already an Action unchanged so repeated wrapping
     * does not nest.
     */
    public static TextWriter wrap(TextWriter writer) {
        if (writer == null) throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("writer is null");
        return writer instanceof Action ? writer : new Action(writer, false);
    }
    /**
     * Writes the terminator after the formatted text, as the other println variants do.
     */
    public void printlnFormatted(String str, Object... args) {
        writeFormatted(str, args);
        newLine();
    }
    /**
     * Null writes nothing here, but printlnObject(null) still emits the terminator.
     */
    public void writeObject(Object obj) {
        if (obj != null) {
            writeString(obj.toString());
        }
    }
    public void writeFormatted(String str, Object arg) {
        writeString(StringUtils2.format(str, arg));
    }
    protected void disposeInternal(boolean disposing) {
        if (disposing) 
            NoOp.accept(this);
    }
    public void close() {
        disposeInternal(true);
    }
    public String getNewLine() {
        // Builds a new String from the stored characters on each call.
        return StringUtils2.fromChars(newLine);
    }
    public void write(char[] charArray) {
        if (charArray == null) return;
        writeChars(charArray, 0, charArray.length);
    }
    public abstract void writeChars(char[] buffer, int index, int count);
    public abstract void writeString(String value);
    public abstract app.forms.runtime.compat.system.text.Encoding createTarget();
    public void setNewLine(String value) {
        // Null restores the FolderLocator.osName default rather than clearing the terminator.
        newLine = StringUtils2.toCharArray(value == null ? FolderLocator.osName : value);
    }
    @Override
    public void dispose() {
        // Both close and dispose run disposeInternal(true); dispose then also calls NoOp.
        disposeInternal(true);
        NoOp.accept(this);
    }
    public void println(String str) {
        writeString(str);
        newLine();
    }
    public void printlnFormatted(String str, Object obj) {
        writeFormatted(str, obj);
        newLine();
    }
    public void printlnObject(Object obj) {
        writeObject(obj);
        newLine();
    }
    public void writeFormatted(String str, Object... args) {
        writeString(StringUtils2.format(str, args));
    }
    public void newLine() {
        write(newLine);
    }
    public abstract void writeChar(char c);
    /**
     * Does nothing by default, so unbuffered subclasses need not override it.
     */
    public void flush() {
    }
    ValueProvider target;
    private char[] newLine = StringUtils2.toCharArray(FolderLocator.osName);
    
    // Writer that discards everything written to it.
    final static class NullWriter extends TextWriter {
        @Override
        public final void writeChars(char[] buffer, int index, int count) {}
        @Override
        public final void writeString(String value) {}
        @Override
        public final app.forms.runtime.compat.system.text.Encoding createTarget() {
            // Reports the default encoding even though all output is dropped.
            return app.forms.runtime.compat.system.text.Encoding.getDefaultEncoding();
        }
        @Override
        public final void writeChar(char c) {}
    }
}
