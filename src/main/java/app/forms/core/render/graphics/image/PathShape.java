/*
 * A shape node whose base transform is built from a numeric mapping type. Depending on the type,
 * that transform is a fixed scale, a scale taken from a compound header's device-to-millimetre
 * ratio, or a mapping of a minimum extent onto a maximum extent placed by origin and anchor
 * points. The constructor reads ratios from the prototype, which is either a compound term or a
 * page layout, and then calls reset to install defaults. Setters that change an input of
 * createBaseTransform (type, sizes, origin, anchor) call invalidateBase. Other setters only store
 * pen, color, fill and source data, and copy clones the shape before passing it to copyTo.
 */
package app.forms.core.render.graphics.image;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.emf.Prototype;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.records.ByteFlagsRecord;
import app.forms.metafile.records.CompoundTerm;
import app.forms.imaging.records.Dimensions;
import app.forms.imaging.records.FrameHeader;
import app.forms.imaging.records.TagIndex;

public final class PathShape extends ShapeNode implements Cloneable {
    /**
     * Holds the pen color: setColor writes it, getPenColor reads it, and reset sets it to
     * 16777215.
     */
    private int supportCoefficient;
    private ByteFlagsRecord fill;
    /**
     * Selects the case in createBaseTransform; only values 1 to 8 are handled, and any other value
     * makes that method throw NotSupportedException.
     */
    private int shapeType;
    private Bounds bounds;
    private Dimensions[] points;
    private int lineWidth;
    private int dynamicMode;
    private int offsetX;
    /**
     * Only copyMinSizeTo sets this to true, while reset and setType clear it; in type 7 it chooses
     * between the proportional mapping and the fixed scale.
     */
    private boolean minSizeSet;
    private ShapeContext context;
    private int rotation;
    private ImageData image;
    private int sizeHint;
    private int penWdith;
    private int paletteColor;
    private TagIndex tagIndex;
    private int activePage;
    private int fillMode;
    private FrameHeader frameHeader;
    private Dimension minSize = new Dimension();
    private Dimension maxSize = new Dimension();
    private Position originPosition = new Position();
    private Position anchorPosition = new Position();
    private AffineMatrix transform = new AffineMatrix();
    /**
     * Set only by the compound-term branch of the constructor and read only by type 3; for
     * example, a device width of 1920 over a millimetre width of 480 gives 4.
     */
    private float rasterWidth;
    private float rasterHeight;
    private float inchRatio;
    private float compressMode;

    public PathShape(Prototype prototype, Listener listener) {
        super(listener);
        // When this cast gives null, the page layout cast is tried next, and if both give null the
        // constructor throws PdfFormatException.
        CompoundTerm argument = Conversions.castNullable(prototype, CompoundTerm.class);
        if (argument != null) {
            argument.getBoundsRect().reset();
            argument.getFrameRect().reset();
            argument.getBoundsRect().rewind();
            argument.getFrameRect().rewind();
            // The cast makes the division floating point; a millimetre width of zero yields
            // infinity or NaN here instead of an exception.
            this.rasterWidth = (float) argument.getDeviceSize().getWidth() / argument.getMillimeterSize().getWidth();
            this.rasterHeight = (float) argument.getDeviceSize().getHeight() / argument.getMillimeterSize().getHeight();
            // Millimetre width divided by 25.4 and then by device width; for example, 254 and 1000
            // give 10 / 1000 = 0.01.
            this.inchRatio = argument.getMillimeterSize().getWidth() / 25.4f / argument.getDeviceSize().getWidth();
            this.compressMode = argument.getMillimeterSize().getHeight() / 25.4f / argument.getDeviceSize().getHeight();
        } else {
            // without a compound header the page layout has to supply the scale
            PageLayout pageLayout = Conversions.castNullable(prototype, PageLayout.class);
            if (pageLayout == null) {
                throw new PdfFormatException("Read header error!");
            }
            pageLayout.getMetrics().getDpi();
            // In this branch both ratios take the layout's DPI value, and the two raster fields
            // stay 0.
            this.inchRatio = (float) pageLayout.getMetrics().getDpi();
            this.compressMode = (float) pageLayout.getMetrics().getDpi();
        }
        // Runs after the ratios are computed and leaves them untouched, while its defaults replace
        // the field initialisers.
        reset();
    }

    /**
     * Holds a width and height that can only be set; nothing shown reads them back.
     */
    public static final class Bounds {
        private int width;
        private int height;

        public final void setWidth(int argument) {
            width = argument;
        }

        public final void setHeight(int argument) {
            height = argument;
        }
    }

    @Override
    protected final void reset() {
        super.reset();
        // Type 1 makes createBaseTransform return an identity matrix until setType changes it.
        shapeType = 1;
        // Both sizes start at 1 by 1, and in types 7 and 8 a maxSize extent equal to 1 means that
        // the minSize extent is used instead.
        minSize = new Dimension(1, 1);
        maxSize = new Dimension(1, 1);
        originPosition = new Position(0, 0);
        anchorPosition = new Position(0, 0);
        // While this stays false, type 7 falls back to the fixed scale.
        minSizeSet = false;
        penWdith = 2;
        supportCoefficient = 16777215;
        paletteColor = Color2.getPaletteColor35().getArgb();
        sizeHint = 13;
        setDepth(0);
        setIndex(1);
        setOrigin(new FloatPoint(0.0f, 0.0f));
    }

    /**
     * Turns the checked CloneNotSupportedException into IllegalStateException, so copy needs no
     * throws clause.
     */
    private Object cloneShape() {
        try {
            return clone();
        } catch (CloneNotSupportedException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * The clone carries its own size and position objects, and copyTo then receives the copy.
     */
    public final PathShape copy() {
        PathShape copy = (PathShape) cloneShape();
        copyTo(copy);
        return copy;
    }

    public final void setPageIndex(int newZOrder) {
        activePage = newZOrder;
    }

    public final void setColor(int newColor) {
        supportCoefficient = newColor;
    }

    /**
     * Types 7 and 8 add the anchor to their translation, so the base transform is invalidated
     * after the value is written.
     */
    public final void mapAnchor(Position anchor) {
        anchor.copyTo(anchorPosition);
        invalidateBase();
    }

    /**
     * The delta is added to a copy of the anchor, for example (10, 5) plus (3, -2) gives (13, 3),
     * and the result goes through mapAnchor so invalidation still happens.
     */
    public final void translateAnchor(Position delta) {
        Position newPosition = anchorPosition.copy();
        newPosition.translate(delta.getX(), delta.getY());
        mapAnchor(newPosition.copy());
    }

    /**
     * Works like translateAnchor but for the origin, routed through setOriginPosition so the base
     * transform is invalidated.
     */
    public final void translateOrigin(Position delta) {
        Position newOrigin = originPosition.copy();
        newOrigin.translate(delta.getX(), delta.getY());
        setOriginPosition(newOrigin.copy());
    }

    public final void setRotation(int newRotation) {
        rotation = newRotation;
    }

    public final ShapeContext getContext() {
        return context;
    }

    public final void setTransform(AffineMatrix newTransform) {
        transform = newTransform.copy();
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final Dimension getMaxSize() {
        return maxSize;
    }

    public final void setDynamicMode(int dynamicMode2) {
        dynamicMode = dynamicMode2;
    }

    public final void setOriginPosition(Position origin) {
        origin.copyTo(originPosition);
        invalidateBase();
    }

    public final int getPenWdith() {
        return penWdith;
    }

    /**
     * Writes the given size into maxSize; unlike copyMinSizeTo it leaves minSizeSet as it is.
     */
    public final void copyMaxSizeTo(Dimension newSize) {
        newSize.copyTo(maxSize);
        invalidateBase();
    }

    public final void setPenWdith(int newPenWdith) {
        penWdith = newPenWdith;
    }

    public final void setHandler(FrameHeader frameHeader2) {
        frameHeader = frameHeader2;
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // After the shallow super.clone, these four objects are replaced with copies so that
        // changing sizes or positions on one shape does not alter the other.
        PathShape copy = (PathShape) super.clone();
        copy.maxSize = copy.maxSize.copy();
        copy.minSize = copy.minSize.copy();
        copy.anchorPosition = copy.anchorPosition.copy();
        copy.originPosition = copy.originPosition.copy();
        return copy;
    }

    public final int getPaletteColor() {
        return paletteColor;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getDynamicMode() {
        return dynamicMode;
    }

    // Types 7 and 8 map the minimum size onto the maximum size, type 7 keeping both axes proportional.
    @Override
    protected final AffineMatrix createBaseTransform() {
        AffineMatrix result = new AffineMatrix();
        // Both scales start at 0, so a zero divisor below leaves that axis scaled by 0 instead of
        // dividing by zero.
        float scaleX = 0.0f;
        float scaleY = 0.0f;
        switch (shapeType) {
            case 1:
                return result;
            case 2:
                // Types 2, 4, 5 and 6 apply one fixed factor to both axes, with the Y factor
                // negated.
                result.scale(0.28346458f, -0.28346458f, 0);
                return result;
            case 3:
                // Type 3 uses the raster ratios times 0.01; for example, rasterWidth 4 gives an X
                // scale of 0.04, and rasterHeight 4 gives a Y scale of -0.04.
                result.scale(rasterWidth * 0.01f, -rasterHeight * 0.01f, 0);
                return result;
            case 4:
                result.scale(0.71999997f, -0.71999997f, 0);
                return result;
            case 5:
                result.scale(0.072000004f, -0.072000004f, 0);
                return result;
            case 6:
                result.scale(0.05f, -0.05f, 0);
                return result;
            case 7:
                if (minSizeSet) {
                    Dimension size = minSize;
                    float dimAbsWidth = MathUtils.absInt(size.getWidth());
                    float dimAbsHeight = MathUtils.absInt(size.getHeight());
                    // Keeps the smaller absolute extent and takes the height on a tie; for
                    // example, minSize (400, -300) gives 300 and then a scaledSize of (300, -300).
                    if (!(dimAbsWidth < dimAbsHeight)) {
                        dimAbsWidth = dimAbsHeight;
                    }
                    float scaledWidth = MathUtils.signInt(size.getWidth()) * dimAbsWidth;
                    float scaledHeight = MathUtils.signInt(size.getHeight()) * dimAbsWidth;
                    FloatSize scaledSize = new FloatSize(scaledWidth, scaledHeight);
                    // With maxSize (1, 1) and minSize (400, -300), the render size is (400, -300),
                    // which gives scaleX 400 / 300 ≈ 1.33 and scaleY -300 / -300 = 1.
                    float renderWidth = maxSize.getWidth() == 1 ? minSize.getWidth() : maxSize.getWidth();
                    float renderHeight = maxSize.getHeight() == 1 ? minSize.getHeight() : maxSize.getHeight();
                    if (!(scaledSize.getWidth() == 0.0f)) {
                        scaleX = renderWidth / scaledSize.getWidth();
                    }
                    if (!(scaledSize.getHeight() == 0.0f)) {
                        scaleY = renderHeight / scaledSize.getHeight();
                    }
                    // The origin is scaled, negated and offset by the anchor; for example, origin
                    // (10, 20), scale (2, 1) and anchor (5, 5) translate by (-15, -15).
                    result.translate(-originPosition.getX() * scaleX + anchorPosition.getX(), -originPosition.getY() * scaleY + anchorPosition.getY(), 0);
                    result.scale(scaleX, scaleY, 0);
                    return result;
                }
                // Without a minimum size, type 7 uses the same factor as type 2.
                result.scale(0.28346458f, -0.28346458f, 0);
                return result;
            case 8:
                // Type 8 scales each axis on its own; for example, minSize (200, 100) and maxSize
                // (400, 1) give a render size of (400, 100) and a scale of (2, 1).
                float renderWidth2 = maxSize.getWidth() == 1 ? minSize.getWidth() : maxSize.getWidth();
                float renderHeight2 = maxSize.getHeight() == 1 ? minSize.getHeight() : maxSize.getHeight();
                if (!(minSize.getWidth() == 0)) {
                    scaleX = renderWidth2 / minSize.getWidth();
                }
                if (!(minSize.getHeight() == 0)) {
                    scaleY = renderHeight2 / minSize.getHeight();
                }
                result.translate(-originPosition.getX() * scaleX + anchorPosition.getX(), -originPosition.getY() * scaleY + anchorPosition.getY(), 0);
                result.scale(scaleX, scaleY, 0);
                return result;
            default:
                throw new NotSupportedException();
        }
    }

    public final void clearSource() {
        tagIndex = null;
    }

    /**
     * True for the two types whose base transform depends on sizes, origin and anchor.
     */
    public final boolean isSizeBased() {
        int type = shapeType;
        return type == 7 || type == 8;
    }

    public final Dimension getMinSize() {
        return minSize;
    }

    public final void setSizeHint(int argument) {
        sizeHint = argument;
    }

    public final void setPaletteColor(int newPaletteColor) {
        paletteColor = newPaletteColor;
    }

    public final void setFill(ByteFlagsRecord byteFlagsRecord2) {
        fill = byteFlagsRecord2;
    }

    public final void setFillMode(int fillMode2) {
        fillMode = fillMode2;
    }

    /**
     * Setting the flag is what turns on the proportional mapping of type 7.
     */
    public final void copyMinSizeTo(Dimension newSize) {
        newSize.copyTo(minSize);
        invalidateBase();
        minSizeSet = true;
    }

    public final void setLineWidth(int lineWidth2) {
        lineWidth = lineWidth2;
    }

    public final void setSource(TagIndex source) {
        tagIndex = source;
    }

    // Under pen mode 1 only the RGB bits of the color are used.
    public final int getPenColor() {
        if (penWdith == 1) {
            // Masking with 16777215 keeps only the low 24 bits, so 0x80FF0000 becomes 0x00FF0000.
            return supportCoefficient & 16777215;
        }
        return supportCoefficient;
    }

    public final int getRotation() {
        return rotation;
    }

    public final void setPoints(Dimensions[] points) {
        this.points = points;
    }

    public final void setBounds(Bounds Bounds) {
        bounds = Bounds;
    }

    public final void setImage(ImageData Image2) {
        image = Image2;
    }

    /**
     * Because the flag is cleared here, call setType before copyMinSizeTo, or type 7 will fall
     * back to the fixed scale.
     */
    public final void setType(int newType) {
        shapeType = newType;
        invalidateBase();
        minSizeSet = false;
    }

    public static class ShapeContext {
    }
}
