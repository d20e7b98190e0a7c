/*
 * Decodes one object record: it first reassembles the object's bytes when they arrive split over
 * several continuable records, then picks a reader by object type and stores the decoded node in
 * the shared object table. Partial chunks are kept in the resources' page map, keyed by the low
 * byte of the object id, until the buffered length reaches the declared total. The updated header
 * is written back into descriptors[0] on every normal return, and true is returned whether the
 * object is complete or still pending.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.drawing.metafile.engine.nodes.StyledNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.imaging.fileformats.emf.readers.FillStyleReader;
import app.forms.imaging.fileformats.emf.readers.StageBuilder;
import app.forms.imaging.fileformats.emf.readers.PathReader;
import app.forms.imaging.fileformats.emf.readers.TableFactory;
import app.forms.imaging.fileformats.emf.readers.PictureDataReader;
import app.forms.imaging.fileformats.emf.readers.PenReader;
import app.forms.imaging.fileformats.emf.readers.RequestFactory;
import app.forms.imaging.fileformats.emf.readers.ItemFactory;
import app.forms.imaging.fileformats.emf.readers.PipelineBuilder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.core.diagnostics.Logger2;

public class ObjectDecodeFilter extends RecordParser {
   /**
    * Only descriptors[0] is read, so callers must pass a non-empty array; decode failures surface
    * as a FontException rather than a false return.
    */
   @Override
   public boolean parseRecords(Descriptor[] descriptors, AbstractStream stream) {
      ByteAttribute byteAttributeHeader = new ByteAttribute(descriptors[0]);
      BinaryReader reader = new BinaryReader(stream);
      int partialSize;
      // Object data split over several records is buffered until the whole object has arrived.
      if (byteAttributeHeader.isContinuable()) {
         byteAttributeHeader.setIndex(byteAttributeHeader.getExtra());
         // The record size also covers the four-byte total-size field read next, so only the rest
         // is chunk data; for example, a size of 20 leaves a 16-byte chunk.
         int chunkLength = byteAttributeHeader.getIndex() - 4;
         // From here on, extra holds the total object size rather than the record size.
         byteAttributeHeader.setExtra(reader.readInt32());
         partialSize = byteAttributeHeader.getExtra();
         // A negative total, or a chunk that would run past the end of the stream, is rejected
         // before any allocation or copy.
         if (partialSize < 0 || chunkLength < 0 || chunkLength > stream.getLength() - stream.getPosition()) {
            throw new FontException("Stream position is out of object bounds.");
         }
         if (!byteAttributeHeader.getResources().getPages().containsKey(byteAttributeHeader.getObjectId() & 255)) {
            byteAttributeHeader.getResources().getPages().addItem(byteAttributeHeader.getObjectId() & 255, new ByteArraySource());
         }

         AbstractStream pendingStream = byteAttributeHeader.getResources().getPages().getItem(byteAttributeHeader.getObjectId() & 255);
         byte[] chunk = new byte[chunkLength];
         reader.readInto(chunk, 0, chunkLength);
         pendingStream.write(chunk, 0, chunkLength);
         // With a 40-byte total, a first 16-byte chunk leaves the buffer short, so the header is
         // stored and decoding waits for later records.
         if (pendingStream.getLength() < partialSize) {
            descriptors[0] = byteAttributeHeader;
            return true;
         }

         // Removing the buffer lets the next object with this key start a fresh one, and the
         // rewind makes the reader begin at the first buffered byte.
         byteAttributeHeader.getResources().getPages().remove(byteAttributeHeader.getObjectId() & 255);
         pendingStream.seek(0L, 0);
         reader = new BinaryReader(pendingStream);
      } else {
         partialSize = byteAttributeHeader.getExtra();
      }

      // Bytes consumed are measured on the incoming stream from this point.
      long startPosition = stream.getPosition();
      StyledNode parsedObject;
      // Type 0 and any type outside 1 to 9 throw, so only those nine produce a node.
      switch(byteAttributeHeader.getObjectType()) {
      case 0:
         throw new FontException("The object is not a valid object.");
      case 1:
         parsedObject = (new FillStyleReader(partialSize)).read(reader);
         break;
      case 2:
         parsedObject = (new StageBuilder(partialSize)).read(reader);
         break;
      case 3:
         parsedObject = PathReader.readPath(reader);
         break;
      case 4:
         parsedObject = TableFactory.read(reader);
         break;
      case 5:
         parsedObject = (new PictureDataReader(null, partialSize, partialSize)).read(reader);
         break;
      case 6:
         parsedObject = PenReader.read(reader);
         break;
      case 7:
         parsedObject = RequestFactory.createRequest(reader);
         break;
      case 8:
         parsedObject = ItemFactory.read(reader);
         break;
      case 9:
         parsedObject = PipelineBuilder.read(reader);
         break;
      default:
         throw new FontException(StringUtils2.concat("Unknown object type: ", IntConversions.formatInt(byteAttributeHeader.getObjectType())));
      }

      byteAttributeHeader.setTarget(parsedObject);
      int readBytes = (int)(stream.getPosition() - startPosition);
      // Reading past the declared size is fatal, while a shortfall is only logged, and only when
      // more than four bytes were left unread.
      if (readBytes > partialSize) {
         throw new FontException("Stream position is out of object bounds.");
      } else {
         int remaining = partialSize - readBytes;
         Logger2.logIf(remaining > 4, StringUtils2.concat(ReferenceUtil.classOf(this).getFullName(), " Unparsed data remains in the stream. PartialSize = ", IntConversions.formatInt(partialSize), ", ReadedBytes = ", IntConversions.formatInt(readBytes)));
         // The decoded node is added under the converted object id so later records can refer to
         // it.
         byteAttributeHeader.getResources().getObjectTable().addItem(Conversions.toInt(byteAttributeHeader.getObjectId(), 6), parsedObject);
         descriptors[0] = byteAttributeHeader;
         return true;
      }
   }
}
