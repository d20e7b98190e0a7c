/*
 * Writes a chart into a page's content as a list of drawing elements: draw checks that the chart
 * fits, then wraps everything in one saved graphics state. Inside it, the chart origin is moved to
 * its lower-left corner and the chart's own rotation, skew and scale are applied. Each ChartItem
 * is then filled, stroked and labelled in list order. The caller's flow position travels through
 * the one-element currLeft and currTop arrays, which draw reads and overwrites. Explicit offsets,
 * set through their setters, replace that flow position for this chart.
 */
package pdf.chart;

import app.forms.Affine2D;
import app.forms.BaseElement;
import app.forms.CellBorderSet;
import app.forms.ContentElement;
import app.forms.EditableShape;
import app.forms.Color2;
import app.forms.ElementList2;
import app.forms.ElementUtil;
import app.forms.GraphicsState;
import app.forms.Page;
import app.forms.Rect;
import app.forms.SizePair;
import app.forms.TextFragmentBuilder;
import pdf.catalog.Page2;
import app.forms.core.util.base.Coercions;
import app.forms.core.util.base.StringIndex;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import pdf.engine.core.impl.color.CryptFilterSpec;
import app.forms.engine.graphics.functions.Action;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.pdf.engine.model.color.RgbColor;

public final class ChartGraph extends BaseElement {

    static {
        // Builds a StringIndex over the property names and keeps no reference to it.
        new StringIndex("Left", "Top", "Width", "Height", "Title", "Border", "GraphInfo");
    }

    /**
     * Offsets are measured from the page margins; width and height are the chart's size in points,
     * with height extending downward from the top edge.
     */
    private double leftOffset, topOffset, width, height;

    /**
     * Record whether an offset setter was called, so that an offset of 0 still overrides the flow
     * position.
     */
    private boolean topOffsetSet, leftOffsetSet;

    /**
     * Returns false without emitting anything when the chart does not fit; otherwise it appends
     * balanced save/restore elements and returns true. currLeft and currTop may be changed in
     * place.
     */
    final boolean draw(double[] currLeft, double[] currTop, boolean isBeyond, NodeList2 container, Page page) {
        // Rejects the chart only when both hold: its bottom edge would fall below the margin's
        // getUry value, and its height is smaller than the page height minus the margin's getUry
        // and getUrx.
        if (currTop[0] - getHeight() < page.getPageSize().getMargin().getUry() && getHeight()
                < (page.getPageSize().getHeight() - page.getPageSize().getMargin().getUry() - page.getPageSize()
                .getMargin().getUrx())) {
            return false;
        }
        // Matched by the RestoreState at the end, so the transforms below affect only this chart.
        container.add(new ContentElement.SaveState());
        // explicitly set offsets override the current flow position
        if (leftOffsetSet) {
            currLeft[0] = getLeftOffset() + page.getPageSize().getMargin().getLlx();                
        }
        if (topOffsetSet) {
        	currTop[0] = page.getVisibleRect().getHeight() - getTopOffset() - page.getPageSize().getMargin().getUrx();
        }      
        // Moves the origin to the chart's lower-left corner; with currLeft 50, currTop 700 and
        // height 200, the origin becomes (50, 500). The later matrices are concatenated after this
        // one, so item coordinates are scaled first, then skewed, then rotated, and finally
        // translated.
        container.add(new ContentElement.ConcatMatrix(new Affine2D(1, 0, 0, 1, currLeft[0],
                currTop[0] - getHeight())));
        // The angle is stored in degrees; 90 becomes PI/2 radians. A raw-bits test means only an
        // exact positive zero skips the rotation.
        if (Double.doubleToRawLongBits(getStyle().getRotationAngle()) != 0) {
            container.add(new ContentElement.ConcatMatrix(Affine2D.rotation((getStyle().getRotationAngle()
                    * Math.PI / 180))));
        }
        // Emits a skew when either angle is nonzero; both angles are converted from degrees to
        // radians.
        if (Double.doubleToRawLongBits(getStyle().getDashPhase()) != 0
                || Double.doubleToRawLongBits(getStyle().getDashPhaseValue()) != 0) {
            container.add(new ContentElement.ConcatMatrix(Affine2D.skew(getStyle().getDashPhase()
                    * Math.PI / 180, getStyle().getDashPhaseValue() * Math.PI / 180)));
        }
        // Emits a scale only when either factor differs from 1.0.
        if (Double.compare(getStyle().getScalingRateX(), 1.0D) != 0 || Double.compare(getStyle()
                .getScalingRateY(), 1.0D) != 0) {
            container.add(new ContentElement.ConcatMatrix(Affine2D.scale(getStyle().getScalingRateX(),
                    getStyle().getScalingRateY())));
        }
        for (ChartItem item : elements) {
            // Each item gets its own saved state, so its colors, line width, dash and alpha states
            // do not reach the next item.
            container.add(new ContentElement.SaveState());
            // left and top are the chart's lower-left corner in page space, before the transforms;
            // the gradient points are offset from this corner.
            double left = currLeft[0], top = currTop[0] - getHeight();
            // An item with a zero line width emits nothing except its empty save/restore pair.
            if (Float.floatToRawIntBits(item.getStyle().getLineWidth()) != 0) {
                // The item's path is built into its own list so that it can be added once for the
                // fill and again for the stroke.
                NodeList2 drawSteps = new NodeList2();
                item.emit(drawSteps);
                // Any alpha states must precede the painting elements in order to affect them.
                ChartItem.applyTransparency(page, item.getStyle().getFillColor(), item.getStyle().getColor(), container);
                // A plain fill color, one with no source object, is painted only when it differs
                // from black. Black with no source gets no fill step.
                if (item.getStyle().getFillColor().getSource() == null && Color2.differs(
                        item.getStyle().getFillColor(), Color2.BLACK)) {
                    container.addAll(drawSteps);
                    container.add(new ContentElement.InvokeXObject(item.getStyle().getFillColor().toColorModel()));
                    container.add(new ContentElement.EndFormObject());
                } else if (Coercions.isInstanceOf(item.getStyle().getFillColor().getSource(), 
                                GradientDefinition.class)) { //Draw gradient shading
                    // castOrNull cannot return null here, because the branch is entered only after
                    // the source is known to be a GradientDefinition.
                    GradientDefinition gradient = Coercions.castOrNull(item.getStyle().getFillColor().getSource(),
                                    GradientDefinition.class);
                    Page2 target = page.pdPage;
                  
                    // A linear (exponent 1) function over the domain 0 to 1, running from the
                    // first three components of the start color to those of the end color.
                    Action axialFunction = PdfObjectFactory.createExponentialFunction(target,
                            new double[] { 0, 1 }, 1, new double[] { 
                        gradient.getStartColor().getComponents()[0],
                                gradient.getStartColor().getComponents()[1],
                                gradient.getStartColor().getComponents()[2] },
                            new double[] { gradient.getEndColor().getComponents()[0],
                                    gradient.getEndColor().getComponents()[1], gradient.getEndColor()
                                    .getComponents()[2] }, null);
                    CryptFilterSpec colorSpace = pdf.engine.core.impl.colorspace.ColorSpace.createDeviceColorSpace(2);                   
                    // Converts the gradient points into page space. For example, with the corner
                    // at (50, 500), a start of (10, 20) and an end of (110, 70), the coordinates
                    // are (60, 520) and (160, 570), and the filled rectangle is (10, 20) with a
                    // width of 100 and a height of 50.
                    double startX = left + gradient.getStartPoint().getWidth(), startY = top
                                    + gradient.getStartPoint().getHeight(), endX = left
                                    + gradient.getEndPoint().getWidth(), endY = top + gradient.getEndPoint()
                                    .getHeight();
                    // The axial shading goes into the page's Pattern resources; fill and stroke
                    // then paint with that pattern over the gradient's rectangle.
                    NamedObject[] axialPattern = new NamedObject[1];
                    // The created pattern is passed back through the first slot of axialPattern,
                    // which the next elements read for its resource name.
                    PdfObjectFactory.createPatternColorSpace(target.getPageAttributes().getResources(), colorSpace,
                                    new RgbColor(1.0, 0.0, 0.0), axialFunction, new double[] {startX, startY,
                                            endX, endY }, axialPattern);
                    container.add(new ContentElement.SetColorSpace("Pattern"));
                    container.add(new ContentElement.SetPattern(axialPattern[0].getName()));
                    container.add(new ContentElement.SetNamedColorSpace("Pattern"));
                    container.add(new ContentElement.SetNamedColor(axialPattern[0].getName()));
                    // The shading Coords are in page space, which the cm above does not change; the
                    // rectangle is in the translated chart space.
                    container.add(new ContentElement.Rectangle(startX - left, startY - top, endX - startX, endY - startY));
                    container.add(new ContentElement.FillPath());
                }
                // The stroke color is set after any fill. It applies to the outline painted below.
                container.add(new ContentElement.SetLineStyle(item.getStyle().getColor().toColorModel()));
                // Line width 1.0 is treated as the default and is not emitted.
                if (Float.compare(item.getStyle().getLineWidth(), 1.0F) != 0) {
                    container.add(new ContentElement.SetLineWidth(Float.valueOf(item.getStyle().getLineWidth())
                                    .doubleValue()));
                }
                // The dash element is emitted when a dash array exists or the line cap is nonzero,
                // and it carries both values.
                if (item.getStyle().getDashArray() != null || item.getStyle().getLineCap() != 0) {
                    container.add(new ContentElement.SetDashPattern(item.getStyle().getDashArray(), item
                                    .getStyle().getLineCap()));
                }
                // Adds the path a second time (or the first time, when there was no plain fill)
                // and strokes it.
                container.addAll(drawSteps);
                container.add(new ContentElement.PaintPath());
                // Only items with a layout get a label. With null bounds no text is added to the
                // builder, so only what the list already holds is copied.
                if (item.getLayout() != null) {
                    ElementList2 list = new ElementList2();
                    NodeList2 label = new NodeList2();
                    TextFragmentBuilder builder = new TextFragmentBuilder(page, list);
                    if (item.getBounds() == null) {
                        for (Object element : list.getElements().toArray()) label.add(element);
                    } else {
                        // Renders the layout inside the item's bounds, passing ElementUtil the
                        // values true, 2, 2 and true. The resulting elements are collected in list
                        // and then copied into label.
                        builder.addText(ElementUtil.createRenderer(item.getLayout(), item.getBounds(),
                                page, true, 2, 2, true));
                        for (Object element : list.getElements().toArray()) label.add(element);
                    }
                    // Labels go after the path, so they are drawn on top of it within the item's
                    // saved state.
                    container.addAll(label);
                }
            }
            container.add(new ContentElement.RestoreState());
        }
        if (getLayout() != null) {
            // Moves the flow position down one point for a chart with a layout; the axis, renderTo
            // and setCoordinates below all see the lowered value.
            currTop[0] -= 1;
        }
        if (axis != null) {        	
            // The axis is sized to the full width and height, starting at the chart origin.
            ElementUtil.insertChild(axis, new SizePair(0, 0), new SizePair(width, height), container, 0);
        }
        // The rectangle goes from the top-left corner (currLeft, currTop) to the bottom-right
        // corner (currLeft + width, currTop - height).
        ElementUtil.renderTo(this, page, new Rect(currLeft[0], currTop[0], currLeft[0] + width,
                currTop[0] - height));
        if (showTitle) {
            // Passes the shared position arrays, the chart's right and bottom edges, and isBeyond
            // to ElementUtil.setCoordinates.
            ElementUtil.setCoordinates(this, currLeft, currTop, (currLeft[0] + width),
                    (currTop[0] - getHeight()), isBeyond);
        }
        // Closes the state opened before the transforms, which restores the caller's matrix.
        container.add(new ContentElement.RestoreState());
        return true;
    }

    /**
     * Defaults to true, so setCoordinates runs after every successful draw.
     */
    private boolean showTitle = true;

    /**
     * Border set drawn as the chart's axis, or null for none.
     */
    private CellBorderSet axis;

    /**
     * When non-null, it lowers the flow position by one point during draw.
     */
    private EditableShape layout;

    public final void setAxis(CellBorderSet axis) {
        this.axis = axis;
    }

    public final void setHeight(double height) {
        this.height = height;
    }

    public final CellBorderSet getAxis() {
        return axis;
    }

    public final EditableShape getLayout() {
        return layout;
    }

    public final void setLayout(EditableShape layout) {
        this.layout = layout;
    }

    /**
     * Chart-level transforms: rotation, skew angles and scaling factors, all read by draw.
     */
    private GraphicsState style = new GraphicsState();

    /**
     * Items are drawn in list order, and later items paint over earlier ones.
     */
    private ResizableList<ChartItem> elements = new ResizableList<ChartItem>();

    public final GraphicsState getStyle() {
        return style;
    }

    public final double getTopOffset() {
        return topOffset;
    }

    public final void setStyle(GraphicsState style) {
        this.style = style;
    }

    /**
     * Setting the offset also sets its flag, so draw will use this value instead of the flow
     * position.
     */
    public final void setTopOffset(double topOffset) {
        this.topOffset = topOffset;
        topOffsetSet = true;
    }

    public final double getLeftOffset() {
        return leftOffset;
    }

    /**
     * Setting the offset also sets its flag, so draw will use this value instead of the flow
     * position.
     */
    public final void setLeftOffset(double leftOffset) {
        this.leftOffset = leftOffset;
        leftOffsetSet = true;
    }

    public final void setWidth(double width) {
        this.width = width;
    }

    public final double getWidth() {
        return width;
    }

    /**
     * Layout, axis and style are deep-cloned through castOrNull, so a clone of an unexpected type
     * leaves that member null.
     */
    @Override
    public final Object deepClone() {
        ChartGraph copy = new ChartGraph();
        if (getLayout() != null) {
            copy.setLayout(Coercions.castOrNull(getLayout().deepClone(), EditableShape.class));
        }
        if (getAxis() != null) {
            copy.setAxis(Coercions.castOrNull(getAxis().deepClone(), CellBorderSet.class));
        }
        if (getStyle() != null) {
            copy.setStyle(Coercions.castOrNull(getStyle().deepClone(), GraphicsState.class));
        }
        // The offsets are copied together with their explicit-offset flags. Items and the
        // showTitle flag are not copied.
        copy.setWidth(getWidth());
        // Fields are assigned directly because the setters would always set the flag to true, even
        // for an unset offset.
        copy.leftOffset = leftOffset;
        copy.leftOffsetSet = leftOffsetSet;
        copy.topOffset = topOffset;
        copy.topOffsetSet = topOffsetSet;
        copy.setHeight(getHeight());
        return copy;
    }

    
    public final double getHeight() {
        return height;
    }


}
