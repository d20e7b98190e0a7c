package lib.text.encoding.port.runtime.system.codepages;

/** Code page 20273, IBM EBCDIC (Germany): converts through the Java charset its table entry names. */
public class CodePageEncoder extends Ibm1148Coder {
    /**
     * Only the number 20273 decides which table entry, and so which charset, the base converts
     * through.
     */
    public CodePageEncoder() {
        super(20273);
    }
}
