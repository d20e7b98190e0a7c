package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;

/**
 * An ISCII code page (57002 to 57011): 8-bit Indian script text whose upper half is read in the
 * script given by its script code ('B' Devanagari ... 'K' Gurmukhi), through IsciiDecoder and its
 * inverse CharToByteCodec.
 */
public class IsciiCodec extends CharByteCodec {
    /**
     * This single script code drives both the encoder and the decoder, so both read the upper half
     * in the same script.
     */
    private final byte script;

    public IsciiCodec(int codePage, byte script) {
        super(codePage);
        this.script = script;
    }

    /**
     * Each call returns a new encoder built from the script code given to the constructor.
     */
    @Override
    public CharEncoder createEncoder() {
        return new CharToByteCodec(script);
    }

    @Override
    public ByteDecoder createDecoder() {
        return new IsciiDecoder(script);
    }
}
