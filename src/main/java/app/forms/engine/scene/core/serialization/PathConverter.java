/*
 * Serializes GlyphGroup nodes as "Path" elements. writeContent writes FillMode unconditionally,
 * and writes the render transform, brush, clip, pen and hyperlink only when each is non-null.
 * createElement builds a new GlyphGroup and applies each value only when the reader reports it
 * present, so missing properties keep a fresh GlyphGroup's defaults. The property names on both
 * sides must match, though some are restored through differently named setters.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.system.graphics.core.drawing2d.EndStyle;
import app.forms.engine.drawing.model.shapes.CacheKey;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.core.common.lang.base.types.Conversions;

/**
 * Converts path elements to/from XML model. Preserves:
 * fill mode, render transform, brush, clip, hyperlink, pen
 */
final class PathConverter extends ElementSerializer {
    @Override
    protected final void writeContent(SceneNode node, RenderContext context) {
        GlyphGroup path = Conversions.<GlyphGroup>castNullable(node, 
            GlyphGroup.class);
        // FillMode is written from the int index as an EndStyle enum value. The properties below
        // are skipped when null, so reading must cope with their absence.
        context.getState().writeEnum("FillMode", EndStyle.class, 
            path.getIndex());
        if (path.getImage() != null) {
            context.getState().writeMatrix("RenderTransform", 
                    path.getImage());
        }

        if (path.getStyle() != null) {
            context.getState().writeBrushElement("Brush", path.getStyle());
        }

        if (path.getShape() != null) {
            // The clip is a node of its own and is written as nested content; createElement reads
            // it back with readReference into a GlyphGroup.
            context.getState().writeContent("Clip", path.getShape());
        }

        if (path.getFill() != null) {
            context.getState().writePen("Pen", path.getFill());
        }

        if (path.getOwner() != null) {
            context.getState().writeHyperlink("Hyperlink", path.getOwner());
        }
    }

    @Override
    protected final SceneNode createElement(PropertyReader reader) {
        GlyphGroup path = new GlyphGroup();
        // Each property follows the same out-parameter pattern: the one-element array receives the
        // value, and the boolean says whether the attribute was there; only then is the setter
        // called.
        AffineMatrix[] filter = new AffineMatrix[] { null };
        boolean result = reader.readMatrix("RenderTransform", filter);
        AffineMatrix transform = filter[0];
        if (result) {
            // The transform written from getImage is restored through setSink, and the Clip
            // written from getShape is restored below through setSourceStream.
            path.setSink(transform);
        }

        GlyphGroup[] array = new GlyphGroup[] { null };
        result = reader.readReference("Clip", array);
        GlyphGroup clip = array[0];
        if (result) {
            path.setSourceStream(clip);
        }

        CacheKey[] target = new CacheKey[] { null };
        result = reader.readBorder("Hyperlink", target);
        CacheKey hyperlink = target[0];
        if (result) {
            path.setOwner(hyperlink);
        }

        Pen[] source = new Pen[] { null };
        result = reader.readStrokeStyle("Pen", source);
        Pen pen = source[0];
        if (result) {
            path.setFill(pen);
        }

        Brush[] abyte = new Brush[] { null };
        result = reader.readBrush("Brush", abyte);
        Brush brush = abyte[0];
        if (result) {
            path.setStyle(brush);
        }

        // The slot defaults to 0, but setIndex only runs when FillMode was read, so a missing
        // attribute leaves the new GlyphGroup's index untouched.
        int[] array2 = new int[] { 0 };
        result = reader.readEnum("FillMode", 
            EndStyle.class, 
            array2);
        int fillMode = array2[0];
        if (result) {
            path.setIndex(fillMode);
        }

        return path;
    }

    @Override
    protected final String getElementName() {
        return "Path";
    }

    @Override
    public final boolean matches(SceneNode node) {
        return Conversions.isInstanceOf(node, GlyphGroup.class);
    }
}
