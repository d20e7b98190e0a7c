/*
 * Builds a scene from rendered model items by keeping a current pen, brush, font metrics and
 * graphics state, and appending labels, glyph groups, images and nested groups to the current
 * content element. A caller passes a wiring to applyNode first, then calls setBounds to derive the
 * pen from the graphics state and the brush from the looked-up fill renderer. addChildNode opens a
 * transformed group as the content target, and updateChildren styles that group's labels and steps
 * back to its parent.
 */
package com.privetor.render.core.internal.drawing.renderers;

import app.forms.imaging.drawing.PointD;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;
import app.forms.render.engine.model.builder.PathBuilder;
import com.library.core.graphics.render.engine.convert.ColorModelConverter;
import com.library.core.graphics.render.engine.convert.ColorSpecAdapter;
import com.library.core.graphics.render.engine.convert.ExpressionDecoder;
import com.library.core.graphics.render.engine.convert.MemoizingConverter;
import com.library.core.graphics.render.engine.convert.Converter;
import app.forms.core.internal.common.helpers.BitmapCodec;
import imaging.sdk.core.internal.formats.common.equivalence.ItemEquivalence;
import imaging.sdk.core.internal.formats.common.equivalence.RecordEquivalence;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.graphics.engine.fill.Renderer;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.imaging.fileformats.emf.tracking.Tracker;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.model.Wiring;
import app.forms.core.media.model.DataRecord;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;
import imaging.internal.core.formats.model.GraphicsState;

public class DocumentRenderer extends PathBuilder {
    /**
     * Fill renderer looked up from the wiring's registry; setBounds asks it for a brush for the
     * given bounds.
     */
    private Renderer styleRef;
    private FontMetrics2 spacing;
    private GraphicsState typeface;
    private Brush lineStyle;
    private Pen textStyle;
    /**
     * This one color converter is shared by the pen adapter and the expression decoder, so every
     * color conversion goes through the same instance.
     */
    private final Converter<ModelValue, Color2> nodeMap = new MemoizingConverter<ModelValue, Color2>(new ColorModelConverter(), new RecordEquivalence());
    private final Converter<GraphicsState, Pen> rendererMap = new MemoizingConverter<GraphicsState, Pen>(new ColorSpecAdapter(nodeMap), new ItemEquivalence());
    private final Converter<PageNode, Renderer> rendererLookup;

    public final Converter<ModelValue, Color2> getNodeMap() {
        return nodeMap;
    }

    /**
     * Labels start with transparent colors and get their real pen and brush later from
     * updateChildren; the label takes the spacing field as it is now, which is null after
     * clearStyles until setSpacing runs.
     */
    public final void addText(String s, app.forms.imaging.drawing.FloatPoint point) {
        Color2 color;
        PathLabel label = new PathLabel(spacing, color = Color2.TRANSPARENT, color, new FloatPoint(point.getX(), point.getY()), s, FloatSize.EMPTY, 0.0F);
        label.setOpacity((byte)3);
        this.content.addChild(label);
    }

    @Override
    public Color2 currentColor() {
        throw new NotImplementedException();
    }

    /**
     * Every PathLabel directly in the current content gets the pen and brush current at this call,
     * then content moves up to its parent if that parent is a ShapeElement other than the elements
     * field.
     */
    public final void updateChildren() {
        Pen style = this.textStyle;
        Brush brush = this.lineStyle;
        int childCount = this.content.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            SceneNode node = this.content.getChild(i);
            if (Conversions.isInstanceOf(node, PathLabel.class)) {
                PathLabel label = (PathLabel)node;
                label.setLineStyle(style);
                label.setPath(brush);
                this.content.setChild(i, label);
            }
        }
        ShapeElement element = Conversions.castNullable(this.content.getParent(), ShapeElement.class);
        if (element != null && element != this.elements) {
            this.content = element;
        }
    }

    public final void setSpacing(FontMetrics2 space) {
        // A null argument installs default metrics built from 16.0f, 0 and a new FontInfo, so
        // spacing is non-null after this call.
        this.spacing = space == null ? new FontMetrics2(16.0f, 0, new FontInfo()) : space;
    }

    @Override
    public FontMetrics2 createBrush() {
        return this.spacing;
    }

    /**
     * Takes effect only at the next setBounds. A wiring without a registry clears any earlier fill
     * renderer rather than keeping it.
     */
    public final void applyNode(Wiring wiring) {
        this.typeface = wiring.getBinder();
        this.styleRef = wiring.getRegistry() != null ? this.rendererLookup.convert(wiring.getRegistry()) : null;
    }

    @Override
    public Pen getPen() {
        throw new NotImplementedException();
    }

    /**
     * A null pen is replaced by one of Color2.DEFAULT_COLOR; setLineStyle likewise replaces null
     * with a solid DEFAULT_FILL brush.
     */
    public final void setTextStyle(Pen style) {
        this.textStyle = style == null ? new Pen(Color2.DEFAULT_COLOR) : style;
    }

    /**
     * The record is decoded to an RGBA image and re-encoded as PNG in memory, and those bytes are
     * added at the given point and size. The byte source and then the encoder are disposed even if
     * saving fails.
     */
    public final void renderElement(app.forms.imaging.drawing.FloatPoint point, Size size, DataRecord record) {
        AbstractImageEncoder encoder = BitmapCodec.decodeRgba(record);
        try {
            ByteArraySource source = new ByteArraySource();
            try {
                encoder.save(source, ImageFormat.getPng());
                this.addImageData(new FloatRectangle(point, size), source.toByteArray());
            } finally {
                source.dispose();
            }
        } finally {
            encoder.dispose();
        }
    }

    /**
     * Later adds land inside the new group until updateChildren. Taking the last child as the new
     * content relies on addChild appending at the end.
     */
    public final void addChildNode(AffineMatrix transform) {
        FilterBase filter = new ShapeElement();
        filter.setSink(transform);
        this.content.addChild(filter);
        this.content = (ShapeElement)this.content.getChild(this.content.getChildCount() - 1);
    }

    public final GraphicsState getTypeface() {
        return this.typeface;
    }

    /**
     * Unlike labels, the group takes the pen and brush current at this call.
     */
    public final void addToContainer(GlyphGroup group) {
        group.setFill(this.textStyle);
        group.setStyle(this.lineStyle);
        this.content.addChild(group);
    }

    public final void setLineStyle(Brush brush) {
        this.lineStyle = brush == null ? new SolidBrush(Color2.DEFAULT_FILL) : brush;
    }

    /**
     * All styles are cleared first, so spacing stays null until setSpacing, the pen stays null
     * when no graphics state was applied, and the brush stays null when there is no fill renderer
     * or the bounds report empty.
     */
    public final void setBounds(FloatRectangle bounds) {
        this.clearStyles();
        if (this.typeface != null) {
            this.setTextStyle(this.rendererMap.convert(this.typeface));
        }
        if (this.styleRef != null && !bounds.isEmpty()) {
            this.setLineStyle(this.styleRef.render(bounds));
        }
    }

    @Override
    public Brush getStyle() {
        return this.lineStyle;
    }

    /**
     * The pen must be set first through setTextStyle or setBounds with a graphics state, since it
     * is null after clearStyles.
     */
    public final float getLineHeight() {
        return this.textStyle.getWidth();
    }

    public final void clearStyles() {
        this.spacing = null;
        this.textStyle = null;
        this.lineStyle = null;
    }

    @Override
    public Pen getTransform() {
        return this.textStyle;
    }

    /**
     * The point and tracker go to the expression decoder that turns page nodes into fill
     * renderers.
     */
    public DocumentRenderer(PointD point, Tracker tracker) {
        super(tracker);
        this.node = new DefaultRenderer(null);
        this.rendererLookup = new ExpressionDecoder(this.nodeMap, point, tracker);
    }
}
