package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.metafiles.emfplus.consts.BrushTypes;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.Counter;
import app.forms.imaging.formats.metafile.objects.HatchBrush;
import app.forms.graphics.vector.format.records.IccProfile;
import app.forms.graphics.vector.format.records.Marker;
import app.forms.graphics.vector.format.records.MarkerRef;
import app.forms.imaging.formats.metafile.objects.PathBrush;
import app.forms.graphics.vector.format.records.PdfObject;
import app.forms.graphics.vector.format.records.ShapeBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public class FillStyleReader {
   private final int typeFlags;

   public FillStyleReader(int typeFlags) {
      this.typeFlags = typeFlags;
   }

   public final PdfObject readFillStyle(BinaryReader reader) {
      PdfObject fillStyle = new PdfObject();
      fillStyle.setMeta(ChainBuilder.buildMeta(reader));
      fillStyle.setSize(reader.readInt32());
      int dataSize = this.typeFlags - 8;
      ShapeBase body;
      switch(fillStyle.getKind()) {
      case 0:
         Counter counter = new Counter();
         counter.setCount(PrimitiveReader.readInt(reader));
         body = counter;
         break;
      case 1:
         HatchBrush hatchBrush = new HatchBrush();
         hatchBrush.setColor(reader.readInt32());
         hatchBrush.setHatchStyle(PrimitiveReader.readInt(reader));
         hatchBrush.setBackColor(PrimitiveReader.readInt(reader));
         body = hatchBrush;
         break;
      case 2:
         body = (new DctTransform(dataSize)).read(reader);
         break;
      case 3:
         PathBrush pathBrush = new PathBrush();
         pathBrush.setBaseIndex(reader.readInt32());
         pathBrush.setLimit(reader.readInt32());
         pathBrush.setTagCount(PrimitiveReader.readInt(reader));
         pathBrush.writeTo(BoxFactory.create(reader).getSink());
         pathBrush.setLength(reader.readInt32());
         pathBrush.setIndices(PrimitiveReader.readIntArray(pathBrush.getLength(), reader));
         Marker marker;
         if ((pathBrush.getBaseIndex() & 1) == 1) {
            MarkerRef markerRef = new MarkerRef();
            markerRef.setIndex(reader.readInt32());
            long start = reader.getBaseStream().getPosition();
            markerRef.setEntry(PathReader.readPath(reader));
            int consumed = (int)(reader.getBaseStream().getPosition() - start);
            if (consumed > markerRef.getIndex()) {
               throw new FontException("Stream position is out of object bounds.");
            }

            marker = markerRef;
         } else {
            IccProfile profile = new IccProfile();
            profile.setSize(reader.readInt32());
            if (profile.getSize() > 0) {
               profile.setData(BoxFactory.createArray(profile.getSize(), reader));
            }

            marker = profile;
         }

         pathBrush.setMarker(marker);
         int brushFlags = pathBrush.getBaseIndex();
         OptionalDataReader optionalReader = new OptionalDataReader(brushFlags);
         pathBrush.setClip(optionalReader.read(reader));
         body = pathBrush;
         break;
      case 4:
         body = ChainBuilder.buildStage(reader);
         break;
      default:
         throw new FontException(StringUtils2.concatAll("Unknown brush type: ",
               BitFlags.nameOf(BrushTypes.class, fillStyle.getKind())));
      }

      fillStyle.setBody(body);
      return fillStyle;
   }
}
