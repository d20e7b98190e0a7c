/*
 * Maps short numeric packet ids to record classes in both directions. The table is filled once in
 * the static initializer. createPacket reads only a record's code, looks it up, and builds a fresh
 * instance of the mapped class through its no-argument constructor, or a BasicRasterizer when the
 * code is unknown. getPacketId goes the other way by scanning the same table for an entry whose
 * class is exactly the packet's runtime class. Both methods depend on that single shared map, so
 * an entry added or changed there affects creation and id lookup alike.
 */
package app.forms.engine.protocol.base.registry;

import app.forms.core.records.AmountBox;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.BasicRasterizer;
import app.forms.core.records.ByteArrayHolder;
import app.forms.core.records.ByteRecord;
import app.forms.core.records.CidFont;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.ConvertibleValue;
import app.forms.core.records.Counter;
import app.forms.core.records.CountedHandle;
import app.forms.core.records.CursorHolder;
import app.forms.core.records.DelayRecord;
import app.forms.core.records.DelegatingSlot;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.DerivedRecord;
import app.forms.core.records.DualRefHolder;
import app.forms.core.records.EmptyRecord2;
import app.forms.core.records.EntryTable;
import app.forms.core.records.ErrorRecord;
import app.forms.core.records.ExtendedRect;
import app.forms.core.records.IndexHolder;
import app.forms.core.records.ByteStream;
import app.forms.core.records.PixelStreamWrapper;
import app.forms.core.records.IntCell;
import app.forms.core.records.IntHolderA;
import app.forms.core.records.IntHolderB;
import app.forms.core.records.IntLeaf;
import app.forms.core.records.IntPair;
import app.forms.core.records.IntPairHolder;
import app.forms.core.records.IntSlot;
import app.forms.core.records.IntValueHolder;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.Leaf;
import app.forms.core.records.LengthHolder;
import app.forms.core.records.LayoutMetrics;
import app.forms.core.records.LevelRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.Marker;
import app.forms.core.records.MatrixHolder;
import app.forms.core.records.MultiFieldRecord;
import app.forms.core.records.NullRecord;
import app.forms.core.records.PairHolder;
import app.forms.core.records.PlainRecord;
import app.forms.core.records.PlainRecord2;
import app.forms.core.records.PlayerState;
import app.forms.core.records.PriorityRecord;
import app.forms.core.records.RangeRecord;
import app.forms.core.records.RankedRecord;
import app.forms.core.records.RecordMarker;
import app.forms.core.records.RecordTag;
import app.forms.core.records.RefWrapper;
import app.forms.core.records.ServiceRefHolder;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.records.ShortIntRecord;
import app.forms.core.records.ShortIntRecordB;
import app.forms.core.records.ShortPair;
import app.forms.core.records.AbstractRecordHandler;
import app.forms.core.records.ShortValue;
import app.forms.core.records.SimpleIntHolder;
import app.forms.core.records.SimpleRecord;
import app.forms.core.records.SingleRefHolder;
import app.forms.core.records.SizedMask;
import app.forms.core.records.SlotRecord;
import app.forms.core.records.Spacer;
import app.forms.core.records.Stub;
import app.forms.core.records.TargetHolder;
import app.forms.core.records.TexturedIntValue;
import app.forms.core.records.Threshold;
import app.forms.core.records.TransformRecord;
import app.forms.core.records.VectorPair;
import app.forms.core.records.Wrapper;
import app.forms.core.records.SpanRecord;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.Entry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;

public final class PacketRegistry {
    /**
     * Keys are packet ids and values are raw Class objects. In the shown table every id and every
     * class appears once, so the mapping is one-to-one and the reverse scan in getPacketId finds
     * at most one match.
     */
    public static final ObjectMap<Short, Class> packetClassesById = new ObjectMap<>();

    static {
        // The (short) casts are required because the keys are Short, and a bare int literal would
        // box to Integer. Every class registered here must have an accessible no-argument
        // constructor and be assignable to BaseRecord, because createPacket instantiates it
        // reflectively and casts the result.
        packetClassesById.put((short) 2610, LabeledRecord.class);
        packetClassesById.put((short) 524, Leaf.class);
        packetClassesById.put((short) 523, SpanRecord.class);
        packetClassesById.put((short) 259, TransformRecord.class);
        packetClassesById.put((short) 258, ShortValue.class);
        packetClassesById.put((short) 262, PriorityRecord.class);
        packetClassesById.put((short) 302, IntCell.class);
        packetClassesById.put((short) 521, SizedMask.class);
        packetClassesById.put((short) 260, Threshold.class);
        packetClassesById.put((short) 1574, CountedHandle.class);
        packetClassesById.put((short) 762, TargetHolder.class);
        packetClassesById.put((short) 764, SingleRefHolder.class);
        packetClassesById.put((short) 763, ByteArrayHolder.class);
        packetClassesById.put((short) 804, ConvertibleValue.class);
        packetClassesById.put((short) 1336, MatrixHolder.class);
        packetClassesById.put((short) 805, EntryTable.class);
        packetClassesById.put((short) 532, RecordMarker.class);
        packetClassesById.put((short) 531, ErrorRecord.class);
        packetClassesById.put((short) 30, PlainRecord.class);
        packetClassesById.put((short) 295, DelayRecord.class);
        packetClassesById.put((short) 1046, CursorHolder.class);
        packetClassesById.put((short) 301, MetadataStream.class);
        packetClassesById.put((short) 496, DelegatingValue.class);
        packetClassesById.put((short) 247, ServiceRefHolder.class);
        packetClassesById.put((short) 564, IntHolderA.class);
        packetClassesById.put((short) 53, Spacer.class);
        packetClassesById.put((short) 55, IntHolderB.class);
        packetClassesById.put((short) 522, IntPair.class);
        packetClassesById.put((short) 513, IntSlot.class);
        packetClassesById.put((short) 263, IntLeaf.class);
        packetClassesById.put((short) 1051, RefWrapper.class);
        packetClassesById.put((short) 1048, EmptyRecord2.class);
        packetClassesById.put((short) 2881, ShortFieldRecord.class);
        packetClassesById.put((short) 300, DelegatingSlot.class);
        packetClassesById.put((short) 264, SimpleIntHolder.class);
        packetClassesById.put((short) 313, LengthHolder.class);
        packetClassesById.put((short) 322, TexturedIntValue.class);
        packetClassesById.put((short) 329, ByteStream.class);
        packetClassesById.put((short) 529, NullRecord.class);
        packetClassesById.put((short) 544, Stub.class);
        packetClassesById.put((short) 552, IntPairHolder.class);
        packetClassesById.put((short) 561, PixelStreamWrapper.class);
        packetClassesById.put((short) 525, SimpleRecord.class);
        packetClassesById.put((short) 526, DerivedRecord.class);
        packetClassesById.put((short) 527, RecordTag.class);
        packetClassesById.put((short) 1040, AbstractRecordHandler.class);
        packetClassesById.put((short) 1042, ExtendedRect.class);
        packetClassesById.put((short) 1045, Wrapper.class);
        packetClassesById.put((short) 1049, RangeRecord.class);
        packetClassesById.put((short) 1065, RankedRecord.class);
        packetClassesById.put((short) 1078, AmountBox.class);
        packetClassesById.put((short) 1313, SlotRecord.class);
        packetClassesById.put((short) 1352, IndexHolder.class);
        packetClassesById.put((short) 1055, LevelRecord.class);
        packetClassesById.put((short) 1564, ShortPair.class);
        packetClassesById.put((short) 1565, ShortIntRecordB.class);
        packetClassesById.put((short) 2074, VectorPair.class);
        packetClassesById.put((short) 2851, PlayerState.class);
        packetClassesById.put((short) 298, Counter.class);
        packetClassesById.put((short) 299, IntValueHolder.class);
        packetClassesById.put((short) 2071, DualRefHolder.class);
        packetClassesById.put((short) 2096, PairHolder.class);
        packetClassesById.put((short) 2338, CidFont.class);
        packetClassesById.put((short) 3379, MultiFieldRecord.class);
        packetClassesById.put((short) 2368, ShortIntRecord.class);
        packetClassesById.put((short) 3907, LayoutMetrics.class);
        packetClassesById.put((short) 505, ByteRecord.class);
        packetClassesById.put((short) 1791, ConfigHolder.class);
        packetClassesById.put((short) 261, PlainRecord2.class);
        // Id 0 is a real entry, so a record whose code is 0 yields a Marker rather than the
        // BasicRasterizer fallback.
        packetClassesById.put((short) 0, Marker.class);
    }

    /**
     * The result depends only on record.getCode(), and none of the record's other data is carried
     * into the new instance. For example, code 258 produces a new ShortValue and code 2610 a new
     * LabeledRecord. A code missing from the table, such as 1, produces a BasicRasterizer.
     */
    public static BaseRecord createPacket(LongShortRecord record) {
        if (packetClassesById.containsKey(record.getCode())) {
            Class type = packetClassesById.get(record.getCode());

            try {
                // Class.newInstance invokes the no-argument constructor, and each call returns a
                // separate new object. If the class does not extend BaseRecord, the cast throws
                // ClassCastException, which is not caught here.
                return (BaseRecord) type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // Reflection failures are rethrown unchecked, keeping the original message and
                // cause, so callers do not have to declare these checked exceptions.
                throw new ReflectionException.InvocationTargetException2(e.getMessage(), e);
            }
        } else {
            // Unregistered ids fall back to a generic record.
            return new BasicRasterizer();
        }
    }

    // Returns -1 when the packet's class is not registered.
    public static short getPacketId(BaseRecord packet) {
        // The lookup is a linear scan over all entries, so its cost grows with the size of the
        // table.
        ObjectMap.MapIterator iterator = packetClassesById.iterator();
        try {
            Entry entry;
            do {
                // The -1 result covers any class with no entry, including BasicRasterizer. A
                // packet built through the fallback path in createPacket therefore does not
                // round-trip back to the code it was created from.
                if (!iterator.hasNext()) {
                    return -1;
                }

                // Comparing with != checks class identity, not assignability. An instance of a
                // subclass of a registered class is not matched and gives -1.
                entry = iterator.next();
            } while (entry.getValue() != packet.getClass());

            // The key is unboxed from Short to the primitive return type. For example, a
            // ShortValue instance ends the loop on the entry keyed 258 and returns 258.
            return (Short) entry.getKey();
        } finally {
			// The finally block runs on both exits, the -1 return and the matched return. It
			// disposes the iterator only when the Conversions.isTypedIterator check against
			// Disposable2 passes.
			if(Conversions.isTypedIterator(iterator, Disposable2.class))
			{
				iterator.dispose();
			}
        }
    }
}
