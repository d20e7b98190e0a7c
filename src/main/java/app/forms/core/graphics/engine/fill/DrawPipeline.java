/*
 * Turns an image described by layout data into a positioned brush. render decodes the border value
 * into an RGBA image and re-encodes it as PNG bytes. It wraps those bytes in an EmbeddedFont and
 * gives that an affine style: a scale, an optional overlay transform, then a translation to the
 * target rectangle. The decoded image is disposed after every render, whether or not building the
 * layer succeeds.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.core.internal.common.helpers.BitmapCodec;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.PointD;
import app.forms.core.internal.port.system.geometry.FloatSize;
import imaging.internal.core.formats.model.LayoutInfo;

public class DrawPipeline implements Renderer {
    protected final LayoutInfo params = new LayoutInfo();
    protected final Box overlay;
    protected final PointD sink;

    /**
     * Copies each listed property from info into this pipeline's own LayoutInfo instead of keeping
     * info itself.
     */
    public DrawPipeline(LayoutInfo info, Box settings, PointD writer) {
        params.setBorder(info.getBorder());
        params.setContent(info.getContent());
        params.setLeft(info.getLeft());
        params.setTop(info.getTop());
        params.setBottom(info.getBottom());
        params.setTag(info.getTag());
        params.setZoom(info.getZoom());
        params.setRight(info.getRight());
        params.setVisible(info.isVisible());
        params.setEnabled(info.isEnabled());
        overlay = settings;
        sink = writer;
    }

    @Override
    public Brush render(FloatRectangle rect) {
        AbstractImageEncoder encoder = BitmapCodec.decodeRgba(params.getBorder());

        try {
            return buildLayer(encoder, rect.copy());
        } finally {
            if (encoder != null) {
                encoder.dispose();
            }
        }
    }

    protected final Brush buildLayer(AbstractImageEncoder encoder, FloatRectangle rect) {
        FloatSize size;
        if (params.isVisible()) {
            // When visible, zoom and right are used directly as scale factors. Otherwise they are
            // target sizes, turned into factors by dividing by the image's pixel size; for
            // example, zoom 200 over a 100-pixel-wide image gives an x scale of 2.
            size = new FloatSize(params.getZoom(), params.getRight());
        } else {
            size = new FloatSize(params.getZoom() / encoder.getWidth(),
                    params.getRight() / encoder.getHeight());
        }

        Brush result;
        ByteArraySource source = new ByteArraySource();

        try {
            ImageFormat catalog = ImageFormat.getPng();
            encoder.save(source, catalog);
            // The PNG bytes must be read here, before source is disposed in the finally block.
            StyledElement brush = new EmbeddedFont(source.toByteArray(), 0);

            // Scale to the target size, apply the optional transform, then move to the rectangle's position.
            brush.setStyle(new AffineMatrix());
            brush.getStyle().scale(size.getWidth(), size.getHeight(), 1);

            if (overlay != null) {
                brush.getStyle().multiply(ModelConverter.fromStruct(overlay), 1);
            }

            brush.getStyle().translate(rect.getLeft(), rect.getTop(), 1);

            result = brush;
        } finally {
            source.dispose();
        }

        return result;
    }
}
