package lib.text.encoding.port.runtime.system.codepages;

/** Code page 10005, Hebrew (Mac): converts through the Java charset its table entry names. */
public class MacRomanCodec extends Ibm1148Coder {
    /**
     * Only the number 10005 decides which table entry, and so which charset, the base uses.
     */
    public MacRomanCodec() {
        super(10005);
    }
}
