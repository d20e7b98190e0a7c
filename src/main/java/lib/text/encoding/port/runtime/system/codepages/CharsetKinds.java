package lib.text.encoding.port.runtime.system.codepages;

/**
 * Base of the ISO-2022-JP escape recognizers. detectEscape is fed one byte of a possible escape
 * sequence at a time (bytes holds those accepted before position offset) and answers whether the
 * sequence can still be a known escape; once one is complete it sets shouldStop[0] and the
 * character set the escape designates in detected[0].
 */
public abstract class CharsetKinds {
    /** The character sets an ISO-2022-JP escape sequence can designate. */
    public enum CharsetKind {
        ASCII,
        JIS_X_0201,
        JIS_X_0208
    }

    /**
     * shouldStop and detected are one-element arrays that act as out parameters; only index 0 is
     * written.
     */
    protected abstract boolean detectEscape(byte[] bytes, int offset, byte nextByte, boolean[] shouldStop, CharsetKind[] detected);
}
