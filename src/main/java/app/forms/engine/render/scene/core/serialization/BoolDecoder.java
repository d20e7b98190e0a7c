/*
 * Serializes scene nodes to a binary stream and reads them back. write emits a presence flag and a
 * type name, then picks a layout by runtime type. Rotator, ShapeElement, DataNode and GlyphGroup
 * records start with an OffsetTable header whose named sections are recorded while their bodies
 * are written and then patched into the header. Any other SceneNode is stored as a BinaryXmlIo
 * payload preceded by its end position. read mirrors these layouts by exact type match, passes
 * section offsets to the rebuilt objects, and seeks past section ends instead of decoding those
 * sections itself.
 */
package app.forms.engine.render.scene.core.serialization;

import app.forms.core.collections.ObjectMap;
import app.engine.core.internal.render.graphics.serialization.LongWriteAdapter;
import app.engine.core.internal.render.graphics.serialization.LongWriteAdapterB;
import app.engine.core.internal.render.graphics.serialization.LongWriteAdapterC;
import app.engine.core.internal.render.graphics.serialization.SinkAdapter;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.IndexedList;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Codec;
import app.library.core.engine.components.impl.serialization.Registry;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.core.internal.port.system.geometry.FloatSize;
import lib.core.graphics.drawing.format.model.elements.Sheet;
import lib.core.graphics.drawing.format.model.elements.GraphicsContext;
import lib.core.graphics.drawing.format.model.elements.DrawingContainer;
import lib.core.graphics.drawing.format.model.elements.Group;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.DataNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import lib.imaging.internal.core.formats.common.serialization.OffsetStream;
import lib.imaging.internal.core.formats.common.serialization.ReferenceResolver;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.runtime.internal.common.storage.FileBackedList;
import app.forms.core.runtime.internal.common.storage.Marker;
import app.forms.core.common.lang.base.types.Conversions;
import app.document.core.engine.format.markup.serialization.BinaryXmlIo;

public class BoolDecoder implements Codec {
  /**
   * A single instance is used by both the fallback branch of write and readRaw.
   */
  private final BinaryXmlIo xmlIo = new BinaryXmlIo();

  @Override
  public final void write(Object value, BinaryWriter writer) {
    // The leading boolean is the null marker; read returns null when it is false and consumes
    // nothing more.
    writer.writeBoolean(value != null);

    if (value == null) {
      return;
    }

    TypeWrapper type = ReferenceUtil.classOf(value);
    // Marker instances are recorded under their base type's name, so read resolves them to the
    // parent type; a name matching none of the four known types is read back through readRaw.
    String record = Conversions.isInstanceOf(value, Marker.class) ? type.getBaseType().describe() : type.describe();

    writer.writeString(record);
    if (Conversions.isInstanceOf(value, Rotator.class)) {
      Rotator rotator = (Rotator) value;
      // The mode is written before the table header, so read takes it with readInt32 before
      // forReader parses the header.
      writer.writeInt32(rotator.getMode());
      // The single header slot is zero here and receives its real pair only when writeEntries runs
      // at the end of this branch.
      OffsetTable table = OffsetTable.forWriter(writer, "Attributes");
      writeChildren(rotator, writer, table);
      // The position lies outside any section; read takes it directly after seeking to the
      // Attributes end.
      ReferenceResolver.write(rotator.getPosition().copy(), Conversions.getTypeInfo(FloatSize.class), writer);
      // writeEntries seeks back into the header, writes each entry's pair, and restores the
      // current position, so the next record follows this one.
      table.writeEntries();
    } else if (Conversions.isInstanceOf(value, ShapeElement.class)) {
      ShapeElement shape = (ShapeElement) value;
      AbstractStream baseStream = writer.getBaseStream();
      OffsetTable table = OffsetTable.forWriter(writer, "Attributes","Clip","Hyperlink");
      // writeClip fills the Attributes and Clip entries; only Hyperlink is recorded in this
      // branch.
      writeClip(shape, writer, table);
      // The Hyperlink entry's "length" field receives the stream position after the write, not a
      // byte count; read passes it back to setPosition to land after the section.
      table.setOffset("Hyperlink", baseStream.getPosition());
      ReferenceResolver.write(shape.getStyle(), Conversions.getTypeInfo(CacheKey.class), writer);
      table.setLength("Hyperlink", baseStream.getPosition());
      table.writeEntries();
    } else if (Conversions.isInstanceOf(value, DataNode.class)) {
      DataNode data = (DataNode) value;
      OffsetTable table = OffsetTable.forWriter(writer, "Attributes");
      writeChildren(data, writer, table);
      // The payload follows the Attributes section end, which is exactly where read leaves the
      // stream before reading it.
      ReferenceResolver.write(data.getPayload(), Conversions.getTypeInfo(Object.class), writer);
      table.writeEntries();
    } else if (Conversions.isInstanceOf(value, GlyphGroup.class)) {
      GlyphGroup element = (GlyphGroup) value;
      AbstractStream baseStream = writer.getBaseStream();
      // The name order here must match the forReader call in read, because slots are addressed by
      // index, not by name.
      OffsetTable table = OffsetTable.forWriter(writer, "Attributes","Clip","Pen","Brush","Hyperlink");
      writeClip(element, writer, table);
      table.setOffset("Pen", baseStream.getPosition());
      ReferenceResolver.write(element.getFill(), Conversions.getTypeInfo(Pen.class), writer);
      table.setLength("Pen", baseStream.getPosition());
      table.setOffset("Brush", baseStream.getPosition());
      ReferenceResolver.write(element.getStyle(), Conversions.getTypeInfo(Brush.class), writer);
      table.setLength("Brush", baseStream.getPosition());
      // The index sits between Brush and Hyperlink, outside any section; read reaches it by
      // seeking to Brush's recorded end.
      writer.writeInt32(element.getIndex());

      table.setOffset("Hyperlink", baseStream.getPosition());
      ReferenceResolver.write(element.getOwner(), Conversions.getTypeInfo(CacheKey.class), writer);
      table.setLength("Hyperlink", baseStream.getPosition());
      table.writeEntries();
    } else {
      // Any other value is cast to SceneNode; a value that is not one throws ClassCastException
      // after the flag and type name are already written.
      SceneNode node = (SceneNode) value;
      AbstractStream baseStream = writer.getBaseStream();
      long lengthPosition = baseStream.getPosition();

      // Reserve a slot for the end position, write the payload, then patch the slot.
      writer.writeInt64(0);
      xmlIo.write(writer.getBaseStream(), node);

      // Example: if the slot is at 100, the payload starts at 108 and ends at 300; the slot then
      // holds 300 and the stream stays at 300, from which readRaw derives a 192-byte view.
      long position = baseStream.getPosition();
      baseStream.setPosition(lengthPosition);
      writer.writeInt64(position);
      baseStream.setPosition(position);
    }
  }

  /**
   * Writes the prefix shared by every composite record: the child list, visibility, the name
   * through the registered String codec, and the transform as the Attributes section. Children are
   * copied into an array in index order before FileBackedList writes them; a zero child count
   * gives an empty list. The Attributes entry ends with the transform's start as offset and the
   * position after it as length.
   */
  private void writeChildren(CompositeNode resolver, BinaryWriter writer, OffsetTable table) {
    int indexed = resolver.getChildCount();
    SceneNode[] sortedChildren = new SceneNode[indexed];

    for (int i = 0; i < indexed; i++) {
      sortedChildren[i] = resolver.getChild(i);
    }

    FileBackedList.wrap(SceneNode.class, new ResizableList<>(sortedChildren), writer);
    Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));

    writer.writeBoolean(resolver.isVisible());
    stringCodec.write(resolver.getName(), writer);
    table.setOffset("Attributes", writer.getBaseStream().getPosition());
    ReferenceResolver.write(resolver.getTransform(), Conversions.getTypeInfo(ItemList.class), writer);
    table.setLength("Attributes", writer.getBaseStream().getPosition());
  }

  /**
   * Extends the composite prefix with the image, written outside any section and read back by
   * readFilter, followed by the shape as the Clip section.
   */
  private void writeClip(FilterBase clip, BinaryWriter writer, OffsetTable table) {
    writeChildren(clip, writer, table);
    ReferenceResolver.write(clip.getImage(), Conversions.getTypeInfo(AffineMatrix.class), writer);
    table.setOffset("Clip", writer.getBaseStream().getPosition());
    ReferenceResolver.write(clip.getShape(), Conversions.getTypeInfo(GlyphGroup.class), writer);
    table.setLength("Clip", writer.getBaseStream().getPosition());
  }

  @Override
  public final Object read(BinaryReader reader) {
    Object returnValue;

    if (!reader.readBoolean()) {
      return null;
    }

    // The name is resolved to a type and compared by identity against each known type; any other
    // name takes the raw path.
    TypeWrapper recordType = TypeWrapper.getType(reader.readString());
    if (recordType == Conversions.getTypeInfo(Rotator.class)) {
      // Mirrors write: the mode precedes the header, so it is read before forReader.
      int option = reader.readInt32();
      OffsetTable table = OffsetTable.forReader(reader, "Attributes");

      // The child list follows the header directly, as writeChildren wrote it.
      IndexedList<SceneNode> spacer = FileBackedList.open(SceneNode.class, reader);
      DrawingContainer context = new DrawingContainer(reader, spacer, new LongWriteAdapterB(this, table), option);

      // The container gets the Attributes offset and type so it can reach the transform in the
      // stream; writeAttributes then reads visibility and name and seeks past the transform.
      context.setStyleValue("Attributes", table.getOffset("Attributes"), Conversions.getTypeInfo(ItemList.class));
      writeAttributes(context, reader, table);

      // The position follows the Attributes section end, where writeAttributes left the stream.
      context.setPosition(Conversions.requireValue(ReferenceResolver.read(Conversions.getTypeInfo(FloatSize.class), reader), FloatSize.class));
      returnValue = context;
    } else if (recordType == Conversions.getTypeInfo(ShapeElement.class)) {
      OffsetTable table = OffsetTable.forReader(reader, "Attributes", "Clip", "Hyperlink");
      IndexedList<SceneNode> markers = FileBackedList.open(SceneNode.class, reader);
      Group shape = new Group(reader, markers, new LongWriteAdapterC(this, table));

      shape.setAttribute("Attributes", table.getOffset("Attributes"), Conversions.getTypeInfo(ItemList.class));
      shape.setAttribute("Clip", table.getOffset("Clip"), Conversions.getTypeInfo(GlyphGroup.class));
      shape.setAttribute("Hyperlink", table.getOffset("Hyperlink"), Conversions.getTypeInfo(CacheKey.class));

      // readFilter leaves the stream at the Clip end, where the Hyperlink section begins.
      readFilter(shape, reader, table);
      // Seeking to the Hyperlink end skips the style, which the Group can reach through the offset
      // set above.
      reader.getBaseStream().setPosition(table.getLength("Hyperlink"));
      returnValue = shape;
    } else if (recordType == Conversions.getTypeInfo(DataNode.class)) {
      OffsetTable table = OffsetTable.forReader(reader, "Attributes");
      IndexedList<SceneNode> sortedChildren = FileBackedList.open(SceneNode.class, reader);

      Sheet data = new Sheet(reader, sortedChildren, new SinkAdapter(this, table));
      data.setAttribute("Attributes", table.getOffset("Attributes"), Conversions.getTypeInfo(ItemList.class));
      // After this the stream stands at the Attributes end, where write placed the payload.
      writeAttributes(data, reader, table);

      data.setPayload(ReferenceResolver.read(Conversions.getTypeInfo(Object.class), reader));
      returnValue = data;
    } else if (recordType == Conversions.getTypeInfo(GlyphGroup.class)) {
      OffsetTable table = OffsetTable.forReader(reader, "Attributes","Clip","Pen","Brush","Hyperlink");
      IndexedList<SceneNode> list = FileBackedList.open(SceneNode.class, reader);
      GraphicsContext context = new GraphicsContext(reader, list,new LongWriteAdapter (this, table));
      context.setAttribute("Attributes", table.getOffset("Attributes"), Conversions.getTypeInfo(ItemList.class));
      context.setAttribute("Clip", table.getOffset("Clip"), Conversions.getTypeInfo(GlyphGroup.class));
      context.setAttribute("Pen", table.getOffset("Pen"), Conversions.getTypeInfo(Pen.class));
      context.setAttribute("Brush", table.getOffset("Brush"), Conversions.getTypeInfo(Brush.class));
      context.setAttribute("Hyperlink", table.getOffset("Hyperlink"), Conversions.getTypeInfo(CacheKey.class));

      readFilter(context, reader, table);

      // Neither Pen nor Brush is decoded here; after these seeks the stream stands at Brush's end,
      // where write placed the index.
      reader.getBaseStream().setPosition(table.getLength("Pen"));
      reader.getBaseStream().setPosition(table.getLength("Brush"));
      context.setIndex(reader.readInt32());
      // Skips the owner section so the stream finishes at the end of the record.
      reader.getBaseStream().setPosition(table.getLength("Hyperlink"));
      returnValue = context;
    } else {
      // Raw records have no header; readRaw starts with the patched end position instead.
      returnValue = readRaw(reader);
    }

    return returnValue;
  }

  /**
   * Reads the prefix written by writeClip: visibility and name, a seek past Attributes, the image
   * as an AffineMatrix, then a seek past the Clip section.
   */
  private void readFilter(FilterBase clip, BinaryReader reader, OffsetTable table) {
    writeAttributes(clip, reader, table);
    clip.setSink((AffineMatrix) ReferenceResolver.read(Conversions.getTypeInfo(AffineMatrix.class), reader));
    reader.getBaseStream().setPosition(table.getLength("Clip"));
  }

  /**
   * Reads the visibility flag and the name in the order writeChildren wrote them, then seeks to
   * the Attributes end position, skipping the transform; callers have already given the node the
   * transform's offset.
   */
  private static void writeAttributes(SceneNode data, BinaryReader reader, OffsetTable table) {
    Codec stringCodec = Registry.resolveCodec(Conversions.getTypeInfo(String.class));
    data.setVisible(reader.readBoolean());
    data.setName((String) stringCodec.read(reader));
    reader.getBaseStream().setPosition(table.getLength("Attributes"));
  }

  private SceneNode readRaw(BinaryReader reader) {
    AbstractStream stream = reader.getBaseStream();
    long position = reader.readRawInt64();
    // The end position was patched in by the fallback branch of write; subtracting the current
    // position gives the payload length, and OffsetStream limits BinaryXmlIo to that many bytes.
    long length = position - stream.getPosition();
    OffsetStream view = new OffsetStream(stream, length);

    try {
      return xmlIo.read(view);
    } finally {
      // Seeking in finally leaves the stream at the record end even when parsing throws or stops
      // short of the whole payload.
      stream.setPosition(position);
    }
  }

  public abstract static class OffsetListener {
    public abstract void recordOffset(String name, long offset);
  }

  // Header of named sections; each entry holds an (offset, length) pair of int64 values.
  public static final class OffsetTable {
    /**
     * Keyed by section name; each Entry keeps its slot index, so slots are addressed correctly
     * whatever order the map iterates in.
     */
    private final ObjectMap<String, Entry> entries = new ObjectMap<>();
    /**
     * On the read side this writer wraps the reader's base stream, so writeEntry can patch a
     * header that was read.
     */
    private final BinaryWriter stream;
    /**
     * Stream position of the first header slot; every slot address is relative to it.
     */
    private final long start;

    private OffsetTable(BinaryWriter stream, long start) {
      this.stream = stream;
      this.start = start;
    }

    /**
     * Each name reserves two zeroed int64 values, offset then length, in name order; a repeated
     * name reserves another slot but the map keeps only the last entry for it.
     */
    public static OffsetTable forWriter(BinaryWriter writer, String... names) {
      OffsetTable table = new OffsetTable(writer, writer.getBaseStream().getPosition());

      for (int i = 0; i < names.length; i++) {
        writer.writeInt64(0L);
        writer.writeInt64(0L);

        Entry entry = new Entry();
        entry.setIndex(i);

        table.entries.put(names[i], entry);
      }
      return table;
    }

    public static OffsetTable forReader(BinaryReader reader, String... names) {
      // start is taken before any pair is consumed, so slot addresses line up with the header just
      // read.
      OffsetTable table = new OffsetTable(new BinaryWriter(reader.getBaseStream()), reader.getBaseStream().getPosition());
      // The names and their order must match the forWriter call for the same record, or offsets
      // land on the wrong sections.
      for (int i = 0; i < names.length; i++) {
        long offset = reader.readRawInt64();
        long length = reader.readRawInt64();

        Entry entry = new Entry();
        entry.setIndex(i);
        entry.setOffset(offset);
        entry.setLength(length);
        table.entries.put(names[i], entry);
      }

      return table;
    }

    public final long getOffset(String name) {
      return this.entries.get(name).getOffset();
    }

    public final void setOffset(String name, long offset) {
      this.entries.get(name).setOffset(offset);
    }

    public final void writeEntries() {
      AbstractStream baseStream = this.stream.getBaseStream();
      long position = baseStream.getPosition();
      java.util.Iterator<Entry> iterator = this.entries.values().iterator();

      try {
        while (iterator.hasNext()) {
          Entry entry = iterator.next();
          // The slot address is start plus the index shifted left once, times
          // Conversions.sizeOf(11); for index 2 that is start + 4 * sizeOf(11).
          baseStream.setPosition(this.start + (entry.getIndex() << 1) * Conversions.sizeOf(11));
          this.stream.writeInt64(entry.getOffset());
          this.stream.writeInt64(entry.getLength());
        }
      } finally {
        // Disposes the iterator when it implements Disposable2, even if a write throws.
        if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
          ((Disposable2) iterator).dispose();
        }
      }

      // Restoring the position lets the caller continue writing after the record.
      baseStream.setPosition(position);
    }

    /**
     * Updates only one entry's offset and patches just the first value of its slot, leaving the
     * stored length untouched; the caller's position is restored afterwards.
     */
    public final void writeEntry(String name, long offset) {
      Entry entry = this.entries.get(name);
      entry.setOffset(offset);
      AbstractStream baseStream = this.stream.getBaseStream();
      long position = baseStream.getPosition();
      baseStream.setPosition(this.start + (entry.getIndex() << 1) * Conversions.sizeOf(11));
      this.stream.writeInt64(entry.getOffset());
      baseStream.setPosition(position);
    }

    public final void setLength(String name, long length) {
      this.entries.get(name).setLength(length);
    }

    public final long getLength(String name) {
      return this.entries.get(name).getLength();
    }

    /**
     * The index is the slot number given by name order; offset and length stay zero until set.
     */
    static final class Entry {
      private long length;
      private int index;
      private long offset;

      private Entry() {
      }

      public final void setOffset(long value) {
        this.offset = value;
      }

      public final int getIndex() {
        return this.index;
      }

      public final void setIndex(int value) {
        this.index = value;
      }

      public final void setLength(long value) {
        this.length = value;
      }

      public final long getOffset() {
        return this.offset;
      }

      public final long getLength() {
        return this.length;
      }
    }
  }
}
