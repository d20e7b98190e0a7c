/*
 * Routes anything printed on two public print streams into the debug log instead of the console.
 * Each stream is a StopSequenceStream over a LogOutputStream: bytes stay buffered until the
 * characters of FolderLocator.osName arrive in a row, the buffer fills, or the stream closes. A
 * shutdown hook, registered only when logging is on, closes both streams at exit.
 */
package app.runtime.internal.toolkit.base.lang;

import app.forms.common.runtime.interop.system.core.FolderLocator;
import lib.vendor.shaded.core.impl.support.logging.DebugLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public final class Action {
    /**
     * Autoflush makes println call flush, but that call does nothing unless a stop sequence was
     * just matched or the stream is closing.
     */
    public static final PrintStream capturedOut = new PrintStream(new StopSequenceStream(new LogOutputStream()), true);
    public static final PrintStream capturedErr = new PrintStream(new StopSequenceStream(new LogOutputStream()), true);


    static {
        // The hook is added only if logging was enabled when this class loaded, and a failure to
        // add it is ignored.
        if (DebugLog.isEnabled()) {
            try {
                Runtime.getRuntime().addShutdownHook(new Thread(new StreamCloseHook(), "hook"));
            } catch (Exception exception) {
            }
        }
    }

    // Buffers output and only flushes when the stop sequence is written or the stream is closed
    static final class StopSequenceStream extends BufferedOutputStream {
        private char[] sequence = FolderLocator.osName.toCharArray();
        private int sequenceEnd = sequence.length - 1;
        private int matchIndex = -1;
        private boolean triggered = false;

        public StopSequenceStream(OutputStream out) {
            super(out);
        }

        /**
         * Setting triggered lets the flush that BufferedOutputStream.close performs go through, so
         * held bytes reach the log before it closes.
         */
        public final void close() throws IOException {
            triggered = true;
            super.close();
        }

        public final synchronized void flush() throws IOException {
            if (triggered) {
                triggered = false;
                super.flush();
            }
        }

        public final synchronized void write(int index) throws IOException {
            // A matching byte advances the index; a mismatch resets it to -1 without testing that
            // byte as a new start.
            matchIndex = index == sequence[matchIndex + 1] ? matchIndex + 1 : -1;
            // Earlier sequence bytes are already buffered; only the byte completing the match is
            // left out.
            if (matchIndex == sequenceEnd) {
                matchIndex = -1;
                triggered = true;
                flush();
            }
            else
                super.write(index);
        }

        public final synchronized void write(byte[] bytes, int offset, int length) throws IOException {
            int i = length;

            while (--i >= 0) {
                write(bytes[offset]);
                offset++;
            }
        }
    }

    static final class LogOutputStream extends OutputStream {
        private LogOutputStream() {
        }

        public final synchronized void write(int index) throws IOException {
            DebugLog.debug(String.valueOf(index));
        }

        public final void write(byte[] bytes) throws IOException {
            DebugLog.debug(new String(bytes));
        }

        public final synchronized void write(byte[] bytes, int offset, int length) throws IOException {
            DebugLog.debug(new String(bytes, offset, length));
        }
    }
}
