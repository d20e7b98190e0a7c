/*
 * Chooses a Renderer for a page node by its index. Several branches need certain node data to be
 * present, and fall back to a DictInitializer when it is missing. Model values become Color2
 * through the injected resolver. The PointD options go to the DctTransform, DrawPipeline and
 * GradientRenderer branches, and the Tracker goes only to GradientRenderer.
 */
package com.library.core.graphics.render.engine.convert;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.core.graphics.engine.fill.DctTransform;
import app.forms.core.graphics.engine.fill.DrawPipeline;
import app.forms.core.graphics.engine.fill.GradientRenderer;
import app.forms.core.graphics.engine.fill.LayerFactory;
import app.forms.core.graphics.engine.fill.PathRenderer;
import app.forms.core.graphics.engine.fill.Renderer;
import app.forms.core.graphics.engine.fill.DictInitializer;
import imaging.internal.core.formats.model.LayoutInfo;
import imaging.internal.core.formats.model.ModelValue;
import imaging.internal.core.formats.model.PageNode;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.PointD;
import app.forms.imaging.fileformats.emf.tracking.Tracker;

public class ExpressionDecoder implements Converter<PageNode, Renderer> {

    /**
     * Used both to convert node values here and, for index 3, handed whole to PathRenderer.
     */
    private final Converter<ModelValue, Color2> resolver;
    private final Tracker builder;
    private final PointD options;

    public ExpressionDecoder(Converter<ModelValue, Color2> resolver, PointD options, Tracker builder) {
        this.resolver = resolver;
        this.options = options;
        this.builder = builder;
    }

    @Override
    public final Renderer convert(PageNode node) {
        switch(node.getIndex()) {
            case 5: {
                LayoutInfo style = node.getStyle();
                Box transform = node.getRenderer();
                ModelValue dashArray = node.getFooter();
                ModelValue dashOffset = node.getHeader();
                // Builds a DctTransform only when the style has a border and both footer and
                // header values exist; otherwise it falls back to the image marker.
                if (style.getBorder() != null && dashArray != null && dashOffset != null)
                    return new DctTransform(style, transform, resolver.convert(dashArray), resolver.convert(dashOffset), options);
                return new DictInitializer(Color2.image);
            }

            case 2:
                // The footer is converted to a colour and passed to LayerFactory.
                return new LayerFactory(resolver.convert(node.getFooter()));

            case 3:
                return new PathRenderer(node.getLayout(), resolver);

            case 6: {
                LayoutInfo style = node.getStyle();
                Box transform = node.getRenderer();
                // A border is required for DrawPipeline; without one the pattern marker is
                // returned.
                if (style.getBorder() != null) {
                    return new DrawPipeline(style, transform, options);
                }
                return new DictInitializer(Color2.pattern);
            }
            case 7: {
                LayoutInfo style = node.getStyle();
                Box transform = node.getRenderer();
                // Unlike indexes 5 and 6, this branch tests the style's content, not its border.
                if (style.getContent() != null) {
                    return new GradientRenderer(style, transform, options, builder);
                } else {
                    return new DictInitializer(Color2.nothing);
                }
            }
            case 8:
                return new DictInitializer(Color2.solid);

            // Unknown indexes, as well as 0, 1 and 4, all yield the unsupported marker rather than
            // throwing.
            default:
                return new DictInitializer(Color2.unsupported);
        }
    }
}
