/*
 * Decodes a fixed-order block into an attribute built from the first descriptor. The block holds
 * four 16-bit bounds, three floats, two 16-bit offsets and then content read by a factory. A tag
 * follows only when the attribute reports one. The populated attribute replaces the first
 * descriptor.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteSetAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.metafiles.core.readers.ContentFactory;
import app.forms.imaging.fileformats.emf.readers.TagFactory;
import app.forms.runtime.platform.io.AbstractStream;

public class PropertyListFilter extends RecordParser {
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      ByteSetAttribute byteSetAttribute = new ByteSetAttribute(descriptors[0]);
      BinaryReader binaryReader = new BinaryReader(stream);
      // The bounds and the offsets below all pass through castToSingle with the same second
      // argument, 6, so these six 16-bit fields share one conversion.
      byteSetAttribute.setLeft(Conversions.castToSingle(binaryReader.readInt16(), 6));
      byteSetAttribute.setTop(Conversions.castToSingle(binaryReader.readInt16(), 6));
      byteSetAttribute.setRight(Conversions.castToSingle(binaryReader.readInt16(), 6));
      byteSetAttribute.setBottom(Conversions.castToSingle(binaryReader.readInt16(), 6));
      byteSetAttribute.setFirstFactor(binaryReader.readFloat());
      byteSetAttribute.setSecondFactor(binaryReader.readFloat());
      byteSetAttribute.setThirdFactor(binaryReader.readFloat());
      byteSetAttribute.setOffsetX(Conversions.castToSingle(binaryReader.readInt16(), 6));
      byteSetAttribute.setOffsetY(Conversions.castToSingle(binaryReader.readInt16(), 6));
      // Order matters here: the tag, when present, is read from the bytes right after the content.
      // Moving these reads would misalign the rest of the stream.
      byteSetAttribute.setContent(ContentFactory.read(binaryReader));
      if (byteSetAttribute.hasTag()) {
         byteSetAttribute.setTag(TagFactory.read(binaryReader));
      }

      descriptors[0] = byteSetAttribute;
      return true;
   }
}
