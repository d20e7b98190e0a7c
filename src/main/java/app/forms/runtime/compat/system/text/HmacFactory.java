package app.forms.runtime.compat.system.text;

import lib.text.encoding.port.runtime.system.codepages.Ibm1148Coder;

/**
 * UTF-8 (code page 65001), converted through the Java UTF-8 charset. writeBom decides whether
 * getPreamble gives the byte order mark EF BB BF; throwOnInvalid makes malformed input fail
 * instead of turning into U+FFFD.
 */
public class HmacFactory extends Ibm1148Coder {
    private final boolean writeBom;

    public HmacFactory(boolean writeBom) {
        this(writeBom, false);
    }

    public HmacFactory(boolean writeBom, boolean throwOnInvalid) {
        // 65001 is the UTF-8 code page.
        super(65001);
        this.writeBom = writeBom;
        this.emitBom = writeBom;
        if (throwOnInvalid) {
            setFallbacks(null, new app.forms.core.internal.platform.compat.system.codecs.NullValueFormat());
        }
    }

    @Override
    public byte[] getPreamble() {
        // A new array each call, so a caller that changes it changes no later result; without a
        // BOM it is empty, never null.
        return writeBom ? new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF} : new byte[0];
    }
}
