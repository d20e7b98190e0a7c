/*
 * Creates a new PSD image from ImageFormatInfo options. It builds the header, color data, image
 * resources, an empty layer section and the channel image data, then passes them with the palette
 * and version to PsdImage.create. Color modes 2 and 8, which the error text calls indexed and
 * duotone, need a palette. The pixel stream is only checked for null and is not read here.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.drawing.DataSource;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.AppException;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.image.formats.internal.sections.ColorData;
import lib.imaging.core.image.formats.internal.sections.ChannelImage;
import lib.imaging.core.image.formats.internal.sections.PsdLayerInfo;
import lib.imaging.core.image.formats.internal.sections.PsdHeader;
import lib.imaging.core.image.formats.internal.sections.ImageResources;
import app.forms.core.shapes.ImageFormatInfo;
import app.forms.psd.Visitable.PsdImage;
import app.forms.psd.Visitable.Resource;

public class PsdImageWriter implements BitmapFactory2
{
    @Override
    public Image2 createImage(PixelStreamWrapper dataStream, AbstractImageOptions options, int width, int height)
    {
        ImageFormatInfo handler =
                Conversions.castNullable(options, ImageFormatInfo.class);
        // Wrong option types or a null stream give null rather than an exception.
        if (null == handler || null == dataStream)
        {
            return null;
        }

        Segmented pal = handler.getOutputFormat();
        // This check runs before any section is built, so a missing palette fails with
        // AppException before any work is done.
        if ((handler.getMajorVersion() == 2 || handler.getMajorVersion() == 8) && null == pal)
        {
            throw new AppException("Cannot create a new indexed or duotone psd image while palette is not specified.");
        }
        
        PsdHeader psdHeader = new PsdHeader();
        psdHeader.setChannels(handler.getChannels());
        psdHeader.setBitsPerChannel(handler.getBitsPerSample());
        psdHeader.setColorMode(handler.getMajorVersion());
        psdHeader.setHeight(height);
        psdHeader.setWidth(width);
        psdHeader.validate();
        
        ColorData color_data = new ColorData();
        // For modes 2 and 8, pal is replaced by the palette built from the output format and its
        // bytes fill the color data; for other modes the color data is left as constructed and pal
        // keeps the output format, which may be null.
        if (handler.getMajorVersion() == 2 || handler.getMajorVersion() == 8)
        {
            DataSource psdPalette = ImageFormatUtils.createPalette(handler.getOutputFormat());
            pal = psdPalette;
            color_data.setData(psdPalette.readBytes());
        }

        ImageResources resources = new ImageResources();
        // The blocks are built from the resources' current blocks together with pal and the
        // version, so this step must come after pal has its final value.
        resources.setBlocks(ImageFormatUtils.buildLayers(resources.getBlocks(), pal, handler.getVersion())
                .toArray(new Resource[0]));

        PsdLayerInfo layers = new PsdLayerInfo();

        ChannelImage imageData = new ChannelImage();
        // A compressed flag in the options becomes compression code 1, otherwise 0.
        imageData.setCompression((short) (handler.isCompressed() ? 1 : 0));

        return PsdImage.create(psdHeader, color_data, resources, layers, imageData, pal,
                handler.getVersion(), null, true);
    }
}
