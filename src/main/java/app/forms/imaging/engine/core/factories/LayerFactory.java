/*
 * Picks the PixelLoaderBase that reads pixels for a TIFF directory into a given image and region.
 * A TagReaderBase is built first as the default. Only when the directory's mode is 0 is the
 * detected format code used: codes 1 to 4 each select their own loader, and any other code keeps
 * the default.
 */
package app.forms.imaging.engine.core.factories;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.tiff.ImageFormatDetector;
import app.forms.imaging.internal.common.core.loaders.ChannelCommand;
import app.forms.imaging.internal.common.core.loaders.PixelLoader;
import app.forms.imaging.internal.common.core.loaders.PixelLoaderBase;
import app.forms.imaging.internal.common.core.loaders.SizeCommand;
import app.forms.imaging.internal.common.core.loaders.TagReader;
import app.forms.imaging.internal.common.core.loaders.TagReaderBase;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

/**
 * 层 工厂
 */
public final class LayerFactory {

    // 创建
    public static PixelLoaderBase create(TiffDirectory cfd, RasterImage image, Rect2 clientRectangle) {
        // A null directory is rejected before any loader is built, with the parameter name
        // "options".
        if (cfd == null) {
            throw new ArgumentNullException("options");
        }
        PixelLoaderBase strip;
        // Each loader receives the result of clientRectangle.copy(), not the caller's rectangle
        // object.
        strip = new TagReaderBase(image, cfd, clientRectangle.copy());
        // For example, mode 0 with detected format 3 yields a ChannelCommand, while mode 1 keeps
        // the TagReaderBase without calling the detector.
        if (cfd.getMode() == 0) {
            switch (ImageFormatDetector.detectFormat(cfd)) {
                case 1:
                    strip = new SizeCommand(image, cfd, clientRectangle.copy());
                    break;
                case 2:
                    strip = new TagReader(image, cfd, clientRectangle.copy());
                    break;
                case 3:
                    strip = new ChannelCommand(image, cfd, clientRectangle.copy());
                    break;
                case 4:
                    strip = new PixelLoader(image, cfd, clientRectangle.copy());
                    break;
            }
        }
        return strip;
    }
}
