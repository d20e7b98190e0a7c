/*
 * Record type 72 draws a frame around a region. readFrom loads bounds, a pen index, a frame size
 * and a RectRegion, and writeTo emits them with the region's size field. playback strokes the
 * region's outline and fills that band after selecting the pen object.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.BasicStroke;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

final class StrokedRegionRecord extends AbstractRecord {
   private Rectangle bounds;
   private FileIO frame;
   private int penIndex;
   private RectRegion region;

   @Override
   public final void playback(RenderContext canvas, EmfMetafile metafile, int index) throws SyncException {
      double scaleX;
      float strokeWidth;
      double scaleY;
      // For a 4x2 frame, scaleX is 2, scaleY 1 and the stroke 4 wide; scaling back by 1/2 leaves a
      // band 2 wide beside vertical edges and 4 tall beside horizontal ones, while equal sides
      // take the else branch with both scales 1.
      if (this.frame.width > this.frame.height) {
         scaleX = (float)this.frame.width / (float)this.frame.height;
         scaleY = 1.0D;
         strokeWidth = (float)this.frame.width;
      } else {
         scaleX = 1.0D;
         scaleY = (float)this.frame.height / (float)this.frame.width;
         strokeWidth = (float)this.frame.height;
      }

      // stretch so the frame becomes square, stroke, then scale back
      PathIterator regionPath = (new Area(this.region)).getPathIterator(AffineTransform.getScaleInstance(scaleX, scaleY));
      // Cap and join values 0 are BasicStroke's butt cap and miter join.
      Stroke stroke = new BasicStroke(strokeWidth, 0, 0);
      GeneralPath scaledPath = new GeneralPath(regionPath.getWindingRule());
      scaledPath.append(regionPath, false);
      PathIterator strokedPath = stroke.createStrokedShape(scaledPath).getPathIterator(AffineTransform.getScaleInstance(1.0D / scaleX, 1.0D / scaleY));
      GeneralPath framePath = new GeneralPath(strokedPath.getWindingRule());
      framePath.append(strokedPath, false);
      // The pen object is selected between saveState and restore(-1), and the stroked band is
      // filled rather than stroked.
      canvas.saveState();
      canvas.selectObject(this.penIndex);
      canvas.fillShape(framePath);
      canvas.restore(-1);
      super.playback(canvas, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 72;
   }

   @Override
   protected final int getPayloadSize() {
      // 32 fixed bytes (bounds, region size, pen index, frame) plus the value of region.doWork(),
      // which writeTo also stores as the region size field.
      return 32 + this.region.doWork();
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws SyncException {
      this.bounds = EmfMetafileReader.readRectangleInt(data, offset);
      // Skips the region size int at offset+16; the region itself is read from offset+32.
      int pos = offset + 16 + 4;
      this.penIndex = EmfMetafileReader.readInt(data, pos);
      pos += 4;
      this.frame = EmfMetafileReader.readSize(data, pos);
      this.region = new RectRegion();
      this.region.read(data, pos + 8);
   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      EmfMetafileReader.putRectangleInt(data, offset, this.bounds);
      EmfMetafileReader.putInt(data, offset + 16, this.region.doWork());
      EmfMetafileReader.putInt(data, offset + 20, this.penIndex);
      EmfMetafileReader.putSize(data, offset + 24, this.frame);
      return this.region.write(data, offset + 24 + 8);
   }
}
