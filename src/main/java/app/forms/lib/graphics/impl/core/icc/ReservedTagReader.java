/*
 * Checks the tag signature, then reads and discards the field after it and four more bytes,
 * keeping nothing but the signature.
 */
package app.forms.lib.graphics.impl.core.icc;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.engine.imaging.internal.icc.BinaryReader;

final class ReservedTagReader extends Tag {
    protected final void checkTag() {
        if (this.signature != 1936287520) {
            throw new ChunkException();
        }
    }

    @Override // app.forms.lib.graphics.impl.core.icc.Tag
    public final void parse(BinaryReader binaryReader) {
        this.signature = Conversions.toInt(binaryReader.readFixed16(), 10);
        checkTag();
        binaryReader.readFixed16();
        // These four bytes are consumed only to move the stream past them.
        binaryReader.readBytes(4);
    }
}
