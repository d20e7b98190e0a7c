/*
 * Turns drawing commands into a tree of shape nodes: ensureRootGroup creates a root with one
 * current group, and the add, draw and layout methods wrap paths, text, images and metafile
 * content in items that they hang under that current group. Most items are stamped with the
 * combined transform of the current PageSetup state, and filled items take pens or brushes looked
 * up by integer id in the shared ObjectRegistry. Numbered save and restore calls park the current
 * state in a map and start a fresh one. The style-changing calls first open a sibling group with
 * ensureParentGroup, so content added later lands in that new group. detachRootGroup hands the
 * finished tree to the caller and clears both group references.
 */
package app.forms.core.engine.common.model;

import app.forms.imaging.core.engine.convert.AttributeGrouper;
import app.forms.imaging.core.engine.convert.ImageSpecBuilder;
import app.forms.imaging.core.engine.convert.BrushFactory;
import app.forms.imaging.core.engine.convert.BrushConverter;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.graphics.metafile.core.codec.StreamDecoder;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.core.drawing.internal.impl.helpers.BezierConverter;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.render.graphics.core.ops.StyleOps;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.internal.core.export2.MetafileRasterizer;
import app.forms.imaging.internal.core.export2.EmfPageRasterizer;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.engine.core.internal.common.imageutils.RasterImageLoader;
import app.forms.core.imaging.formats.emf.writers.EmfRecordReader;
import app.forms.core.render.graphics.image.ImageDecoder;
import app.forms.internal.psd.model.LayerSection;
import app.forms.internal.psd.model.ImageHeader;
import app.forms.internal.psd.model.LinkArray;
import app.forms.internal.psd.model.Transform;
import app.forms.internal.psd.model.Slot;
import app.forms.internal.psd.model.Blob;
import app.forms.internal.psd.model.Counters;
import app.forms.internal.psd.model.ByteBuffer2;
import app.forms.model.fields.EventSpec;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.ObjectMap;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.emf.RasterLayer;
import app.forms.core.shapes.ImageSegment;

/**
 * Accumulates one shape tree at a time. ensureRootGroup must run before any add or draw call,
 * because currentGroup starts null and every add call dereferences it.
 */
public class ContentBuilder
{
    /**
     * A single static instance shared by all builders. addText always uses it, and layoutText uses
     * it when the caller passes a null alignment.
     */
    private static final Transform DEFAULT_ALIGN = new Transform();
    
    /**
     * Written once through setHeader and exposed through getHeader.
     */
    private EventSpec header;
    /**
     * Registry read by id: getGroup supplies pens for filled shapes, and getPage supplies brushes
     * in createStroke.
     */
    private final ObjectRegistry style = new ObjectRegistry();
    /**
     * Top of the tree under construction. It is null before ensureRootGroup and again after
     * detachRootGroup.
     */
    private ShapeElement rootGroup;
    /**
     * Group that receives new items. ensureParentGroup replaces it with a freshly added sibling.
     */
    private ShapeElement currentGroup;
    /**
     * States parked by pushState and saveScaledState, keyed by the caller's id and taken back by
     * popState.
     */
    private final ObjectMap<Integer, PageSetup> savedStates = new ObjectMap<Integer, PageSetup>();
    /**
     * Current drawing state. Its combined transform is copied onto each new item, and StyleOps
     * mutates it.
     */
    private PageSetup state = new PageSetup(null);

    /**
     * Passed to the tiler in drawElement when raster images are decoded.
     */
    private ListSource resources;
    
    // The first commit also took a VectorPath here, a type that stands nowhere and that the
    // constructor never read.
    public ContentBuilder(ListSource bitmaps)
    {
        // Only the bitmap source is kept. The groups stay null until ensureRootGroup runs.
        this.resources = bitmaps;
    }

    private void addItem(GlyphGroup item, boolean drawBorder, int borderWidth)
	{
		// The shape is stroked only: no pen, and a brush chosen by createStroke.
		appendItem(item, null, createStroke(drawBorder, borderWidth));
	}

    private void addPath(PathBuilder path, boolean drawBorder, int borderWidth)
    {
        // The outline-only counterpart of addColoredPath. The pen stays null, and the int picks
        // the brush as described in createStroke.
        appendPath(path, null, createStroke(drawBorder, borderWidth));
    }

    private void addColoredPath(PathBuilder path, int fillid)
    {
        // The fill id selects a registry group, which is converted to a pen. No brush is set.
        appendPath(path, ImageSpecBuilder.build(style.getGroup(fillid)), null);
    }

    private static String[] splitLines(String str)
    {
        // Carriage returns are removed first, so CRLF and LF input split the same way. For
        // example, "ab\r\ncd\r\n" becomes "ab\ncd\n", and after trimming it splits into "ab" and
        // "cd".
        String str2 = StringUtils2.replace(str, "\r", StringUtils2.EMPTY);
        str2 = StringUtils2.trimWhitespace(str2);
        str2 = StringUtils2.trimChars(str2, '\n');
        return StringUtils2.splitByChar(str2, '\n');
    }

    private void ensureParentGroup()
    {
        // If the group being left holds no shape children yet but the state carries geometry or a
        // source path, that source path is recorded on the group before a new group replaces it.
        if ((currentGroup.getShape() == null || currentGroup.getShape().getChildCount() == 0) && (!state.isGeometryEmpty() || !state.hasNoSourcePath()))
        {
            currentGroup.setSourceStream(state.getSourcePath());
        }

        // The new group inherits the old group's style, so only the state-driven changes that
        // follow differ.
        ShapeElement group = new ShapeElement();
        group.setStyle(currentGroup.getStyle());
        // The new group is added as a sibling, not a child. This requires the current group's
        // parent to be a CompositeNode, and that parent must not be null.
        CompositeNode parent = (CompositeNode)currentGroup.getParent();
        Logger2.require(parent != null, "Parent must be not null.");
        parent.addChild(group);
        currentGroup = group;
    }

    private void appendPath(PathBuilder path, Pen pen, Brush brush)
    {
        GlyphGroup item = new GlyphGroup();
        item.addChild(path);
        item.setFill(pen);
        item.setStyle(brush);
        // The transform is captured when the item is added. Later state changes do not alter items
        // already added.
        item.setSink(state.getCombinedTransform());
        currentGroup.addChild(item);
    }

    private static PathBuilder createPath(FloatRectangle rect, float rx, float ry)
    {
        PathBuilder path = new PathBuilder();
        // The centre is used as the end point of the closing spoke. For a rect at (10,20) that is
        // 100 wide and 50 high, the centre is (60,45).
        float cx = rect.getX() + rect.getWidth() / 2f;
        float cy = rect.getY() + rect.getHeight() / 2f;
        GeodesicCircle ellipse = new GeodesicCircle(rect, rx, ry);
        path.addPaths(ellipse);

        FloatPoint start;

        // The start is the origin of the first curve's control points. An ellipse that produced no
        // segments falls back to FloatPoint.EMPTY.
        if (path.getChildCount() > 0)
        {
            start = ((BezierCurve)path.getChild(0)).getControlPoints().getOrigin();
        }
        else
        {
            start = FloatPoint.EMPTY;
        }

        FloatPoint center = new FloatPoint(cx, cy);
        // A line from the centre to the curve's start gives the outline a spoke. The flag is set
        // unconditionally for this path.
        path.addLine(center, start);
        path.setFlagged(true);
        return path;
    }

    private void appendItem(GlyphGroup item, Pen pen, Brush brush)
	{
		item.setFill(pen);
		item.setStyle(brush);
		item.setSink(state.getCombinedTransform());
		currentGroup.addChild(item);
	}

    private Brush createStroke(boolean drawBorder, int borderWidth)
	{
		// The int has two meanings. When drawBorder is true it is passed to the Color2 constructor
		// for a solid brush; otherwise it is the key for the registry's getPage entry.
		return drawBorder ? new SolidBrush(new Color2(borderWidth)) : BrushConverter.convertBrush(style.getPage(borderWidth));
	}

    public void addPolygon(FloatPoint[] polygon, float pointerRadius, int fillId, boolean closed)
    {
        // The false argument to toBeziers differs from the true used in addSmoothPolyline. The
        // closed value only sets the path flag in addPolygonPath.
        FloatPoint[] segments = BezierConverter.toBeziers(polygon, false, pointerRadius);
        addPolygonPath(segments, fillId, closed);
    }

    public void addText(String text, FloatPoint[] tagPoints, FontMetrics2 font, boolean bold, int color, AffineMatrix tm)
    {
        FloatSize fontSize = font.createLayout(text);
        PathLabel textArea = new PathLabel(font, new Color2(color), Color2.TRANSPARENT, tagPoints[0], text, fontSize, 0f);
        // A one-element array holds a copy of the anchor point, so the origin can be replaced
        // later without touching tagPoints.
        FloatPoint[] origin = (FloatPoint[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 1));
        tagPoints[0].copyTo(origin[0]);
        textArea.applySize(fontSize);
        Transform align = DEFAULT_ALIGN;

        AffineMatrix matrix = state.getCombinedTransform();
        float dx = 0;
        float dy = 0;

        // Alignment 1 shifts the anchor half the text width left and half its height down, and
        // alignment 2 shifts it by the full size. For text 80 wide and 12 high, case 1 gives dx
        // -40 and dy 6.
        switch (align.getAlign())
        {
            case 1:
                dx = -0.5f * fontSize.getWidth();
                dy = 0.5f * fontSize.getHeight();
                break;
            case 2:
                dx = -fontSize.getWidth();
                dy = fontSize.getHeight();
                break;
            default:
                break;
        }

        matrix.translate(dx, dy, 0);
        float[] mtx = matrix.toArray();
        // Undo negative scales in the matrix and mirror the origin instead.
        float[] scale =
        {
            MathUtils.signFloat(mtx[0]), MathUtils.signFloat(mtx[3]), MathUtils.signFloat(mtx[4]), MathUtils.signFloat(mtx[5])
        };
        // The sign of element 4 is kept only when element 0 is negative, and the sign of element 5
        // only when element 3 is negative; otherwise each factor is 1. For mtx [-2,0,0,3,10,-5],
        // the scale is [-1,1,1,1], the new matrix is [2,0,0,3,10,-5], and the origin x is negated.
        scale[2] = (scale[0] < 0f) ? (scale[2]) : 1;
        scale[3] = (scale[1] < 0f) ? (scale[3]) : 1;
        origin[0] = new FloatPoint(scale[0] * origin[0].getX(), scale[1] * origin[0].getY());
        matrix = new AffineMatrix(scale[0] * mtx[0], mtx[1], mtx[2], scale[1] * mtx[3], scale[2] * mtx[4], scale[3] * mtx[5]);
        textArea.setListener(matrix);
        textArea.applyOrigin(origin[0]);
        currentGroup.addChild(textArea);
    }

    public final void addAnnotation(byte command, LayerSection pairs)
    {
        // A sibling group is opened before the state changes, so items drawn under the previous
        // style stay in their own group.
        ensureParentGroup();
        GlyphGroup item = AttributeGrouper.groupFromMethod(pairs);
        // Unlike items added through appendItem, this group is transformed by applying the matrix
        // to its children rather than by setting a sink.
        item.applyToChildren(state.getCombinedTransform());
        StyleOps.applyGlyph(state, Converters.identity(command), item);
    }

    public ObjectRegistry getStyle()
    {
        return style;
    }

    public void addTypedPath(byte type, FloatRectangle rawRect)
    {
        // Runs before the rectangle is mapped and the state updated, the same way as in
        // addAnnotation and addTextLine.
        ensureParentGroup();
        // The rectangle is mapped into page space with the current transform before StyleOps
        // stores it.
        FloatRectangle rect = state.getCombinedTransform().mapRect(rawRect);
        StyleOps.applyValue(state, Converters.identity(type), rect);

    }

    public void addCircle(float rx, float ry, FloatRectangle rect, int color)
    {
        // A plain ellipse path with no centre spoke, in contrast to addRectangle, which goes
        // through createPath.
        PathBuilder path = new PathBuilder();
        GeodesicCircle ellipse = new GeodesicCircle(rect, rx, ry);
        path.addPaths(ellipse);
        addColoredPath(path, color);
    }

    public void restoreState(int state)
    {
        popState(state);
    }

    public void addTextLine(byte command, LinkArray params)
    {
        ensureParentGroup();
        // The brush parameters are built against the current combined transform before the command
        // is applied to the state.
        Annotation2 styleParameter = BrushFactory.createBrush(params, state.getCombinedTransform());
        StyleOps.applyStyle(state, Converters.identity(command), styleParameter);
    }

    public void saveScaledState(int method, FloatRectangle source, FloatRectangle target, int stateId)
    {
        // The old state is parked under stateId, and the scaled transform is set on a fresh state
        // that does not inherit the parked one.
        savedStates.put(stateId, state);
        state = new PageSetup(null);
        // Scale is source size over target size, and translation is source origin minus target
        // origin. With source (0,0,200,100) and target (10,20,100,50), the scale is 2 and 2 and
        // the translation is -10 and -20. A target of zero width or height gives an infinite or
        // NaN float scale.
        float scaleX = source.getWidth() / target.getWidth();
        float scaleY = source.getHeight() / target.getHeight();
        float translateX = source.getX() - target.getX();
        float translateY = source.getY() - target.getY();
        state.setScaledTransform(method, translateX, translateY, scaleX, scaleY);
    }

    public void addRectangle(float rx, float ry, FloatRectangle rect, int color)
    {
        // Rounded outline with the centre spoke from createPath, filled with the pen for the given
        // id.
        PathBuilder path = createPath(rect, rx, ry);
        addColoredPath(path, color);
    }

    public ShapeElement detachRootGroup()
    {
        // Clearing both references means the next ensureRootGroup starts a new tree instead of
        // appending to the returned one.
        ShapeElement group = rootGroup;
        rootGroup = null;
        currentGroup = null;
        return group;
    }

    public PageSetup getState()
    {
        return state;
    }

    public void addBox(FloatRectangle rect, int color)
    {
        PathBuilder path = new PathBuilder();
        // The one-argument ellipse constructor takes only the rectangle, with no radii.
        GeodesicCircle ellipse = new GeodesicCircle(rect);
        path.addPaths(ellipse);
        addColoredPath(path, color);
    }

    public void addBorderedBox(FloatRectangle rect, boolean drawBorder, int borderWidth)
    {
        PathBuilder path = new PathBuilder();
        GeodesicCircle ellipse = new GeodesicCircle(rect);
        path.addPaths(ellipse);
        addPath(path, drawBorder, borderWidth);
    }

    public void saveState(int stateId)
    {
        pushState(stateId);
    }

    public void layoutText(FontMetrics2 font, int fontId, Transform align, app.forms.imaging.drawing.FloatRectangle rect, String text)
    {
        // A null alignment falls back to the shared default instance.
        if (align == null)
        {
            align = DEFAULT_ALIGN;
        }

        String[] lines = splitLines(text);

        String[] splitLines = splitLines(text);
        float textWidth = 0;

        // Finds the widest line. The block height is the font's line height times the line count.
        for (String line : splitLines)
        {
            float w2 = font.getWidth(line);

            if (w2 > textWidth)
            {
                textWidth = w2;
            }
        }

        float textHeight = font.getHeight();
        FloatSize textSize = new FloatSize(textWidth, textHeight * splitLines.length);

        FloatRectangle textRect = StyleConverter.convertFill(rect);
        FloatSize textRectSize = textRect.getSize();

        float y = 0f;

        // Block alignment sets the first baseline. With ascent 8, a rect 100 high and three lines
        // of height 10, case 1 centres it at 8 + 0.5 × 70 = 43, case 2 bottom-aligns it at 78, and
        // the default top-aligns it at 8.
        switch (align.getBlockAlign())
        {
            case 1:
                y += font.getAscent() + 0.5f * (textRectSize.getHeight() - textSize.getHeight());
                break;
            case 2:
                y += font.getAscent() + textRectSize.getHeight() - textSize.getHeight();
                break;
            default:
                y += font.getAscent();
                break;
        }

        FloatPoint startPos = VertexConverter.convertVertex(rect.toPoint());

        for (String line : lines)
        {
            FloatSize lineSize = font.createLayout(line);
            PathLabel textArea = new PathLabel(font, new Color2(fontId), Color2.TRANSPARENT, startPos, line, lineSize, align.getOffset() - 1);
            // Each label gets its own copy of the transform, so setting the per-line translation
            // below does not affect the state or other labels.
            textArea.setListener(state.getCombinedTransform().copy());
            AffineMatrix tm = textArea.getImage();

            float x = 0f;

            switch (align.getAlign())
            {
                case 1:
                    x += 0.5f * (textRectSize.getWidth() - lineSize.getWidth() - align.getLeftMargin() - align.getRightMargin());
                    break;
                case 2:
                    x += textRectSize.getWidth() - lineSize.getWidth() - align.getRightMargin();
                    break;
                default:
                    x += align.getLeftMargin();
                    break;
            }

            tm.setTranslate(x, y);
            currentGroup.addChild(textArea);
            // The next line goes down by this line's measured height, not by the font height used
            // for block alignment.
            y += lineSize.getHeight();
        }

    }

    public void addStyledPath(LayerSection pairs, boolean drawBorder, int borderWidth)
    {
        GlyphGroup item = AttributeGrouper.groupFromMethod(pairs);
        addItem(item, drawBorder, borderWidth);
    }

    public void setHeader(EventSpec header)
    {
        // The header can be set only once, and a second call throws. Setting null leaves the field
        // unset, so a later call still succeeds.
        if (this.header != null)
        {
            throw new ArgumentException("Header already is set.");
        }

        this.header = header;
    }

    public void pushState(int stateId)
    {
        // The current state is parked, and drawing continues on a fresh state that inherits
        // nothing from it.
        savedStates.put(stateId, state);
        state = new PageSetup(null);

    }

    public EventSpec getHeader()
    {
        return header;
    }

    public void addStyledLine(LayerSection pairs, int fillId)
	{
		GlyphGroup item = AttributeGrouper.groupFromMethod(pairs);
		// The fill id selects the pen, and no brush is set.
		appendItem(item, ImageSpecBuilder.build(style.getGroup(fillId)), null);
	}

    public void addPolyline(FloatPoint[] polyline, int color, boolean closed)
    {
        // The closed flag is applied after construction and decides whether the path is flagged.
        PathBuilder path = PathBuilder.fromPointsClosed(polyline, false);
        path.setFlagged(closed);
        addColoredPath(path, color);
    }

    public void addSmoothPolyline(FloatPoint[] polyline, float pointerRadius, boolean drawBorder, int borderWidth, boolean closed)
    {
        // The points are converted to Bezier segments with the smooth option set to true. The path
        // is flagged regardless of closed, which is kept as the item's index (1 or 0).
        polyline = BezierConverter.toBeziers(polyline, true, pointerRadius);
        PathBuilder path = new PathBuilder();
        path.addSegments(polyline);
        path.setFlagged(true);
        GlyphGroup item = new GlyphGroup();
        item.setIndex(closed ? 1 : 0);
        item.addChild(path);
        addItem(item, drawBorder, borderWidth);
    }



    public void drawElement(Slot element, Counters zoom, FloatRectangle elementRectangle, FloatRectangle viewportRectangle, FloatPoint[] boundsPolyline, int index)
    {
        FloatRectangle destRect = new FloatRectangle();

        // Destination bounds: the viewport if given, otherwise the bounds polyline.
        if (viewportRectangle != null)
        {
            viewportRectangle.copyTo(destRect);
        }
        else
        {
            FloatPoint pt1 = new FloatPoint(boundsPolyline[0].getX(), boundsPolyline[0].getY());
            float width1 = boundsPolyline[1].getX() - boundsPolyline[0].getX();
            float height1 = boundsPolyline[2].getY() - boundsPolyline[0].getY();
            destRect = new FloatRectangle(pt1, new FloatSize(width1, height1));
        }

        // These factors map the element onto the destination. An element 100 by 50 drawn into a
        // 200 by 100 destination scales by 2 in both directions.
        float scaleX = destRect.getWidth() / elementRectangle.getWidth();
        float scaleY = destRect.getHeight() / elementRectangle.getHeight();

        switch (element.getType())
        {
            case 1:
                ImageHeader header = (ImageHeader)element.getContent();

                byte[] buffer = null;

                // Header type 1 already carries bytes. Type 0 is decoded by tiling over the
                // element's size. Any other type returns without adding anything.
                switch (header.getType())
                {
                    case 1:
                        ByteBuffer2 imgPixelFormat = (ByteBuffer2)header.getPixelFormat();
                        buffer = imgPixelFormat.getBytes();
                        break;
                    case 0:
                        ImageDecoder decoder = new ImageDecoder(header, elementRectangle);

                        try
						{
							InterlacedTiler.processWithMode(new Rect2(0, 0, Conversions.floatToInt(elementRectangle.getWidth()), Conversions.floatToInt(elementRectangle.getHeight())), decoder, resources);
                            buffer = RasterImageLoader.readImage(decoder.getSurface()).toByteArray();
                        }
                        finally
                        {
                            // The decoder is disposed even when tiling or reading fails.
                            decoder.dispose();
                        }

                        break;
                    default:
                        return;
                }

                FrameImage image = new FrameImage(FloatPoint.EMPTY, elementRectangle.getSize(), buffer);
                AffineMatrix transform = state.getCombinedTransform();
                // The image is placed at the destination origin and scaled to it. Its own position
                // stays at FloatPoint.EMPTY with the element's size.
                transform.setTranslate(destRect.getX(), destRect.getY());
                transform.setScale(scaleX, scaleY);
                GlyphGroup item = new GlyphGroup();
                item.setSink(transform);
                item.addChild(image);
                currentGroup.addChild(item);
                break;

            case 2:

                byte[] data2;
                Blob blob = (Blob)element.getContent();
                data2 = blob.getData();
                PixelStreamWrapper streamWrapper = null;

                switch (blob.getType())
                {
                    // Blob types 3, 4 and 5 are read as record buffers, sized by blob.getSize()
                    // rather than by the array length.
                    case 3:
                    case 4:
                    case 5:

                        item = new GlyphGroup();
                        AbstractStream memStream = new ByteArraySource(data2, 0, blob.getSize(), false, false);

                        // The nested finally blocks release resources in reverse order of
                        // creation: the layer is disposed, then the wrapper is released, then the
                        // memory stream is disposed, even when rendering throws.
                        try
                        {
                            try
                            {
                                streamWrapper = new PixelStreamWrapper(memStream);
                                ImageSegment serviceProvider = new ImageSegment();
                                EmfRecordReader reader = new EmfRecordReader(streamWrapper);
                                RasterLayer layer = (RasterLayer)reader.createRecordBuffer();

                                try
                                {
                                    layer.flushBuffer();
                                    EmfPageRasterizer.renderInto(item, layer, streamWrapper, blob.getType(), serviceProvider);
                                    // The transform built from the layer's kind and size is then
                                    // moved to the destination, scaled, and combined with the
                                    // state's transform.
                                    transform = EmfPageRasterizer.createTransform(layer.getImage().getKind(), layer.getWidth(), layer.getHeight(), 0f, 0f);
                                    transform.setTranslate(destRect.getX(), destRect.getY());
                                    transform.setScale(scaleX, scaleY);
                                    transform.multiply(state.getCombinedTransform(), 1);
                                    item.setSink(transform);
                                }
                                finally
                                {
                                    if (layer != null)
                                    {
                                        layer.dispose();
                                    }
                                }
                            }
                            finally
                            {
                                StreamCacheManager.release(streamWrapper);
                            }
                        }
                        finally
                        {
                            memStream.dispose();
                        }

                        // The group is attached only if rendering produced children. Empty output
                        // adds nothing.
                        if (item.getChildCount() > 0)
                        {
                            currentGroup.addChild(item);
                        }

                        break;
                    // Blob types 1 and 2 are decoded from the full array. The header is read from
                    // the memory stream, while drawing reads through the wrapper's stream.
                    case 1:
                    case 2:

                        GlyphGroup content = new GlyphGroup();
                        AbstractStream memStream2 = new ByteArraySource(data2, 0, data2.length, false, false);

                        try
                        {
                            try
                            {
                                streamWrapper = new PixelStreamWrapper(memStream2);
                                StreamDecoder reader = new StreamDecoder(memStream2);
                                SizedLayer layer = (SizedLayer)reader.readHeader();

                                try
                                {
                                    MetafileRasterizer.drawInto(content, layer, streamWrapper.getWrappedStream(), 0);
                                }
                                finally
                                {
                                    if (layer != null)
                                    {
                                        layer.dispose();
                                    }
                                }
                            }
                            finally
                            {
                                StreamCacheManager.release(streamWrapper);
                            }
                        }
                        finally
                        {
                            memStream2.dispose();
                        }

                        // This transform starts as identity, not from the layer, before it is
                        // translated, scaled and combined with the state. The content is attached
                        // even if it is empty.
                        transform = new AffineMatrix();
                        transform.setTranslate(destRect.getX(), destRect.getY());
                        transform.setScale(scaleX, scaleY);
                        transform.multiply(state.getCombinedTransform(), 1);
                        content.setSink(transform);
                        currentGroup.addChild(content);
                        break;
                    // Other blob types, and element types other than 1 and 2, add nothing.
                    default:
                        break;

                }

                break;
        }
    }

public void addPointShape(float rx, float ry, FloatRectangle rect, boolean drawBorder, int borderWidth)
{
    // Same geometry as addRectangle, but stroked through createStroke instead of filled.
    PathBuilder path = createPath(rect, rx, ry);
    addPath(path, drawBorder, borderWidth);
}

public void ensureRootGroup()
{
    // Both groups are created together. The check requires that no current group exists without a
    // root.
    if (rootGroup == null)
    {
        Logger2.check(currentGroup == null);
        rootGroup = new ShapeElement();
        currentGroup = new ShapeElement();
        rootGroup.addChild(currentGroup);
    }
}

public void addPaths(FloatRectangle[] paths, boolean drawBorder, int borderWidth)
    {
        PathBuilder path = new PathBuilder();

        // All rectangles go into one path and share one stroke. An empty array still adds an item
        // with an empty path.
        for (FloatRectangle p : paths)
        {
            path.addRect(p);
        }

        addPath(path, drawBorder, borderWidth);
    }

    public void addPolygonPath(FloatPoint[] segments, int color, boolean closed)
    {
        PathBuilder path = new PathBuilder();

        path.addSegments(segments);
        // The closed value only sets the path's flag. The segments are added as given.
        path.setFlagged(closed);
        addColoredPath(path, color);
    }

    public void addRawPath(FloatRectangle rect, int color)
    {
        PathBuilder path = PathBuilder.fromShape(rect);
        addColoredPath(path, color);
    }

    public void popState(int stateId)
    {
        // The parked state becomes current, and its id is removed from the map, so each saved id
        // is restored only once.
        state = savedStates.get(stateId);
        savedStates.remove(stateId);
    }

    public void addSmoothPath(FloatPoint[] polyline, boolean drawBorder, int borderWidth)
    {
        // The path comes from the same factory as addPolyline, but no flag is set on it and it is
        // stroked instead of filled.
        PathBuilder path = PathBuilder.fromPointsClosed(polyline, false);
        addPath(path, drawBorder, borderWidth);
    }
}
