/*
 * Reads one chunk of a tabled drawing format into the shared `Settings` buffer of a `TypeContext`.
 * `readChunk` reads an index of 16-bit keys paired with 32-bit stream offsets. It then seeks to
 * each known key's offset and hands the context to a small callback object, which runs one static
 * table reader. Every table reader first checks a tag with `FrameDecoder.hasPosition` and reads a
 * 16-bit entry count. It allocates a 1-based `IndexedTable` in the buffer and then decodes the
 * entries, either inline or by jumping to per-entry offsets and returning. The stream position and
 * the buffer's fill table are shared state that these readers move and replace as they go.
 */
package app.forms.engine.document.format.reader;

import app.forms.core.collections.ObjectMap;
import app.forms.core.media.model.DataRecord;
import app.forms.core.media.model.FloatValueNode;
import app.forms.core.model.SettingsHolder;
import app.forms.core.internal.common.helpers.UnitAwareReader;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.FrameDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.drawing.reader.core.handlers.IndexedHandler;
import app.forms.drawing.reader.core.handlers.MappedHandler;
import app.forms.util.data.common.lists.IntList;
import app.forms.imaging.internal.common.records.HatchStyle;
import app.forms.imaging.internal.common.records.IndexedTable;
import app.forms.imaging.internal.common.records.LineCapJoin;
import app.forms.imaging.internal.common.records.PenProperties;
import app.forms.imaging.internal.common.records.Settings;
import app.forms.imaging.internal.common.records.SizePair;
import app.forms.imaging.internal.common.records.StyleIds;
import imaging.internal.core.formats.model.ModelValue;

public class BitmapTableReader extends FrameDecoder {

    /**
     * Callback that receives the context once the stream sits on an embedded entry. Only
     * `readImageTable` (type 17) and `readBitmapTable` (index type 5) invoke it, each after
     * installing a fresh `DataRecord` as the buffer's fill table.
     */
    final ValueCallback<app.library.core.engine.components.impl.types.TypeContext> pipeline;

    /**
     * One handler instance per entry kind, held for the reader's lifetime. Each is reused for
     * every entry of its table and on every call, so any state a handler keeps carries across
     * entries.
     */
    final  app.forms.drawing.reader.core.handlers.ValueHandler  indexReader = new  app.forms.drawing.reader.core.handlers.ValueHandler();
    final MappedHandler tableBuilder = new MappedHandler();
    final  app.forms.drawing.reader.core.handlers.ListHandler chunkWriter = new  app.forms.drawing.reader.core.handlers.ListHandler();
    final  app.forms.drawing.reader.core.handlers.RecordHandler encodingTable = new  app.forms.drawing.reader.core.handlers.RecordHandler();
    final  app.forms.drawing.reader.core.handlers.PairHandler pairReader = new  app.forms.drawing.reader.core.handlers.PairHandler();
    final  app.forms.drawing.reader.core.handlers.FieldsHandler valueReader = new  app.forms.drawing.reader.core.handlers.FieldsHandler();
    /**
     * Frame reader shared by the graphics table (`runIfData`) and the frame table (`runIfCode`).
     */
    final  app.forms.core.engine.impl.base.frames.FrameReader bitmapCodec = new  app.forms.core.engine.impl.base.frames.FrameReader();
    final IndexedHandler offsetReader = new IndexedHandler();

    public BitmapTableReader(
            final ValueCallback<app.library.core.engine.components.impl.types.TypeContext> p) {
        this.pipeline = p;
    }

    /**
     * Reads the table of `StyleIds`. After the tag check it skips 4 bytes and reads the count. It
     * lets `decodeScaled` adjust the count, then decodes entries 1..count inline with
     * `valueReader`.
     */
    static void readFieldsTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1819570034L)) {
            AbstractStream stream = context.getHandle();
            // Mode 1 is used throughout for relative skips past bytes the reader ignores. Mode 0
            // is used to jump to absolute offsets and back.
            stream.seek(4L, 1);
            // The count is passed as a one-element array so the callee can replace it in place.
            // The value read back from `count[0]` afterwards is what sizes the table.
            int[] count = {context.getFactory().readUInt16()};
            reader.decodeScaled(context, count, 12, 12, 1);
            Settings tables = context.getBuffer();
            // Masking keeps the count unsigned in 0..65535. A count of 0 allocates an empty table
            // and the loop below never runs.
            int total = count[0] & 0xffff;
            tables.setStyleIds(new IndexedTable<>(StyleIds.class, total));
            // Table slots are 1-based, so a count of 3 fills indexes 1, 2 and 3 of a table created
            // with size 3.
            for (int index = 1; (index & 0xffff) <= total; index++) {
                reader.decode(StyleIds.class, context, reader.valueReader, index);
            }
        }
    }

    /**
     * Same layout as `readFieldsTable`, but it fills the `HatchStyle` table through
     * `encodingTable` and passes different arguments to `decodeScaled`.
     */
    static void readRecordTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1852141682L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.decodeScaled(context, count, 10, 12, 1);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setHatchStyles(new IndexedTable<>(HatchStyle.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                reader.decode(HatchStyle.class, context, reader.encodingTable, index);
            }
        }
    }

    /**
     * Does nothing when the key is absent from the index. Otherwise it jumps to the stored offset
     * and runs the callback. It leaves the stream wherever the callback stops; `readChunk`
     * restores the position once all sections are done.
     */
    private static void applyIfMapped(
             app.library.core.engine.components.impl.types.TypeContext   ctx,
            final int key,
            final  app.forms.core.collections.ObjectMap<Integer, Long> map,
            final ValueCallback<app.library.core.engine.components.impl.types.TypeContext> c) {
        if (map.containsKey(key)) {
            // Offsets come from unsigned 32-bit reads, so only the low 32 bits are kept as an
            // absolute position.
            ctx.getHandle().seek(map.get(key) & 0xFFFFFFFFL, 0);
            c.accept(ctx);
        }
    }

    /**
     * Reads the lines table. Each entry is a 32-bit offset and a 16-bit type, optionally preceded
     * by a 16-bit entry length. Only type 17 entries are followed to their offset and run through
     * the pipeline; other entries keep an empty `DataRecord`.
     */
    static void readImageTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1717925993L)) {
            context.getHandle().seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.selectAndClamp(context, count, 6, 8);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setLines(new IndexedTable<>(DataRecord.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                int current = index & 0xffff;
                // A new record becomes the buffer's fill table and is stored in slot `current`
                // before anything is decoded. Whatever the pipeline writes to the fill table
                // therefore lands in this entry.
                context.getBuffer().setFillTable(new DataRecord());
                context.getBuffer().getLines().set(current, context.getBuffer().getFillTable());
                int remaining;
                // With precision type 2, each entry carries its own length. For other precision
                // types, entries are read back to back with no length.
                if (context.getFactory().getPrecisionType() == 2) {
                    remaining = context.getFactory().readUInt16() & 0xffff;
                    if (remaining < 6) {
                        // A declared length below the 6 bytes of offset plus type ends the whole
                        // table. Slots not yet reached stay as allocated.
                        return;
                    }
                } else {
                    remaining = 0;
                }
                long offset = context.getFactory().readUInt32();
                long type = context.getFactory().readUInt16() & 0xffff;
                long position = context.getHandle().getPosition();
                // Example: with offset 0x200 and type 17, the stream jumps to 0x200, the pipeline
                // runs, and the stream returns to just after the type field.
                if ((type & 0xffffffffL) == 17L) {
                    context.getHandle().seek(offset & 0xffffffffL, 0);
                    reader.pipeline.accept(context);
                    context.getHandle().seek(position, 0);
                }
                // The 6 bytes already read are subtracted. A declared length of 10 therefore skips
                // 4 trailing bytes, putting the stream at the next entry.
                if (remaining != 0) {
                    remaining -= 6;
                    context.getHandle().seek(remaining, 1);
                }
            }
        }
    }

    /**
     * Reads the line styles table. Each entry skips 6 bytes and reads a 32-bit offset.
     * `bitmapCodec.runIfData` runs at that offset, and the config's current node is taken into the
     * slot.
     */
    static void readGraphicsTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1668315241L)) {
            context.getHandle().seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            FrameDecoder.clampCount(context, count, 8);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setLineStyles(new IndexedTable<>(SettingsHolder.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                int current = index & 0xffff;
                context.getHandle().seek(6L, 1);
                long offset = context.getFactory().readUInt32();
                long position = context.getHandle().getPosition();
                context.getHandle().seek(offset & 0xffffffffL, 0);
                // The slot receives whatever `takeCurrentNode` returns after `runIfData`, so the
                // two calls must stay in this order for each entry.
                reader.bitmapCodec.runIfData(context);
                context.getBuffer().getLineStyles().set(current, context.getConfig().takeCurrentNode());
                // Returning to the saved position puts the stream on the next 10-byte entry.
                context.getHandle().seek(position, 0);
            }
        }
    }

    /**
     * Reads the size pairs inline. Each entry is a 16-bit width followed by a 16-bit height, 4
     * bytes in all.
     */
    static void readSizeTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1635020658L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            UnitAwareReader dataReader = context.getFactory();
            int[] count = {dataReader.readUInt16()};
            // The limit 4 matches the bytes each entry consumes (2 + 2).
            FrameDecoder.clampCount(context, count, 4);
            int total = count[0] & 0xffff;
            IndexedTable<SizePair> sizes = new IndexedTable<>(SizePair.class, total);
            context.getBuffer().setSizePairs(sizes);
            for (int index = 1; (index & 0xffff) <= total; index++) {
                SizePair size = new SizePair();
                size.setWidth(dataReader.readUInt16());
                size.setHeight(dataReader.readUInt16());
                sizes.set(index & 0xffff, size);
            }
        }
    }

    /**
     * Reads the pen table. The count is followed by 4 skipped bytes. Each entry is a 32-bit offset
     * that is followed with `indexReader` before moving on to the next offset.
     */
    static void readValueTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1819572329L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            UnitAwareReader dataReader = context.getFactory();
            int rawCount = dataReader.readUInt16();
            // The skip comes after the count is read, so `rawCount` holds the value from before
            // these 4 bytes.
            stream.seek(4L, 1);
            int[] count = {rawCount};
            FrameDecoder.clampCount(context, count, 4);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setPenTable(new IndexedTable<>(PenProperties.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                long offset = dataReader.readUInt32();
                // The position after the offset is saved because decoding moves the stream.
                // Seeking back to it lines up the next 32-bit offset.
                long position = stream.getPosition();
                stream.seek(offset & 0xffffffffL, 0);
                reader.decode(PenProperties.class, context, reader.indexReader, index);
                stream.seek(position, 0);
            }
        }
    }

    /**
     * Reads the dash arrays. The table is typed `int[]` while entries are decoded under `IntList`
     * by `chunkWriter`.
     */
    static void readListTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1953457266L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.decodeScaled(context, count, 2, 2, 1);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setDashArrays(new IndexedTable<>(int[].class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                reader.decode(IntList.class, context, reader.chunkWriter, index);
            }
        }
    }

    /**
     * Reads the font table, decoding each entry with `tableBuilder`. The last argument to
     * `decodeScaled` is 2 here, where the other inline tables pass 1.
     */
    static void readMappedTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1919705970L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.decodeScaled(context, count, 2, 2, 2);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setFontTable(new IndexedTable<>(ModelValue.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                reader.decode(ModelValue.class, context, reader.tableBuilder, index);
            }
        }
    }

    /**
     * Reads the shapes table. Unlike the lines table, the optional length and a 16-bit index type
     * are read once, before any entry, and apply to every entry.
     */
    static void readBitmapTable(final BitmapTableReader reader, final TypeContext context) {
        // This checks the same tag as `readValueTable` and `readIndexedImageTable`; which reader
        // runs is decided only by the index key in `readChunk`.
        if (FrameDecoder.hasPosition(context, 1819572329L)) {
            context.getHandle().seek(4L, 1);
            int rawCount = context.getFactory().readUInt16();
            long remaining;
            if (context.getFactory().getPrecisionType() == 2) {
                remaining = context.getFactory().readUInt16() & 0xffff;
                // A shared length below 4, the size of one offset, ends the read before the table
                // is allocated.
                if (remaining < 4L) {
                    return;
                }
            } else {
                remaining = 0L;
            }
            int indexType = context.getFactory().readUInt16();
            int[] count = {rawCount};
            reader.selectAndClamp(context, count, 4, 4);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setShapes(new IndexedTable<>(DataRecord.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                int current = index & 0xffff;
                // Index type 5 reads a 32-bit offset per entry and runs the pipeline there, with a
                // fresh record as fill table. Type 6 throws `NotSupportedException`. Any other
                // type consumes no entry bytes and leaves the slot empty.
                if (indexType != 5) {
                    if (indexType == 6) {
                        throw new NotSupportedException("Bitmap index type = 6");
                    }
                } else {
                    context.getBuffer().setFillTable(new DataRecord());
                    context.getBuffer().getShapes().set(current, context.getBuffer().getFillTable());
                    long offset = context.getFactory().readUInt32() & 0xffffffffL;
                    long position = context.getHandle().getPosition();
                    context.getHandle().seek(offset, 0);
                    reader.pipeline.accept(context);
                    context.getHandle().seek(position, 0);
                }
                // The 4 offset bytes are subtracted. A shared length of 8 therefore skips 4 bytes
                // after each entry; with no length, nothing is skipped.
                if (remaining > 0L) {
                    context.getHandle().seek(remaining - 4L, 1);
                }
            }
        }
    }

    /**
     * Walks page entries without allocating a table. Each entry is an optional 16-bit length, a
     * 32-bit offset and 12 skipped bytes. `bitmapCodec.runIfCode` runs at each usable offset.
     */
    static void readFrameTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1735424105L)) {
            context.getHandle().seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.selectAndClamp(context, count, 16, 18);
            // `total` is left unmasked here, so both sides of the loop test are masked instead.
            int total = count[0];
            for (int index = 1; (index & 0xffff) <= (total & 0xffff); index++) {
                int remaining;
                if (context.getFactory().getPrecisionType() == 2) {
                    remaining = 0xffff & context.getFactory().readUInt16();
                    if (remaining < 16) {
                        return;
                    }
                } else {
                    remaining = 0;
                }
                long offset = context.getFactory().readUInt32();
                // The 4-byte offset plus these 12 bytes make the 16 bytes that a declared length
                // must cover.
                context.getHandle().seek(12L, 1);
                long target = offset & 0xffffffffL;
                // Offsets of 0 and 0xFFFFFFFF are passed over, so no seek happens for those
                // entries.
                if (target != 0L && target != 4294967295L) {
                    long position = context.getHandle().getPosition();
                    context.getHandle().seek(target, 0);
                    reader.bitmapCodec.runIfCode(context);
                    context.getHandle().seek(position, 0);
                }
                if (remaining != 0) {
                    // A declared length of 20 leaves 4 bytes to skip after the 16 already
                    // consumed.
                    remaining -= 16;
                    context.getHandle().seek(remaining, 1);
                }
            }
        }
    }

    /**
     * Reads the `LineCapJoin` table inline with `pairReader`, using the same count adjustment
     * arguments as the dash array table.
     */
    static void readPairTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1953787762L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            int[] count = {context.getFactory().readUInt16()};
            reader.decodeScaled(context, count, 2, 2, 1);
            Settings tables = context.getBuffer();
            int total = count[0] & 0xffff;
            tables.setLineCapJoins(new IndexedTable<>(LineCapJoin.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                reader.decode(LineCapJoin.class, context, reader.pairReader, index);
            }
        }
    }

    /**
     * Reads the `FloatValueNode` table in two passes. First all 32-bit offsets are read in a row,
     * then each entry is decoded at its offset with `offsetReader`. The stream is not returned to
     * the offset list afterwards.
     */
    static void readIndexedImageTable(final BitmapTableReader reader, final TypeContext context) {
        if (FrameDecoder.hasPosition(context, 1819572329L)) {
            AbstractStream stream = context.getHandle();
            stream.seek(4L, 1);
            int rawCount = context.getFactory().readUInt16();
            context.getHandle().seek(4L, 1);
            int[] count = {rawCount};
            reader.selectAndClamp(context, count, 4, 4);
            int total = count[0] & 0xffff;
            // The array is 0-based, so entry `index` uses `offsets[index - 1]`. With a count of 2,
            // entry 1 reads `offsets[0]` and entry 2 reads `offsets[1]`.
            long[] offsets = new long[total];
            for (int i = 0; (i & 0xffff) < total; i++) {
                offsets[i & 0xffff] = context.getFactory().readUInt32();
            }
            context.getBuffer().setBlockTable(new IndexedTable<>(FloatValueNode.class, total));
            for (int index = 1; (index & 0xffff) <= total; index++) {
                context.getHandle().seek(offsets[(index & 0xffff) - 1] & 0xffffffffL, 0);
                reader.decode(FloatValueNode.class, context, reader.offsetReader, index);
            }
        }
    }

    /**
     * Entry point for the chunk. It reads the key-to-offset index, runs each supported section at
     * its offset, and ends with the stream just past the index.
     */
    public final void readChunk(final app.library.core.engine.components.impl.types.TypeContext context) {
        // When the tag check fails, the method returns before any read, leaving the stream and
        // buffer unchanged.
        if (!FrameDecoder.hasPosition(context, 1919776873L)) {
            return;
        }

          app.forms.runtime.platform.io.AbstractStream stream = context.getHandle();

        // 跳過 input
        stream.seek(8L, 1);

        // 讀取 record 數
        int[] numElements = new int[] {context.getFactory().readUInt16()};
        // The limit 6 matches the bytes each index entry consumes (2-byte key plus 4-byte offset).
        FrameDecoder.clampCount(context, numElements, 6);

        int m = (numElements[0] & 0xFFff);


         // Keys are the raw 16-bit values and offsets the unsigned 32-bit values as read. The map
         // holds whatever `put` keeps for a key that appears twice.
         app.forms.core.collections.ObjectMap<Integer, Long> resourceTable =
                new  app.forms.core.collections.ObjectMap<>();

        /* Get offsets */
        for (int i = 1; (i & 0xFFff) <= (m & 0xFFff); ++i) {
            int key = context.getFactory().readUInt16();
            long value = context.getFactory().readUInt32();
            resourceTable.put(key, value);
        }
        // Saved so that the stream can be returned here after the sections move it.
        long currentPosition = stream.getPosition();
        // 支援的資源


        applyIfMapped(context, 17, resourceTable, new   Section17Callback(this));
        applyIfMapped(context, 21, resourceTable, new   Section21Callback(this));
        applyIfMapped(context, 7, resourceTable, new   Section07Callback(this));
        applyIfMapped(context, 20, resourceTable, new   Section20Callback(this));
        applyIfMapped(context, 19, resourceTable, new   Section19Callback(this));
        applyIfMapped(context, 16, resourceTable, new   Section16Callback(this));
        applyIfMapped(context, 15, resourceTable, new   Section15Callback(this));
        applyIfMapped(context, 5, resourceTable, new   Section05Callback(this));
        applyIfMapped(context, 6, resourceTable, new   Section06Callback(this));
        applyIfMapped(context, 8, resourceTable, new   Section08Callback(this));
        applyIfMapped(context, 4, resourceTable, new   Section04Callback(this));
        applyIfMapped(context, 2, resourceTable, new   Section02Callback(this));

        // Restores the position saved after the index, whatever offset the last section reader
        // stopped at.
        stream.seek(currentPosition, 0);
    }

    /** Master index key 17, the arrowheads description section: the arrow pairs. */
    static final class Section17Callback extends ValueCallback<TypeContext> {
        /**
         * The reader whose handlers and pipeline the table method uses. The same pattern is
         * repeated in every callback below.
         */
        private final BitmapTableReader reader;

        Section17Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        /**
         * The context arrives as `Object` and is cast, so anything other than a `TypeContext`
         * fails with `ClassCastException`.
         */
        @Override
        public void accept(Object context) {
            readSizeTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 21, the colour description section. */
    static final class Section21Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section21Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the font table reader.
            readMappedTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 7, the font index. */
    static final class Section07Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section07Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the pen table reader, which follows per-entry offsets.
            readValueTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 20, the dot-dash description section. */
    static final class Section20Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section20Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the dash array reader.
            readListTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 19, the pen description section. */
    static final class Section19Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section19Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the `HatchStyle` table reader.
            readRecordTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 16, the line style description section. */
    static final class Section16Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section16Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the `LineCapJoin` table reader.
            readPairTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 15, the outline description section. */
    static final class Section15Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section15Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the `StyleIds` table reader.
            readFieldsTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 5, the bitmap index. */
    static final class Section05Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section05Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the shapes table reader, which can throw for index type 6.
            readBitmapTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 6, the arrow index: the arrow shapes. */
    static final class Section06Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section06Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the two-pass offset table reader.
            readIndexedImageTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 8, the embedded file index. */
    static final class Section08Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section08Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the lines table reader, which runs the pipeline for type 17 entries.
            readImageTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 4, the procedure index. */
    static final class Section04Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section04Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the line styles reader, which fills slots from the config's current
            // node.
            readGraphicsTable(this.reader, (TypeContext) context);
        }
    }

    /** Master index key 2, the page index. */
    static final class Section02Callback extends ValueCallback<TypeContext> {
        private final BitmapTableReader reader;

        Section02Callback(BitmapTableReader reader) {
            this.reader = reader;
        }

        @Override
        public void accept(Object context) {
            // Delegates to the page entry walker, which runs `runIfCode` for each offset that is
            // not 0 or 0xFFFFFFFF.
            readFrameTable(this.reader, (TypeContext) context);
        }
    }
}
