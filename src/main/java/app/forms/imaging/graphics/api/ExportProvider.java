package app.forms.imaging.graphics.api;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.ImageEncoder;

/**
 * Knows how to save images in one format: says whether it can save an image with the given
 * options, and makes the encoder that does.
 */
public interface ExportProvider {
    /**
     * True only when createExporter's encoder is meant to save this image with these options.
     */
    boolean canExport(Image2 image, AbstractImageOptions options);

    ImageEncoder createExporter();
}
