/*
 * Merges a region, glyph path or rectangle into a ShapeNode's geometry, chosen by an integer mode:
 * 0 replaces, 1 intersects, 2 unions, 3 xors, 4 excludes and 5 complements. A node counts as set
 * when its geometry is non-empty or it has a source path. Each combining mode reads the geometry,
 * applies the operation and writes the result back with setGeometry. Modes outside 0 to 5 leave
 * the node unchanged. The three methods share the same case layout and differ only in how the
 * operand is applied.
 */
package app.forms.render.graphics.core.ops;

import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;

public final class StyleOps {

    /** Combines a region into the node's geometry; {@code how} selects the combine mode. */
    public static void applyStyle(ShapeNode n, int how, Annotation2 s) {
        // Mode 0 stores the region as geometry without looking at what the node already holds.
        switch (how) {
            case 0:
                n.setGeometry(s);
                break;
            case 1:
                // An unset node takes the region as it is instead of intersecting it, so the first
                // mode-1 call on an empty node acts like mode 0.
                if (!n.isGeometryEmpty() || !n.hasNoSourcePath()) {
                    Annotation2 g = n.getGeometry();
                    g.intersect(s);
                    n.setGeometry(g);
                } else {
                    n.setGeometry(s);
                }
                break;
            case 2:
                // Union on an unset node is skipped entirely: the node stays empty and s is
                // dropped, unlike mode 1.
                if (!n.isGeometryEmpty() || !n.hasNoSourcePath()) {
                    Annotation2 g = n.getGeometry();
                    g.union(s);
                    n.setGeometry(g);
                }
                break;
            case 3:
                // Modes 3 to 5 on an unset node start from a fresh Annotation2, so the operation
                // runs against an empty region instead of being skipped.
                Annotation2 g3 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g3.xor(s);
                n.setGeometry(g3);
                break;
            case 4:
                Annotation2 g4 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g4.exclude(s);
                n.setGeometry(g4);
                break;
            case 5:
                Annotation2 g5 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g5.complement(s);
                n.setGeometry(g5);
                break;
        }
    }

    /** Combines a path into the node's geometry; modes 0 and 1 on an unset node store the path itself. */
    public static void applyGlyph(ShapeNode n, int how, GlyphGroup glyph) {
        switch (how) {
            case 0:
                // Mode 0 keeps the glyph as the source path, not as geometry, so no conversion
                // happens here.
                n.setSourcePath(glyph);
                break;
            case 1:
                if (!n.isGeometryEmpty() || !n.hasNoSourcePath()) {
                    Annotation2 g = n.getGeometry();
                    // The combining modes convert the glyph with Converters.unwrap before applying
                    // it to the geometry.
                    g.intersect(Converters.unwrap(glyph));
                    n.setGeometry(g);
                } else {
                    n.setSourcePath(glyph);
                }
                break;
            case 2:
                if (!n.isGeometryEmpty() || !n.hasNoSourcePath()) {
                    Annotation2 g = n.getGeometry();
                    g.union(Converters.unwrap(glyph));
                    n.setGeometry(g);
                }
                break;
            case 3:
                Annotation2 g3 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g3.xor(Converters.unwrap(glyph));
                n.setGeometry(g3);
                break;
            case 4:
                Annotation2 g4 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g4.exclude(Converters.unwrap(glyph));
                n.setGeometry(g4);
                break;
            case 5:
                Annotation2 g5 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g5.complement(Converters.unwrap(glyph));
                n.setGeometry(g5);
                break;
        }
    }

    /** Combines a rectangle into the node's geometry; modes 0 and 1 on an unset node store it as a path. */
    public static void applyValue(ShapeNode n, int how, FloatRectangle value) {
        GlyphGroup tmp;
        switch (how) {
            case 0:
                // The rectangle is wrapped in a one-child GlyphGroup built by
                // PathBuilder.fromShape, so it can be stored the way a glyph path is.
                tmp = new GlyphGroup(); tmp.addChild(PathBuilder.fromShape(value));
                n.setSourcePath(tmp);
                break;
            case 1:
                // This is the same unset test as elsewhere, written in negated form: the geometry
                // is empty and there is no source path.
                if (n.isGeometryEmpty() && n.hasNoSourcePath()) {
                    tmp = new GlyphGroup(); tmp.addChild(PathBuilder.fromShape(value));
                    n.setSourcePath(tmp);
                } else {
                    // Rectangle operands use the rect-specific combine calls, so no path
                    // conversion is needed.
                    Annotation2 g = n.getGeometry(); g.intersectRect(value); n.setGeometry(g);
                }
                break;
            case 2:
                if (!n.isGeometryEmpty() || !n.hasNoSourcePath()) {
                    Annotation2 g = n.getGeometry(); g.unionRect(value); n.setGeometry(g);
                }
                break;
            case 3:
                Annotation2 g3 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                g3.xorRect(value);
                n.setGeometry(g3);
                break;
            case 4:
                Annotation2 g4 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                if (g4 != null) g4.excludeRect(value);
                n.setGeometry(g4);
                break;
            case 5:
                Annotation2 g5 = (!n.isGeometryEmpty() || !n.hasNoSourcePath()) ? n.getGeometry() : new Annotation2();
                if (g5 != null) g5.complementRect(value);
                n.setGeometry(g5);
                break;
        }
    }
}
