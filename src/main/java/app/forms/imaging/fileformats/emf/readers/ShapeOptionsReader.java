/*
 * Reads an optional-field block into a Mesh, where each flag bit from 1 up to 4096 adds one field,
 * read in ascending bit order. Fields whose bits are clear stay unset. Bits 256 and 1024 read a
 * count followed by that many floats. Bits 2048 and 4096 read a depth followed by a nested
 * pipeline, and only the 4096 case checks that the pipeline used exactly depth bytes.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.EventHandler;
import app.forms.graphics.vector.format.records.FloatWeights;
import app.forms.graphics.vector.format.records.Emitter;
import app.forms.graphics.vector.format.records.Mesh;
import app.forms.graphics.vector.format.records.Relay;
import app.engine.lib.format.binary.parser.readers.ValueReader;

final class ShapeOptionsReader {
   private final int flags;

   public ShapeOptionsReader(int flags) {
      this.flags = flags;
   }

   // Each set bit of the flags marks an optional field present in the stream.
   public final Mesh readProperties(BinaryReader reader) {
      Mesh options = new Mesh();
      // The order of these tests must match the stream layout. For example, flags 18 (2 and 16)
      // read the Total int first and then the Scale float.
      if ((this.flags & 1) > 0) {
         options.setTransform(ValueReader.read(reader));
      }

      if ((this.flags & 2) > 0) {
         options.setTotal(reader.readInt32());
      }

      if ((this.flags & 4) > 0) {
         options.setOffset(reader.readInt32());
      }

      if ((this.flags & 8) > 0) {
         options.setOrdinal(reader.readInt32());
      }

      if ((this.flags & 16) > 0) {
         options.setScale(reader.readFloat());
      }

      if ((this.flags & 32) > 0) {
         options.setMode(reader.readInt32());
      }

      if ((this.flags & 64) > 0) {
         options.setLevel(reader.readInt32());
      }

      if ((this.flags & 128) > 0) {
         options.setWeight(reader.readFloat());
      }

      if ((this.flags & 256) > 0) {
         EventHandler handler = new EventHandler();
         handler.setCount(reader.readInt32());
         // The count has to be stored before it is used as the number of floats to read.
         handler.setFloats(StreamUtils.readFloats(handler.getCount(), reader));
         options.setHandler(handler);
      }

      if ((this.flags & 512) > 0) {
         options.setCount(reader.readInt32());
      }

      if ((this.flags & 1024) > 0) {
         FloatWeights weights = new FloatWeights();
         weights.setCount(reader.readInt32());
         weights.setValues(StreamUtils.readFloats(weights.getCount(), reader));
         options.setWeights(weights);
      }

      if ((this.flags & 2048) > 0) {
         Relay relay = new Relay();
         relay.setDepth(reader.readInt32());
         // Here the depth is stored but not compared with the bytes the pipeline consumes.
         relay.setScope(PipelineBuilder.read(reader));
         options.setRelay(relay);
      }

      if ((this.flags & 4096) > 0) {
         Emitter wrapper = new Emitter();
         wrapper.setDepth(reader.readInt32());
         long start = reader.getBaseStream().getPosition();
         wrapper.setScope(PipelineBuilder.read(reader));
         int consumed = (int)(reader.getBaseStream().getPosition() - start);
         // Any mismatch throws, whether the pipeline read fewer bytes or more, even though the
         // message mentions only over-reading.
         if (wrapper.getDepth() != consumed) {
            throw new FontException("Readed more bytes than the object size.");
         }

         options.setEmitter(wrapper);
      }

      return options;
   }
}
