package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 1144 (x-ebcdic-italy-euro), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Ebcdic1144Charset extends SingleByteCoder {
    public Ebcdic1144Charset() {
        super(1144);
    }
}
