/*
 * Exports an SvgImage by rasterizing it into shape nodes, rendering those through an EmfRenderer
 * onto a layer chosen by the option type, then building that layer and writing it to the stream.
 * The layer built at the end is disposed even when writing fails.
 */
package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.imaging.internal.core.export2.MetafileRenderer;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.engine.protocol.base.registry.SvgRenderer;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.AbstractStream;
import app.engine.graphics.render.layers.DirectionalLayer;
import app.engine.graphics.render.layers.LayerBase;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.shapes.ImageHeaderBox;
import app.forms.core.shapes.Point2;
import app.forms.imaging.svg.SvgImage;

public class SvgExporter extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {
        SvgImage svg = Conversions.castNullable(image, SvgImage.class);
        // Any source that is not an SvgImage yields null from the cast and is rejected here.
        if (svg == null) {
            throw new PdfRuntimeException("Source image is not equal SvgImage");
        }
        // The scale is cast to Point2 and may be null when the options carry another scale type.
        Point2 scale = Conversions.castNullable(options.getScale(), Point2.class);
        final MetafileRenderer mfRenderer = new MetafileRenderer(svg, 1);
        CompositeNode res = mfRenderer.rasterize(scale);
        
        final ShapeElement shape = new ShapeElement();
        final int childCount = res.getChildCount();
        // Children are copied one by one into a new ShapeElement so the renderer receives a single
        // root.
        for (int i = 0; i < childCount; i++) {
            shape.addChild(res.getChild(i));
        }

        final PathBuilder svgRenderer = new EmfRenderer(new PageLayout());
        svgRenderer.addContent(shape);

        final LayerBase renderer;
        // ImageHeaderBox options select the path layer built with 96; other options get a
        // DirectionalLayer whose third size is width and height divided by 100, e.g. 800 by 600
        // gives 8 by 6 before the toInt conversion.
        if (options instanceof ImageHeaderBox) {
            renderer = new app.forms.imaging.paths.PathBuilder(svg.createCanvas(), Conversions.floatToInt(96.0F));
        } else {
            renderer = new DirectionalLayer(svg.createCanvas(), svg.getImageSize(), new SizeF(Conversions.toInt(Float.valueOf(svg.getWidth() / 100.0F), 13), Conversions.toInt(Float.valueOf(svg.getHeight() / 100.0F), 13)));
        }
        
        renderer.setUserData(image.getTag());
        
        new SvgRenderer(svgRenderer, renderer).render();
        
        final RasterLayerBase img = renderer.buildLayer();
        try {
            img.process(stream);
        } finally {
            img.dispose();
        }
    }
}
