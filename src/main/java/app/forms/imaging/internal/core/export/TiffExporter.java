/*
 * Renders a raster image into a drawing tree and writes it out as a document together with
 * metadata. writeDocument requires a RasterImage and ImageSession options. renderImage streams the
 * image's pixels through ScanlineWriter into a ChannelEncoder that covers the full image, then
 * wraps the filled FrameImage in a Rotator of the same size. A CidFont then dispatches that
 * Rotator, receives fixed producer strings, the current time and the session's labels, and is
 * finished last.
 */
package app.forms.imaging.internal.core.export;

import app.forms.engine.drawing.impl.util.ParserContext;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.engine.pdf.core.writer.CidFont;
import app.forms.engine.pdf.core.writer.DocumentOptions;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import imaging.internal.core.runtime.formats.codecs.graphics.ChannelEncoder;
import app.forms.imaging.internal.core.export2.SettingsResolver;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.VersionInfo;
import app.forms.core.shapes.ImageSession;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.model.labels.StringLabels;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Point2;

public class TiffExporter extends ImageExporter {
    /**
     * Builds a single-child tree: one FrameImage at the origin that spans the image's full width
     * and height.
     */
    private static Rotator renderImage(final RasterImage image, final ImageSession session) {
        Size exportSize = new Size(image.getWidth(), image.getHeight());
        // Clamp the session's layer to the image bounds when it is set.
        if (session != null && !session.getLayer().isEmpty()) {
            session.getLayer().intersect(exportSize);
        }

        FrameImage frame = new FrameImage(FloatPoint.EMPTY, Converters.toFloatRect(exportSize));

        ChannelEncoder encoder = new ChannelEncoder(new Dimension(image.getWidth(), image.getHeight()), frame);

        try {
            ScanlineWriter scanlineWriter = new ScanlineWriter(encoder);

            // drawRegion passes the image's pixels to ScanlineWriter piece by piece, and each
            // piece lands in the encoder at its own rectangle. The encoder is disposed in finally
            // even if drawing throws.
            image.drawRegion(image.createCanvas(), scanlineWriter);
        }
        finally {
            encoder.dispose();
        }

        Rotator decoder = new Rotator(exportSize.getWidth(), exportSize.getHeight());

        decoder.addChild(frame);

        return decoder;
    }

    /**
     * Requires a RasterImage, otherwise ArgumentException, and options that are an ImageSession,
     * otherwise NotSupportedException naming that type.
     */
    public static void writeDocument(final Image2 image, final AbstractStream stream, final AbstractImageOptions options) {
        RasterImage rasterImage = Conversions.castNullable(image, RasterImage.class);

        if (rasterImage == null) {
            throw new ArgumentException("Image is not raster image.");
        }

        ImageSession session = Conversions.castNullable(options, ImageSession.class);

        if (session == null) {
            throw new NotSupportedException(StringUtils2.concatAll("Supported only ", Conversions.getTypeInfo(ImageSession.class).getName(), " type at the moment."));
        }

        DocumentOptions settings = SettingsResolver.resolveSettings(session);

        CidFont forwarder = new CidFont(stream, settings);

        // The tree is built after the writer exists and is dispatched before any metadata is set.
        Rotator decoder = renderImage(rasterImage, session);

        forwarder.dispatch(decoder);

        ParserContext context = forwarder.getContext().getParserContext();
        ParserContext root = context;

        StringLabels labels = session.getLabels();

        // The metadata is set on the context that the writer holds after dispatch: two fixed
        // strings, the current time, and then the title, footer, caption and subtitle from the
        // session's labels.
        root.setType("Example Software Corp.");
        root.applyTo(BlockCodec.now());
        root.setValue(StringUtils2.concatAll("Aspose.Imaging for Java", " ", VersionInfo.VERSION));
        root.setLabel(labels.getTitle());
        root.setText(labels.getFooter());
        root.setName(labels.getCaption());
        root.setKind(labels.getSubtitle());

        // finish comes last, after the metadata has been set on the context.
        forwarder.finish();
    }

    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions exportOptions, final Rect2 rectangle) {
        // The rectangle is not used here, and renderImage always draws the whole image.
        writeDocument(image, stream, exportOptions);
    }

    /**
     * Adapts the image's region drawing to the encoder by turning each begin/end point pair into a
     * rectangle.
     */
    final static class ScanlineWriter implements GlyphRenderer {
        private final ChannelEncoder encoder;

        public ScanlineWriter(final ChannelEncoder encoder) {
            this.encoder = encoder;
        }

        @Override
        public final void renderGlyphs(final Rect2 bounds, final int[] scanline, final Point2 begin, final Point2 end) {
            // Width and height are end minus begin. For example, begin (0,10) and end (200,11)
            // give IntRectangle(0, 10, 200, 1). bounds is ignored.
            this.encoder.encodeInto(scanline, new IntRectangle(begin.getCoordX(), begin.getCoordY(), end.getCoordX() - begin.getCoordX(), end.getCoordY() - begin.getCoordY()));
        }
    }
}
