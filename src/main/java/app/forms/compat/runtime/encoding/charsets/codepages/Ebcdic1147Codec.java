package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 1147 (x-ebcdic-france-euro), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class Ebcdic1147Codec extends SingleByteCoder {
    public Ebcdic1147Codec() {
        super(1147);
    }
}
