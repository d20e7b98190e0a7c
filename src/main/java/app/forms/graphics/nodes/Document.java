/*
 * The root of the node tree: getRoot returns the Document itself, so every node added beneath it
 * gets this Document as owner. It keeps integer-keyed maps of brushes, tags, images, rasters,
 * records, groups, buffers and config entries, a list of layers, and page, zoom, scale and version
 * values. Callers fill these through the getters and setters. Release disposes the map contents
 * before the inherited composite release handles the child nodes.
 */
package app.forms.graphics.nodes;

import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.paint.TextStyle;
import java.util.Iterator;

public final class Document extends Composite2
{
    private final ObjectMap<Integer, IntLeaf> items = new ObjectMap<>();
    private final ObjectMap<Integer, Image2> sections = new ObjectMap<>();
    private final ObjectMap<Integer, Brush> colors = new ObjectMap<>();
    private final ObjectMap<Integer, Tag> tags = new ObjectMap<>();
    private final ObjectMap<Integer, ConfigEntry> frames = new ObjectMap<>();
    private final ObjectMap<Integer, Raster2> resources = new ObjectMap<>();
    private final ObjectMap<Integer, Record> paths = new ObjectMap<>();
    private final ResizableList<IntNode> layers = new ResizableList<>();
    private final ObjectMap<Integer, Group> strokes = new ObjectMap<>();
    private final ObjectMap<Integer, Buffer2> buffers = new ObjectMap<>();
    private int revision;
    /**
     * Scale and zoom read 0.0 until set; nothing here gives them another default.
     */
    private double scale;
    private int version;
    private double zoom;
    private TextStyle context;
    private float pageWidth;
    private float pageHeight;

    public Document(TextStyle _context)
    {   
        // A null context is replaced by a fresh TextStyle, so getContext never returns null.
        context = null == _context ? new TextStyle() : _context;
    }

    /**
     * Walks every entry and disposes each value that converts to an IntHolder, skipping nulls. It
     * then clears the map, so none of the disposed values can be reached through it afterwards.
     */
    private static <T> void disposeAll(ObjectMap<Integer, T> map)
    {
        Iterator iterator = map.iterator();

        while (iterator.hasNext())
        {
            IntHolder disposable = Conversions.castNullable(((Entry)iterator.next()).getValue(), IntHolder.class);

            if (null != disposable)
            {
                disposable.dispose();
            }
        }

        map.clear();
    }

    public final ObjectMap<Integer, Raster2> getResources()
    {
        return resources;
    }

    public final ObjectMap<Integer, Brush> getColors()
    {
        return colors;
    }

    public final ObjectMap<Integer, Image2> getSections()
    {
        return sections;
    }

    public final ObjectMap<Integer, Tag> getTags()
    {
        return tags;
    }

    public final ObjectMap<Integer, ConfigEntry> getFrames()
    {
        return frames;
    }

    public final ObjectMap<Integer, Buffer2> getBuffers()
    {
        return buffers;
    }

    public final ObjectMap<Integer, Record> getPaths()
    {
        return paths;
    }

    public final void setScale(double _scale)
    {
        scale = _scale;
    }

    public final TextStyle getContext()
    {
        return context;
    }

    public final int getVersion()
    {
        return version;
    }

    public final int getRevision()
    {
        return revision;
    }

    public final double getZoom()
    {
        return zoom;
    }

    public final double getScale()
    {
        return scale;
    }

    public final void setZoom(double _zoom)
    {
        zoom = _zoom;
    }

    public final void setVersion(int _version)
    {
        version = _version;
    }

    @Override
    protected final void onRelease()
    {
        // Each map is disposed and cleared first. The layer list is only cleared, without
        // disposing its entries. super.onRelease runs last and closes and unlinks the child nodes.
        disposeAll(items);
        disposeAll(sections);
        disposeAll(colors);
        disposeAll(tags);
        disposeAll(frames);
        disposeAll(resources);
        disposeAll(paths);
        disposeAll(strokes);
        disposeAll(buffers);
        layers.clear();
        super.onRelease();
    }

    public final ResizableList<IntNode> getLayers()
    {
        return layers;
    }

    public final void setRevision(int value)
    {
        revision = value;
    }

    /** Pages read so far; the loader counts each page record it meets. */
    private int pageCount;

    public final int getPageCount()
    {
        return pageCount;
    }

    public final void setPageCount(int value)
    {
        pageCount = value;
    }

    public final ObjectMap<Integer, Group> getStrokes()
    {
        return strokes;
    }

    /** Page width in pixels, read from the page size record. */
    public final float getPageWidth()
    {
        return pageWidth;
    }

    public final void setPageWidth(float value)
    {
        pageWidth = value;
    }

    /** Page height in pixels, read from the page size record. */
    public final float getPageHeight()
    {
        return pageHeight;
    }

    public final void setPageHeight(float value)
    {
        pageHeight = value;
    }
}
