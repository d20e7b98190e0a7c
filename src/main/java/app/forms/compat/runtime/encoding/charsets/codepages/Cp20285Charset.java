package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 20285 (x-EBCDIC-UK), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Cp20285Charset extends SingleByteCoder {
    public Cp20285Charset() {
        super(20285);
    }
}
