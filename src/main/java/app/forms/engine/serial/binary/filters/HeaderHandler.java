/*
 * Reads and writes a fixed run of header fields, then a vector, then an optional brush. accept
 * wraps slot 0 in a Header and fills it field by field from the reader, and process writes the
 * same fields back in the same order and widths. The two sequences must stay in step, or every
 * later field is read from the wrong position.
 */
package app.forms.engine.serial.binary.filters;

import app.forms.core.codec.internal.BaseHolder.Counter;
import app.forms.core.codec.internal.BaseHolder.LayerState;
import app.forms.core.common.lang.base.types.Conversions;
import lib.graphics.core.metafiles.emf.emfplus.records.BaseRecordHandler;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.HeaderCodec3;
import app.forms.core.io.format.codecs.IntArrayCodec;
import app.forms.model.fields.BaseSpec;
import app.forms.model.fields.Header;

public class HeaderHandler extends BaseRecordHandler {
   @Override
   public boolean accept(BaseSpec[] specs, BinaryReader reader, LayerState state) {
      Header header = new Header(specs[0]);
      header.setMode(Conversions.toByte(reader.readRawByte(), 6));
      header.setOffset(Conversions.toByte(reader.readRawByte(), 6));
      header.setOrder(Conversions.toByte(reader.readRawByte(), 6));
      header.setStep(Conversions.toByte(reader.readRawByte(), 6));
      // Length, width and size are 16-bit values, and the other seven scalar fields each take one
      // raw byte, giving nine scalar fields before the vector.
      header.setLength(reader.readInt16());
      header.setWidth(reader.readInt16());
      header.setSize(reader.readInt16());
      header.setPriority(Conversions.toByte(reader.readRawByte(), 6));
      header.setFlag(Conversions.toByte(reader.readRawByte(), 6));
      header.setVector(HeaderCodec3.read(reader));
      // the brush is only present when flag 0 is set
      if (header.hasFlag(0)) {
         header.setBrush(IntArrayCodec.encode(reader));
      }

      specs[0] = header;
      return true;
   }

   @Override
   public void process(BaseSpec spec, BinaryWriter writer, Counter counter) {
      Header header = Conversions.castNullable(spec, Header.class);
      writer.writeByte(header.getMode());
      writer.writeByte(header.getOffset());
      writer.writeByte(header.getOrder());
      writer.writeByte(header.getStep());
      writer.writeInt16Raw(header.getLength());
      writer.writeInt16Raw(header.getWidth());
      writer.writeInt16Raw(header.getSize3());
      writer.writeByte(header.getPriority());
      writer.writeByte(header.getFlag());
      // The vector follows the flag byte and comes before the brush check, matching the read order
      // in accept.
      HeaderCodec3.write(header.getVector(), writer);
      if (header.hasFlag(0)) {
         IntArrayCodec.decode(header.getBrush(), writer);
      }

   }
}
