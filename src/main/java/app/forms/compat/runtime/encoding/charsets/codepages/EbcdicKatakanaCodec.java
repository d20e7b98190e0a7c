package app.forms.compat.runtime.encoding.charsets.codepages;

/**
 * Code page 20290 (x-EBCDIC-JapaneseKatakana), converted by the Java charset
 * its CoderConfig names (see SingleByteCoder).
 */
public class EbcdicKatakanaCodec extends SingleByteCoder {
    public EbcdicKatakanaCodec() {
        super(20290);
    }
}
