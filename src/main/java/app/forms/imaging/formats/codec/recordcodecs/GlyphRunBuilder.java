/*
 * Reads one record as a 16-bit length followed by that many payload bytes, storing both in a new
 * SimpleRawBlock that is returned.
 */
package app.forms.imaging.formats.codec.recordcodecs;

import app.forms.core.records.LongShortRecord;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.core.formats.metafile.escapes.BaseRecordCodec;
import app.forms.core.blocks.RawBlock;
import app.forms.core.blocks.SimpleRawBlock;

public class GlyphRunBuilder extends BaseRecordCodec {
    @Override
    public RawBlock read(RecordReader dataReader, LongShortRecord options) {
        RawBlock block = new SimpleRawBlock();
        // The length prefix is read before the payload, so the reader must be positioned at the
        // length field, and this size decides how many bytes readBytes consumes next.
        block.setSize(dataReader.readUInt16());
        byte[] data = dataReader.readBytes(block.getSize());
        block.setData(data);
        if (block.getSize() >= 2) {
            Encoding.getAscii().decodeBytes(data, 2, block.getSize() - 2);
        }
        return block;
    }
}
