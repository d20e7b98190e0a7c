/*
 * Copies an image's records to the output and, when WatermarkPainter.layoutWatermark reports a
 * layout, appends records built from that layout. computeFrames either walks the in-memory render
 * list or, holding the source stream's lock, rereads the records through EmfRecordReader. In both
 * cases each record goes through writeRecord with a handler from OpcodeTable. buildAttributes
 * turns the layout into records, and resolveOffsets renumbers their indexes to follow the last
 * Shaft index already written. writeFrameHeader then appends an optional trailing record and
 * patches totals at offset 48.
 */
package app.forms.core.imaging.formats.emf.writers;

import app.forms.imaging.core.engine.convert.MethodEntryFactory;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.document.io.binary.records.TileConfig;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.codec.internal.BaseHolder.Sized;
import lib.imaging.internal.core.formats.common.handlers.OpcodeTable;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BaseNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ItemNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.FlagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.TagNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ParamNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.ScaleNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.PendingNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.IntArrayNode;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LinkHolder;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.NamedData;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Layer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Shaft;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Spring;
import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.ObjectListAdapter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.emf.RasterLayer;

import java.util.Iterator;

public class StackMapAttribute extends RecordWriter {
   public StackMapAttribute(PixelStreamWrapper adapter) {
      super(adapter);
   }

   /**
    * Every record starts with this 8-byte header, type then size as 32-bit integers, which is why
    * computeSize reports 8 and setSize adds 8.
    */
   private static void writeRecordHeader(BinaryWriter out, Frame2 stm) {
      out.writeInt32(stm.getType());
      out.writeInt32(stm.getSize());
   }

   /**
    * Clears the write counter before a pass, and raises a zero extra value on the image's kind to
    * 1, so writeFrameHeader never adds actionSz to zero there.
    */
   private void resetState(NamedData stm) {
      this.state.count = 0;
      if (stm.getKind().getExtra() == 0) {
         stm.getKind().setExtra((short)1);
      }
   }

   // Assigns consecutive object indexes; each reference node advances the counter
   private static void resolveOffsets(Frame2[] actions, int[] offsets) {
      // Only Shaft records advance the counter; a BaseNode of type 38, 39 or 82 takes the current
      // value, so it matches the Shaft that follows it. For example, starting at 5 with node,
      // Shaft, node, Shaft, the values are 5, 5, 6, 6 and the counter ends at 7.
      for (final Frame2 a : actions) {
         if (Conversions.isInstanceOf(a, BaseNode.class)) {
            switch(a.getType()) {
               case 38:
                  Conversions.castNullable(a, ItemNode.class).setLevel(offsets[0]);
                  break;
               case 39:
                  Conversions.castNullable(a, TagNode.class).setTagNumber(offsets[0]);
                  break;
               case 82:
                  Conversions.castNullable(a, ParamNode.class).setCount(offsets[0]);
            }
         } else if (Conversions.isInstanceOf(a, Shaft.class)) {
            Conversions.castNullable(a, Shaft.class).setLength(offsets[0]++);
         }
      }
   }

   /**
    * sizeOnly is true when nothing was written or the old trailing record was already copied.
    * Otherwise an IntArrayNode with size field 20 is written, its body coming from TileConfig, and
    * counted in nMapped.
    */
   private void writeFrameHeader(RasterLayer pm, boolean sizeOnly, int nMapped, int actionSz) {
      if (!sizeOnly) {
         Frame2 im = new IntArrayNode();
         im.setSize(20);
         writeRecordHeader(this.dataOutput, im);
         (new TileConfig()).process(im, this.dataOutput, null);
         ++nMapped;
      }

      // Update the totals stored at offset 48, then return to the current position
      long pos = this.stream.getPosition();
      this.stream.seek(48L, 0);
      // Only the low 32 bits of the position are stored, and nMapped is masked to an unsigned
      // 32-bit value.
      this.dataOutput.writeUInt32(pos & 0xffffffffL);
      this.dataOutput.writeUInt32(0xffffffffL & nMapped);
      int sz = pm.getImage().getKind().getExtra();
      // This is the image kind's extra value plus the number of Shaft indexes that resolveOffsets
      // added.
      this.dataOutput.writeInt32(sz + actionSz);
      // Seeking back to pos lets later writes continue after the appended record instead of
      // overwriting the patched totals.
      this.stream.seekToOffset(pos);
   }

   /**
    * Returns null when layoutWatermark reports no layout. Otherwise it returns fixed setup records
    * followed by one ScaleNode per text line.
    */
   private static Frame2[] buildAttributes(RasterLayer pm) {
      FloatSize pmSize = new FloatSize();
      SizeF pmBound = new SizeF(pm.getWidth(), pm.getHeight());
      // One-element arrays act as out-parameters that layoutWatermark fills, and their first slots
      // are read back right after the call.
      String[][] refTexts = new String[][]{null};
      int[] lineCount = new int[]{0};
      int[] maxLines = new int[]{0};
      FontMetrics2[] refMetrics = new FontMetrics2[]{null};
      FloatSize[] refSize = new FloatSize[]{pmSize};
      FloatPoint[][] refPos = new FloatPoint[][]{null};
      Color2[] refFontStyle = new Color2[]{null};
      Color2[] refFontSize = new Color2[]{null};
      boolean calculated = WatermarkPainter.layoutWatermark(new FloatSize(pmBound.getWidth(), pmBound.getHeight()), pm, new Color2(pm.getDefaultColor().getArgb()), refTexts, lineCount, maxLines, refMetrics, refSize, refPos, refFontStyle, refFontSize);
      String[] textLines = refTexts[0];
      FontMetrics2 metrics = refMetrics[0];
      // The call may replace refSize[0], so the result is copied into pmSize, whose height becomes
      // the ByteRecord's header length below.
      refSize[0].copyTo(pmSize);
      FloatPoint[] linePos = refPos[0];
      Color2 FontStyle = refFontStyle[0];
      Color2 FontSize = refFontSize[0];
      if (calculated) {
         ResizableList<Frame2> frames = new ResizableList();
         FlagNode flagNode = new FlagNode();
         frames.addItem(flagNode);
         LinkHolder linkNode = new LinkHolder();
         linkNode.applyLinkState(new SizeF(1, 1));
         frames.addItem(linkNode);
         PendingNode pdNode = new PendingNode();
         pdNode.writeTo(new SizeF(1, 1));
         frames.addItem(pdNode);
         Spring svNode = new Spring();
         svNode.setStiffness(FontSize.getValue());
         frames.addItem(svNode);
         IntBlock ibNode = new IntBlock();
         ibNode.setIndex(2);
         frames.addItem(ibNode);
         ItemNode ppNode = new ItemNode();
         ppNode.setLevel(0);
         ppNode.setAction(new ItemHolder());
         ppNode.getAction().setLevel(FontStyle.getValue());
         ppNode.getAction().setCapacity(0);
         ppNode.getAction().copyBufferTo(new Point2(1, 1));
         frames.addItem(ppNode);
         // Shaft lengths 0, 1 and 2 match the values set on the ItemNode, TagNode and ParamNode
         // placed before each one, and resolveOffsets later renumbers them together.
         Shaft ppNode1 = new Shaft();
         ppNode1.setLength(0);
         frames.addItem(ppNode1);
         TagNode tnNode = new TagNode();
         tnNode.setTagNumber(1);
         tnNode.setTag(new BoxBounds());
         tnNode.getTag().setBottom(FontSize.getValue());
         tnNode.getTag().setRight(0);
         frames.addItem(tnNode);
         Shaft pmNode1 = new Shaft();
         pmNode1.setLength(1);
         frames.addItem(pmNode1);
         ByteRecord fNode = new ByteRecord();
         fNode.setLabel(metrics.getFontName());
         fNode.setHeaderLength(Conversions.floatToInt(pmSize.getHeight()));
         ParamNode fcNode = new ParamNode();
         fcNode.setCount(2);
         fcNode.setItem(fNode);
         frames.addItem(fcNode);
         Shaft pmNode2 = new Shaft();
         pmNode2.setLength(2);
         frames.addItem(pmNode2);
         Layer flNode = new Layer();
         flNode.setIndex(FontStyle.getValue());
         frames.addItem(flNode);
         // Lines are measured with metrics created from fNode, the same ByteRecord the ParamNode
         // carries.
         FontMetrics2 metrix = MethodEntryFactory.create(fNode);
         float fontTop = 0.0F;

         for(int i = 0; i < textLines.length; ++i) {
            FloatSize szLine = metrix.createLayout(textLines[i]);
            // Keep lines from overlapping the previous one
            if (i > 0 && fontTop > linePos[i].getY()) {
               linePos[i].setY(fontTop);
            }

            // Position and measured size are cut to integers with Conversions.floatToInt for the
            // line's rectangle.
            Rect2 rcLine = new Rect2(Conversions.floatToInt(linePos[i].getX()), Conversions.floatToInt(linePos[i].getY()), Conversions.floatToInt(szLine.getWidth()), Conversions.floatToInt(szLine.getHeight()));
            ScaleNode tNode = new ScaleNode();
            tNode.accept(rcLine);
            tNode.setKind(new ArrayConfig());
            tNode.getKind().setName(textLines[i]);
            // Depth holds the character count of the line.
            tNode.getKind().setDepth(textLines[i].length());
            tNode.getKind().copyOutputBufferTo(new Point2(Conversions.floatToInt(linePos[i].getX()), Conversions.floatToInt(linePos[i].getY())));
            tNode.setLevel(2);
            tNode.setWeight(1.0F);
            tNode.setScale(1.0F);
            frames.addItem(tNode);
            // The next line may not start above this line's top plus 1.2 times its height. For
            // example, a line at y 10 with height 20 sets fontTop to 34, so a following line at y
            // 30 is moved down to 34.
            fontTop = linePos[i].getY() + szLine.getHeight() * 1.2F;
         }

         return frames.toArray(new Frame2[0]);
      } else {
         return null;
      }
   }

   @Override
   protected final void writeBody(BinaryWriter dataOutput, Sized _object) {
      writeRecordHeader(dataOutput, (Frame2)_object);
   }

   @Override
   public int computeSize() {
      return 8;
   }

   @Override
   protected final void setSize(Sized _object, int size) {
      ((Frame2)_object).setSize(size + 8);
   }

   /**
    * isBufferEmpty chooses between copying the in-memory render list and rereading records from
    * pm's stream. Built records and the totals follow in both cases.
    */
   public void computeFrames(RasterLayer pm) {
      if (pm.isBufferEmpty()) {
         this.resetState(pm.getImage());
         Frame2[] actions = buildAttributes(pm);
         ObjectListAdapter frames = pm.getRenderList();
         int nFrames = frames.size();
         // An empty render list has no trailing header to check.
         boolean hasHeader = nFrames > 0 && Conversions.isInstanceOf(frames.get(nFrames - 1), IntArrayNode.class);
         // When new records will be appended, the old trailing IntArrayNode is left out, so only
         // one follows them.
         if (actions != null && hasHeader) {
            --nFrames;
         }

         int nMapped = 0;

         // nMapped counts only records whose writeRecord call returned true.
         for(int i = 0; i < nFrames; ++i) {
            Frame2 frm = (Frame2)frames.get(i);
            if (writeRecord(OpcodeTable.lookup(frm.getType()), frm)) {
               ++nMapped;
            }
         }

         int sz = 0;
         if (actions != null) {
            // fixedOffset ends as the length of the last Shaft in the list, or -1 if there is
            // none, so new indexes start one higher: a last length of 4 gives a start of 5.
            int fixedOffset = -1;
            Iterator iterator = frames.iterator();

            while(iterator.hasNext()) {
               Object o = iterator.next();
               if (Conversions.isInstanceOf(o, Shaft.class)) {
                  fixedOffset = Conversions.castNullable(o, Shaft.class).getLength();
               }
            }

            int[] offset = new int[]{fixedOffset + 1};
            resolveOffsets(actions, offset);
            // sz is the number of Shaft records among the actions, since only they advance the
            // counter.
            sz = offset[0] - (fixedOffset + 1);

            for (Frame2 a : actions) {
               if (writeRecord(OpcodeTable.lookup(a.getType()), a)) {
                  ++nMapped;
               }
            }

            nFrames += actions.length;
            // Clearing hasHeader makes writeFrameHeader append a new trailing record after the
            // actions.
            hasHeader = false;
         }

         // The trailing record is skipped when nothing was written or when the existing one was
         // already copied.
         boolean empty = nFrames == 0 || nMapped == 0 ? true : hasHeader;
         this.writeFrameHeader(pm, empty, nMapped, sz);
      } else {
         // Code synchronized on the same lock cannot move the shared stream during the seek, reads
         // and reset below.
         synchronized(pm.getStream().getLock()) {
            this.resetState(pm.getImage());
            pm.getStream().seek(pm.getImage().getSize(), 0);
            this.writeRecord(OpcodeTable.lookup(pm.getImage().getType()), pm.getImage());
            Frame2[] actions = buildAttributes(pm);
            EmfRecordReader metaReader = new EmfRecordReader(pm.getStream());
            metaReader.begin(pm.getImage());
            int fixedOffset = -1;
            // nFrames starts at 1 for the image record written above, whatever that write
            // returned. After that it grows only for records that were written.
            int nFrames = 1;
            boolean hasHeader = false;

            while (!metaReader.isAtEnd()) {
               Frame2 nextElement = metaReader.readNextRecord();
               if (nextElement != null) {
                  if (Conversions.isInstanceOf(nextElement, IntArrayNode.class)) {
                     if (actions != null) {
                        // With new records to add, reading stops at the first IntArrayNode, so
                        // neither it nor anything after it is copied.
                        break;
                     }

                     // Without new records the IntArrayNode is copied, and this marks that no
                     // trailing record must be appended.
                     hasHeader = true;
                  }

                  if (writeRecord(OpcodeTable.lookup(nextElement.getType()), nextElement)) {
                     ++nFrames;
                     if (Conversions.isInstanceOf(nextElement, Shaft.class)) {
                        fixedOffset = Conversions.castNullable(nextElement, Shaft.class).getLength();
                     }
                  }
               }
            }

            metaReader.reset();
            int sz = 0;
            // Here every copied record already counts as mapped, so nMapped starts from nFrames
            // rather than from zero.
            int nMapped = nFrames;
            if (actions != null) {
               int[] offset = new int[]{fixedOffset + 1};
               resolveOffsets(actions, offset);
               sz = offset[0] - (fixedOffset + 1);

               for (Frame2 a : actions) {
                  if (writeRecord(OpcodeTable.lookup(a.getType()), a)) {
                     ++nMapped;
                  }
               }

               nFrames += actions.length;
               hasHeader = false;
            }

            // The same rule as in the in-memory branch decides whether a trailing record is
            // written.
            boolean empty = nFrames == 0 || nMapped == 0 ? true : hasHeader;
            this.writeFrameHeader(pm, empty, nMapped, sz);
         }
      }

   }
}
