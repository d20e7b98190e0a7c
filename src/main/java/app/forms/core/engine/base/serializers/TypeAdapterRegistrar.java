/*
 * Registers serializers for drawing and shape model types in the shared registry. AffineMatrix and
 * Color2 get separate writer and reader objects through register, while every other type gets a
 * single codec object through registerCodec. Sixteen shape element classes are bound to one
 * BoolDecoder instance, and each remaining type gets its own new codec. Nothing is registered
 * until registerAdapters is called.
 */
package app.forms.core.engine.base.serializers;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;

import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.engine.core.internal.render.graphics.serialization.ValueAdapter;
import app.engine.core.internal.render.graphics.serialization.PairAdapter;
import app.engine.core.internal.render.graphics.serialization.ModelAdapter;
import app.engine.core.internal.render.graphics.serialization.RecordAdapter;
import app.engine.core.internal.render.graphics.serialization.PacketAdapter;
import app.engine.core.internal.render.graphics.serialization.TextStyleCodec;
import app.engine.core.internal.render.graphics.serialization.FloatArrayCodec;
import app.engine.core.internal.render.graphics.serialization.WrapperCodec;
import app.engine.core.internal.render.graphics.serialization.ListCodec;
import app.engine.core.internal.render.graphics.serialization.ResultCodec;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.DataNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.PointLabel;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.ChartLink;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.TextElement;
import app.forms.engine.drawing.model.shapes.Square;
import app.forms.engine.drawing.model.shapes.ChartView;
import app.forms.engine.drawing.model.shapes.LeafNode;
import app.forms.engine.drawing.model.shapes.TextNode;
import app.forms.engine.drawing.model.shapes.ItemList;
import app.forms.engine.drawing.model.shapes.CacheKey;

/**
 * Has no fields, and its one static method is called without creating an instance.
 */
public final class TypeAdapterRegistrar {

    /**
     * Uses two registration forms: register takes separate writer and reader objects for a class,
     * while registerCodec takes one object for it.
     */
    public static void registerAdapters() {
        // The writer and reader here are independent objects, so a change to what one emits or
        // expects must be mirrored in the other.
        Registry.register(AffineMatrix.class, new NullableRecordWriter(), new ColorAdapter());

        Registry.register(Color2.class, new IdRefWriter(), new OptionalValueAdapter());

        // From here on each type is registered with a codec object created at its own call, so
        // none of these codec instances is shared between classes.
        Registry.registerCodec(ColorStop.class, new ValueAdapter());

        Registry.registerCodec(Pen.class, new FloatArrayCodec());

        Registry.registerCodec(app.forms.lib.common.graphics.core.drawing.SolidBrush.class, new WrapperCodec());

        Registry.registerCodec(RangeSpan.class, new PairAdapter());

        Registry.registerCodec(Border.class, new ModelAdapter());

        Registry.registerCodec(ColorTheme.class, new RecordAdapter());

        Registry.registerCodec(EmbeddedFont.class, new PacketAdapter());

        Registry.registerCodec(FontMetrics2.class, new TextStyleCodec());

        // These element types share one serializer instance.
        var sharedWriter = new BoolDecoder();
        // One BoolDecoder is bound to every element class below, so any state it holds is
        // shared across all of them.
        Registry.registerCodec(Rotator.class, sharedWriter);
        // Because the same instance is registered under each class, any change to BoolDecoder
        // affects all sixteen element types at once.
        Registry.registerCodec(ShapeElement.class, sharedWriter);
        Registry.registerCodec(DataNode.class, sharedWriter);
        Registry.registerCodec(GlyphGroup.class, sharedWriter);
        Registry.registerCodec(PathBuilder.class, sharedWriter);
        Registry.registerCodec(BezierCurve.class, sharedWriter);
        Registry.registerCodec(PointLabel.class, sharedWriter);
        Registry.registerCodec(PathLabel.class, sharedWriter);
        Registry.registerCodec(FrameImage.class, sharedWriter);
        Registry.registerCodec(ChartLink.class, sharedWriter);
        Registry.registerCodec(DrawContext.class, sharedWriter);
        Registry.registerCodec(TextElement.class, sharedWriter);
        Registry.registerCodec(Square.class, sharedWriter);
        Registry.registerCodec(ChartView.class, sharedWriter);
        Registry.registerCodec(LeafNode.class, sharedWriter);
        // Adding another element type to this group takes one more registerCodec line passing the
        // same sharedWriter variable.
        Registry.registerCodec(TextNode.class, sharedWriter);

        // ItemList and CacheKey are kept out of the shared group, and each receives its own fresh
        // codec instance.
        Registry.registerCodec(ItemList.class, new ListCodec());

        Registry.registerCodec(CacheKey.class, new ResultCodec());
    }
}
