/*
 * Registers binary serialization handlers with the shared Registry for drawing values, brushes,
 * geometry and render task types. The one static method does all of it. Some classes get a
 * separate writer and reader through register, and others get one codec object through
 * registerCodec. Two codec instances are each reused for many classes. The mappings are kept by
 * Registry rather than here, so they only exist once registerAdapters has run.
 */
package app.forms.core.engine.base.serializers;

import app.imaging.core.internal.serialization.binary.formatters.ChannelPairCodec;
import app.imaging.core.internal.serialization.binary.formatters.ElementCodec;
import app.imaging.core.internal.serialization.binary.formatters.FrameBytesAdapter;
import app.imaging.core.internal.serialization.binary.formatters.FrameDataAdapter;
import app.imaging.core.internal.serialization.binary.formatters.FrameDataCodec;
import app.imaging.core.internal.serialization.binary.formatters.ObjectSerializer;
import app.imaging.core.internal.serialization.binary.formatters.ObjectSerializer2;
import app.imaging.core.internal.serialization.binary.formatters.StorageKeyRegistry;
import app.imaging.core.internal.serialization.binary.formatters.TimestampCodec;
import app.library.core.engine.components.impl.serialization.Registry;
import imaging.engine.core.graphics.render.pipeline.effects.SimpleRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ArrayNode;
import imaging.engine.core.graphics.render.pipeline.effects.BinaryValue;
import imaging.engine.core.graphics.render.pipeline.effects.BoundedEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ClipRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.FillRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ImageRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.KernelEffect;
import imaging.engine.core.graphics.render.pipeline.effects.LayerEffect;
import imaging.engine.core.graphics.render.pipeline.effects.ListValue;
import imaging.engine.core.graphics.render.pipeline.effects.LookupEffect;
import imaging.engine.core.graphics.render.pipeline.effects.MapNode;
import imaging.engine.core.graphics.render.pipeline.effects.MaskEffect;
import imaging.engine.core.graphics.render.pipeline.effects.NodeRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.ObjectRef;
import imaging.engine.core.graphics.render.pipeline.effects.OffsetEffect;
import imaging.engine.core.graphics.render.pipeline.effects.OutlineRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.PaintEffect;
import imaging.engine.core.graphics.render.pipeline.effects.PairValue;
import imaging.engine.core.graphics.render.pipeline.effects.RecordValue;
import imaging.engine.core.graphics.render.pipeline.effects.ReferenceValue;
import imaging.engine.core.graphics.render.pipeline.effects.ScaleEffect;
import imaging.engine.core.graphics.render.pipeline.effects.StyleRenderTask;
import imaging.engine.core.graphics.render.pipeline.effects.TextRenderTask;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.GradientStyle;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.StopListGradient;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.PathSegment;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.drawing.ZoomLevel;

/**
 * Holds no fields and no instance methods; it only groups the registration calls.
 */
public final class AdapterRegistry
{
    /**
     * The only entry point here; each mapping below is added by this call, so a type left out of
     * it gets no handler from this class.
     */
    public static void registerAdapters()
    {
        // With register, the writer and the reader are separate objects, so any change to the byte
        // layout one of them uses has to be mirrored in the other.
        Registry.register(Color2.class, new LongAdapter(), new WrappedValueAdapter());
        // Font2 uses a dedicated text style writer and reader pair, which must stay in step the
        // same way.
        Registry.register(Font2.class, new TextStyleWriter(), new TextStyleReader());
        // From here on, registerCodec takes a single object for a class instead of a writer and
        // reader pair.
        Registry.registerCodec(PathSegment.class, new ChannelPairCodec());
        Registry.registerCodec(Pen.class, new ElementCodec());

        // This one ObjectSerializer instance is passed for all eight classes that follow, so any
        // state it keeps is shared by all of them.
        var objectSerializer = new ObjectSerializer();
        Registry.registerCodec(ZoomLevel.class, objectSerializer);
        Registry.registerCodec(ColorStopList.class, objectSerializer);
        Registry.registerCodec(ColorStopSet.class, objectSerializer);
        Registry.registerCodec(GradientStyle.class, objectSerializer);
        Registry.registerCodec(LinearGradient2.class, objectSerializer);
        Registry.registerCodec(StopListGradient.class, objectSerializer);
        Registry.registerCodec(PathGradient.class, objectSerializer);
        Registry.registerCodec(ImagePaint.class, objectSerializer);

        // Box is written by BooleanAdapter and read by MatrixReader, which must agree on the bytes
        // exactly.
        Registry.register(Box.class, new BooleanAdapter(), new MatrixReader());

        // Each writer here must emit exactly what its paired reader consumes. FloatSize is read by
        // FloatPairAdapter as a boolean empty flag and then two floats. SizeF is read by
        // IntPairAdapter as a flag and then two int32 values.
        Registry.register(Point2.class, new FallbackWriter(), new SizeAdapter());
        // FloatPoint is written by FlaggedPairWriter and read back by PointAdapter.
        Registry.register(FloatPoint.class, new FlaggedPairWriter(), new PointAdapter());
        // IntPairAdapter returns SizeF.empty() when the flag is true and reads nothing further, so
        // OptionalWriter must write true for an empty size and then stop, or the two int32 values
        // would stay in the stream for the next reader.
        Registry.register(SizeF.class, new OptionalWriter(), new IntPairAdapter());
        // FloatPairAdapter takes a true flag to mean empty and returns a copy of FloatSize.EMPTY
        // at once, so BoundsWriter must write false before the two floats and must write nothing
        // after a true flag.
        Registry.register(FloatSize.class, new BoundsWriter(), new FloatPairAdapter());
        // Rect2 and FloatRectangle below each have their own writer and reader classes, kept
        // separate from the size and point pairs.
        Registry.register(Rect2.class, new RecordWriter(), new RectReader());
        Registry.register(FloatRectangle.class, new RectWriter(), new BoundsReader());

        // Path, area, tab stop, kerning and image types each get their own codec instance, unlike
        // the shared serializers above and below.
        Registry.registerCodec(Path2.class, new FrameBytesAdapter());
        Registry.registerCodec(Area2.class, new FrameDataAdapter());
        Registry.registerCodec(TabStopFormat.class, new FrameDataCodec());
        Registry.registerCodec(KerningPairAdjuster.class, new StorageKeyRegistry());
        Registry.registerCodec(Image2.class, new TimestampCodec());

        // One ObjectSerializer2 handles every render task type. It must tell the tasks apart itself,
        // because the registry passes it the same instance for all 24 classes.
        var taskSerializer = new ObjectSerializer2();
        // Every line from here to the end passes the same taskSerializer instance.
        Registry.registerCodec(SimpleRenderTask.class, taskSerializer); // clear
        Registry.registerCodec(StyleRenderTask.class, taskSerializer); // line
        Registry.registerCodec(NodeRenderTask.class, taskSerializer); // lines
        Registry.registerCodec(PaintEffect.class, taskSerializer); // rectangle
        Registry.registerCodec(PairValue.class, taskSerializer); // ellipse
        Registry.registerCodec(RecordValue.class, taskSerializer); // arc
        Registry.registerCodec(ScaleEffect.class, taskSerializer); // pie
        Registry.registerCodec(KernelEffect.class, taskSerializer); // curve
        Registry.registerCodec(BinaryValue.class, taskSerializer); // closed curve
        Registry.registerCodec(MapNode.class, taskSerializer); // bezier
        Registry.registerCodec(ReferenceValue.class, taskSerializer); // path
        Registry.registerCodec(BoundedEffect.class, taskSerializer); // image
        // Two classes labelled as image operations map to the same instance, so taskSerializer has
        // to tell them apart by their class, not by which registration call was made.
        Registry.registerCodec(ImageRenderTask.class, taskSerializer); // image
        Registry.registerCodec(ClipRenderTask.class, taskSerializer); // image, clipped
        Registry.registerCodec(TextRenderTask.class, taskSerializer); // image on points
        Registry.registerCodec(ObjectRef.class, taskSerializer); // string
        Registry.registerCodec(OutlineRenderTask.class, taskSerializer); // string as outline
        Registry.registerCodec(FillRenderTask.class, taskSerializer); // fill rectangle
        Registry.registerCodec(ListValue.class, taskSerializer); // fill ellipse
        Registry.registerCodec(OffsetEffect.class, taskSerializer); // fill pie
        Registry.registerCodec(ArrayNode.class, taskSerializer); // fill polygon
        Registry.registerCodec(LookupEffect.class, taskSerializer); // fill closed curve
        Registry.registerCodec(MaskEffect.class, taskSerializer); // fill path
        // A new task type needs another line like these, and taskSerializer must also be able to
        // recognise it.
        Registry.registerCodec(LayerEffect.class, taskSerializer); // fill region
    }
}
