/*
 * Picks the render operation for a record by looking up the record's type in one static table that
 * maps record types to handler types. The static block fills that table once, during class
 * initialization, and the JVM finishes this before `resolve` can run. `resolve` then looks up the
 * record's runtime type, builds the registered handler reflectively and falls back to a no-op when
 * the type is missing. The table is a public mutable field, so entries put from elsewhere after
 * initialization also take part in lookups. Each of the 70 record types appears once as a key, and
 * each handler type appears once as a value.
 */
package app.forms.imaging.internal.core.tiles;

import app.forms.core.records.DualRefHolder;
import app.forms.core.records.MatrixHolder;
import app.forms.core.records.SimpleIntHolder;
import app.forms.core.records.DerivedRecord;
import app.forms.core.records.PlainRecord;
import app.forms.core.records.LevelRecord;
import app.forms.core.records.PriorityRecord;
import app.forms.core.records.EntryTable;
import app.forms.core.records.NullRecord;
import app.forms.core.records.Counter;
import app.forms.core.records.ExtendedRect;
import app.forms.core.records.PairHolder;
import app.forms.core.records.Spacer;
import app.forms.core.records.LengthHolder;
import app.forms.core.records.LayoutMetrics;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.Threshold;
import app.forms.core.records.PlayerState;
import app.forms.core.records.ShortPair;
import app.forms.core.records.ByteStream;
import app.forms.core.records.VectorPair;
import app.forms.core.records.IntCell;
import app.forms.core.records.ShortValue;
import app.forms.core.records.SimpleRecord;
import app.forms.core.records.ShortHolder;
import app.forms.core.records.Wrapper;
import app.forms.core.records.IntSlot;
import app.forms.core.records.Leaf;
import app.forms.core.records.SizedMask;
import app.forms.core.records.VectorArrayRecord;
import app.forms.core.records.IntPair;
import app.forms.core.records.SlotRecord;
import app.forms.core.records.SpanRecord;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.PixelStreamWrapper;
import app.forms.core.records.RecordMarker;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.CountedHandle;
import app.forms.core.records.TargetHolder;
import app.forms.core.records.SingleRefHolder;
import app.forms.core.records.ByteArrayHolder;
import app.forms.core.records.RecordNode;
import app.forms.core.records.DelayRecord;
import app.forms.core.records.CursorHolder;
import app.forms.core.records.DelegatingValue;
import app.forms.core.records.ServiceRefHolder;
import app.forms.core.records.IntHolderA;
import app.forms.core.records.IntHolderB;
import app.forms.core.records.IntLeaf;
import app.forms.core.records.RefWrapper;
import app.forms.core.records.EmptyRecord2;
import app.forms.core.records.ShortFieldRecord;
import app.forms.core.records.DelegatingSlot;
import app.forms.core.records.TexturedIntValue;
import app.forms.core.records.Stub;
import app.forms.core.records.IntPairHolder;
import app.forms.core.records.RecordTag;
import app.forms.core.records.AbstractRecordHandler;
import app.forms.core.records.RangeRecord;
import app.forms.core.records.RankedRecord;
import app.forms.core.records.AmountBox;
import app.forms.core.records.IndexHolder;
import app.forms.core.records.ShortIntRecordB;
import app.forms.core.records.IntValueHolder;
import app.forms.core.records.CidFont;
import app.forms.core.records.MultiFieldRecord;
import app.forms.core.records.ShortIntRecord;
import app.forms.core.records.ByteRecord;
import app.forms.core.records.ConfigHolder;
import app.forms.core.records.PlainRecord2;
import app.forms.core.records.Marker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.graphics.metafile.render.engine.handlers.ObjectRenderOp;
import app.forms.graphics.metafile.render.engine.handlers.CopyStateOp;
import app.forms.graphics.metafile.render.engine.handlers.SetRangeOp;
import app.forms.graphics.metafile.render.engine.handlers.ScaleOp;
import app.forms.graphics.metafile.render.engine.handlers.OffsetOp;
import app.forms.graphics.metafile.render.engine.handlers.SetOp;
import app.forms.graphics.metafile.render.engine.handlers.ClipRectRenderer;
import app.forms.graphics.metafile.render.engine.handlers.TextOutRenderer;
import app.forms.graphics.metafile.render.engine.handlers.PolygonRenderer;
import app.forms.graphics.metafile.render.engine.handlers.EmptyRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.RegionRenderer;
import app.forms.graphics.metafile.render.engine.handlers.WmfEscapeRenderer;
import app.forms.graphics.metafile.render.engine.handlers.PathRenderer;
import app.forms.graphics.metafile.render.engine.handlers.TextRenderer;
import app.forms.graphics.metafile.render.engine.handlers.ImageRenderer;
import app.forms.graphics.metafile.render.engine.handlers.SelectObjectRecord;
import app.forms.graphics.metafile.render.engine.handlers.SetBkColorRecord;
import app.forms.graphics.metafile.render.engine.handlers.SetPolyFillModeRecord;
import app.forms.graphics.metafile.render.engine.handlers.PatternBrushRecord;
import app.forms.graphics.metafile.render.engine.handlers.PaintRectRecord;
import app.forms.graphics.metafile.render.engine.handlers.ResetClipRecord;
import app.forms.graphics.metafile.render.engine.handlers.DrawBitmapRecord;
import app.forms.graphics.metafile.render.engine.handlers.SetOpacity;
import app.forms.graphics.metafile.render.engine.handlers.SetTransform;
import app.forms.graphics.metafile.render.engine.handlers.SetClipPath;
import app.forms.graphics.metafile.render.engine.handlers.FillShapeRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.PatBltRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.PixelRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.ClipRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.SelectObjectRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.BrushRenderer;
import app.forms.graphics.metafile.render.engine.handlers.FontRenderer;
import app.forms.graphics.metafile.render.engine.handlers.PenRenderer;
import app.forms.graphics.metafile.render.engine.handlers.RegionBufferRenderer;
import app.forms.graphics.metafile.render.engine.handlers.TextOutRenderer2;
import app.forms.graphics.metafile.render.engine.handlers.PolyPolygonRenderer;
import app.forms.graphics.metafile.render.engine.handlers.ShapeRenderHandler;
import app.forms.graphics.metafile.render.engine.handlers.ScaleHandler;
import app.forms.graphics.metafile.render.engine.handlers.AlphaHandler;
import app.forms.graphics.metafile.render.engine.handlers.ClipHandler;
import app.forms.graphics.metafile.render.engine.handlers.TextureHandler;
import app.forms.graphics.metafile.render.engine.handlers.ColorFilterHandler;
import app.forms.graphics.metafile.render.engine.handlers.GradientHandler;
import app.forms.graphics.metafile.render.engine.handlers.RenderOp;
import app.forms.graphics.metafile.render.engine.handlers.NoOpRecord;
import app.forms.graphics.metafile.render.engine.handlers.ListOp;
import app.forms.graphics.metafile.render.engine.handlers.BatchOp;
import app.forms.graphics.metafile.render.engine.handlers.SetOriginRecord;
import app.forms.graphics.metafile.render.engine.handlers.SetVisible;
import app.forms.graphics.metafile.render.engine.handlers.FillRectRenderer;
import app.forms.graphics.metafile.render.engine.handlers.ResetStateOp;
import app.forms.graphics.metafile.render.engine.handlers.BitmapRenderer;
import app.forms.graphics.metafile.render.engine.handlers.StrokeHandler;
import app.forms.graphics.metafile.render.engine.handlers.BitmapRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.SelectRegionRecord;
import app.forms.graphics.metafile.render.engine.handlers.PaletteRenderer;
import app.forms.graphics.metafile.render.engine.handlers.FloodFillRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.BitmapRenderHandler;
import app.forms.graphics.metafile.render.engine.handlers.Unimplemented;
import app.forms.graphics.metafile.render.engine.handlers.ExtFloodFillRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.DrawRect;
import app.forms.graphics.metafile.render.engine.handlers.TextRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.InvertRegionRecord;
import app.forms.graphics.metafile.render.engine.handlers.ApplyLayerOp;
import app.forms.graphics.metafile.render.engine.handlers.ApplyClip;
import app.forms.graphics.metafile.render.engine.handlers.DibStretchRenderer;
import app.forms.graphics.metafile.render.engine.handlers.BitmapBitsRenderer;
import app.forms.graphics.metafile.render.engine.handlers.DrawBitmap;
import app.forms.graphics.metafile.render.engine.handlers.WriteImageData;
import app.forms.graphics.metafile.render.engine.handlers.DrawPathRecordRenderer;
import app.forms.graphics.metafile.render.engine.handlers.EmptyRecord;
import app.forms.graphics.metafile.render.engine.handlers.NoOpRenderer;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.ReflectionInvoker;
import app.forms.common.runtime.interop.system.core.TypeWrapper;
import app.forms.core.collections.ObjectMap;

/**
 * Only static members exist, so callers use the class directly, and `resolve` and the static block
 * share state only through `converters`.
 */
public final class TypeRegistry {
	// Maps each record type to the handler type that renders it.
	public static final ObjectMap<TypeWrapper, TypeWrapper> converters = new ObjectMap<>();

	// Instantiates the handler registered for the record's type, or a no-op when none is registered.
	public static RenderOp resolve(BaseRecord r) {
		// The lookup uses only the record's own type, and nothing here walks the type hierarchy,
		// so a subtype of a registered record falls back unless it has its own entry. For example,
		// a `Leaf` record finds `TextOutRenderer` and the reflective result is cast to `RenderOp`.
		// A plain `BaseRecord`, which has no key, gets a `NoOpRecord`. The cast is checked only
		// here at run time, because the map's values are untyped `TypeWrapper` instances.
		if(converters.containsKey(ReferenceUtil.classOf(r)))
			return (RenderOp) ReflectionInvoker.invoke(converters.get(ReferenceUtil.classOf(r)));
		else
			return new NoOpRecord();
	}

	static {
		// Each record type is put once, so reordering these lines changes no result. A new record
		// type needs an import and a put here; without one, `resolve` quietly returns the no-op
		// fallback for it.
		converters.put(Conversions.getTypeInfo(LabeledRecord.class), Conversions.getTypeInfo(CopyStateOp.class));
		converters.put(Conversions.getTypeInfo(Leaf.class), Conversions.getTypeInfo(TextOutRenderer.class));
		converters.put(Conversions.getTypeInfo(SpanRecord.class), Conversions.getTypeInfo(TextRenderer.class));
		// Nothing at this point checks that a value type is a `RenderOp`. A wrong value compiles
		// and fails only when `resolve` casts the reflective result for that record type.
		converters.put(Conversions.getTypeInfo(ShortHolder.class), Conversions.getTypeInfo(ObjectRenderOp.class));
		converters.put(Conversions.getTypeInfo(ShortValue.class), Conversions.getTypeInfo(PenRenderer.class));
		converters.put(Conversions.getTypeInfo(PriorityRecord.class), Conversions.getTypeInfo(ColorFilterHandler.class));
		converters.put(Conversions.getTypeInfo(IntCell.class), Conversions.getTypeInfo(RegionRenderer.class));
		converters.put(Conversions.getTypeInfo(SizedMask.class), Conversions.getTypeInfo(TextureHandler.class));
		// `Threshold` and `NullRecord` are bound to two different handlers,
		// `SelectObjectRecordRenderer` here and `SelectObjectRecord` further down, so changing one
		// handler leaves the other record type unaffected.
		converters.put(Conversions.getTypeInfo(Threshold.class),
				Conversions.getTypeInfo(SelectObjectRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(CountedHandle.class), Conversions.getTypeInfo(WmfEscapeRenderer.class));
		// The value is the handler even when its name ends in Record, as `DrawBitmapRecord` does.
		// Swapping key and value would still compile, because both are `TypeWrapper` instances,
		// but `resolve` would then never find a `TargetHolder`.
		converters.put(Conversions.getTypeInfo(TargetHolder.class), Conversions.getTypeInfo(DrawBitmapRecord.class));
		converters.put(Conversions.getTypeInfo(SingleRefHolder.class), Conversions.getTypeInfo(SetRangeOp.class));
		converters.put(Conversions.getTypeInfo(ByteArrayHolder.class), Conversions.getTypeInfo(OffsetOp.class));
		converters.put(Conversions.getTypeInfo(VectorArrayRecord.class), Conversions.getTypeInfo(ListOp.class));
		converters.put(Conversions.getTypeInfo(MatrixHolder.class), Conversions.getTypeInfo(BatchOp.class));
		// `EntryTable` gets `PolyPolygonRenderer`, while `ShortPair` gets the separate
		// `PolygonRenderer` lower down. The two handler types are unrelated entries, so neither
		// record type reaches the other's handler.
		converters.put(Conversions.getTypeInfo(EntryTable.class), Conversions.getTypeInfo(PolyPolygonRenderer.class));
		converters.put(Conversions.getTypeInfo(RecordMarker.class), Conversions.getTypeInfo(PaintRectRecord.class));
		converters.put(Conversions.getTypeInfo(RecordNode.class), Conversions.getTypeInfo(SetOriginRecord.class));
		// `PlainRecord` and `PlainRecord2` are separate keys: a `PlainRecord2` record resolves to
		// `EmptyRecord`, not to `ResetClipRecord`, whatever the relation between the two record
		// types, because only the exact type is looked up.
		converters.put(Conversions.getTypeInfo(PlainRecord.class), Conversions.getTypeInfo(ResetClipRecord.class));
		converters.put(Conversions.getTypeInfo(DelayRecord.class), Conversions.getTypeInfo(SetVisible.class));
		converters.put(Conversions.getTypeInfo(CursorHolder.class), Conversions.getTypeInfo(PathRenderer.class));
		converters.put(Conversions.getTypeInfo(MetadataStream.class), Conversions.getTypeInfo(SetOp.class));
		converters.put(Conversions.getTypeInfo(DelegatingValue.class), Conversions.getTypeInfo(FillRectRenderer.class));
		// `ServiceRefHolder` uses `TextOutRenderer2`, a handler type distinct from the
		// `TextOutRenderer` bound to `Leaf`. Text-named handlers here (`TextOutRenderer`,
		// `TextRenderer`, `TextOutRenderer2`, `TextRecordRenderer`) each serve exactly one record
		// type.
		converters.put(Conversions.getTypeInfo(ServiceRefHolder.class), Conversions.getTypeInfo(TextOutRenderer2.class));
		// `IntHolderA` and `IntHolderB` are distinct keys with different handlers,
		// `SetBkColorRecord` and `FontRenderer`, so they must not be merged into one entry.
		converters.put(Conversions.getTypeInfo(IntHolderA.class), Conversions.getTypeInfo(SetBkColorRecord.class));
		converters.put(Conversions.getTypeInfo(Spacer.class), Conversions.getTypeInfo(ResetStateOp.class));
		converters.put(Conversions.getTypeInfo(IntHolderB.class), Conversions.getTypeInfo(FontRenderer.class));
		converters.put(Conversions.getTypeInfo(IntPair.class), Conversions.getTypeInfo(BrushRenderer.class));
		converters.put(Conversions.getTypeInfo(IntSlot.class), Conversions.getTypeInfo(SetPolyFillModeRecord.class));
		converters.put(Conversions.getTypeInfo(IntLeaf.class), Conversions.getTypeInfo(ImageRenderer.class));
		// `RefWrapper` is one of six record types that each map to a differently named bitmap
		// handler. The others are `TargetHolder`, `IntPairHolder`, `RankedRecord`,
		// `MultiFieldRecord` and `ShortIntRecord`, so editing one of these entries touches only
		// its own record type.
		converters.put(Conversions.getTypeInfo(RefWrapper.class), Conversions.getTypeInfo(BitmapRenderer.class));
		// `EmptyRecord2` is a record key from the records package. It is unrelated to the
		// `EmptyRecord` handler that `PlainRecord2` uses below.
		converters.put(Conversions.getTypeInfo(EmptyRecord2.class), Conversions.getTypeInfo(SetClipPath.class));
		converters.put(Conversions.getTypeInfo(ShortFieldRecord.class),
				Conversions.getTypeInfo(FillShapeRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(DelegatingSlot.class), Conversions.getTypeInfo(ClipRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(SimpleIntHolder.class), Conversions.getTypeInfo(StrokeHandler.class));
		converters.put(Conversions.getTypeInfo(LengthHolder.class), Conversions.getTypeInfo(RegionBufferRenderer.class));
		converters.put(Conversions.getTypeInfo(TexturedIntValue.class),
				Conversions.getTypeInfo(PatternBrushRecord.class));
		converters.put(Conversions.getTypeInfo(ByteStream.class), Conversions.getTypeInfo(SetOpacity.class));
		// `NullRecord` has an explicit entry, so `resolve` builds a `SelectObjectRecord` for it
		// instead of returning the `NoOpRecord` fallback.
		converters.put(Conversions.getTypeInfo(NullRecord.class),
				Conversions.getTypeInfo(SelectObjectRecord.class));
		converters.put(Conversions.getTypeInfo(Stub.class), Conversions.getTypeInfo(PixelRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(IntPairHolder.class), Conversions.getTypeInfo(BitmapRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(PixelStreamWrapper.class), Conversions.getTypeInfo(AlphaHandler.class));
		// `SimpleRecord` and `DerivedRecord` are separate keys. A `DerivedRecord` gets
		// `SelectRegionRecord` rather than `ShapeRenderHandler`, because the lookup never uses a
		// supertype's entry.
		converters.put(Conversions.getTypeInfo(SimpleRecord.class), Conversions.getTypeInfo(ShapeRenderHandler.class));
		converters.put(Conversions.getTypeInfo(DerivedRecord.class),
				Conversions.getTypeInfo(SelectRegionRecord.class));
		converters.put(Conversions.getTypeInfo(RecordTag.class), Conversions.getTypeInfo(ClipRectRenderer.class));
		// `AbstractRecordHandler` comes from the records package and is used here only as a record
		// key, with `ScaleOp` as its handler.
		converters.put(Conversions.getTypeInfo(AbstractRecordHandler.class), Conversions.getTypeInfo(ScaleOp.class));
		converters.put(Conversions.getTypeInfo(ExtendedRect.class), Conversions.getTypeInfo(ScaleHandler.class));
		converters.put(Conversions.getTypeInfo(Wrapper.class), Conversions.getTypeInfo(PaletteRenderer.class));
		// `RangeRecord` and `IndexHolder` go to two separate flood-fill handlers,
		// `FloodFillRecordRenderer` and `ExtFloodFillRecordRenderer`, which are distinct types.
		converters.put(Conversions.getTypeInfo(RangeRecord.class),
				Conversions.getTypeInfo(FloodFillRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(RankedRecord.class),
				Conversions.getTypeInfo(BitmapRenderHandler.class));
		// `AmountBox` is registered explicitly. Deleting this entry would make `resolve` return a
		// `NoOpRecord` for it instead of an `Unimplemented` instance, which changes the returned
		// type callers see.
		converters.put(Conversions.getTypeInfo(AmountBox.class), Conversions.getTypeInfo(Unimplemented.class));
		// `SlotRecord` still goes through the reflective path, because it has an entry, even
		// though its handler is named `EmptyRecordRenderer`.
		converters.put(Conversions.getTypeInfo(SlotRecord.class), Conversions.getTypeInfo(EmptyRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(IndexHolder.class),
				Conversions.getTypeInfo(ExtFloodFillRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(LevelRecord.class), Conversions.getTypeInfo(ClipHandler.class));
		converters.put(Conversions.getTypeInfo(ShortPair.class), Conversions.getTypeInfo(PolygonRenderer.class));
		// `ShortIntRecord` and `ShortIntRecordB` are distinct keys: one gets `DrawBitmap` and the
		// other `PatBltRecordRenderer`.
		converters.put(Conversions.getTypeInfo(ShortIntRecordB.class),
				Conversions.getTypeInfo(PatBltRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(VectorPair.class), Conversions.getTypeInfo(DrawRect.class));
		converters.put(Conversions.getTypeInfo(PlayerState.class),
				Conversions.getTypeInfo(TextRecordRenderer.class));
		converters.put(Conversions.getTypeInfo(Counter.class),
				Conversions.getTypeInfo(InvertRegionRecord.class));
		// `IntValueHolder` maps to `SetTransform`. Like every other value here, that type must be
		// something `ReflectionInvoker.invoke` can turn into a `RenderOp`, or this record type
		// fails at resolve time.
		converters.put(Conversions.getTypeInfo(IntValueHolder.class), Conversions.getTypeInfo(SetTransform.class));
		converters.put(Conversions.getTypeInfo(DualRefHolder.class), Conversions.getTypeInfo(ApplyLayerOp.class));
		converters.put(Conversions.getTypeInfo(PairHolder.class),
				Conversions.getTypeInfo(ApplyClip.class));
		// `CidFont` is a key here, so a `CidFont` record resolves to `DibStretchRenderer` like any
		// other registered record type.
		converters.put(Conversions.getTypeInfo(CidFont.class),
				Conversions.getTypeInfo(DibStretchRenderer.class));
		converters.put(Conversions.getTypeInfo(MultiFieldRecord.class),
				Conversions.getTypeInfo(BitmapBitsRenderer.class));
		// `ShortIntRecord` gets `DrawBitmap`, which is a handler type distinct from the
		// `DrawBitmapRecord` used for `TargetHolder` above.
		converters.put(Conversions.getTypeInfo(ShortIntRecord.class), Conversions.getTypeInfo(DrawBitmap.class));
		converters.put(Conversions.getTypeInfo(LayoutMetrics.class),
				Conversions.getTypeInfo(GradientHandler.class));
		converters.put(Conversions.getTypeInfo(ByteRecord.class),
				Conversions.getTypeInfo(WriteImageData.class));
		converters.put(Conversions.getTypeInfo(ConfigHolder.class),
				Conversions.getTypeInfo(DrawPathRecordRenderer.class));
		// `PlainRecord2` resolves to an `EmptyRecord` instance through the same reflective call as
		// every other entry, not through the fallback branch.
		converters.put(Conversions.getTypeInfo(PlainRecord2.class),
				Conversions.getTypeInfo(EmptyRecord.class));
		// A `Marker` record yields a `NoOpRenderer`, while an unregistered type yields a
		// `NoOpRecord`, so the returned type still tells the two cases apart.
		converters.put(Conversions.getTypeInfo(Marker.class),
				Conversions.getTypeInfo(NoOpRenderer.class));
	}
}
