/*
 * Writes one block to a stream: the byte 33, a caller-chosen kind byte, then either the payload
 * through the writer returned by DecoderFactory.createDecoder(0) or, with no payload, a single
 * zero byte.
 */
package app.forms.imaging.formats.blocks;

import app.core.lib.engine.provider.BaseProcessor;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.imaging.internal.shared.gif.DecoderFactory;
import app.forms.runtime.platform.io.AbstractStream;

public final class DataBlock extends BaseProcessor {
    private byte kind;
    private byte[] payload;

    public DataBlock(byte kindValue, byte[] payloadBytes) {
        kind = kindValue;
        payload = payloadBytes;
    }

    @Override
    public final void process(AbstractStream abstractStream) {
        if (abstractStream == null) {
            throw new ArgumentNullException("stream");
        }
        abstractStream.writeByte((byte) 33);
        abstractStream.writeByte(kind);
        // A null payload still yields a terminated block, with one zero byte after the kind.
        if (payload != null) {
            DecoderFactory.createDecoder(0).writeBlock(payload, abstractStream);
        } else {
            abstractStream.writeByte((byte) 0);
        }
    }
}
