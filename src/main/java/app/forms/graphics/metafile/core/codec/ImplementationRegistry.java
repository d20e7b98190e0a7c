/*
 * Chooses and creates the codec object for a given record. A static table, filled once when the
 * class is initialized, maps each record class to a handler class. resolve looks up the record's
 * runtime class in that table and constructs a new handler by reflection. Lookup is by exact
 * class, so a record with no entry, including an instance of a subclass of a listed class, gets a
 * new PaddingCodec instead. Every call returns a fresh handler, so no handler object is shared
 * between two records.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.core.records.MatrixHolder;
import app.forms.core.records.SimpleIntHolder;
import app.forms.core.records.RefWrapper;
import app.forms.core.records.IntHolderA;
import app.forms.core.records.IntHolderB;
import app.forms.core.records.DerivedRecord;
import app.forms.core.records.Marker;
import app.forms.core.records.AbstractRecordHandler;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.DelayRecord;
import app.forms.core.records.PairHolder;
import app.forms.core.records.Spacer;
import app.forms.core.records.LengthHolder;
import app.forms.core.records.LayoutMetrics;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.Threshold;
import app.forms.core.records.DelegatingSlot;
import app.forms.core.records.PlayerState;
import app.forms.core.records.IntCell;
import app.forms.core.records.ShortValue;
import app.forms.core.records.SimpleRecord;
import app.forms.core.records.ShortHolder;
import app.forms.core.records.RecordNode;
import app.forms.core.records.IntSlot;
import app.forms.core.records.Leaf;
import app.forms.core.records.RankedRecord;
import app.forms.core.records.CountedHandle;
import app.forms.core.records.SizedMask;
import app.forms.core.records.VectorArrayRecord;
import app.forms.core.records.IntLeaf;
import app.forms.core.records.IntPair;
import app.forms.core.records.SlotRecord;
import app.forms.core.records.SpanRecord;
import app.forms.core.records.ErrorRecord;
import app.forms.core.records.ConvertibleValue;
import app.forms.core.records.RangeRecord;
import app.forms.core.records.RecordMarker;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.PriorityRecord;
import app.forms.core.records.TargetHolder;
import app.forms.core.records.SingleRefHolder;
import app.forms.core.records.ByteArrayHolder;
import app.forms.core.records.EntryTable;
import app.forms.core.records.PlainRecord;
import app.forms.core.records.CursorHolder;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.ServiceRefHolder;
import app.forms.core.records.EmptyRecord2;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.records.TexturedIntValue;
import app.forms.core.records.ByteStream;
import app.forms.core.records.NullRecord;
import app.forms.core.records.Stub;
import app.forms.core.records.IntPairHolder;
import app.forms.core.records.PixelStreamWrapper;
import app.forms.core.records.RecordTag;
import app.forms.core.records.ExtendedRect;
import app.forms.core.records.Wrapper;
import app.forms.core.records.AmountBox;
import app.forms.core.records.IndexHolder;
import app.forms.core.records.LevelRecord;
import app.forms.core.records.ShortPair;
import app.forms.core.records.ShortIntRecordB;
import app.forms.core.records.VectorPair;
import app.forms.core.records.Counter;
import app.forms.core.records.IntValueHolder;
import app.forms.core.records.DualRefHolder;
import app.forms.core.records.CidFont;
import app.forms.core.records.MultiFieldRecord;
import app.forms.core.records.ShortIntRecord;
import app.forms.core.records.ByteRecord;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.PlainRecord2;
import app.forms.core.collections.ObjectMap;
import app.imaging.engine.image.internal.runtime.exceptions.ReflectionException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PaddingCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RefFieldCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjFieldCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.StructCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.BitmapRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SingleByteRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.BrushRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PenRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SpriteStateCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ScalarPairCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.LinkedStateCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ItemStateCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.MotionStateCodec;
import app.forms.lib.format.io.handlers.codec2.PriorityCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.TrueTypeFont;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ValueRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.LongSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PaletteSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.StubSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectRecordHandler2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PdfWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.GlyphNames;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PairCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SingleValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ValueAdapter2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ComplexHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ReferenceFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ShortFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.VersionedShortAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectValueAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.AlphaInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SkipBytesAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ByteArrayAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PolyPolygonRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ArrayFieldCodec;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ScalarHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.AbstractElement;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ValueFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RectAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.NoOpRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ThrowingHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SingleFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.IntSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ReadWriteHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ValueAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ReferenceAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RectangleRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ObjectCreateHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RectRecordHandler2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RectHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ByteSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PairRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.MarginAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PointRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.StyleAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.ArrayFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.SingleValueHandler2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PointAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.TripleSerializer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.MultiFieldAdapter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.IndexedHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.PaletteRecordHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.TransformRecord;

/**
 * Has only static members and is used through the table and the factory method that reads it.
 */
public final class ImplementationRegistry {
   /**
    * Keys are record classes and values are handler classes. Each value must have a no-argument
    * constructor reachable from here and must implement RecordHandler, because resolve constructs
    * it reflectively and casts the result. The reference is final but the map itself is not
    * frozen, so entries put later through this public field are also seen by resolve.
    */
   public static final ObjectMap<Class, Class> registry;

   // Instantiates the handler registered for the record's class, or a PaddingCodec when none is registered.
   public static RecordHandler resolve(BaseRecord record) {
      // getClass yields the exact runtime class, so matching ignores the declared type and every
      // superclass. A null record fails here with a NullPointerException before any lookup
      // happens.
      Class type = record.getClass();
      // Testing for the key first splits the two outcomes cleanly: a registered class is always
      // constructed, and the fallback branch is taken only when the class has no entry at all.
      if(registry.containsKey(type)) {
         Class handlerType = registry.get(type);

         try {
            // Class.newInstance runs the accessible no-argument constructor and returns a new
            // object on each call. For example, a Leaf record yields BrushRecordHandler.class
            // here, and a fresh BrushRecordHandler is returned. An exception thrown inside that
            // constructor propagates unwrapped, and a value class that is not a RecordHandler
            // fails the cast with ClassCastException.
            return (RecordHandler)handlerType.newInstance();
         } catch (InstantiationException e) {
            // Reached for an abstract class, an interface or a class without a no-argument
            // constructor. The failure is rethrown unchecked, carrying its message and the
            // original exception as cause, so callers of resolve need no checked exception
            // handling.
            throw new ReflectionException.InvocationTargetException2(e.getMessage(), e);
         } catch (IllegalAccessException e) {
            // Reached when the class or its constructor is not accessible from this package. It is
            // wrapped the same way as the case above, so callers see one exception type for both
            // reflection failures.
            throw new ReflectionException.InvocationTargetException2(e.getMessage(), e);
         }
      } else {
         // Unregistered record types still get a usable handler rather than null, so callers can
         // process every record the same way. An instance of a subclass of Leaf, for example,
         // lands here because only Leaf.class itself is a key.
         return new PaddingCodec();
      }
   }

   // Maps each record type to the handler class created for it.
   static {
      // The map is created and published to the static field before it is filled. The
      // class-initialization lock the JVM holds during this block keeps other threads from running
      // resolve until it finishes, so they never see a partly filled table.
      ObjectMap map = new ObjectMap();
      registry = map;
      // This first entry goes through the local variable and all later ones through the field;
      // both name the same map object. PriorityCodec is the one handler here imported from outside
      // the codec2 package.
      map.put(LabeledRecord.class, PriorityCodec.class);
      registry.put(Leaf.class, BrushRecordHandler.class);
      // TrueTypeFont serves three record types: SpanRecord, ErrorRecord and DerivedRecord. Each
      // lookup still constructs its own instance, so the three never share state through the
      // handler.
      registry.put(SpanRecord.class, TrueTypeFont.class);
      registry.put(ErrorRecord.class, TrueTypeFont.class);
      // The record class is written fully qualified because the simple name TransformRecord in
      // this file refers to the imported codec2 class. That codec2 class is the handler registered
      // for Marker at the end of the table.
      registry.put(app.forms.core.records.TransformRecord.class, RefFieldCodec.class);
      // ArrayFieldCodec is also the handler for EntryTable further down. Likewise, RefFieldCodec
      // serves both the record TransformRecord above and ShortValue on the next lines.
      registry.put(ConvertibleValue.class, ArrayFieldCodec.class);
      registry.put(ShortHolder.class, ObjectValueAdapter.class);
      registry.put(ShortValue.class, RefFieldCodec.class);
      registry.put(PriorityRecord.class, PenRecordHandler.class);
      registry.put(IntCell.class, ValueRecordHandler.class);
      registry.put(SizedMask.class, SingleByteRecordHandler.class);
      registry.put(Threshold.class, VersionedShortAdapter.class);
      registry.put(CountedHandle.class, ObjectRecordHandler2.class);
      registry.put(TargetHolder.class, PdfWriter.class);
      registry.put(SingleRefHolder.class, GlyphNames.class);
      registry.put(ByteArrayHolder.class, SpriteStateCodec.class);
      registry.put(VectorArrayRecord.class, ByteArrayAdapter.class);
      registry.put(MatrixHolder.class, PolyPolygonRecordHandler.class);
      // Second key for ArrayFieldCodec. Changing the handler for ConvertibleValue alone means
      // editing only that earlier entry, since values are per key, not per handler.
      registry.put(EntryTable.class, ArrayFieldCodec.class);
      registry.put(RecordMarker.class, ScalarHandler.class);
      registry.put(RecordNode.class, ValueAdapter2.class);
      registry.put(PlainRecord.class, AbstractElement.class);
      registry.put(DelayRecord.class, ValueFieldAdapter.class);
      registry.put(CursorHolder.class, RectAdapter.class);
      registry.put(MetadataStream.class, SingleValueHandler.class);
      registry.put(DelegatingValue.class, ValueHandler.class);
      registry.put(ServiceRefHolder.class, PaletteSerializer.class);
      registry.put(IntHolderA.class, ObjectValueHandler.class);
      registry.put(Spacer.class, NoOpRecordHandler.class);
      registry.put(IntHolderB.class, ThrowingHandler.class);
      registry.put(IntPair.class, ScalarPairCodec.class);
      registry.put(IntSlot.class, ObjFieldCodec.class);
      registry.put(IntLeaf.class, ObjectHandler.class);
      // Only the exact class objects listed here are matched; records of the same layout share a
      // handler.
      registry.put(RefWrapper.class, ObjectRecordHandler.class);
      // EmptyRecord2 reuses the handler class of RefWrapper. Two keys with one value cause no
      // coupling, because resolve builds a separate handler object for each call.
      registry.put(EmptyRecord2.class, ObjectRecordHandler.class);
      registry.put(ShortFieldRecord.class, StructCodec.class);
      registry.put(DelegatingSlot.class, SingleFieldAdapter.class);
      registry.put(SimpleIntHolder.class, ReferenceFieldAdapter.class);
      registry.put(LengthHolder.class, IntSerializer.class);
      registry.put(TexturedIntValue.class, ReadWriteHandler.class);
      registry.put(ByteStream.class, ShortFieldAdapter.class);
      registry.put(NullRecord.class, ValueAdapter.class);
      registry.put(Stub.class, ObjectFieldAdapter.class);
      registry.put(IntPairHolder.class, PairCodec.class);
      registry.put(PixelStreamWrapper.class, LongSerializer.class);
      registry.put(SimpleRecord.class, AlphaInfo.class);
      // Third record type sent to TrueTypeFont, after SpanRecord and ErrorRecord near the top of
      // the table.
      registry.put(DerivedRecord.class, TrueTypeFont.class);
      registry.put(RecordTag.class, ReferenceAdapter.class);
      registry.put(AbstractRecordHandler.class, RectangleRecordHandler.class);
      // ExtendedRect shares RectangleRecordHandler with AbstractRecordHandler on the line above.
      // Each key matches only objects whose runtime class is exactly that key.
      registry.put(ExtendedRect.class, RectangleRecordHandler.class);
      registry.put(Wrapper.class, ObjectCreateHandler.class);
      registry.put(RangeRecord.class, RectRecordHandler2.class);
      registry.put(RankedRecord.class, RectHandler.class);
      registry.put(AmountBox.class, StubSerializer.class);
      registry.put(SlotRecord.class, ByteSerializer.class);
      registry.put(IndexHolder.class, MotionStateCodec.class);
      registry.put(LevelRecord.class, LinkedStateCodec.class);
      registry.put(ShortPair.class, PairRecordHandler.class);
      registry.put(ShortIntRecordB.class, MarginAdapter.class);
      registry.put(VectorPair.class, PointRecordHandler.class);
      registry.put(PlayerState.class, StyleAdapter.class);
      registry.put(Counter.class, ArrayFieldAdapter.class);
      registry.put(IntValueHolder.class, SingleValueHandler2.class);
      registry.put(DualRefHolder.class, PointAdapter.class);
      registry.put(PairHolder.class, TripleSerializer.class);
      registry.put(CidFont.class, ComplexHandler.class);
      registry.put(MultiFieldRecord.class, MultiFieldAdapter.class);
      registry.put(ShortIntRecord.class, IndexedHandler.class);
      registry.put(LayoutMetrics.class, ItemStateCodec.class);
      registry.put(ByteRecord.class, BitmapRecordHandler.class);
      registry.put(ConfigHolder.class, PaletteRecordHandler.class);
      // No key is put twice in this block, so the order of the puts never decides which handler a
      // record gets. Reordering entries is therefore harmless, but adding a duplicate key later
      // would make the result depend on the map's replacement behaviour.
      registry.put(PlainRecord2.class, SkipBytesAdapter.class);
      // Marker maps to the imported codec2 TransformRecord, not to the record class of the same
      // simple name registered near the top. Keys and values are class objects, so the shared
      // simple name causes no collision in the map.
      registry.put(Marker.class, TransformRecord.class);
   }
}
