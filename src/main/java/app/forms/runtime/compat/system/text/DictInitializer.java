package app.forms.runtime.compat.system.text;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/**
 * UTF-32 in either byte order (code page 12000 little-endian, 12001 big-endian), converted
 * through the matching Java charset. writeBom decides whether getPreamble gives the byte order
 * mark (FF FE 00 00, or 00 00 FE FF big-endian).
 */
public class DictInitializer extends Ibm1148Coder {
    private final boolean bigEndian;
    private final boolean writeBom;

    public DictInitializer(boolean bigEndian, boolean writeBom) {
        super(bigEndian ? 12001 : 12000);
        this.bigEndian = bigEndian;
        this.writeBom = writeBom;
        this.emitBom = writeBom;
    }

    @Override
    public byte[] getPreamble() {
        if (!writeBom) {
            return new byte[0];
        }
        return bigEndian ? new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF} : new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0};
    }
}
