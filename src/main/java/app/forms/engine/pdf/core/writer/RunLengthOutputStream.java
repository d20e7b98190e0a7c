/*
 * Passes each written byte through an Rc4Cipher keyed from len bytes of key at offs, then on to
 * the wrapped stream; cipher state carries across calls, so the order of writes matters.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.common.shared.util.core.crypto.Rc4Cipher;
import app.forms.common.runtime.interop.system.core.MathUtils;

// Runs the written bytes through the cipher in chunks before passing them to the wrapped stream.
final class RunLengthOutputStream extends ReadOnlyStream {
    private final byte[] buffer = new byte[1];
    private final Rc4Cipher encoder = new Rc4Cipher();

    public RunLengthOutputStream(AbstractStream output, byte[] key, int offs, int len) {
        super(output);
        this.encoder.initKey(key, offs, len);
    }

    @Override
    public final void writeByte(byte data) {
        // Single bytes go through write so they advance the same cipher state.
        this.buffer[0] = data;
        this.write(this.buffer, 0, 1);
    }

    @Override
    public final void write(byte[] data, int offs, int len) {
        // The work buffer never exceeds the request or 4192 bytes: 10000 bytes go as 4192, 4192
        // and 1616; length zero writes nothing.
        int workSize = Math.min(len, 4192);
        byte[] workBuffer = new byte[workSize];

        while(len > 0) {
            int work = Math.min(len, workSize);
            this.encoder.processBytes(data, offs, work, workBuffer, 0);
            this.delegate.write(workBuffer, 0, work);
            len -= work;
            offs += work;
        }

    }
}
