package app.forms.core.engine.base.serializers;

import app.imaging.core.internal.serialization.binary.formatters.ChannelPairCodec;
import app.imaging.core.internal.serialization.binary.formatters.ElementCodec;
import app.imaging.core.internal.serialization.binary.formatters.FrameBytesAdapter;
import app.imaging.core.internal.serialization.binary.formatters.FrameDataAdapter;
import app.imaging.core.internal.serialization.binary.formatters.FrameDataCodec;
import app.imaging.core.internal.serialization.binary.formatters.ObjectSerializer;
import lib.core.drawing.graphics.io.binary.codecs.RenderTaskSerializer;
import app.imaging.core.internal.serialization.binary.formatters.StorageKeyRegistry;
import app.imaging.core.internal.serialization.binary.formatters.TimestampCodec;
import app.library.core.engine.components.impl.serialization.Registry;
import lib.core.drawing.graphics.io.binary.tasks.DrawArcTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawBezierTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawBeziersTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawClosedCurveTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawCurveTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawEllipseTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawImageTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawLineTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawLinesTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawPathTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawPieTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawPolygonTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawRectangleTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawRectanglesTask;
import lib.core.drawing.graphics.io.binary.tasks.DrawStringTask;
import lib.core.drawing.graphics.io.binary.tasks.FillClosedCurveTask;
import lib.core.drawing.graphics.io.binary.tasks.FillEllipseTask;
import lib.core.drawing.graphics.io.binary.tasks.FillPathTask;
import lib.core.drawing.graphics.io.binary.tasks.FillPieTask;
import lib.core.drawing.graphics.io.binary.tasks.FillPolygonTask;
import lib.core.drawing.graphics.io.binary.tasks.FillRectangleTask;
import lib.core.drawing.graphics.io.binary.tasks.FillRectanglesTask;
import lib.core.drawing.graphics.io.binary.tasks.FillRegionTask;
import imaging.engine.core.graphics.render.pipeline.effects.SimpleRenderTask;
import app.forms.graphics.brushes.ColorStopList;
import app.forms.graphics.brushes.ColorStopSet;
import app.forms.graphics.brushes.GradientStyle;
import app.forms.graphics.brushes.ImagePaint;
import app.forms.graphics.brushes.LinearGradient2;
import app.forms.graphics.brushes.PathGradient;
import app.forms.graphics.brushes.StopListGradient;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import lib.core.drawing.graphics.types.Color2;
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
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.imaging.drawing.ZoomLevel;

/**
 * Binds the drawing, brush and render-task types to the writers, readers and codecs that move them
 * through Registry. A type left out here has no binary form.
 */
public final class AdapterRegistry
{
    /**
     * Every call below goes into Registry. Call this once before any of these types is written or
     * read, or their lookups will find nothing.
     */
    public static void registerAdapters()
    {
        // Registry.register takes a writer and a reader as two objects, so the two sides of a
        // format stay separate. Both must agree on the same byte layout.
        Registry.register(Color2.class, new LongAdapter(), new WrappedValueAdapter());
        Registry.register(Font2.class, new TextStyleWriter(), new TextStyleReader());
        Registry.registerCodec(PathSegment.class, new ChannelPairCodec());
        Registry.registerCodec(Pen.class, new ElementCodec());

        // One ObjectSerializer instance is shared by all the brush and zoom types below, so it
        // must not hold per-type state.
        var objectSerializer = new ObjectSerializer();
        Registry.registerCodec(ZoomLevel.class, objectSerializer);
        Registry.registerCodec(ColorStopList.class, objectSerializer);
        Registry.registerCodec(ColorStopSet.class, objectSerializer);
        Registry.registerCodec(GradientStyle.class, objectSerializer);
        Registry.registerCodec(LinearGradient2.class, objectSerializer);
        Registry.registerCodec(StopListGradient.class, objectSerializer);
        Registry.registerCodec(PathGradient.class, objectSerializer);
        Registry.registerCodec(ImagePaint.class, objectSerializer);

        // The names of the paired classes do not match the types they serve. Box uses
        // BooleanAdapter and MatrixReader as they stand, so check the class itself and not its
        // name.
        Registry.register(Box.class, new BooleanAdapter(), new MatrixReader());

        // Each writer here must emit exactly what its paired reader consumes. Size is read by
        // FloatPairAdapter as a boolean empty flag and then two floats. SizeF is read by
        // IntPairAdapter as a flag and then two int32 values.
        Registry.register(Point2.class, new FallbackWriter(), new SizeAdapter());
        Registry.register(FloatPoint.class, new FlaggedPairWriter(), new PointAdapter());
        Registry.register(SizeF.class, new OptionalWriter(), new IntPairAdapter());
        Registry.register(Size.class, new BoundsWriter(), new FloatPairAdapter());
        Registry.register(Rect2.class, new RecordWriter(), new RectReader());
        Registry.register(FloatRectangle.class, new RectWriter(), new BoundsReader());

        // Each class gets its own codec instance here. These codecs are not shared between types.
        Registry.registerCodec(Path2.class, new FrameBytesAdapter());
        Registry.registerCodec(Area2.class, new FrameDataAdapter());
        Registry.registerCodec(TabStopFormat.class, new FrameDataCodec());
        Registry.registerCodec(KerningPairAdjuster.class, new StorageKeyRegistry());
        Registry.registerCodec(Image2.class, new TimestampCodec());

        // One RenderTaskSerializer handles every task type. It must tell the tasks apart itself,
        // because the registry passes it the same instance for all 24 classes.
        var taskSerializer = new RenderTaskSerializer();
        Registry.registerCodec(SimpleRenderTask.class, taskSerializer);
        Registry.registerCodec(DrawLineTask.class, taskSerializer);
        Registry.registerCodec(DrawLinesTask.class, taskSerializer);
        Registry.registerCodec(DrawRectangleTask.class, taskSerializer);
        Registry.registerCodec(DrawRectanglesTask.class, taskSerializer);
        Registry.registerCodec(DrawEllipseTask.class, taskSerializer);
        Registry.registerCodec(DrawArcTask.class, taskSerializer);
        Registry.registerCodec(DrawPieTask.class, taskSerializer);
        Registry.registerCodec(DrawPolygonTask.class, taskSerializer);
        Registry.registerCodec(DrawCurveTask.class, taskSerializer);
        Registry.registerCodec(DrawClosedCurveTask.class, taskSerializer);
        Registry.registerCodec(DrawBezierTask.class, taskSerializer);
        Registry.registerCodec(DrawBeziersTask.class, taskSerializer);
        Registry.registerCodec(DrawPathTask.class, taskSerializer);
        Registry.registerCodec(DrawImageTask.class, taskSerializer);
        Registry.registerCodec(DrawStringTask.class, taskSerializer);
        Registry.registerCodec(FillRectangleTask.class, taskSerializer);
        Registry.registerCodec(FillRectanglesTask.class, taskSerializer);
        Registry.registerCodec(FillEllipseTask.class, taskSerializer);
        Registry.registerCodec(FillPieTask.class, taskSerializer);
        Registry.registerCodec(FillPolygonTask.class, taskSerializer);
        Registry.registerCodec(FillClosedCurveTask.class, taskSerializer);
        Registry.registerCodec(FillPathTask.class, taskSerializer);
        Registry.registerCodec(FillRegionTask.class, taskSerializer);
    }
}
