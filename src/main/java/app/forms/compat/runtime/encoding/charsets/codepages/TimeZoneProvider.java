/*
 * Ties the value 57008 given to CharsToBytesCodec to an Iso2022Encoder and an IsciiDecoder, each
 * built anew on every call with the same byte argument, 72.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;

public class TimeZoneProvider extends CharsToBytesCodec {
    public TimeZoneProvider() {
        super(57008);
    }

    @Override
    public CharCoder getData() {
        return new Iso2022Encoder((byte) 72);
    }

    @Override
    public ByteCoder createStreamDecoder() {
        return new IsciiDecoder((byte) 72);
    }
}
