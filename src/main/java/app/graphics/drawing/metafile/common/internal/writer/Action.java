/*
 * Records canvas drawing calls as a list of metafile records instead of painting pixels. The
 * constructor builds a page layout from the page size and DPI, then reset() starts a new
 * RenderList with a fixed header. Each drawing or state call appends one record through addRecord.
 * Path calls only store the path, and flush() or endFrame() later turn its figures into point
 * arrays. Slot methods wrap objects in holder records tagged with a slot number, findElement finds
 * them again by that number, and the base class's reordering calls back into moveNode and
 * applyOrder.
 */
package app.graphics.drawing.metafile.common.internal.writer;

import app.forms.core.records.MatrixHolder;
import app.forms.core.records.RefHolder;
import app.forms.core.records.PriorityRecord;
import app.forms.core.records.EntryTable;
import app.forms.core.records.Marker;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.Threshold;
import app.forms.core.records.IntCell;
import app.forms.core.records.ShortValue;
import app.forms.core.records.TexturedIntValue;
import app.forms.core.records.RecordNode;
import app.forms.core.records.IntSlot;
import app.forms.core.records.Leaf;
import app.forms.core.records.SizedMask;
import app.forms.core.records.ComplexRecord;
import app.forms.core.records.SpanRecord;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.IntValue;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.RecordMarker;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.records.Texture;
import app.forms.core.records.SingleRefHolder;
import app.forms.core.records.TargetHolder;
import app.forms.core.records.ByteArrayHolder;
import app.forms.core.engine.graphics.impl.canvas.Canvas2;
import app.forms.imaging.core.engine.convert.MethodEntryFactory;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.core.drawing.render.graphics.util.ByteSink;
import app.core.assets.format.io.records.frames.Frame;
import app.core.base.engine.util.common.slots.SlotRemapper;
import app.forms.imaging.emf.RenderList;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.Gauge;
import app.forms.imaging.records.ItemHolder;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public class Action extends Canvas2 {
   private final PageLayout layout;
   private Rect2 bounds = new Rect2();
   private RenderList renderList;
   /**
    * Slot number of the ByteArrayHolder that drawText measures with; reset() restores the default
    * and setCapacity may change it.
    */
   private int dcCoefficients;
   /**
    * Last path given to addPath; flush() and endFrame() dereference it, so addPath must come first
    * or they throw NullPointerException.
    */
   private Path2 copier;

   public Action(Rect2 pageSize, int dpi) {
      super();
      layout = new PageLayout(pageSize.getWidth(), pageSize.getHeight());
      // A dpi of 0 falls back to 96.
      layout.getMetrics().setDpi(dpi != 0 ? dpi : Conversions.floatToInt(96.0F));
      layout.getMetrics().applyMargins(layout.getMetrics().scaleMargins(pageSize));
      // The window extent is kept with the height as X and the width as Y: reset() swaps them back
      // into the extent record, which holds width and height as the player reads it.
      layout.getMetrics().setOrigin(new Point2(layout.getMetrics().getSourceSize().getHeight(), layout.getMetrics().getSourceSize().getWidth()));
      // reset() is final, so calling it from the constructor cannot run subclass code on a
      // half-built object.
      reset();
   }

   /**
    * Empty input adds nothing: for example, a flush() where every figure is open yields a
    * zero-length array and no MatrixHolder.
    */
   private void addMatrix(Point2[][] matrix) {
      if (matrix.length > 0) {
         MatrixHolder matrixRecord = new MatrixHolder();
         matrixRecord.setCells(matrix);
         addRecord(matrixRecord);
      }
   }

   /**
    * Linear scan that returns the first IntValue whose value equals code, so with duplicate slots
    * the earliest record wins. Items the cast turns into null are skipped, and the result is null
    * when nothing matches.
    */
   private IntValue findElement(int code) {
      Iterator iter = renderList.iterator();

      while(iter.hasNext()) {
         IntValue value = Conversions.<IntValue>castNullable(iter.next(), IntValue.class);
         if (value != null && value.getValue() == code) {
            return value;
         }
      }

      return null;
   }

   @Override
   public void moveToFixed(int x, int y) {
      RefHolder record = new RecordMarker();
      record.setRef(new Point2(x, y));
      addRecord(record);
   }

   @Override
   public void setLineWidth(int thickness) {
      PriorityRecord record = new PriorityRecord();
      // The cast keeps only the low 16 bits, e.g. 70000 becomes 4464.
      record.setPriority((short)thickness);
      addRecord(record);
   }

   @Override
   public void addPath(Path2 path) {
      copier = path;
   }

   /**
    * reset() replaces renderList with a new object instead of clearing it, so a layer built here
    * keeps the records it was given.
    */
   public SizedLayer buildLayer() {
      SizedLayer art = SizedLayer.fromCore(layout);
      art.setRenderList(renderList);
      return art;
   }

   /**
    * Counts every record, including the header: right after reset() this is 5 (schema, version,
    * threshold, move and leaf).
    */
   @Override
   public int getCurrentPosition() {
      return renderList.size();
   }

   /**
    * Single append point for all records built in this class; it is public so callers can add
    * records directly.
    */
   public void addRecord(BaseRecord record) {
      renderList.addItem(record);
   }

   @Override
   public void fillPath(Box path) {
   }

   @Override
   public void drawText(String text, Point2 location, float fontSize) {
      LabeledRecord record = new LabeledRecord();
      record.setLabel(text);
      record.setRef(location);
      // Text is measured with the codec held at slot dcCoefficients. The cast throws if that slot
      // does not hold a ByteRecord.
      ByteRecord codec = (ByteRecord) getNodeRef(dcCoefficients);
      // The font size is scaled by ten before it is stored, e.g. 12.5 gives 125. The measured
      // width and height then become the record's bounding rectangle at location.
      codec.setSourceIndex(Conversions.floatToInt((fontSize * 10.0F)));
      FloatSize size = MethodEntryFactory.create(codec).createLayout(text);
      record.setHandle(
         new Rect2(
            location.getCoordX(),
            location.getCoordY(),
            Conversions.floatToInt(size.getWidth()),
            Conversions.floatToInt(size.getHeight())
         )
      );
      addRecord(record);
   }

   /**
    * The slot is stored as the holder's value so findElement can locate this record later.
    */
   public void addComplexRecord(ComplexRecord record, int index) {
      ConfigHolder holder = new ConfigHolder();
      holder.setConfig(record);
      holder.setValue(index);
      addRecord(holder);
   }

   @Override
   public final void reset() {
      // The base state is reset before the list is rebuilt, and the header records follow in a
      // fixed order.
      super.reset();
      renderList = new RenderList();
      ShortValue schemaRecord = new ShortValue();
      schemaRecord.setCode((short)1);
      addRecord(schemaRecord);
      IntCell versionRecord = new IntCell();
      versionRecord.setValue(24);
      addRecord(versionRecord);
      Threshold thresholdRecord = new Threshold();
      thresholdRecord.setThreshold(13);
      addRecord(thresholdRecord);
      addMoveRecord(0, 0);
      // The origin is stored swapped, so this passes the source width as x and the source height
      // as y.
      addLeafRecord(layout.getMetrics().getOrigin().getCoordY(), layout.getMetrics().getOrigin().getCoordX());
      // The existing bounds object is overwritten in place rather than replaced.
      Rect2.empty().copyTo(bounds);
      // predefined object slot selected by default
      dcCoefficients = -2147483635;
   }

   @Override
   public void optimizeOrder() {
      // The Marker is appended before the base-class pass runs, so it is already in the list that
      // pass works on.
      addRecord(new Marker());
      super.optimizeOrder();
   }

   /**
    * The third argument is stored as the record's value; setNodeData passes the slot there, which
    * lets findElement find it. The record height is always 5.
    */
   public void addTexturedValue(int size, Texture texture, int height) {
      TexturedIntValue textured = new TexturedIntValue();
      textured.setWidth(size);
      textured.setTexture(texture);
      textured.setHeight(5);
      textured.setValue(height);
      addRecord(textured);
   }

   @Override
   protected final void applyOrder(int[] buffer) {
      // The buffer is not read. Slots are remapped inside the list, and the layout indent then
      // becomes the largest label found in the remapped list.
      SlotRemapper.remapList(renderList);
      layout.setIndent(SlotRemapper.maxLabelInList(renderList));
   }

   @Override
   public void setOpacity(int value) {
      SizedMask sizeRecord = new SizedMask();
      sizeRecord.setSize(value);
      addRecord(sizeRecord);
   }

   /**
    * Closed figures (isEnabled) are gathered into one MatrixHolder appended after the loop, while
    * each open figure gets its own EntryTable at once. For figures [open A, closed B, open C] the
    * records are EntryTable A, EntryTable C, then a matrix holding B.
    */
   @Override
   public void flush() {
      ResizableList<Point2[]> tmp = new ResizableList<>();

      for(int a = 0; a < copier.getFigures().length; ++a) {
         DrawingGroup geom = copier.getFigures()[a];
         boolean closed = geom.isEnabled();
         Point2[] poly = ByteSink.toPoints(geom);
         if (closed) {
            tmp.addItem(poly);
         } else {
            addEntryTable(poly, Rect2.empty());
         }
      }

      addMatrix(tmp.toArray(new Point2[0][0]));
   }

   @Override
   public void endFrame() {
      // Unlike flush(), every figure goes into a single matrix whether it is closed or not.
      Point2[][] cells = new Point2[copier.getFigures().length][];

      for(int a = 0; a < copier.getFigures().length; ++a) {
         cells[a] = ByteSink.toPoints(copier.getFigures()[a]);
      }

      addMatrix(cells);
   }

   @Override
   public void setNodeData(Object node, int slot) {
      // The checks run in this order and the first match wins; a node of none of these types adds
      // no record.
      if (Conversions.isInstanceOf(node, BoxBounds.class)) {
         addSingleRef((BoxBounds) node, slot);
      } else if (Conversions.isInstanceOf(node, Frame.class)) {
         Frame frame = Conversions.castNullable(node, Frame.class);
         addTexturedValue(frame.getSize(), frame.getTarget(), slot);
      } else if (Conversions.isInstanceOf(node, Gauge.class)) {
         addGauge((Gauge) node, slot);
      } else if (Conversions.isInstanceOf(node, ByteRecord.class)) {
         addByteRecord((ByteRecord) node, slot);
      } else if (Conversions.isInstanceOf(node, ComplexRecord.class)) {
         addComplexRecord((ComplexRecord) node, slot);
      }
   }

   public void addLeafRecord(int x, int y) {
      RefHolder leaf = new Leaf();
      leaf.setRef(new Point2(x, y));
      addRecord(leaf);
   }

   public void addMoveRecord(int x, int y) {
      RefHolder move = new SpanRecord();
      move.setRef(new Point2(x, y));
      addRecord(move);
   }

   @Override
   protected final void moveNode(int oldIndex, int newIndex) {
      // The list item at oldIndex is replaced by a DelegatingValue pointing at the record whose
      // value is newIndex. If no record has that value, the delegate wraps null.
      IntValue ref = this.findElement(newIndex);
      renderList.setAt(oldIndex, new DelegatingValue(ref));
   }

   @Override
   public void setCapacity(int slot) {
      IntValue val;
      // predefined slots create their object on demand; other slots refer to existing records
      switch(slot) {
         // Each predefined case builds a fresh default object, appends its holder record and uses
         // that holder as val.
         case -2147483643:
            BoxBounds cell = new BoxBounds();
            cell.setBottom(0);
            cell.setRight(1);
            cell.setTop(6);
            val = this.<BoxBounds>addSingleRef(cell, slot);
            break;
         case -2147483640:
            ItemHolder holder = new ItemHolder();
            holder.copyBufferTo(Point2.newOrigin());
            holder.setLevel(0);
            holder.setCapacity(5);
            val = addGauge(holder, slot);
            break;
         case -2147483630:
            BoxBounds data = new BoxBounds();
            data.setBottom(Color2.fromPresetA().getArgb());
            data.setRight(0);
            val = this.<BoxBounds>addSingleRef(data, slot);
            break;
         case -2147483629:
            ItemHolder progress = new ItemHolder();
            progress.copyBufferTo(new Point2(1, 1));
            progress.setLevel(Color2.fromPresetC().getArgb());
            progress.setCapacity(0);
            val = addGauge(progress, slot);
            break;
         default:
            // Only ByteArrayHolder slots change dcCoefficients; SingleRefHolder and TargetHolder slots
            // are excluded first so they never become the measuring slot.
            IntValue cur = this.findElement(slot);
            if (!Conversions.isInstanceOf(cur, SingleRefHolder.class) && !Conversions.isInstanceOf(cur, TargetHolder.class)) {
               if (Conversions.isInstanceOf(cur, ByteArrayHolder.class)) {
                  dcCoefficients = slot;
               }
            }

            // Any slot without a matching record leaves val null, so no MetadataStream is appended
            // for it.
            val = this.findElement(slot);
      }

      // Every slot that resolves to a record ends with a MetadataStream that refers to it, after
      // any holder added above.
      if (val != null) {
         addRecord(new MetadataStream(val));
      }
   }

   public TargetHolder addGauge(Gauge source, int slot) {
      // This mutates the caller's gauge: a level of 0 forces its capacity to 5 before it is
      // wrapped.
      if (source.getLevel() == 0) {
         source.setCapacity(5);
      }

      TargetHolder gauge = new TargetHolder();
      gauge.setTarget(Conversions.<ItemHolder>castNullable(source, ItemHolder.class));
      gauge.setValue(slot);
      addRecord(gauge);
      return gauge;
   }

   @Override
   public void invalidate() {
   }

   /**
    * Each rectangle field is cast to short, so values outside the 16-bit range wrap. Source fields
    * are set first, then destination fields.
    */
   @Override
   public void drawGlyph(Texture texture, Rect2 destRect, Rect2 srcRect) {
      ShortFieldRecord bitmap = new ShortFieldRecord();
      bitmap.setLength(13369376);
      bitmap.setKind((short)srcRect.getHeight());
      bitmap.setStep((short)srcRect.getWidth());
      bitmap.setCount((short)srcRect.getLeft());
      bitmap.setStride((short)srcRect.getY());
      bitmap.setRows((short)destRect.getHeight());
      bitmap.setPitch((short)destRect.getWidth());
      bitmap.setOffset((short)destRect.getLeft());
      bitmap.setTail((short)destRect.getY());
      bitmap.setAddListener(texture);
      addRecord(bitmap);
   }

   public void addByteRecord(ByteRecord record, int slot) {
      ByteArrayHolder codecRecord = new ByteArrayHolder();
      codecRecord.setCodec(record);
      codecRecord.setValue(slot);
      addRecord(codecRecord);
   }

   /**
    * Reports false for every input without reading the buffer or rect.
    */
   @Override
   public boolean decodeBytes(byte[] buffer, Rect2 rect) {
      return false;
   }

   @Override
   public void setLineStyle(int style) {
      IntSlot styleRecord = new IntSlot();
      styleRecord.setValue(style);
      addRecord(styleRecord);
   }

   @Override
   public void setFillRule(int rule) {
      ShortValue paintRecord = new ShortValue();
      paintRecord.setCode((short)rule);
      addRecord(paintRecord);
   }

   /**
    * Returns the holder so setCapacity can pass it on to a MetadataStream.
    */
   public SingleRefHolder addSingleRef(BoxBounds ref, int slot) {
      SingleRefHolder holder = new SingleRefHolder();
      holder.setItem(ref);
      holder.setValue(slot);
      addRecord(holder);
      return holder;
   }

   @Override
   public void lineToFixed(int x, int y) {
      RefHolder line = new RecordNode();
      line.setRef(new Point2(x, y));
      addRecord(line);
   }

   /**
    * flush() calls this once for each open figure, in figure order.
    */
   public void addEntryTable(Point2[] table, Rect2 bounds) {
      EntryTable record = new EntryTable();
      record.setEntries(table);
      addRecord(record);
   }
}
