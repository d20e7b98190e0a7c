package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.formats.metafile.common.ArrayReader;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.EventHandler;
import app.forms.graphics.vector.format.records.FloatWeights;
import app.forms.imaging.formats.metafile.objects.PixelStreamWrapper;
import app.forms.imaging.formats.metafile.objects.ShapeOptions;
import app.forms.imaging.formats.metafile.objects.SizedEntry;

final class ShapeOptionsReader {
   private final int flags;

   public ShapeOptionsReader(int flags) {
      this.flags = flags;
   }

   // Each set bit of the flags marks an optional field present in the stream.
   public final ShapeOptions readProperties(BinaryReader reader) {
      ShapeOptions options = new ShapeOptions();
      if ((this.flags & 1) > 0) {
         options.setFilter(FilterReader.read(reader));
      }

      if ((this.flags & 2) > 0) {
         options.setAmount(reader.readInt32());
      }

      if ((this.flags & 4) > 0) {
         options.setOffset(reader.readInt32());
      }

      if ((this.flags & 8) > 0) {
         options.setRange(reader.readInt32());
      }

      if ((this.flags & 16) > 0) {
         options.setScale(reader.readFloat());
      }

      if ((this.flags & 32) > 0) {
         options.setShift(reader.readInt32());
      }

      if ((this.flags & 64) > 0) {
         options.setLevel(reader.readInt32());
      }

      if ((this.flags & 128) > 0) {
         options.setRatio(reader.readFloat());
      }

      if ((this.flags & 256) > 0) {
         EventHandler handler = new EventHandler();
         handler.setCount(reader.readInt32());
         handler.setFloats(ArrayReader.read(handler.getCount(), reader));
         options.setHandler(handler);
      }

      if ((this.flags & 512) > 0) {
         options.setCount(reader.readInt32());
      }

      if ((this.flags & 1024) > 0) {
         FloatWeights weights = new FloatWeights();
         weights.setCount(reader.readInt32());
         weights.setValues(ArrayReader.read(weights.getCount(), reader));
         options.setWeights(weights);
      }

      if ((this.flags & 2048) > 0) {
         SizedEntry relay = new SizedEntry();
         relay.setSize(reader.readInt32());
         relay.setEntry(EntryReader.read(reader));
         options.setRelay(relay);
      }

      if ((this.flags & 4096) > 0) {
         PixelStreamWrapper wrapper = new PixelStreamWrapper();
         wrapper.setSize(reader.readInt32());
         long start = reader.getBaseStream().getPosition();
         wrapper.setEntry(EntryReader.read(reader));
         int consumed = (int)(reader.getBaseStream().getPosition() - start);
         if (wrapper.getSize() != consumed) {
            throw new FontException("Readed more bytes than the object size.");
         }

         options.setStream(wrapper);
      }

      return options;
   }
}
