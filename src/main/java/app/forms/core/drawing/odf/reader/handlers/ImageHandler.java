/*
 * Loads the picture a draw:image element points to and stores its bytes on a ByteBlob node. The
 * xlink:href value becomes the blob's name and the key for fetching the package entry. Images
 * whose memory estimate is 2, 8 or 16 keep their source bytes, and any other image is rasterized
 * to BMP first. A runtime failure is logged and leaves the blob with no data.
 */
package app.forms.core.drawing.odf.reader.handlers;

import app.forms.layout.component.ByteBlob;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.RasterImage;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.composite.TreeNode;
import app.forms.core.formats.reader.BaseReader.DrawDocument;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.internal.impl.BufferedRasterImage.SvgShapeUtil;
import app.forms.core.drawing.internal.impl.helpers.PathRasterizer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.XmlNode;

public class ImageHandler extends ElementHandler {
    @Override
    protected final void apply(DrawDocument document, TreeNode node, XmlNode xml) {
        if (!(node instanceof ByteBlob)) {
            return;
        }
        if (xml == null) {
            return;
        }

        ByteBlob blob = (ByteBlob) node;
        // The name is set before loading, so it stays on the blob even when loading fails.
        blob.setName(SvgShapeUtil.getAttribute(xml, "xlink:href"));

        try {
            try {
                ByteArraySource source = document.getPackageEntry(blob.getName());
                try {
                    PaintState context = new PaintState();
                    context.setAntiAlias(true);
                    // Try-with-resources closes the decoded image before the source is disposed in
                    // the outer finally.
                    try (RasterImage img = (RasterImage) Image2.loadFromSourceAt(source, 0L, context)) {
                        // These image types are stored as they are; others are rasterized first.
                        boolean accepted = img.getMemoryEstimate() == 2L || img.getMemoryEstimate() == 16L || img.getMemoryEstimate() == 8L;
                        if (accepted) {
                            blob.setData(source.toByteArray());
                        } else {
                            // The rasterized BMP is a separate source, disposed as soon as its
                            // bytes are copied out.
                            ByteArraySource bmp = PathRasterizer.rasterize(
                                    img, img.createCanvas(), ImageFormat.getBmp());
                            try {
                                blob.setData(bmp.toByteArray());
                            } finally {
                                bmp.dispose();
                            }
                        }
                    }
                } finally {
                    if (source != null) {
                        source.dispose();
                    }
                }
                // Success returns here, which skips the null assignment at the end.
                return;
            } catch (RuntimeException e) {
                // The error is logged with the file name and the handler carries on, so a single
                // bad image does not stop the document from loading.
                Logger2.logInfo(StringUtils2.format("File:{0} Message:{1}", blob.getName(), e.getMessage()));
            }
        } catch (Throwable e) {
            blob.setData(null);
            throw e;
        }

        // Reached only after a logged RuntimeException.
        blob.setData(null);
    }
}
