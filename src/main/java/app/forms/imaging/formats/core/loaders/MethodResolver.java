/*
 * Loads a layered image from a PSD stream. The header, color data and image resources are read in
 * turn, and an optional palette is built from them. Layer info and the channel image are read
 * next, and PsdImage.create combines everything. The option value, when present, becomes the image
 * tag. If reading fails after that point, layers already read are disposed before the error is
 * rethrown.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.psd.Visitable.ColorPalette;
import app.forms.psd.Visitable.PsdImage;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Resolver;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.ChannelImage;
import lib.imaging.core.image.formats.internal.sections.ColorData;
import lib.imaging.core.image.formats.internal.sections.ImageResources;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import lib.imaging.core.image.formats.internal.sections.PsdReader;
import app.forms.core.paint.TextLabel;
import app.forms.imaging.layers.EffectRegistry;
import app.forms.imaging.layers.LayerGroup;
import app.forms.core.imaging.resources.ShortTag;

public class MethodResolver implements Resolver {
    @Override
    public Image2 resolve(PixelStreamWrapper stream, PaintState options) {
        // The sections are read one after another from the same stream, so both the rewind and
        // this order must stay.
        stream.rewind();
        PsdHeader header = PsdHeader.read(stream);
        ColorData colorData = ColorData.read(stream);
        ImageResources imageResources = ImageResources.read(stream);
        ColorPalette paletteTileMetadataFallback = null;
        // A palette is only built for color modes 2 and 8 or when color data is present
        if (header.getColorMode() == 2 || header.getColorMode() == 8 || colorData.getData().length > 0) {
            ShortTag paletteTileMetadata = null;
            // Only the first ShortTag block is used; without one, the palette is built from the
            // color data alone.
            for (Resource resource : imageResources.getBlocks()) {
                if (Conversions.isInstanceOf(resource, ShortTag.class)) {
                    paletteTileMetadata = Conversions.castNullable(resource, ShortTag.class);
                    break;
                }
            }
            paletteTileMetadataFallback = paletteTileMetadata != null
                ? new ColorPalette(
                    colorData.getData(),
                    paletteTileMetadata.getValue())
                : new ColorPalette(colorData.getData());
        }
        // Null options clear the handler globally, and TextLabel options clear only their own
        // handler. Any other option type leaves EffectRegistry unchanged.
        if (options == null) {
            EffectRegistry.removeHandler();
        } else if (Conversions.isInstanceOf(options, TextLabel.class)) {
            EffectRegistry.removeHandlerFor((TextLabel) options);
        }
        PsdLayerInfo layerInfo = null;
        try {
            layerInfo = PsdReader.readPsd(stream, header, paletteTileMetadataFallback);
            imageResources.getBlocks();
            RasterImage psd = PsdImage.create(
                header,
                colorData,
                imageResources,
                layerInfo,
                ChannelImage.read(stream, header, paletteTileMetadataFallback, layerInfo.isMerged()),
                paletteTileMetadataFallback,
                4 | 2,
                options,
                layerInfo.getLayers().length != 0 ? false : true);
            if (options != null && options.getValue() != null) {
                psd.setTag(options.getValue());
            }
            return psd;
        } catch (Throwable ex) {
            // Release any layers that were already read before the failure
            if (layerInfo != null) {
                // Null entries and layers that are already disposed are skipped. If readPsd itself
                // failed, layerInfo is still null and nothing is disposed.
                LayerGroup[] disposables = layerInfo.getLayers();
                if (disposables != null) {
                    for (LayerGroup disposable : disposables) {
                        DisposableResource res = disposable;
                        if (res != null && !res.isDisposed()) {
                            res.dispose();
                        }
                    }
                }
            }
            // The original Throwable propagates unchanged once cleanup is done.
            throw ex;
        }
    }
}
