/*
 * Wraps a codec base set up with the number 57011 and creates a fresh encoder and decoder on each
 * call, both built from the same byte 75.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;

public class Ebcdic875Charset extends CharByteCodec {
	   public Ebcdic875Charset() {
	        super(57011);
	    }

	    @Override
	    public CharEncoder createEncoder() {
	        return new CharToByteCodec((byte) 75);
	    }

	    @Override
	    public ByteDecoder createDecoder() {
	        return new IsciiDecoder((byte) 75);
	    }
}
