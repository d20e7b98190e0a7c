/*
 * Parses a procedure delimited by an ASCII start marker and end marker and records the bytes in
 * between. While recording, each byte passes through a Type1Cipher and is appended to a
 * ByteWriter. popKern opens a fresh writer and switches recording on. onAdvance stops recording
 * once the byte limit is passed. notifyListener then copies the recorded bytes from the parser's
 * offset onward into output before the parent is notified. reset clears output and the writer and
 * creates a new cipher, so no state carries over between procedures.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.compat.system.text.Encoding;

class ProgramRecorder extends ParserBase implements ReaderState {
    public ProgramRecorder(ParserContext indexFormat, ParserBase parent) {
        super(indexFormat, parent);
        setConsumeAll(true);
        // Start markers, each given both with and without a trailing space.
        this.startPatterns = new byte[][]{
                Encoding.getAscii().encodeString("RD "),
                Encoding.getAscii().encodeString("-| "),
                Encoding.getAscii().encodeString("RD"),
                Encoding.getAscii().encodeString("-|")
        };
        // End markers, each followed by CR or LF, given with and without a leading space, plus the
        // two noaccess def forms.
        this.endPatterns = new byte[][]{
                Encoding.getAscii().encodeString(" ND\r"),
                Encoding.getAscii().encodeString(" ND\n"),
                Encoding.getAscii().encodeString(" |-\r"),
                Encoding.getAscii().encodeString(" |-\n"),
                Encoding.getAscii().encodeString("ND\r"),
                Encoding.getAscii().encodeString("ND\n"),
                Encoding.getAscii().encodeString("|-\r"),
                Encoding.getAscii().encodeString("|-\n"),
                Encoding.getAscii().encodeString(" noaccess def"),
                Encoding.getAscii().encodeString("noaccess def")
        };
    }

    @Override
    public final void setValue(int i) {
        this.position = i;
    }

    @Override
    protected final void onAdvance(int i) {
        int limit = getLimit();
        // Past the byte limit only a trailing space is accepted; recording stops there
        if (i - cursor + 1 > limit) {
            this.recording = false;
            // 32 is the ASCII space; any other byte past the limit is a parse error reporting the
            // position.
            if (bytes[i] != 32) {
                throw new FontParseException(StringUtils2.format("Procedure parsing error: byte limit is exceeded at position {0}",
                        Integer.valueOf(i)));
            }
        }
        if (this.recording) {
            // Bytes are only ciphered and written while recording, so bytes past the limit never
            // reach the writer.
            byte b = this.decoder.encrypt(bytes[i]);
            this.encoder.writeByte(b);
        }
        super.onAdvance(i);
    }

    @Override
    public final int getValue() {
        return this.position;
    }

    @Override
    protected final void notifyListener() {
        // The output length is the writer position minus the parser offset, so bytes written
        // before that offset are left out.
        this.output = new byte[this.encoder.getPosition() - getParser().getOffset()];
        ArrayBase.copyRange(ArrayBase.asArray(this.encoder.getBuffer()), getParser().getOffset(), ArrayBase.asArray(this.output), 0,
                this.encoder.getPosition() - getParser().getOffset());
        super.notifyListener();
    }

    @Override
    public final int getLimit() {
        return this.limit;
    }

    @Override
    protected final void popKern() {
        super.popKern();
        // Each procedure gets a new writer sized to the current limit, and recording resumes only
        // here.
        this.encoder = new ByteWriter(getLimit());
        this.recording = true;
    }

    @Override
    public final void reset() {
        this.output = null;
        this.encoder = null;
        // A new cipher instance replaces the old one, so the next procedure does not reuse the
        // previous cipher object.
        this.decoder = new Type1Cipher(1);
        super.reset();
    }

    @Override
    public final void setLimit(int i) {
        this.limit = i;
    }

    public final byte[] getOutput() {
        return this.output;
    }

    private int limit;
    private byte[] output;
    private boolean recording;
    private int position;
    private Type1Cipher decoder;
    private ByteWriter encoder;
}
