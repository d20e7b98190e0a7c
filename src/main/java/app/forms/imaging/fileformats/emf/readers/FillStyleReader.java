/*
 * Reads a fill record. It takes a version header and an int type id, then reads one of five body
 * layouts chosen by that id and stores it as the shape of the returned PdfObject. An id outside 0
 * to 4 throws, with the id's name taken from BrushTypes.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.metafiles.emfplus.consts.BrushTypes;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.Counter;
import app.forms.graphics.vector.format.records.AuthParams;
import app.forms.graphics.vector.format.records.IccProfile;
import app.forms.graphics.vector.format.records.Marker;
import app.forms.graphics.vector.format.records.MarkerRef;
import app.forms.graphics.vector.format.records.IndexedRecord;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.ShapeBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public class FillStyleReader {
   private final int typeFlags;

   public FillStyleReader(int typeFlags) {
      this.typeFlags = typeFlags;
   }

   public final PdfObject read(BinaryReader reader) {
      PdfObject fillStyle = new PdfObject();
      fillStyle.setVersion(ChainBuilder.buildMeta(reader));
      fillStyle.setId(reader.readInt32());
      // Equals typeFlags less 8, so 40 gives 32. Only case 2 uses it, as the size it hands to
      // ItemHolderFactory.
      int dataSize = this.typeFlags - 8;
      ShapeBase body;
      switch(fillStyle.getId()) {
      case 0:
         Counter counter = new Counter();
         counter.setValue(PrimitiveReader.readInt(reader));
         body = counter;
         break;
      case 1:
         AuthParams hatchBrush = new AuthParams();
         hatchBrush.setFlags(reader.readInt32());
         hatchBrush.setLevel(PrimitiveReader.readInt(reader));
         hatchBrush.setCode(PrimitiveReader.readInt(reader));
         body = hatchBrush;
         break;
      case 2:
         body = (new ItemHolderFactory(dataSize)).create(reader);
         break;
      case 3:
         // The field reads must follow stream order: base index, limit, tag count, a box, a
         // length, then that many ints.
         IndexedRecord pathBrush = new IndexedRecord();
         pathBrush.setBaseIndex(reader.readInt32());
         pathBrush.setLimit(reader.readInt32());
         pathBrush.setTagCount(PrimitiveReader.readInt(reader));
         pathBrush.writeTo(BoxFactory.create(reader).copy());
         pathBrush.setLength(reader.readInt32());
         pathBrush.setIndices(PrimitiveReader.readIntArray(pathBrush.getLength(), reader));
         Marker marker;
         // Bit 0 of the base index picks the marker form. When set, the marker is a size-prefixed
         // path held in a MarkerRef. When clear, it is a count-prefixed point list held in an
         // IccProfile.
         if ((pathBrush.getBaseIndex() & 1) == 1) {
            MarkerRef markerRef = new MarkerRef();
            markerRef.setIndex(reader.readInt32());
            long start = reader.getBaseStream().getPosition();
            markerRef.setEntry(PathReader.readPath(reader));
            // Compares the bytes the path actually consumed with the declared size stored in
            // index. Reading more than declared throws, while reading fewer is accepted and the
            // remainder is not skipped.
            int consumed = (int)(reader.getBaseStream().getPosition() - start);
            if (consumed > markerRef.getIndex()) {
               throw new FontException("Stream position is out of object bounds.");
            }

            marker = markerRef;
         } else {
            IccProfile profile = new IccProfile();
            profile.setCount(reader.readInt32());
            // A count of zero or less reads no points and leaves them unset.
            if (profile.getCount() > 0) {
               profile.setPoints(BoxFactory.createArray(profile.getCount(), reader));
            }

            marker = profile;
         }

         pathBrush.setMarker(marker);
         int brushFlags = pathBrush.getBaseIndex();
         // The same base index flags decide which optional trailing data is read after the marker.
         OptionalDataReader optionalReader = new OptionalDataReader(brushFlags);
         pathBrush.setClip(optionalReader.read(reader));
         body = pathBrush;
         break;
      case 4:
         body = ChainBuilder.buildStage(reader);
         break;
      default:
         throw new FontException(StringUtils2.concatAll("Unknown brush type: ",
               BitFlags.nameOf(BrushTypes.class, fillStyle.getId())));
      }

      fillStyle.setShape(body);
      return fillStyle;
   }
}
