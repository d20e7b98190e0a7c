/*
 * Turns a parsed SVG node tree into a tree of drawable shape elements. renderDocument runs several
 * depth-first passes over the same tree in a fixed order. Style text is parsed into class rules.
 * Attributes are then resolved and pushed down to children. Stylesheets and font faces are loaded,
 * per-element default attributes are filled in, and only then is the tree walked for drawing. The
 * drawing walk in renderChildren handles svg sizing and viewBox, use references, definitions and
 * clip paths, and hands each element to renderElement, which dispatches by tag position to the
 * element dispatcher, the text renderer or the local image code. The passes share maps of
 * definitions and inherited attributes and a length resolver whose viewport changes as svg
 * elements are entered, and they modify the node attribute tables in place.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import app.forms.core.engine.html.css.rules.RuleHolder;
import app.forms.core.engine.html.css.rules.StylesheetFactory;
import app.forms.core.engine.html.css.rules.SheetLoader;
import com.quanenix.imaging.internal.formats.svg.styles.DefaultStyles;
import com.quanenix.imaging.internal.formats.svg.styles.DisplayParser;
import com.quanenix.imaging.internal.formats.svg.styles.FontFaceLoader;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.imaging.internal.core.svg.AttributeHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.lib.engine.core.common.svg.SvgElementFactory;
import app.forms.core.rendering.base.fonts.BlockCodec;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.core.runtime.model.base.types.Packet;
import app.forms.core.runtime.model.base.types.TextValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.system.drawing.impl.util.AffineConverter;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FloatUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.library.core.engine.components.impl.visitors.Visitor;
import app.forms.runtime.platform.io.ByteArraySource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 * Acts as the Visitor handed down to every shape and text call, so calls made through the renderer
 * argument come back to this instance. The use-attribute and filter-result maps and the class rule
 * sheet are never cleared by this class, so a second document rendered with the same instance sees
 * entries left by the first.
 */
public class SvgRenderer implements Visitor, Disposable2 {
    // The switch statements below use the positions of these names.
    private static final StringIndex TAG_NAMES;
    /**
     * Base font size in user units; it is static and not final, so a change made by any code in
     * the package applies to every instance at once.
     */
    static float defaultFontSize = 16.0F;
    // Comma-delimited names of attributes that are passed on to child elements.
    private static String PRESENTATION_ATTRIBUTES = ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";
    /**
     * Filter primitives keyed by their result attribute, filled while a use element with a filter
     * is drawn and read by the feBlend pass that follows; entries stay for later elements.
     */
    private ObjectMap<String, SvgNode> elementsById = new ObjectMap<>();
    /**
     * Holds the rules parsed from style element text by applyStyles; resolveAttributes asks it for
     * the declarations that match a class attribute.
     */
    private StyleSheet styleSheet = new StyleSheet();
    /**
     * Running count across all filters drawn by this instance; each feBlend input increments it,
     * and the in2 input also records the count on its node before the increment.
     */
    private int filterCounter = 0;
    /**
     * Loads image payloads, linked stylesheets and resources needed by stylesheet rules; the same
     * instance is shared with the text renderer.
     */
    private TransformSource resourceLoader = new DataUrlLoader();
    /**
     * Maps the id named by an svg, g or use element's local href to that element's own attribute
     * table, so that when the target is resolved later it can fill its missing attributes from the
     * referrer.
     */
    private ObjectMap<String, Hashtable2> useAttributes = new ObjectMap<>();
    /**
     * Size used for the root viewport; while its width stays zero, the view area given to render
     * is used instead.
     */
    private FloatSize defaultSize = FloatSize.EMPTY.copy();
    /**
     * Receives the stylesheet built from the last style or link element found by loadStyleSheets;
     * shared with the text renderer.
     */
    private ContextHolder styleSheets = new ContextHolder();
    /**
     * Shared by the viewBox mapper, the element dispatcher and the text renderer, so the viewport
     * width and height set in renderChildren affect how every later length is resolved.
     */
    private LengthResolver lengthResolver = new LengthResolver();
    private ViewBoxTransforms viewBoxMapper = new ViewBoxTransforms(lengthResolver);
    /**
     * Gets this instance as a back reference along with the shared resolver and mapper; its
     * definition and clip path tables are filled by the walks in this class.
     */
    private ElementDispatcher elementDispatcher = new ElementDispatcher(this, lengthResolver, viewBoxMapper);
    /**
     * Font cache wrapping the shared codec instance; font faces from style elements are loaded
     * into it, and dispose resets it.
     */
    private final BlockCodec cache = new BlockCodec(BlockCodec.getInstance());
    /**
     * Shares the dispatcher, resolver, mapper, loader, stylesheet context and font cache; it also
     * holds the altGlyph reference table filled by collectDefinitions.
     */
    private SvgTextRenderer textRenderer = new SvgTextRenderer(elementDispatcher, lengthResolver, viewBoxMapper, resourceLoader, styleSheets, cache);
    /**
     * Attribute holders per element name, created on demand by applyDefaultAttributes so that each
     * element type's list of default attributes is built once.
     */
    private ObjectMap<String, AttributeHolder> elementRegistry = new ObjectMap<>();

    @Override
    public final void render(SvgNode svgStructureNode, ShapeElement visualElements, Dimension view, FloatSize[] size) {
        // A zero or negative view side is replaced by the screen size; the view object is changed
        // in place, so the caller sees the new values.
        if (view.getWidth() <= 0) {
            view.setWidth(Conversions.floatToInt(DisplayDefaults.getScreenWidth()));
        }
        if (view.getHeight() <= 0) {
            view.setHeight(Conversions.floatToInt(DisplayDefaults.getScreenHeight()));
        }

        // Passes itself as the visitor and false for the basis flag, so the first svg element met
        // sets the viewport and the document size.
        renderChildren(svgStructureNode, visualElements, view, size, this, false);
    }

    /**
     * Walks the whole tree depth first and feeds the text of every style element to the class rule
     * sheet. It must run before resolveAttributes, which reads those rules for class attributes.
     */
    private void applyStyles(SvgNode node, boolean isPatternChild) {
        if ("style".equals(node.label)) {
            String cssText = StringUtils2.EMPTY;

            // The CSS text of a style element is the prefix text of its children, joined in child
            // order with no separator.
            Iterator<MapEntry> styleIterator = node.children.iterator();
            try {
                while (styleIterator.hasNext()) {
                    MapEntry ent = styleIterator.next();
                    SvgNode child = (SvgNode) ent.getValue();
                    cssText = StringUtils2.concat(cssText, child.prefix);
                }
            } finally {
                // Iterators that are also Disposable2 are released in finally blocks, here and in
                // every other loop of this class, even when the loop throws.
                if (Conversions.isTypedIterator(styleIterator, Disposable2.class)) {
                    ((Disposable2) styleIterator).dispose();
                }

            }

            // Parsing happens only after all text pieces are joined, so a rule split across
            // several text children is read as one.
            styleSheet.parseRules(cssText);
        }

        // Children are visited even for a style element, so nested style elements are read too.
        Iterator<MapEntry> childIterator = node.children.iterator();
        try {
            while (childIterator.hasNext()) {
                MapEntry ent = childIterator.next();
                applyStyles((SvgNode) ent.getValue(), isPatternChild);
            }
        } finally {
            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                ((Disposable2) childIterator).dispose();
            }

        }

    }

    /**
     * Builds the top-level rotator for a document. The passes must keep this order: attribute
     * resolution needs the class rules, defaults only add attributes that are still missing, so
     * they must come after resolution and propagation, and drawing needs all of them.
     */
    public Rotator renderDocument(NodeInfo xRoot, Dimension view) {
        if (xRoot == null) {
            throw new ArgumentNullException("svgSection");
        }
        this.applyStyles(xRoot.node, false);
        ShapeElement container = new ShapeElement();
        // Starts at zero so that renderChildren takes the root svg width and height, or the
        // viewport size when they are absent.
        FloatSize documentDims = new FloatSize(0.0F, 0.0F);
        // Resolves inherited, class and presentation attributes over the whole tree before any
        // drawing.
        this.resolveAttributes(xRoot.node, documentDims, false);
        this.loadStyleSheets(xRoot.node);
        this.loadFontFaces(xRoot.node, xRoot.basePath);
        this.applyDefaultAttributes(xRoot.node);
        // Wrapped in an array so the drawing walk can update the size that is read back
        // afterwards.
        FloatSize[] sizeHolder = new FloatSize[]{documentDims};
        this.render(xRoot.node, container, view, sizeHolder);
        FloatSize ds = sizeHolder[0];
        // When the root gave no usable width or height, the missing side is taken from the far
        // edge of the drawn content. For content bounded by 10,10 and 250,120, a missing width
        // becomes 250 and not 240, because the origin offset stays in the size.
        if (ds.getWidth() == 0.0F || ds.getHeight() == 0.0F) {
            FloatRectangle rp = ElementDispatcher.getBounds(container);
            if (ds.getWidth() == 0.0F) {
                ds.setWidth(rp.getMaxX());
            }

            if (ds.getHeight() == 0.0F) {
                ds.setHeight(rp.getMaxY());
            }
        }

        // Both sides go through NumberUtil.toPixels with 96 as its second argument, and the
        // results size the rotator.
        float renderWidth = (float) NumberUtil.toPixels(ds.getWidth(), 96.0D);
        float renderHeight = (float) NumberUtil.toPixels(ds.getHeight(), 96.0D);
        Rotator result = new Rotator(renderWidth, renderHeight);
        // The container has a matrix only when an svg viewBox set one; otherwise a new matrix is
        // attached so that the scale below has something to act on.
        if (container.getImage() == null) {
            container.setSink(new AffineMatrix());
        }

        // The scale maps document units to the converted size. If a width of 200 became 300, sx is
        // 1.5 and the container is stretched by that factor, combined with any viewBox matrix
        // already on it.
        float sx = renderWidth / ds.getWidth();
        float sy = renderHeight / ds.getHeight();
        container.getImage().scale(sx, sy, 1);
        result.addChild(container);
        return result;
    }

    /**
     * Fills the lookup tables from the direct children of a defs element only; a nested group
     * inside defs is stored whole by its id and not searched.
     */
    private void collectDefinitions(SvgNode node) {
        try {
            Iterator<MapEntry> childIterator = node.children.iterator();
            try {
                while (childIterator.hasNext()) {
                    MapEntry ent = childIterator.next();
                    SvgNode child = (SvgNode) ent.getValue();
                    // Font elements go to the text renderer whether or not they have an id.
                    if ("font".equals(child.label)) {
                        this.textRenderer.loadFontDefinitions(child);
                    } else if (child.attributes.containsKey("id") && "altGlyphDef".equals(child.label)) {
                        Iterator<MapEntry> glyphs = child.children.iterator();

                        try {
                            while (glyphs.hasNext()) {
                                MapEntry mapEntry = glyphs.next();
                                SvgNode element = (SvgNode) mapEntry.getValue();
                                if ("glyphRef".equals(element.label)) {
                                    String xlinkHref = element.attributes.getItem("xlink:href").toString();
                                    // A leading hash is removed, so a glyphRef pointing at #g1 is
                                    // stored as g1.
                                    if (xlinkHref.startsWith("#")) {
                                        xlinkHref = StringUtils2.removeRange(xlinkHref, 0, 1);
                                    }

                                    // The first glyphRef of each altGlyphDef wins; later ones for
                                    // the same id leave the stored target unchanged.
                                    if (element.attributes.containsKey("xlink:href") && !this.textRenderer.getSymbolRefs().containsKey(child.attributes.getItem("id").toString())) {
                                        this.textRenderer.getSymbolRefs().put(child.attributes.getItem("id").toString(), xlinkHref);
                                    }
                                }
                            }
                        } finally {
                            if (Conversions.isTypedIterator(glyphs, Disposable2.class)) {
                                ((Disposable2) glyphs).dispose();
                            }

                        }
                    } else if (child.attributes.containsKey("id")) {
                        // Any other child with an id is registered. Clip paths go to their own
                        // table, and everything else goes to the definitions read by use, tref and
                        // filter lookups.
                        String id = child.attributes.getItem("id").toString();
                        if ("clipPath".equals(child.label)) {
                            this.elementDispatcher.getClipPaths().put(id, (SvgNode) ent.getValue());
                        } else {
                            this.elementDispatcher.getElementStore().getDefinitions().put(id, (SvgNode) ent.getValue());
                        }
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                    ((Disposable2) childIterator).dispose();
                }

            }

        } catch (RuntimeException e) {
            // A runtime failure stops the collection without a report; entries stored before the
            // failure remain.
            return;
        }
    }

    /**
     * Draws the children of node into visualParent, recursing through the tree. lBasis tells
     * whether an outer svg has already fixed the viewport, so only the outermost svg sets the
     * viewport from the view area and grows the document size.
     */
    private void renderChildren(SvgNode node, ShapeElement visualParent, Dimension viewArea, FloatSize[] renderSize, Visitor renderer, boolean lBasis) {
        try {
            ShapeElement newVisualElement = visualParent;
            SvgNode svgNode;
            if ("svg".equals(node.label)) {
                // Set only when this call took the size from the root element.
                boolean sizeSet = false;
                if (!lBasis) {
                    // With a zero default width, the viewport becomes the view area; otherwise it
                    // becomes the default size.
                    this.lengthResolver.setViewportWidth(FloatUtils.floatsEqual(this.defaultSize.getWidth(), 0.0F) ? viewArea.getWidth() : this.defaultSize.getWidth());
                    this.lengthResolver.setViewportHeight(FloatUtils.floatsEqual(this.defaultSize.getWidth(), 0.0F) ? viewArea.getHeight() : this.defaultSize.getHeight());
                    lBasis = true;
                    sizeSet = true;
                    // The document size only grows. A width attribute that resolves above the
                    // current width replaces it, and a missing or smaller one leaves it alone,
                    // falling back to the viewport width only while the size is zero or less. With
                    // width 300 and a starting size of 0 the result is 300; with no width and a
                    // 640 wide view area it is 640.
                    if (node.attributes.containsKey("width") && this.lengthResolver.resolveLength(node.attributes.getItem("width").toString(), "width", node) > renderSize[0].getWidth()) {
                        renderSize[0].setWidth(this.lengthResolver.resolveLength(node.attributes.getItem("width").toString(), "width", node));
                    } else if (renderSize[0].getWidth() <= 0.0F) {
                        renderSize[0].setWidth(this.lengthResolver.getViewportWidth());
                    }

                    if (node.attributes.containsKey("height") && this.lengthResolver.resolveLength(node.attributes.getItem("height").toString(), "height", node) > renderSize[0].getHeight()) {
                        renderSize[0].setHeight(this.lengthResolver.resolveLength(node.attributes.getItem("height").toString(), "height", node));
                    } else if (renderSize[0].getHeight() <= 0.0F) {
                        renderSize[0].setHeight(this.lengthResolver.getViewportHeight());
                    }
                }

                // A viewBox maps its own coordinate box onto the element's size by multiplying a
                // matrix into the parent element, so every child drawn under that parent is
                // transformed.
                if (node.attributes.containsKey("viewBox")) {
                    String alignment = "xMidYMid";
                    if (node.attributes.containsKey("preserveAspectRatio")) {
                        // An explicit preserveAspectRatio value replaces the default xMidYMid
                        // alignment exactly as written.
                        alignment = (String) node.attributes.getItem("preserveAspectRatio");
                    }

                    // Values may be split by spaces or commas; anything other than exactly four
                    // parts leaves the viewBox ignored.
                    String[] bits = StringUtils2.splitAnyCount(node.attributes.getItem("viewBox").toString(), new String[]{" ", ","}, 1);
                    if (bits.length == 4) {
                        // The box origin passes through floatToInt, so it takes whole values. The
                        // box width and height become the new viewport for later lengths: for
                        // viewBox 0 0 100 50 the viewport becomes 100 by 50.
                        float x = Conversions.floatToInt(this.lengthResolver.resolveLength(bits[0], StringUtils2.EMPTY, node));
                        float y = Conversions.floatToInt(this.lengthResolver.resolveLength(bits[1], StringUtils2.EMPTY, node));
                        this.lengthResolver.setViewportWidth(this.lengthResolver.resolveLength(bits[2], "viewBox", node));
                        this.lengthResolver.setViewportHeight(this.lengthResolver.resolveLength(bits[3], "viewBox", node));
                        float w = this.lengthResolver.getViewportWidth();
                        float h = this.lengthResolver.getViewportHeight();
                        // The target size is the document size when this call set it; otherwise it
                        // is the element's own width and height, and failing that the viewBox size
                        // itself. With a 200 by 100 document and the box above, the 100 by 50 box
                        // is mapped onto 200 by 100 under the chosen alignment.
                        if (sizeSet) {
                            w = renderSize[0].getWidth();
                        } else if (node.attributes.containsKey("width")) {
                            w = this.lengthResolver.resolveLength(node.attributes.getItem("width").toString(), "width", node);
                        }

                        if (sizeSet) {
                            h = renderSize[0].getHeight();
                        } else if (node.attributes.containsKey("height")) {
                            h = this.lengthResolver.resolveLength(node.attributes.getItem("height").toString(), "height", node);
                        }

                        float[] rect = new float[]{x, y, this.lengthResolver.getViewportWidth(), this.lengthResolver.getViewportHeight()};
                        AffineMatrix m = ViewBoxTransforms.computeViewBoxTransform(rect, w, h, alignment);
                        if (visualParent.getImage() == null) {
                            visualParent.setSink(new AffineMatrix());
                        }

                        // The matrix is multiplied into any matrix the parent already has instead
                        // of replacing it, so nested svg elements compose their viewBox mappings.
                        visualParent.getImage().multiply(m, 1);
                    }
                }

                // Inline style is unpacked into the presentation table only while that table is
                // still empty, and keys already present keep their first value.
                if (node.attributes.containsKey("style") && node.presentation.size() == 0) {
                    // Declarations are split on semicolons and each one on its colon; a part
                    // without a colon is skipped.
                    String[] cleanParts = StringUtils2.splitAnyCount(SvgTextRenderer.stripComments(node.attributes.getItem("style").toString()), new String[]{";"}, 1);

                    for (String kv : cleanParts) {
                        String[] bits = StringUtils2.splitByChar(kv, ':');
                        if (bits.length >= 2 && !node.presentation.containsKey(StringUtils2.trimWhitespace(bits[0]))) {
                            node.presentation.put(StringUtils2.trimWhitespace(bits[0]), StringUtils2.trimWhitespace(bits[1]));
                        }
                    }

                    if (node.presentation.containsKey("position") && "absolute".equals(node.presentation.getItem("position").toString())) {
                        if (node.presentation.containsKey("left")) {
                            this.lengthResolver.resolveLength(node.presentation.getItem("left").toString(), "left", node);
                        }

                        if (node.presentation.containsKey("top")) {
                            this.lengthResolver.resolveLength(node.presentation.getItem("top").toString(), "top", node);
                        }
                    }
                }
            }

            // Children are taken by index and the size is checked on every step. A definition
            // appended to a use element's children is therefore drawn when that use element's own
            // children are walked.
            for (int i = 0; i < node.children.size(); ++i) {
                svgNode = (SvgNode) node.children.getItem(i);
                // Pattern elements are never drawn in place.
                if (!"pattern".equals(svgNode.label)) {
                    // Children whose visibility attribute is hidden or collapse are skipped
                    // together with their whole subtree.
                    if (!svgNode.attributes.containsKey("visibility") || !"hidden".equals(ByteStream.toStringObject(svgNode.attributes.getItem("visibility"))) && !"collapse".equals(ByteStream.toStringObject(svgNode.attributes.getItem("visibility")))) {
                        boolean inUse = false;
                        SvgNode svgNode_ = null;
                        String xlx;
                        float x;
                        float y;
                        String coDest;
                        // A use element is expanded only when its href, with hash signs removed,
                        // names a stored definition; otherwise it is drawn as itself.
                        if ("use".equals(svgNode.label) && svgNode.attributes.containsKey("xlink:href") && this.elementDispatcher.getElementStore().getDefinitions().containsKey(StringUtils2.replace(svgNode.attributes.getItem("xlink:href").toString(), "#", StringUtils2.EMPTY))) {
                            // The referenced element is attached to the use element and takes over its attributes.
                            xlx = StringUtils2.replace(svgNode.attributes.getItem("xlink:href").toString(), "#", StringUtils2.EMPTY);
                            svgNode_ = this.elementDispatcher.getElementStore().getDefinitions().get(xlx);
                            // A referenced rect without x or y gets 0, and this is written into
                            // the shared definition node.
                            if ("rect".equals(svgNode_.label) && !svgNode_.attributes.containsKey("x")) {
                                svgNode_.attributes.put("x", "0");
                            }

                            if ("rect".equals(svgNode_.label) && !svgNode_.attributes.containsKey("y")) {
                                svgNode_.attributes.put("y", "0");
                            }

                            // The definition is added under the next integer key, so it becomes
                            // the use node's last child. The same definition node is shared by
                            // every use, so changes made to it here remain for later references.
                            Hashtable2 useChildren = svgNode.children;
                            useChildren.put(useChildren.size(), svgNode_);
                            // The use element's width and height become bounding-box values that
                            // propagation can hand down to the referenced content.
                            if (svgNode.attributes.containsKey("width") && !svgNode.attributes.containsKey("bounding-box-width")) {
                                svgNode.attributes.put("bounding-box-width", svgNode.attributes.getItem("width").toString());
                            }

                            if (svgNode.attributes.containsKey("height") && !svgNode.attributes.containsKey("bounding-box-height")) {
                                svgNode.attributes.put("bounding-box-height", svgNode.attributes.getItem("height").toString());
                            }

                            // The use position is turned into a translate appended after any
                            // existing transform. With x 10 and no y, the transform gains a
                            // translate by 10 and 0; when both values are zero, nothing is added.
                            x = 0.0F;
                            if (svgNode.attributes.containsKey("x")) {
                                x = this.lengthResolver.resolveLength(svgNode.attributes.getItem("x").toString(), StringUtils2.EMPTY, node);
                            }

                            y = 0.0F;
                            if (svgNode.attributes.containsKey("y")) {
                                y = this.lengthResolver.resolveLength(svgNode.attributes.getItem("y").toString(), StringUtils2.EMPTY, node);
                            }

                            if (x != 0.0F || y != 0.0F) {
                                coDest = StringUtils2.concatAll(" translate(", FloatUtils.formatFloatWithOptions(x, null), " ", FloatUtils.formatFloatWithOptions(y, null), ")");
                                if (svgNode.attributes.containsKey("transform")) {
                                    svgNode.attributes.set("transform", svgNode.attributes.getItem("transform") + coDest);
                                } else {
                                    svgNode.attributes.put("transform", coDest);
                                }
                            }

                            // Copies the use attributes onto the definition. x and y are left out
                            // because they now live in the transform. Fill and stroke from the use
                            // replace the definition's own values, and every other attribute only
                            // fills a gap.
                            Iterator<MapEntry> useAttributeIterator = svgNode.attributes.iterator();

                            try {
                                while (useAttributeIterator.hasNext()) {
                                    MapEntry attribute = useAttributeIterator.next();
                                    if (!"x".equals(attribute.getKey().toString()) && !"y".equals(attribute.getKey().toString())) {
                                        if ("fill".equals(attribute.getKey().toString()) && svgNode_.attributes.containsKey(attribute.getKey().toString())) {
                                            svgNode_.attributes.remove(attribute.getKey().toString());
                                        }

                                        if ("stroke".equals(attribute.getKey().toString()) && svgNode_.attributes.containsKey(attribute.getKey().toString())) {
                                            svgNode_.attributes.remove(attribute.getKey().toString());
                                        }

                                        if (!svgNode_.attributes.containsKey(attribute.getKey().toString())) {
                                            svgNode_.attributes.put(attribute.getKey().toString(), attribute.getValue().toString());
                                        }
                                    }
                                }
                            } finally {
                                if (Conversions.isTypedIterator(useAttributeIterator, Disposable2.class)) {
                                    ((Disposable2) useAttributeIterator).dispose();
                                }

                            }

                            // The merged definition is resolved again so that the copied
                            // presentation attributes reach its children. inUse then tells
                            // renderElement that this element came through a use.
                            this.resolveAttributes(svgNode_, renderSize[0], false);
                            inUse = true;
                        } else {
                            svgNode_ = svgNode;
                        }

                        // A tref that points at a stored definition is skipped here, together with
                        // its subtree.
                        if ("tref".equals(svgNode_.label) && svgNode_.attributes.containsKey("xlink:href") && this.elementDispatcher.getElementStore().getDefinitions().containsKey(StringUtils2.replace(svgNode_.attributes.getItem("xlink:href").toString(), "#", StringUtils2.EMPTY))) {
                            continue;
                        }

                        // The second test compares against the lower-case form, so clippath
                        // spelled in lower case is registered too. Either way the node is stored
                        // by its id and never drawn in place.
                        if ("clipPath".equals(svgNode_.label) || StringUtils2.equalsSafe(svgNode_.label, StringUtils2.toLower("clipPath"))) {
                            this.elementDispatcher.getClipPaths().put((String) svgNode_.attributes.getItem("id"), svgNode_);
                        } else if ("defs".equals(svgNode_.label)) {
                            // Definitions are collected only when the drawing walk reaches the
                            // defs element, so a use element placed before its defs in document
                            // order can find nothing to expand.
                            this.collectDefinitions(svgNode_);
                        } else if (!"style".equals(svgNode_.label)) {
                            ShapeElement initialized;
                            // A group with a clip path gets its own child element whose source
                            // stream comes from createShape. Its transform is set on that
                            // element's shape, and its children are then drawn into the new
                            // element.
                            if (svgNode_.attributes.containsKey("clip-path") && "g".equals(svgNode_.label)) {
                                Hashtable2 stringNodeHashtable2 = svgNode_.attributes;
                                initialized = new ShapeElement();
                                initialized.setSourceStream(this.elementDispatcher.createShape(renderSize[0].copy(), svgNode_));
                                newVisualElement.addChild(initialized);
                                if (initialized.getShape() != null && stringNodeHashtable2.containsKey("transform")) {
                                    initialized.getShape().setSink(this.viewBoxMapper.parseTransform(stringNodeHashtable2.getItem("transform").toString(), renderSize[0]));
                                }

                                DisplayParser.applyDisplay(initialized, svgNode_);
                            } else {
                                // For other groups, a throwaway element is used only to evaluate
                                // display; a group that turns out invisible is skipped with all
                                // its children.
                                if ("g".equals(svgNode_.label)) {
                                    SceneNode attributeGroup = new ShapeElement();
                                    DisplayParser.applyDisplay(attributeGroup, svgNode_);
                                    if (!attributeGroup.isVisible()) {
                                        continue;
                                    }
                                }

                                initialized = newVisualElement;
                            }

                            // Each node is drawn first and its children after it, into the same
                            // parent element unless a clip-path group created a new one.
                            this.renderElement(svgNode_, initialized, renderSize[0], inUse, true, renderer);
                            this.renderChildren(svgNode_, initialized, viewArea, renderSize, renderer, lBasis);
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            // A runtime failure anywhere in this call is logged and ends the call, so later
            // siblings at this level are not drawn, while the calling level goes on with its own
            // siblings.
            Logger2.logException(e);
        }
    }

    /**
     * Resolves attributes over the subtree in place. Referenced elements inherit from their
     * referrers, group sizes become bounding-box values, class rules are applied, and presentation
     * attributes are copied down before the children themselves are resolved, so a value set on a
     * group travels through every level.
     */
    private void resolveAttributes(SvgNode node, FloatSize bbox, boolean isPattern) {
        // A defs subtree is skipped whole; its content is resolved only when a use element expands
        // it.
        if ("defs".equals(node.label)) {
            return;
        }

        ResizableList<String> resolvable = new ResizableList<>(java.util.Arrays.asList("svg", "g", "use"));
        String uriWithoutHashSymbol;
        if (node.attributes.containsKey("xlink:href")) {
            uriWithoutHashSymbol = node.attributes.getItem("xlink:href").toString();
            // Only svg, g and use references with a local hash target are recorded. The stored
            // table is the referrer's own, so later changes to it are seen by the target as well.
            if (resolvable.containsValue(node.label) && uriWithoutHashSymbol.startsWith("#")) {
                String referencedId = StringUtils2.removeRange(uriWithoutHashSymbol, 0, 1);
                this.useAttributes.put(referencedId, node.attributes);
            }
        }

        if (node.attributes.containsKey("id")) {
            uriWithoutHashSymbol = node.attributes.getItem("id").toString();
            // Inheritance works only when the referrer was visited before the target in this
            // depth-first walk, and inherited values never overwrite the target's own attributes.
            if (this.useAttributes.containsKey(uriWithoutHashSymbol)) {
                Iterator<MapEntry> inheritedIterator = this.useAttributes.get(uriWithoutHashSymbol).iterator();

                try {
                    while (inheritedIterator.hasNext()) {
                        MapEntry entry = inheritedIterator.next();
                        if (!node.attributes.containsKey(entry.getKey())) {
                            node.attributes.set(entry.getKey(), entry.getValue());
                        }
                    }
                } finally {
                    if (Conversions.isTypedIterator(inheritedIterator, Disposable2.class)) {
                        ((Disposable2) inheritedIterator).dispose();
                    }

                }
            }
        }

        // For svg, g and use, width and height are copied to bounding-box attributes, overwriting
        // earlier values.
        if (node.attributes.containsKey("width") && resolvable.containsValue(node.label)) {
            node.attributes.set("bounding-box-width", node.attributes.getItem("width").toString());
        }

        if (node.attributes.containsKey("height") && resolvable.containsValue(node.label)) {
            node.attributes.set("bounding-box-height", node.attributes.getItem("height").toString());
        }

        // A text element with no id, fill or stroke gets a black fill, which then propagates to
        // its spans like any other fill.
        if ("text".equals(node.label) && !node.attributes.containsKey("id") && !node.attributes.containsKey("fill") && !node.attributes.containsKey("stroke")) {
            node.attributes.put("fill", "#000000");
        }

        // Class declarations are written over existing attributes, unlike inherited ones, and the
        // presentation properties among them are pushed to the children.
        if (node.attributes.containsKey("class")) {
            String[] css = StringUtils2.splitAnyCount(this.styleSheet.collectMatchingStyles((String) node.attributes.getItem("class")), new String[]{";"}, 1);

            for (String kv : css) {
                String[] kvp = StringUtils2.splitAnyCount(kv, new String[]{":"}, 1);
                if (kvp.length >= 2) {
                    String key = StringUtils2.trimWhitespace(kvp[0]);
                    String value = StringUtils2.trimWhitespace(kvp[1]);
                    node.attributes.set(key, value);
                    // The list begins and ends with a comma and the key is wrapped in commas, so a
                    // match covers one whole entry: ,fill, cannot match inside ,fill-opacity,.
                    if (StringChecks.containsToken(PRESENTATION_ATTRIBUTES, StringUtils2.concatAll(",", key, ","), true)) {
                        propagateAttribute(node, key, value, isPattern);
                    }
                }
            }
        }

        // Then every presentation attribute of the node, its own or gained above, is pushed to the
        // children. With isPattern false, as in every call in this class, a child's own value
        // wins.
        Iterator<MapEntry> attributeIterator = node.attributes.iterator();
        try {
            while (attributeIterator.hasNext()) {
                MapEntry att = attributeIterator.next();
                String name = att.getKey().toString();
                String attributeValue = att.getValue().toString();
                if ("style".equals(att.getKey().toString())) {
                    // Splits an empty string, so inline style declarations are not propagated from here.
                    String[] entries = StringUtils2.splitAnyCount(StringUtils2.EMPTY, new String[]{";"}, 1);

                    for (String e : entries) {
                        String[] kvEntry = StringUtils2.splitAnyCount(e, new String[]{":"}, 1);
                        if (kvEntry.length >= 2) {
                            String key = StringUtils2.trimWhitespace(kvEntry[0]);
                            String value = StringUtils2.trimWhitespace(kvEntry[1]);
                            if (StringChecks.containsToken(PRESENTATION_ATTRIBUTES, StringUtils2.concatAll(",", key, ","), true)) {
                                propagateAttribute(node, key, value, isPattern);
                            }
                        }
                    }
                } else if (StringChecks.containsToken(PRESENTATION_ATTRIBUTES, StringUtils2.concatAll(",", att.getKey().toString(), ","), true)) {
                    propagateAttribute(node, name, attributeValue, isPattern);
                }
            }
        } finally {
            if (Conversions.isTypedIterator(attributeIterator, Disposable2.class)) {
                ((Disposable2) attributeIterator).dispose();
            }

        }

        // Children are resolved after the parent has pushed its values to them, so values flow
        // down one level per call.
        Iterator<MapEntry> childIterator = node.children.iterator();
        try {

            while (childIterator.hasNext()) {
                MapEntry child = childIterator.next();
                resolveAttributes((SvgNode) child.getValue(), bbox, isPattern);
            }

        } finally {
            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                ((Disposable2) childIterator).dispose();
            }

        }
    }

    /**
     * Builds the context stylesheet from style and link elements. Each one found replaces the
     * context set by the one before, so the last one in document order is kept, and style and link
     * elements are not searched further.
     */
    private void loadStyleSheets(SvgNode root) {
        if ("style".equals(root.label)) {
            TextBuilder sb = new TextBuilder();
            Iterator<MapEntry> styleIterator = root.children.iterator();

            try {
                while (styleIterator.hasNext()) {
                    MapEntry entry = styleIterator.next();
                    SvgNode child = (SvgNode) entry.getValue();
                    sb.appendString(child.prefix);
                }
            } finally {
                if (Conversions.isTypedIterator(styleIterator, Disposable2.class)) {
                    ((Disposable2) styleIterator).dispose();
                }

            }

            // A new stylesheet is created with a rule holder on the shared resource loader, so
            // that resources referenced by its rules can be loaded.
            SheetLoader result = (new StylesheetFactory()).createStylesheet(null, new RuleHolder(this.resourceLoader));
            this.styleSheets.setContext(result.loadSheet(sb.toString()));
        } else if ("link".equals(root.label)) {
            // Only a link whose type is exactly text/css, whose rel is exactly stylesheet and that
            // has an href is loaded; its payload is decoded as UTF-8.
            if (root.attributes.containsKey("type") && "text/css".equals(root.attributes.getItem("type")) && root.attributes.containsKey("rel") && "stylesheet".equals(root.attributes.getItem("rel")) && root.attributes.containsKey("href")) {
                Packet resource = this.resourceLoader.loadResource(this, new TextValue((String) root.attributes.getItem("href")));
                byte[] data = resource.getPayload();
                String styleCode = Encoding.getUtf8Encoding().getString(data);
                SheetLoader result = (new StylesheetFactory()).createStylesheet(null, new RuleHolder(this.resourceLoader));
                this.styleSheets.setContext(result.loadSheet(styleCode));
            }
        } else {
            Iterator<MapEntry> childIterator = root.children.iterator();

            try {
                while (childIterator.hasNext()) {
                    MapEntry c = childIterator.next();
                    SvgNode cChild = (SvgNode) c.getValue();
                    // Null children are skipped here, unlike in the other passes.
                    if (cChild != null) {
                        this.loadStyleSheets(cChild);
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                    ((Disposable2) childIterator).dispose();
                }

            }

        }
    }

    private void loadFontFaces(SvgNode root, String currentCss) {
        Iterator<MapEntry> childIterator = root.children.iterator();

        try {
            while (childIterator.hasNext()) {
                MapEntry c = childIterator.next();
                SvgNode cChild = (SvgNode) c.getValue();
                if ("style".equals(cChild.label)) {
                    Iterator<MapEntry> styleIterator = cChild.children.iterator();

                    try {
                        while (styleIterator.hasNext()) {
                            MapEntry cNode = styleIterator.next();
                            SvgNode svgNode = (SvgNode) cNode.getValue();
                            String csNode = StringUtils2.trimWhitespace(svgNode.prefix);
                            // Lower-casing before the search makes @FONT-FACE match too; the text
                            // passed on keeps its original case and whitespace.
                            csNode = StringUtils2.toLower(csNode);
                            if (StringUtils2.indexOfCulture(csNode, "@font-face") >= 0) {
                                FontFaceLoader.loadFontFaces(svgNode.prefix, currentCss, this.cache);
                            }
                        }
                    } finally {
                        if (Conversions.isTypedIterator(styleIterator, Disposable2.class)) {
                            ((Disposable2) styleIterator).dispose();
                        }

                    }
                }

                // Every child, style elements included, is walked further, so nested style
                // elements are found.
                this.loadFontFaces(cChild, currentCss);
            }
        } finally {
            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                ((Disposable2) childIterator).dispose();
            }

        }

    }

    /**
     * Fills in default attribute values for every node. It learns which attributes a node type has
     * from a holder made by the element factory and takes the values from the DefaultStyles table.
     * Existing attributes, including those resolved or propagated earlier, are never changed.
     */
    private void applyDefaultAttributes(SvgNode node) {
        String strHashTableKey = node.label;
        AttributeHolder[] holders = new AttributeHolder[]{null};
        // The lookup uses the node label, but a new holder is stored under the name the factory
        // reports in type, so a holder is reused only when the two names agree.
        boolean missing = !this.elementRegistry.tryGetValue(strHashTableKey, holders);
        AttributeHolder sve = holders[0];
        if (missing) {
            String[] type = new String[]{null};
            sve = SvgElementFactory.createElement(node.label, type);
            String registeredName = type[0];
            if (!this.elementRegistry.containsKey(registeredName)) {
                this.elementRegistry.put(registeredName, sve);
            }
        }

        ObjectMap<String, String> svgVals = DefaultStyles.defaults;
        // Every listed name that is missing from the node gets the shared default value for that
        // name.
        Traversable defaults = sve.getAttributes();
        Hashtable2 attributes = node.attributes;
        Iterator defaultIterator = defaults.iterator();

        while (defaultIterator.hasNext()) {
            String s = (String) defaultIterator.next();
            if (!attributes.containsKey(s)) {
                attributes.put(s, svgVals.get(s));
            }
        }

        Iterator<MapEntry> childIterator = node.children.iterator();

        try {
            while (childIterator.hasNext()) {
                MapEntry e = childIterator.next();
                this.applyDefaultAttributes((SvgNode) e.getValue());
            }
        } finally {
            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                ((Disposable2) childIterator).dispose();
            }

        }

    }

    /**
     * Draws an image element. Position and size come from x, y, width and height resolved against
     * the given size, and the data comes from href or xlink:href. The image is fitted into that
     * box according to its preserveAspectRatio.
     */
    private void renderImage(SvgNode node, ShapeElement vi, FloatSize size) {
        try {
            byte[] imageData = new byte[0];
            Iterator<MapEntry> attributeIterator = node.attributes.iterator();
            float x = 0.0F;
            float y = 0.0F;
            float w = 0.0F;
            float h = 0.0F;

            try {
                while (attributeIterator.hasNext()) {
                    MapEntry entry = attributeIterator.next();
                    // Positions 17 to 20 of TAG_NAMES are x, y, width and height, and 21 and 22
                    // are the two href names; other attributes are ignored. When both hrefs are
                    // present, the one met later in attribute order supplies the data.
                    switch (TAG_NAMES.indexOf(entry.getKey().toString())) {
                        case 17:
                            x = this.lengthResolver.resolveLengthInViewport(node.attributes.getItem("x").toString(), "x", node, size);
                            break;
                        case 18:
                            y = this.lengthResolver.resolveLengthInViewport(node.attributes.getItem("y").toString(), "y", node, size);
                            break;
                        case 19:
                            w = this.lengthResolver.resolveLengthInViewport(node.attributes.getItem("width").toString(), "width", node, size);
                            break;
                        case 20:
                            h = this.lengthResolver.resolveLengthInViewport(node.attributes.getItem("height").toString(), "height", node, size);
                            break;
                        case 21:
                        case 22:
                            Packet resp = this.resourceLoader.loadResource(this, new TextValue(node.attributes.getItem(entry.getKey().toString()).toString()));
                            imageData = resp.getPayload();
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(attributeIterator, Disposable2.class)) {
                    ((Disposable2) attributeIterator).dispose();
                }

            }

            // An empty payload, from a missing href or an empty resource, adds nothing.
            if (imageData.length > 0) {
                ShapeElement imagePlacement = new ShapeElement();
                // The transform goes on a wrapping element, so it applies to the placed image and
                // takes no part in the box computation.
                if (node.attributes.containsKey("transform")) {
                    imagePlacement.setSink(this.viewBoxMapper.parseTransform(node.attributes.get("transform").toString(), size));
                }

                float[] iw = new float[]{0.0F};
                float[] ih = new float[]{0.0F};

                // Only the pixel width and height are read from the data; the decoder is disposed
                // even when reading the size fails.
                try {
                    AbstractImageEncoder ib = new BufferedBitmap(new ByteArraySource(imageData));
                    try {
                        iw[0] = ib.getWidth();
                        ih[0] = ib.getHeight();
                    } finally {
                        ib.dispose();
                    }
                } catch (Exception ex) {
                    // Falls back to the JDK decoder for formats the bitmap reader cannot open.
                    try {
                        BufferedImage check = ImageIO.read(new ByteArrayInputStream(imageData));
                        iw[0] = check.getWidth();
                        ih[0] = check.getHeight();
                    } catch (IOException e) {
                        // A failure of the fallback read is rethrown as IOException2 carrying the
                        // original message and cause.
                        throw new IOException2(e.getMessage(), e);
                    }
                }

                float imgW = iw[0];
                float imgH = ih[0];
                // The placed rectangle is the box mapped by a transform built from the pixel size,
                // the box and the alignment. FrameImage then gets its top-left point and size
                // together with the raw data.
                FloatRectangle rc = new FloatRectangle(x, y, w, h);
                String par = "xMidYMid";
                if (node.attributes.containsKey("preserveAspectRatio")) {
                    par = (String) node.attributes.getItem("preserveAspectRatio");
                }

                FloatRectangle align = ViewBoxTransforms.computeViewportTransform(imgW, imgH, rc, par).mapRect(rc);
                imagePlacement.addChild(new FrameImage(align.toPoint(), align.getSize(), imageData));
                // The node's display rules are applied to the wrapper before it joins the parent.
                DisplayParser.applyDisplay(imagePlacement, node);
                vi.addChild(imagePlacement);
            }
        } catch (RuntimeException e) {
            // Any runtime failure drops the image without a report.
            return;
        }
    }

    /**
     * Copies one attribute from node to each direct child; deeper levels are reached when
     * resolveAttributes recurses. force makes an existing child value be replaced instead of kept.
     */
    private static void propagateAttribute(SvgNode node, String name, String value, boolean force) {
        Iterator<MapEntry> childIterator = node.children.iterator();
        try {
            while (childIterator.hasNext()) {
                MapEntry entry = childIterator.next();
                SvgNode child = (SvgNode) entry.getValue();
                // Transforms compose, with the parent's value placed before the child's: parent
                // scale(2) and child translate(5 5) give scale(2) translate(5 5).
                if ("transform".equals(name)) {
                    if (child.attributes.containsKey("transform")) {
                        String existing = child.attributes.getItem("transform").toString();
                        child.attributes.set(name, StringUtils2.concatAll(value, " ", existing));
                    } else {
                        child.attributes.set(name, value);
                    }
                } else if (!"x".equals(name) && !"y".equals(name)) {
                    // clip-path is never copied by this branch, and other names only fill gaps
                    // unless force is set.
                    if (!"clip-path".equals(name) && (!child.attributes.containsKey(name) || force)) {
                        if (force && child.attributes.containsKey(name)) {
                            child.attributes.remove(name);
                        }
                        child.attributes.put(name, value);
                    }
                } else if (("g".equals(node.label) || "svg".equals(node.label) || "symbol".equals(node.label)
                        || "image".equals(node.label)) && !child.attributes.containsKey(name)) {
                    // Positions are only handed down by container-like elements.
                    child.attributes.put(name, value);
                }
                // Bounding-box values are written to the child every time, even over a value the
                // child already has.
                if ("bounding-box-width".equals(name)) {
                    child.attributes.set("bounding-box-width", value);
                }
                if ("bounding-box-height".equals(name)) {
                    child.attributes.set("bounding-box-height", value);
                }
            }
        } finally {
            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                ((Disposable2) childIterator).dispose();
            }
        }
    }

    /**
     * Draws one node into visualParent by dispatching on its tag position. It also registers any
     * id as a definition and skips nodes whose inline style names a media other than all, print or
     * screen. Every drawing call gets its own copy of the size, so callees cannot change the
     * caller's.
     */
    final void renderElement(SvgNode node, ShapeElement visualParent, FloatSize renderSize, boolean pattern, boolean root, Visitor renderer) {
        try {
            boolean visible = true;
            String selectorId;
            if (node.attributes.containsKey("id")) {
                // Ids are stored without hash signs and only when not yet taken, so a definition
                // collected from defs keeps priority over a later element with the same id.
                selectorId = StringUtils2.replace(node.attributes.getItem("id").toString(), "#", StringUtils2.EMPTY);
                if (!this.elementDispatcher.getElementStore().getDefinitions().containsKey(selectorId)) {
                    this.elementDispatcher.getElementStore().getDefinitions().put(selectorId, node);
                }
            }

            if (node.attributes.containsKey("style")) {
                String[] styleAttrs = StringUtils2.splitAnyCount(node.attributes.getItem("style").toString(), new String[]{";"}, 1);

                for (String attr : styleAttrs) {
                    String[] kvp = StringUtils2.splitAnyCount(attr, new String[]{":"}, 1);
                    String key = StringUtils2.trimWhitespace(kvp[0]);
                    String value = StringUtils2.EMPTY;
                    if (kvp.length > 1) {
                        value = StringUtils2.trimWhitespace(kvp[1]);
                    }

                    // For example, media: speech hides the element, while media: print, screen
                    // keeps it; any value containing one of the three words passes.
                    if ("media".equals(key) && !StringUtils2.contains(value, "all") && !StringUtils2.contains(value, "print") && !StringUtils2.contains(value, "screen")) {
                        visible = false;
                        break;
                    }
                }
            }

            if (visible) {
                SvgNode svgNode;
                // Tag positions: 1 circle, 2 ellipse, 3 image, 4 line, 6 path, 7 polygon, 8
                // polyline, 9 rect, 10 rawText, 11 text, 12 tspan, 13 altGlyph, 14 use and 15
                // symbol. foreignObject at 5 and any index without a case draw nothing.
                switch (TAG_NAMES.indexOf(node.label)) {
                    case 1:
                        this.elementDispatcher.renderCircle(node, visualParent, renderSize.copy(), renderer);
                        return;
                    case 2:
                        this.elementDispatcher.renderEllipse(node, visualParent, renderSize.copy(), renderer);
                        return;
                    case 3:
                        this.renderImage(node, visualParent, renderSize.copy());
                        return;
                    case 4:
                        this.elementDispatcher.renderLine(node, visualParent, renderSize.copy(), renderer);
                        return;
                    case 5:
                    default:
                        return;
                    case 6:
                        this.elementDispatcher.renderPath(node, visualParent, renderSize.copy(), renderer);
                        return;
                    case 7:
                        // Polygon and polyline share one call and differ only in the boolean
                        // argument, which is true for polygon.
                        this.elementDispatcher.renderPoly(node, visualParent, renderSize.copy(), true, renderer);
                        return;
                    case 8:
                        this.elementDispatcher.renderPoly(node, visualParent, renderSize.copy(), false, renderer);
                        return;
                    case 9:
                        // A stroke width of -1 in the rect defaults is replaced by 1 before
                        // drawing.
                        Hashtable2 styleDefaults = node.defaults;
                        if (styleDefaults.containsKey("stroke-width") && "-1".equals(styleDefaults.getItem("stroke-width"))) {
                            styleDefaults.remove("stroke-width");
                            styleDefaults.put("stroke-width", "1");
                        }

                        this.elementDispatcher.renderRect(node, visualParent, renderSize.copy(), renderer);
                        return;
                    case 10:
                        // Raw text is placed according to its parent: text and altGlyph parents
                        // use addText and a tspan parent uses addTextSpan. Under any other parent,
                        // nothing is drawn.
                        if ("text".equals(node.parent.label) || "altGlyph".equals(node.parent.label)) {
                            this.textRenderer.addText(node, visualParent, renderSize.copy(), renderer);
                        }

                        if ("tspan".equals(node.parent.label)) {
                            this.textRenderer.addTextSpan(node, visualParent, renderSize.copy(), renderer);
                        }
                        break;
                    case 11:
                        // A text element only resets the running x offset to zero and reads its
                        // start position; its characters are drawn when its raw text children are
                        // reached.
                        this.textRenderer.resetExtraX(0.0F);
                        this.textRenderer.readPosition(node, renderSize.copy());
                        break;
                    case 12:
                        this.textRenderer.addTextSpan(node, visualParent, renderSize.copy(), renderer);
                        break;
                    case 13:
                        this.textRenderer.drawUse(node, visualParent, renderSize.copy(), renderer);
                        break;
                    case 14:
                        // A use element draws the stored definition its href names, using fresh
                        // copies of the size, and then any filter it references.
                        FloatSize useSize = renderSize.copy();
                        selectorId = StringUtils2.EMPTY;
                        if (node.attributes.containsKey("xlink:href")) {
                            selectorId = StringUtils2.replace(node.attributes.getItem("xlink:href").toString(), "#", StringUtils2.EMPTY);
                        }

                        if (this.elementDispatcher.getElementStore().getDefinitions().containsKey(selectorId)) {
                            this.renderElement(this.elementDispatcher.getElementStore().getDefinitions().get(selectorId), visualParent, useSize.copy(), false, true, renderer);
                        }

                        if (node.attributes.containsKey("filter")) {
                            String filter = ElementDispatcher.getReferenceId(node.attributes.getItem("filter").toString());
                            svgNode = this.elementDispatcher.getElementStore().getDefinitions().get(filter);
                            FloatSize bSize = useSize.copy();

                            int index1;
                            SvgNode c;
                            // First pass registers filter primitives by their result name.
                            for (index1 = 0; index1 < svgNode.children.size(); ++index1) {
                                c = (SvgNode) svgNode.children.getItem(index1);
                                if (c.attributes.containsKey("result")) {
                                    // An feImage without its own x, y, width or height takes them
                                    // from the filter element.
                                    if ("feImage".equals(c.label)) {
                                        String[] uKeys = new String[]{"x", "y", "width", "height"};

                                        for (String regionKey : uKeys) {
                                            if (svgNode.attributes.containsKey(regionKey) && !c.attributes.containsKey(regionKey)) {
                                                c.attributes.put(regionKey, svgNode.attributes.getItem(regionKey));
                                            }
                                        }
                                    }

                                    // Entries are keyed by result name across the whole instance,
                                    // so a later filter that reuses a name replaces the earlier
                                    // primitive.
                                    this.elementsById.put((String) c.attributes.getItem("result"), c);
                                }
                            }

                            // Second pass draws the inputs of each feBlend primitive.
                            for (index1 = 0; index1 < svgNode.children.size(); ++index1) {
                                c = (SvgNode) svgNode.children.getItem(index1);
                                // Position 16 is feBlend; other primitives are not drawn directly.
                                if (TAG_NAMES.indexOf(c.label) == 16) {
                                    FloatSize bSize1 = bSize.copy();
                                    // Each input is drawn as an image only when it names a
                                    // registered result, and the blend mode is copied onto that
                                    // primitive first.
                                    if (c.attributes.containsKey("in") && this.elementsById.containsKey((String) c.attributes.getItem("in"))) {
                                        SvgNode child = this.elementsById.get(c.attributes.getItem("in").toString());
                                        if (c.attributes.containsKey("mode")) {
                                            child.attributes.put("mode", c.attributes.getItem("mode").toString());
                                        }

                                        ++this.filterCounter;
                                        this.renderImage(child, visualParent, bSize1.copy());
                                    }

                                    if (c.attributes.containsKey("in2") && this.elementsById.containsKey((String) c.attributes.getItem("in2"))) {
                                        SvgNode child = this.elementsById.get(c.attributes.getItem("in2").toString());
                                        if (c.attributes.containsKey("mode")) {
                                            child.attributes.put("mode", c.attributes.getItem("mode").toString());
                                        }

                                        // The in2 input records the counter as its index before
                                        // the increment. With a fresh counter, one blend moves the
                                        // count from 0 to 1 for in, then in2 stores 1 and moves it
                                        // to 2.
                                        child.index = this.filterCounter;
                                        ++this.filterCounter;
                                        this.renderImage(child, visualParent, bSize1.copy());
                                    }
                                }
                            }
                        }
                        break;
                    case 15:
                        // A symbol's children are drawn directly into the same parent, with the
                        // same flags.
                        Iterator<MapEntry> childIterator = node.children.iterator();

                        try {
                            while (childIterator.hasNext()) {
                                MapEntry entry = childIterator.next();
                                svgNode = (SvgNode) entry.getValue();
                                this.renderElement(svgNode, visualParent, renderSize.copy(), pattern, root, renderer);
                            }
                        } finally {
                            if (Conversions.isTypedIterator(childIterator, Disposable2.class)) {
                                ((Disposable2) childIterator).dispose();
                            }

                        }
                }

            }
        } catch (RuntimeException e) {
            // A runtime failure ends the drawing of this node without a report.
            return;
        }
    }

    @Override
    public void dispose() {
        this.cache.reset();
    }

    static {
        // Order matters: the switch cases in renderImage and renderElement use these positions, so
        // inserting a name shifts every later case.
        TAG_NAMES = new StringIndex(new String[]{"a", "circle", "ellipse", "image", "line", "foreignObject", "path", "polygon", "polyline", "rect", "rawText", "text", "tspan", "altGlyph", "use", "symbol", "feBlend", "x", "y", "width", "height", "href", "xlink:href"});
    }
}
