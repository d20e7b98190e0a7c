/*
 * Holds the mutable drawing and text settings that content elements read and update: two affine
 * transforms, a clip path and path matrix, a font object, a string, several numeric sizes, a paint
 * operation reference and a clip region. The constructor starts with separate identity transforms,
 * scale 1, the height field at 100 and an RgbColor built from three zeros as the clip region.
 * Setters store values as given, with no checks. copy() gives a new instance whose primitives are
 * independent, while every object field is shared by reference with the source.
 */
package app.forms.content.elements;

import app.pdf.engine.model.color.FunctionBase;
import app.pdf.engine.model.color.RgbColor;
import app.forms.fonts.core.AffineTransform2;
import app.forms.engine.fonts.PdfObject;

public final class GraphicState {
    /**
     * Starts as the RgbColor from the constructor and is replaced only through setClipRegion.
     */
    private FunctionBase clipRegion;
    private float dashOffset = 0.0f;
    /**
     * Written by setText and returned by getFontName.
     */
    private String text;
    private int repeatCount = 0;
    /**
     * Written by setWidth and returned by getFontSize.
     */
    private float width;
    private float scale;
    private PdfObject font;
    /**
     * Written by setBaseTransform and returned by fontContext.
     */
    private AffineTransform2 baseTransform;
    private AffineTransform2 clipPath;
    /**
     * Written by setHeight and returned by getHorizontalScale; defaults to 100.
     */
    private float height;
    private double arcStart;
    private float startX = 0.0f;
    private float opacity;
    private AffineTransform2 pathMatrix = null;
    private double arcEnd;
    /**
     * Written by setFillPaint and returned by getBlendMode.
     */
    private ContentStreamBuilder.OperationRef fillPaint;
    private Object userData;
    private AffineTransform2 transform;

    /**
     * Returns the baseTransform field, the same object set last by setBaseTransform.
     */
    public final AffineTransform2 fontContext() {
        return this.baseTransform;
    }

    /**
     * Returns the fillPaint operation reference, which is null until setFillPaint is called.
     */
    public final ContentStreamBuilder.OperationRef getBlendMode() {
        return this.fillPaint;
    }

    /**
     * Returns the width field, which defaults to 0 and changes only through setWidth.
     */
    public final float getFontSize() {
        return this.width;
    }

    public final float getStartX() {
        return this.startX;
    }

    public final void setText(String str) {
        this.text = str;
    }

    public final PdfObject getFont() {
        return this.font;
    }

    public final void setClipPath(AffineTransform2 affineTransform2) {
        this.clipPath = affineTransform2;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * Returns the height field, so a fresh state reports 100 here.
     */
    public final float getHorizontalScale() {
        return this.height;
    }

    public final void setFillPaint(ContentStreamBuilder.OperationRef operationRef) {
        this.fillPaint = operationRef;
    }

    public final void setStartX(float f) {
        this.startX = f;
    }

    public GraphicState() {
        this.width = 0.0f;
        this.font = null;
        this.text = null;
        this.scale = 1.0f;
        this.height = 100.0f;
        this.opacity = 0.0f;
        this.dashOffset = 0.0f;
        this.arcStart = 0.0d;
        this.arcEnd = 0.0d;
        this.clipPath = null;
        this.userData = null;
        // The six values 1, 0, 0, 1, 0, 0 form the identity matrix in the PDF a b c d e f layout,
        // so a point such as (3, 4) maps to itself. transform and baseTransform get separate
        // instances, so a fresh state does not alias them.
        this.transform = new AffineTransform2(new double[]{1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d});
        this.baseTransform = new AffineTransform2(new double[]{1.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d});
        // Default clip region; copy() overwrites it with the source's region, so in a copy this
        // instance is discarded.
        this.clipRegion = new RgbColor(0.0d, 0.0d, 0.0d, true);
    }

    /**
     * Package-private, so only classes in this package can take snapshots. The constructor's
     * defaults are built first and then all overwritten. Because transforms, font, clip objects
     * and userData are shared, mutating one of those objects through either state changes both; a
     * setter on one state replaces only that state's reference.
     */
    final GraphicState copy() {
        GraphicState graphicState = new GraphicState();
        graphicState.startX = this.startX;
        graphicState.repeatCount = this.repeatCount;
        graphicState.dashOffset = this.dashOffset;
        graphicState.scale = this.scale;
        graphicState.font = this.font;
        graphicState.text = this.text;
        graphicState.width = this.width;
        graphicState.clipRegion = this.clipRegion;
        graphicState.height = this.height;
        graphicState.baseTransform = this.baseTransform;
        graphicState.transform = this.transform;
        graphicState.opacity = this.opacity;
        graphicState.arcStart = this.arcStart;
        graphicState.arcEnd = this.arcEnd;
        graphicState.clipPath = this.clipPath;
        graphicState.pathMatrix = this.pathMatrix;
        graphicState.userData = this.userData;
        graphicState.fillPaint = this.fillPaint;
        return graphicState;
    }

    /**
     * Defaults to 0 and changes only through setRepeatCount.
     */
    public final int getRepeatCount() {
        return this.repeatCount;
    }

    /**
     * Returns the text field set by setText, null by default.
     */
    public final String getFontName() {
        return this.text;
    }

    public final void setBaseTransform(AffineTransform2 affineTransform2) {
        this.baseTransform = affineTransform2;
    }

    public final void setOpacity(float f) {
        this.opacity = f;
    }

    /**
     * The arc start and end setters and getters are package-private; both values default to 0.
     */
    final void setArcStart(double d) {
        this.arcStart = d;
    }

    final void setArcEnd(double d) {
        this.arcEnd = d;
    }

    public final void setClipRegion(FunctionBase functionBase) {
        this.clipRegion = functionBase;
    }

    public final void setPathMatrix(AffineTransform2 affineTransform2) {
        this.pathMatrix = affineTransform2;
    }

    public final void setFont(PdfObject pdfObject) {
        this.font = pdfObject;
    }

    final double getArcStart() {
        return this.arcStart;
    }

    public final void setRepeatCount(int i) {
        this.repeatCount = i;
    }

    public final void setScale(float f) {
        this.scale = f;
    }

    public final AffineTransform2 getTransform() {
        return this.transform;
    }

    final double getArcEnd() {
        return this.arcEnd;
    }

    public final void setDashOffset(float f) {
        this.dashOffset = f;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setTransform(AffineTransform2 affineTransform2) {
        this.transform = affineTransform2;
    }

    public final FunctionBase getClipRegion() {
        return this.clipRegion;
    }

    public final AffineTransform2 getClipPath() {
        return this.clipPath;
    }

    public final void setHeight(float f) {
        this.height = f;
    }

    public final void setWidth(float f) {
        this.width = f;
    }

    public final float getDashOffset() {
        return this.dashOffset;
    }
}
