package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.pdf.Font2.CacheMap;

import java.util.Iterator;

/**
 * Keeps one instance of each known node, looked up by the name it reports; the constructor fills
 * it from createNodes.
 */
public class NodeRegistry {
    private CacheMap<String, EncodingSourceBase> nodesByName;
    private ResizableList<Long> indexes;

    public NodeRegistry() {
        nodesByName = new CacheMap<String, EncodingSourceBase>();
        indexes = new ResizableList<Long>();
        // Every entry from createNodes is cast to AbstractNode, so that list must hold only
        // AbstractNode subclasses or construction fails with a ClassCastException.
        Iterator iterator = createNodes().iterate();
        while (iterator.hasNext()) {
            register((AbstractNode) iterator.next());
        }
    }

    /**
     * Returns fresh instances on every call, so callers may change the list without touching any
     * registry. Order matters: register stores by name, so if two nodes share a name the one
     * appended later replaces the earlier one.
     */
    public static ResizableList<AbstractNode> createNodes() {
        final ResizableList<AbstractNode> nodes = new ResizableList<AbstractNode>();
        nodes.append(new app.lib.core.pdf.content.stream.operators.compat.BeginCompatibility());
        nodes.append(new app.lib.core.pdf.content.stream.operators.compat.EndCompatibility());
        nodes.append(new app.color.space.ColorSpaceIndexed());
        nodes.append(new app.color.space.CalibratedColorSpace());
        nodes.append(new app.color.space.CmykColor());
        nodes.append(new app.color.space.CmykColorAlt());
        nodes.append(new app.color.space.NamedColorSpaceOne());
        nodes.append(new app.color.space.NamedColorSpaceTwo());
        nodes.append(new app.color.space.GrayColor());
        nodes.append(new app.color.space.GrayColorAlt());
        nodes.append(new app.color.space.DefaultColorSpace());
        nodes.append(new app.color.space.RgbColor());
        nodes.append(new app.color.space.RgbColorAlt());
        nodes.append(new app.color.space.ColorSpaceVariant());
        nodes.append(new geom.ellipse.EllipseShape());
        nodes.append(new geom.ellipse.EllipseDefaults());
        nodes.append(new graphicsState.Matrix2());
        nodes.append(new graphicsState.LineDash());
        nodes.append(new graphicsState.LineJoin());
        nodes.append(new graphicsState.RenderingIntent());
        nodes.append(new graphicsState.Flatness());
        nodes.append(new graphicsState.LineCap());
        nodes.append(new graphicsState.DashPattern());
        nodes.append(new graphicsState.SoftMask());
        nodes.append(new graphicsState.LineWidth());
        nodes.append(new graphicsState.MiterLimit());
        nodes.append(new graphicsState.BlendMode());
        nodes.append(new app.lib.core.pdf.content.stream.operators.image.BeginInlineImage());
        nodes.append(new app.lib.core.pdf.content.stream.operators.image.InlineImageData());
        nodes.append(new app.lib.core.pdf.content.stream.operators.image.EndInlineImage());
        nodes.append(new namedObjects.NamedAction());
        nodes.append(new namedObjects.NamedValue());
        nodes.append(new namedObjects.NamedSet());
        nodes.append(new namedObjects.NamedDestination());
        nodes.append(new namedObjects.NamedRef());
        nodes.append(new geom.shape.TriangleShape());
        nodes.append(new geom.shape.QuadLineShape());
        nodes.append(new geom.shape.LineShape());
        nodes.append(new geom.shape.RectangleShape());
        nodes.append(new geom.shape.PointPairShape());
        nodes.append(new geom.shape.PointShape());
        nodes.append(new geom.shape.DefaultShape());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.StrokePath());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.CloseStrokePath());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.FillPath());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.FillPathCompat());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.FillPathEvenOdd());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.FillStrokePath());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.FillStrokePathEvenOdd());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.CloseFillStrokePath());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.CloseFillStrokePathEvenOdd());
        nodes.append(new app.lib.core.pdf.content.stream.operators.painting.EndPath());
        nodes.append(new defaults.DefaultAppearance());
        nodes.append(new geom.label.NamedLabel());
        nodes.append(new geom.label.LabelDefaults());
        nodes.append(new app.geom.shapes.Point2());
        nodes.append(new app.geom.shapes.Vector());
        nodes.append(new app.geom.shapes.Element2());
        nodes.append(new app.geom.shapes.Transform());
        nodes.append(new app.lib.core.pdf.content.stream.operators.positioning.MoveText());
        nodes.append(new app.lib.core.pdf.content.stream.operators.positioning.MoveTextSetLeading());
        nodes.append(new app.lib.core.pdf.content.stream.operators.positioning.SetTextMatrix());
        nodes.append(new app.lib.core.pdf.content.stream.operators.positioning.NextLine());
        nodes.append(new app.pdf.resources.nodes.fonts.CharSpacing());
        nodes.append(new app.pdf.resources.nodes.fonts.WordSpacing());
        nodes.append(new app.lib.core.pdf.content.stream.operators.textstate.HorizontalScaling());
        nodes.append(new app.pdf.resources.nodes.fonts.TextLeading());
        nodes.append(new app.pdf.resources.nodes.fonts.TextFont());
        nodes.append(new app.lib.core.pdf.content.stream.operators.textstate.TextRenderMode());
        nodes.append(new app.pdf.resources.nodes.fonts.TextRise());
        nodes.append(new geom.anchor.AnchorPoint());
        nodes.append(new geom.anchor.AnchorDefaults());
        nodes.append(new geom.text.NamedText());
        return nodes;
    }

    /**
     * Stores the node under getName(); a second node with the same name overwrites the first
     * rather than being added beside it.
     */
    public void register(final EncodingSourceBase node) {
        nodesByName.store(node.getName(), node);
    }
}
