/*
 * Turns metafile playback calls into shapes, images and text in a vector scene, drawn under the
 * transform and clip of a mutable device-context state. Pen, brush and font come from the object
 * table's selection, with stock objects used when nothing is selected, and each is rebuilt from
 * the logical record on every query. Clip changes and state restores first finish the open path
 * and push a group before the new state takes effect. Drawing therefore always lands under the
 * clip it was issued with. Save and restore keep the state copies and the object selections in
 * lockstep.
 */
package app.forms.core.render.graphics.image;

import app.core.assets.format.io.records.frames.Frame;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.records.Texture;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.fileformats.emf.tracking.NoopTracker;
import app.forms.imaging.records.ArrayConfig;
import app.forms.imaging.records.BlockWriter;
import app.forms.imaging.records.BoxBounds;
import app.forms.imaging.records.ByteRecord;
import app.forms.imaging.records.ItemHolder;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.render.engine.model.builder.PathBuilder;
import app.lib.core.imaging.graphics.internal.bitmap.FontTableWriter;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records metafile drawing into a vector scene. The drawing context of the builder is the
 * metafile's device-context state ({@link PathShape}), made from a page layout or a metafile
 * header, so window/viewport mapping set on the state applies to everything drawn afterwards.
 * Tools start as a device context's stock objects: black pen, white brush, black text; the pen,
 * brush and font selected from the object table ({@link #getTextState()}) take their place.
 * The clip is kept on the state in device space; a change of clip starts a new group, so what was
 * drawn before keeps the clip it was drawn under.
 */
public class EmfRenderer extends PathBuilder {
    /** Height of the stock font, in logical units. */
    private static final float DEFAULT_FONT_HEIGHT = 16.0F;
    /**
     * Values as stored in logical pen and brush records and in the text-alignment and
     * region-combine fields; the last three are raster operations handled by drawTexture.
     */
    private static final int PS_NULL = 5;
    private static final int BS_NULL = 1;
    private static final int TA_UPDATECP = 1;
    private static final int TA_RIGHT = 2;
    private static final int TA_CENTER = 6;
    private static final int TA_BOTTOM = 8;
    private static final int TA_BASELINE = 24;
    private static final int RGN_AND = 1;
    private static final int RGN_OR = 2;
    private static final int RGN_XOR = 3;
    private static final int RGN_DIFF = 4;
    private static final int BLACKNESS = 0x00000042;
    private static final int PATCOPY = 0x00F00021;
    private static final int WHITENESS = 0x00FF0062;

    /** The header record the metafile is played against. */
    public final Prototype source;
    /**
     * Replaced wholesale on restore, so it must always be the same object as the builder's node.
     */
    private PathShape state;
    /**
     * Newest save on top; each entry pairs with one saveSelection call on the object table.
     */
    private final Deque<PathShape> savedStates = new ArrayDeque<>();
    private final WmfObjectTable objects = new WmfObjectTable();
    /**
     * Shared by every font built here, the stock one included.
     */
    private final FontInfo fontInfo = new FontInfo();
    private final Pen pen = new Pen(Color2.BLACK);
    private final Brush brush = new SolidBrush(Color2.WHITE);
    private final FontMetrics2 font = new FontMetrics2(DEFAULT_FONT_HEIGHT, Converters.validBit(0), fontInfo);

    /**
     * The header supplies the initial mapping; the listener closes any open path whenever the
     * state reports a change.
     */
    public EmfRenderer(Prototype header) {
        super(new NoopTracker());
        this.source = header;
        this.state = new PathShape(header, new ShapeNode.Listener() {
            @Override
            public void onChanged() {
                // An open path is committed under the transform it was drawn with, before the
                // state's transform changes.
                finishPath();
            }
        });
        // The builder draws through node, so it must point at the live state.
        this.node = this.state;
    }

    public final PathShape getState() {
        return this.state;
    }

    /** The object table: created objects by index and the selected font, brush, pen and palette. */
    public final WmfObjectTable getTextState() {
        return this.objects;
    }

    /** The text color set on the state (a COLORREF; the state's default is black). */
    @Override
    public Color2 currentColor() {
        // For example, a COLORREF of 0x00FF8000 gives red 0x00, green 0x80 and blue 0xFF.
        return colorOf(this.state.getPaletteColor());
    }

    /**
     * The selected font at its height (logical units; the sign only picks cell or character
     * height), bold from weight 700, italic, underline and strike-out from its flags.
     */
    @Override
    public FontMetrics2 createBrush() {
        ByteRecord logFont = this.objects.getFont();
        if (logFont == null) {
            return this.font;
        }
        // Style bits are 1, 2, 4 and 8 in the order of the documented flags. A weight-400 font
        // with only the italic flag set gives 2; weight 700 with underline gives 5.
        int style = (logFont.getChecksum() >= 700 ? 1 : 0) | (logFont.getSixthByte() != 0 ? 2 : 0)
                | (logFont.getFifthByte() != 0 ? 4 : 0) | (logFont.getSecondByte() != 0 ? 8 : 0);
        return new FontMetrics2(fontHeight(logFont), style, this.fontInfo);
    }

    @Override
    public Pen getPen() {
        // Rebuilt from the selected pen on each call. It is null when that pen is PS_NULL, so
        // callers must handle no stroke.
        return currentPen();
    }

    @Override
    public Brush getStyle() {
        Prototype selected = this.objects.getBrush();
        return selected == null ? this.brush : brushOf(selected);
    }

    @Override
    public Pen getTransform() {
        // Returns the same pen as getPen.
        return currentPen();
    }

    /** Keeps a copy of the state and the object selection for {@link #restoreState(int)}. */
    public final void saveState() {
        // The state is copied, so later changes to the live state do not alter the saved entry.
        this.savedStates.push(this.state.copy());
        this.objects.saveSelection();
    }

    /**
     * Goes back to a saved state: a negative count counts back from the last save (-1 is the last
     * one), a positive one names the save by its number from the first.
     */
    public final void restoreState(int savedIndex) {
        // With three saves, -1 and 3 both pop once and reach the last save, while 1 pops three
        // times and reaches the first. The loop stops early if the stack empties, and 0 pops every
        // save.
        int count = savedIndex < 0 ? -savedIndex : this.savedStates.size() - savedIndex + 1;
        PathShape restored = null;
        for (int i = 0; i < count && !this.savedStates.isEmpty(); i++) {
            restored = this.savedStates.pop();
            this.objects.restoreSelection();
        }
        // When nothing was popped, the current state and open path are left untouched.
        if (restored != null) {
            finishPath();
            // The clip may change with the state, so what was drawn keeps its own group.
            pushGroup();
            this.state = restored;
            this.node = restored;
        }
    }

    /** Narrows the clip to the rectangle (logical units). */
    public final void intersectClipRect(Rect2 rect) {
        // The rectangle is moved into device space first, because the clip is kept in device
        // space.
        Annotation2 clip = currentClip();
        clip.intersect(toDevice(new Annotation2(toGeometry(rect))));
        setClip(clip);
    }

    /** Takes the rectangle (logical units) out of the clip. */
    public final void excludeClipRect(Rect2 rect) {
        Annotation2 clip = currentClip();
        clip.subtract(toDevice(new Annotation2(toGeometry(rect))));
        setClip(clip);
    }

    /** Moves the clip by the offset (logical units); without a clip there is nothing to move. */
    public final void offsetClip(int dx, int dy) {
        Annotation2 clip = this.state.getGeometry();
        if (clip == null) {
            return;
        }
        // The offset is mapped as a vector: the transformed origin is subtracted, so only scale
        // and rotation apply. With scale 2 and translation 100, (3,4) maps to (106,108), minus
        // (100,100), giving a shift of (6,8).
        AffineMatrix t = this.state.getCombinedTransform();
        app.forms.core.internal.port.system.geometry.FloatPoint origin =
                t.transformPoint(new app.forms.core.internal.port.system.geometry.FloatPoint(0.0F, 0.0F));
        app.forms.core.internal.port.system.geometry.FloatPoint moved =
                t.transformPoint(new app.forms.core.internal.port.system.geometry.FloatPoint(dx, dy));
        clip.transform(AffineTransform.getTranslateInstance(moved.getX() - origin.getX(),
                moved.getY() - origin.getY()));
        setClip(clip);
    }

    /**
     * Combines the region with the clip by the mode (1 and, 2 or, 3 xor, 4 difference, 5 copy);
     * copying no region removes the clip.
     */
    public final void applyClip(int mode, BlockWriter region) {
        // Only copy mode gives a null region a meaning; every other mode ignores it.
        if (region == null) {
            if (mode == 5) {
                setClip(null);
            }
            return;
        }
        Annotation2 area = toDevice(regionOf(region));
        Annotation2 clip = currentClip();
        switch (mode) {
            case RGN_AND:
                clip.intersect(area);
                break;
            case RGN_OR:
                clip.add(area);
                break;
            case RGN_XOR:
                clip.exclusiveOr(area);
                break;
            case RGN_DIFF:
                clip.subtract(area);
                break;
            // Copy and any unlisted mode replace the clip with the region.
            default:
                clip = area;
                break;
        }
        setClip(clip);
    }

    /** Fills the region with the brush stored under the index. */
    public final void fillRegion(BlockWriter region, int brushIndex) {
        // An index with no stored record falls back to the selected brush.
        Prototype selected = this.objects.getRecord(brushIndex);
        fillArea(region, selected == null ? getStyle() : brushOf(selected));
    }

    /** Fills the region with the selected brush. */
    public final void paintRegion(BlockWriter region) {
        fillArea(region, getStyle());
    }

    private void fillArea(BlockWriter region, Brush paint) {
        // Null regions draw nothing; a null paint passes through to the shape unchanged.
        if (region == null) {
            return;
        }
        GlyphGroup shape = Converters.wrapLayout(regionOf(region));
        shape.setStyle(paint);
        addPathToContent(shape);
    }

    /**
     * Draws the region's border in the color of the brush stored under the index, as wide as the
     * larger of the two border sizes.
     */
    public final void frameRegion(short height, short width, BlockWriter region, int brushIndex) {
        if (region == null) {
            return;
        }
        // A missing record or a hollow brush gives null here, and a null is not a SolidBrush, so
        // the border is drawn black.
        Brush frame = brushOf(this.objects.getRecord(brushIndex));
        Color2 color = frame instanceof SolidBrush ? ((SolidBrush) frame).getColor() : Color2.BLACK;
        GlyphGroup shape = Converters.wrapLayout(regionOf(region));
        // The pen is at least one unit wide even when both border sizes are zero or negative.
        shape.setFill(new Pen(color, Math.max(1, Math.max(width, height))));
        addPathToContent(shape);
    }

    /**
     * Draws a device-independent bitmap into the rectangle (logical units). Without pixels the
     * raster operation alone paints the rectangle: black, white or the selected brush; other
     * operations on the destination alone leave it as it is.
     */
    public final void drawTexture(Texture texture, app.forms.core.internal.port.system.geometry.FloatPoint at,
            FloatSize size, int rasterOperation) {
        FloatRectangle bounds = new FloatRectangle(at.getX(), at.getY(), size.getWidth(), size.getHeight());
        // Pixels and source are both required; otherwise the call falls through to the raster
        // operation alone.
        if (texture != null && texture.getPixels() != null && texture.getSource() != null) {
            addImageData(bounds, FontTableWriter.serializeFont(texture));
            return;
        }
        Brush paint;
        switch (rasterOperation) {
            case BLACKNESS:
                paint = new SolidBrush(Color2.BLACK);
                break;
            case WHITENESS:
                paint = new SolidBrush(Color2.WHITE);
                break;
            case PATCOPY:
                paint = getStyle();
                break;
            // Any other raster operation returns without adding a shape.
            default:
                return;
        }
        GlyphGroup shape = new GlyphGroup();
        shape.setStyle(paint);
        shape.addChild(app.forms.engine.drawing.model.shapes.PathBuilder.fromShape(Converters.fromRect(bounds)));
        addPathToContent(shape);
    }

    /**
     * Places a text record: at its point, or at the current position (which it then moves) under
     * TA_UPDATECP, aligned by the state's text alignment; the advance widths give its width, else
     * each character counts half the font height. The text is drawn unless only the bounds are
     * asked for; the box it takes is returned either way.
     */
    public final Rect2[] layoutText(ArrayConfig text, int graphicsMode, float exScale, float eyScale,
            boolean boundsOnly) {
        String s = text.getName() == null ? "" : text.getName();
        float height = fontHeight(this.objects.getFont());
        float width = 0.0F;
        int[] advances = text.getSecondaryIndexes();
        if (advances != null && advances.length > 0) {
            // The sum stops at the shorter of the text and the widths array; for "abc" with widths
            // 10, 10, 10 the width is 30.
            for (int i = 0; i < advances.length && i < s.length(); i++) {
                width += advances[i];
            }
        } else {
            // For example, three characters at the stock height of 16 give 3 * 16 / 2 = 24.
            width = s.length() * height / 2.0F;
        }
        // META_SETTEXTALIGN keeps the text alignment in the state's rotation slot.
        int align = this.state.getRotation();
        Point2 at = text.getOutputBuffer();
        float x = at.getCoordX();
        float y = at.getCoordY();
        // Under TA_UPDATECP the record's own point is ignored.
        if ((align & TA_UPDATECP) != 0) {
            FloatPoint current = this.state.getOrigin();
            x = current.getX();
            y = current.getY();
        }
        // TA_CENTER includes the TA_RIGHT bit, so it must be tested first or centred text would be
        // right-aligned.
        if ((align & TA_CENTER) == TA_CENTER) {
            x -= width / 2.0F;
        } else if ((align & TA_RIGHT) != 0) {
            x -= width;
        }
        if ((align & TA_BASELINE) == TA_BASELINE) {
            // The baseline is taken as 0.8 of the height above the cell's bottom. For height 16, y
            // moves up by 12.8.
            y -= height * 0.8F;
        } else if ((align & TA_BOTTOM) != 0) {
            y -= height;
        }
        if ((align & TA_UPDATECP) != 0) {
            // Only x advances, computed after alignment. Right-aligned text leaves the current
            // position at its left edge, and other text leaves it at its right edge.
            this.state.setOrigin(new FloatPoint((align & TA_RIGHT) != 0 ? x : x + width,
                    this.state.getOrigin().getY()));
        }
        if (!boundsOnly && s.length() > 0) {
            addText(s, new FloatRectangle(x, y, width, height), this.state.getCombinedTransform());
        }
        // Coordinates are rounded; the box is returned even when boundsOnly is set or the text is
        // empty.
        return new Rect2[] {new Rect2(Math.round(x), Math.round(y), Math.round(width), Math.round(height))};
    }

    private Pen currentPen() {
        ItemHolder selected = this.objects.getPen();
        if (selected == null) {
            return this.pen;
        }
        if (selected.getLevel() == PS_NULL) {
            return null;
        }
        // The pen width is the larger of 1 and the x of the record's width point.
        return new Pen(colorOf(selected.getCapacity()), Math.max(1, selected.getBuffer().getCoordX()));
    }

    /** A solid or hollow logical brush; a pattern brush paints in the stock brush's color. */
    private Brush brushOf(Prototype selected) {
        if (selected instanceof BoxBounds) {
            BoxBounds logBrush = (BoxBounds) selected;
            // BS_NULL gives no fill (null); any other style paints solid in the record's color.
            return logBrush.getRight() == BS_NULL ? null : new SolidBrush(colorOf(logBrush.getBottom()));
        }
        if (selected instanceof Frame) {
            return this.brush;
        }
        return null;
    }

    private static float fontHeight(ByteRecord logFont) {
        // A zero height means the stock height of 16.
        if (logFont == null || logFont.getHeaderLength() == 0) {
            return DEFAULT_FONT_HEIGHT;
        }
        // Only the low 16 bits count, and their sign is dropped. A stored -12, or 0xFFF4 in the
        // low half, gives 12.
        return Math.abs((short) logFont.getHeaderLength());
    }

    /** A COLORREF (0x00bbggrr) as an opaque color. */
    private static Color2 colorOf(int colorRef) {
        // The alpha channel is ignored; the top byte of the value never reaches the color.
        return Color2.fromRgb(colorRef & 0xFF, (colorRef >> 8) & 0xFF, (colorRef >> 16) & 0xFF);
    }

    /**
     * With no clip on the state, a new region object is returned, so changes to it reach the state
     * only through setClip.
     */
    private Annotation2 currentClip() {
        Annotation2 clip = this.state.getGeometry();
        return clip != null ? clip : new Annotation2();
    }

    private void setClip(Annotation2 clip) {
        // The open path is committed before the group is closed, so it keeps the old clip.
        finishPath();
        // The current group takes the old clip before the new one is set.
        pushGroup();
        this.state.setGeometry(clip);
    }

    private Annotation2 toDevice(Annotation2 area) {
        // Changes the region in place and returns the same object.
        area.transform(this.state.getCombinedTransform().getTransform());
        return area;
    }

    /** The union of a region's scan rectangles, in logical units. */
    private static Annotation2 regionOf(BlockWriter region) {
        Annotation2 area = new Annotation2();
        // Starting empty means a region with no blocks yields an empty area, not a full one.
        area.setEmpty();
        Rect2[] blocks = region.getBlocks();
        if (blocks != null) {
            for (Rect2 block : blocks) {
                // Null blocks are skipped rather than ending the union.
                if (block != null) {
                    area.add(new Annotation2(toGeometry(block)));
                }
            }
        }
        return area;
    }

    private static app.forms.core.internal.port.system.geometry.FloatRectangle toGeometry(Rect2 rect) {
        return new app.forms.core.internal.port.system.geometry.FloatRectangle(rect.getX(), rect.getY(),
                rect.getWidth(), rect.getHeight());
    }
}
