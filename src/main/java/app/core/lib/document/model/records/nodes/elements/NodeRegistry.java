/*
 * Builds a lookup of nodes by name, filled at construction from the set of node instances that
 * createNodes returns. Each node is registered under whatever its getName returns, in list order,
 * and register can add more nodes afterwards. createNodes makes fresh instances on each call, so
 * separate registries never share node objects. This matters because each node carries its own
 * mutable children and level.
 */
package app.core.lib.document.model.records.nodes.elements;

import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.pdf.Font2.CacheMap;

import java.util.Iterator;

public class NodeRegistry {
    /**
     * Keyed by each node's name, which is read once at the moment of registration.
     */
    private CacheMap<String, NamedContentList> nodesByName;
    private ResizableList<Long> indexes;

    public NodeRegistry() {
        nodesByName = new CacheMap<String, NamedContentList>();
        indexes = new ResizableList<Long>();
        // Registration follows the list order from createNodes, so when two nodes share a name,
        // the put for the later one is the one made last.
        Iterator iterator = createNodes().iterator();
        while (iterator.hasNext()) {
            // The raw iterator yields Object, so this cast is needed; it always holds because the
            // list only accepts AbstractNode.
            register((AbstractNode) iterator.next());
        }
    }

    /**
     * Each entry is built with its no-argument constructor; any entry whose call to the
     * AbstractNode constructor passes a null name throws ArgumentNullException, which aborts the
     * NodeRegistry constructor as well.
     */
    public static ResizableList<AbstractNode> createNodes() {
        final ResizableList<AbstractNode> nodes = new ResizableList<AbstractNode>();
        // The order of the additions below is the exact order in which the constructor registers
        // the nodes.
        nodes.add(new app.pdf.resources.operators.compatibility.BeginCompatibility());
        nodes.add(new app.pdf.resources.operators.compatibility.EndCompatibility());
        nodes.add(new app.color.space.ColorSpaceIndexed());
        nodes.add(new app.color.space.CalibratedColorSpace());
        nodes.add(new app.color.space.CmykColor());
        nodes.add(new app.color.space.CmykColorAlt());
        nodes.add(new app.color.space.NamedColorSpaceOne());
        nodes.add(new app.color.space.NamedColorSpaceTwo());
        nodes.add(new app.color.space.GrayColor());
        nodes.add(new app.color.space.GrayColorAlt());
        nodes.add(new app.color.space.DefaultColorSpace());
        nodes.add(new app.color.space.RgbColor());
        nodes.add(new app.color.space.RgbColorAlt());
        nodes.add(new app.color.space.ColorSpaceVariant());
        nodes.add(new geom.ellipse.EllipseShape());
        nodes.add(new geom.ellipse.EllipseDefaults());
        nodes.add(new graphicsState.Matrix2());
        nodes.add(new graphicsState.LineDash());
        nodes.add(new graphicsState.LineJoin());
        nodes.add(new graphicsState.RenderingIntent());
        nodes.add(new graphicsState.Flatness());
        nodes.add(new graphicsState.LineCap());
        nodes.add(new graphicsState.DashPattern());
        nodes.add(new graphicsState.SoftMask());
        nodes.add(new graphicsState.LineWidth());
        nodes.add(new graphicsState.MiterLimit());
        nodes.add(new graphicsState.BlendMode());
        nodes.add(new app.pdf.resources.nodes.images.ImageObject());
        nodes.add(new app.pdf.resources.nodes.images.InlineImageData());
        nodes.add(new app.pdf.resources.nodes.images.EndInlineImage());
        nodes.add(new namedObjects.NamedAction());
        nodes.add(new namedObjects.NamedValue());
        nodes.add(new namedObjects.NamedSet());
        nodes.add(new namedObjects.NamedDestination());
        nodes.add(new namedObjects.NamedRef());
        nodes.add(new geom.shape.TriangleShape());
        nodes.add(new geom.shape.QuadLineShape());
        nodes.add(new geom.shape.LineShape());
        nodes.add(new geom.shape.RectangleShape());
        nodes.add(new geom.shape.PointPairShape());
        nodes.add(new geom.shape.PointShape());
        nodes.add(new geom.shape.DefaultShape());
        nodes.add(new app.pdf.resources.operators.painting.StrokePath());
        nodes.add(new app.pdf.resources.operators.painting.CloseAndStrokePath());
        nodes.add(new app.pdf.resources.operators.painting.FillPath());
        nodes.add(new app.pdf.resources.operators.painting.FillPathCompat());
        nodes.add(new app.pdf.resources.operators.painting.FillPathEvenOdd());
        nodes.add(new app.pdf.resources.operators.painting.FillAndStroke());
        nodes.add(new app.pdf.resources.operators.painting.FillAndStrokeEvenOdd());
        nodes.add(new app.pdf.resources.operators.painting.CloseFillAndStroke());
        nodes.add(new app.pdf.resources.operators.painting.CloseFillAndStrokeEvenOdd());
        nodes.add(new app.pdf.resources.operators.painting.EndPath());
        nodes.add(new defaults.DefaultAppearance());
        nodes.add(new geom.label.NamedLabel());
        nodes.add(new geom.label.LabelDefaults());
        nodes.add(new app.geom.shapes.Point2());
        nodes.add(new app.geom.shapes.Vector());
        nodes.add(new app.geom.shapes.Element2());
        nodes.add(new app.geom.shapes.Transform());
        nodes.add(new app.pdf.resources.nodes.text.TextPositionOperator());
        nodes.add(new app.pdf.resources.nodes.text.TextSpacingOperator());
        nodes.add(new app.pdf.resources.nodes.text.SetTextMatrix());
        nodes.add(new app.pdf.resources.nodes.text.NextLine());
        nodes.add(new app.pdf.resources.nodes.fonts.CharSpacing());
        nodes.add(new app.pdf.resources.nodes.fonts.WordSpacing());
        nodes.add(new app.pdf.resources.nodes.fonts.HorizontalScale());
        nodes.add(new app.pdf.resources.nodes.fonts.TextLeading());
        nodes.add(new app.pdf.resources.nodes.fonts.TextFont());
        nodes.add(new app.pdf.resources.nodes.fonts.RenderingMode());
        nodes.add(new app.pdf.resources.nodes.fonts.TextRise());
        nodes.add(new geom.anchor.AnchorPoint());
        nodes.add(new geom.anchor.AnchorDefaults());
        nodes.add(new geom.text.NamedText());
        // The returned list is new on every call and belongs to the caller, who may add or remove
        // entries before registering them.
        return nodes;
    }

    /**
     * Accepts any NamedContentList, not only AbstractNode, so callers can add nodes beyond the
     * built-in set after construction.
     */
    public void register(final NamedContentList node) {
        // The name is taken at this moment, so the key reflects whatever getName returns when
        // register is called.
        nodesByName.put(node.getName(), node);
    }
}
