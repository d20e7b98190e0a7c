/*
 * Builds a fresh BlockCodec for each call from an integer type code: 0 yields a DefaultBlockCodec
 * and 1 an IndexedFrameDecoder.
 */
package app.forms.core.imaging.internal.shared.gif;

import app.forms.core.formats.common.codec.BlockCodec;

public final class DecoderFactory {

    public static BlockCodec createDecoder(int type) {
        BlockCodec result = null;
        switch (type) {
            case 0:
                result = new app.forms.core.formats.common.codec.DefaultBlockCodec();
                break;
            case 1:
                result = new app.forms.core.formats.common.codec.IndexedFrameDecoder();
                break;
        }
        // Any other type code matches no case, so result stays null and null is returned.
        return result;
    }
}
